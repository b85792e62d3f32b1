/*
 * A settings row titled 档案信息 whose tap starts DangAnActivity from the caller's Context, with no
 * extras attached.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.content.Intent;

import com.vellezo.cancheng.view.activity.member.DangAnActivity;

/**
 * 档案信息
 */
public class item_danan implements ISettingItem {
    @Override
    public String getTitle() {
        return "档案信息";
    }

    @Override
    public void onClick(Context context) {
        context.startActivity(new Intent(context, DangAnActivity.class));
    }
}
