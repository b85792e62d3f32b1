/*
 * A settings row that builds a fragmentmain with its own title and a fixed link, then hands it to
 * UtilsBiz.GoUrl, the same route the home app tiles take on tap.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;

import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.fragmentmain;

/**
 * 平台活动: 活动页
 */
public class item_active implements ISettingItem {
    @Override
    public String getTitle() {
        return "平台活动";
    }

    @Override
    public void onClick(Context context) {
        fragmentmain module = new fragmentmain();
        module.title = "平台活动";
        module.linkurl = "$URL_BASE$Mobile/active.aspx";
        module.hascomment = 0;
        UtilsBiz.GoUrl(module, context);
    }
}
