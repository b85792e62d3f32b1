/*
 * A settings row whose tap starts CommentActivity from the caller's Context with no extras; its
 * title is a fixed string.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.content.Intent;

import com.vellezo.cancheng.view.activity.member.CommentActivity;

/**
 * 我的评论
 */
public class item_comment implements ISettingItem {
    @Override
    public String getTitle() {
        return "我的评论";
    }

    @Override
    public void onClick(Context context) {
        context.startActivity(new Intent(context, CommentActivity.class));
    }
}
