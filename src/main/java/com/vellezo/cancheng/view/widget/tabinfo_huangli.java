/*
 * A bottom tab entry labelled 黄历, built by setting the inherited display name plus its normal and
 * pressed icon resources.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.BaseTabItemInfo;

/**
 * 底部标签: 黄历
 */
public class tabinfo_huangli extends BaseTabItemInfo {
    public tabinfo_huangli(Context context) {
        mShowName = "黄历";
        mNormalIconRes = R.mipmap.icon_tab_huangli_normal;
        mPressedIconRes = R.mipmap.icon_tab_huangli_pressed;
    }
}
