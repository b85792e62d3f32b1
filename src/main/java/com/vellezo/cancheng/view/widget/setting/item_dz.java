/*
 * A settings row titled 我的点赞 whose tap starts DZActivity from the caller's Context and passes no
 * extras.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.content.Intent;

import com.vellezo.cancheng.view.activity.member.DZActivity;

/**
 * 我的点赞
 */
public class item_dz implements ISettingItem {
    @Override
    public String getTitle() {
        return "我的点赞";
    }

    @Override
    public void onClick(Context context) {
        context.startActivity(new Intent(context, DZActivity.class));
    }
}
