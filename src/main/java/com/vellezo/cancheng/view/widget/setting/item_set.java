/*
 * A settings row titled 设置 whose tap starts SetActivity from the caller's Context and passes no
 * extras.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.content.Intent;

import com.vellezo.cancheng.view.activity.member.SetActivity;

/**
 * 设置
 */
public class item_set implements ISettingItem {
    @Override
    public String getTitle() {
        return "设置";
    }

    @Override
    public void onClick(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }
}
