/*
 * A settings row for online support that starts WebActivity directly instead of going through
 * UtilsBiz.GoUrl. It sends Config.URL_kf both as the "url" extra and inside the fragmentmain under
 * "module".
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.content.Intent;

import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.view.activity.WebActivity;

/**
 * 在线客服
 */
public class item_server implements ISettingItem {
    @Override
    public String getTitle() {
        return "在线客服";
    }

    @Override
    public void onClick(Context context) {
        fragmentmain module = new fragmentmain();
        module.title = "在线客服";
        module.linkurl = Config.URL_kf;
        module.hascomment = 0;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", module.linkurl);
        intent.putExtra("module", module);
        // Both flags are set to 1; WebActivity decides how they are handled.
        intent.putExtra("hideserver", 1);
        intent.putExtra("gobackclose", 1);
        context.startActivity(intent);
    }
}
