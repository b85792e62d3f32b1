/*
 * A bottom tab entry labelled 天气, built by setting the inherited display name plus its normal and
 * pressed icon resources.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.BaseTabItemInfo;

/**
 * 底部标签: 天气
 */
public class tabinfo_weather extends BaseTabItemInfo {
    public tabinfo_weather(Context context) {
        mShowName = "天气";
        mNormalIconRes = R.mipmap.icon_tab_weather_normal;
        mPressedIconRes = R.mipmap.icon_tab_weather_pressed;
    }
}
