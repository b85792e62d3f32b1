/*
 * A bottom tab entry labelled 资讯; the constructor assigns the inherited name field and the icon
 * resource for each state.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.BaseTabItemInfo;

/**
 * 底部标签: 资讯
 */
public class tabinfo_news extends BaseTabItemInfo {
    public tabinfo_news(Context context) {
        mShowName = "资讯";
        mNormalIconRes = R.mipmap.icon_tab_news_normal;
        mPressedIconRes = R.mipmap.icon_tab_news_pressed;
    }
}
