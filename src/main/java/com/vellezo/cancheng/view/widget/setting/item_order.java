/*
 * A settings row titled 我的订单 that starts Member_OrderActivity from the caller's Context; no extras
 * are sent along.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.content.Intent;

import com.vellezo.cancheng.view.activity.Member_OrderActivity;

/**
 * 我的订单
 */
public class item_order implements ISettingItem {
    @Override
    public String getTitle() {
        return "我的订单";
    }

    @Override
    public void onClick(Context context) {
        context.startActivity(new Intent(context, Member_OrderActivity.class));
    }
}
