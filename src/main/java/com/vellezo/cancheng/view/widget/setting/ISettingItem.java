/*
 * A contract for one settings row: a fixed title, and a tap action that is given a Context.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;

/**
 * "我的"页面的一行设置
 */
public interface ISettingItem {
    String getTitle();

    void onClick(Context context);
}
