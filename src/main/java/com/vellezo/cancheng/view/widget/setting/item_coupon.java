/*
 * A settings row that opens the coupon page the same way item_active opens its page: a
 * fragmentmain with a title and a fixed link, passed to UtilsBiz.GoUrl.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;

import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.fragmentmain;

/**
 * 我的优惠券: 优惠券页
 */
public class item_coupon implements ISettingItem {
    @Override
    public String getTitle() {
        return "我的优惠券";
    }

    @Override
    public void onClick(Context context) {
        fragmentmain module = new fragmentmain();
        module.title = "我的优惠券";
        module.linkurl = "$URL_BASE$app/mb_coupon.aspx";
        module.hascomment = 0;
        UtilsBiz.GoUrl(module, context);
    }
}
