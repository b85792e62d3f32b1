/*
 * A bottom tab entry labelled 我的; the constructor assigns the inherited name field and the icon
 * resource for each state.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.BaseTabItemInfo;

/**
 * 底部标签: 我的
 */
public class tabinfo_wode extends BaseTabItemInfo {
    public tabinfo_wode(Context context) {
        mShowName = "我的";
        mNormalIconRes = R.mipmap.icon_tab_wode_normal;
        mPressedIconRes = R.mipmap.icon_tab_wode_pressed;
    }
}
