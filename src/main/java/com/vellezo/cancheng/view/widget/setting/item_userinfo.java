/*
 * A settings row titled 个人资料 that starts UserinfoActivity from the caller's Context; no extras are
 * sent along.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.content.Intent;

import com.vellezo.cancheng.view.activity.member.UserinfoActivity;

/**
 * 个人资料
 */
public class item_userinfo implements ISettingItem {
    @Override
    public String getTitle() {
        return "个人资料";
    }

    @Override
    public void onClick(Context context) {
        context.startActivity(new Intent(context, UserinfoActivity.class));
    }
}
