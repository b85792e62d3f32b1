/*
 * A bottom tab entry labelled 日历; the constructor only fills in the inherited name and the normal
 * and pressed icon resources.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.BaseTabItemInfo;

/**
 * 底部标签: 日历
 */
public class tabinfo_home extends BaseTabItemInfo {
    public tabinfo_home(Context context) {
        mShowName = "日历";
        mNormalIconRes = R.mipmap.icon_tab_home_normal;
        mPressedIconRes = R.mipmap.icon_tab_home_pressed;
    }
}
