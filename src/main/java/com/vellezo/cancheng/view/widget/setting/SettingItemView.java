/*
 * A generic settings row that shows an ISettingItem's title and forwards each tap to that item's
 * onClick with this view's Context. setData must run before a tap, because ClickItem reads the
 * stored item.
 */
package com.vellezo.cancheng.view.widget.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.view.widget.PageBaseItemView;

/**
 * 设置行: 名称与箭头, 点击交给设置项
 */
public class SettingItemView extends PageBaseItemView {
    private ISettingItem item;
    private TextView tv_title;

    public SettingItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.adapter_item_setting, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        setItemClick(this);
    }

    public void setData(ISettingItem item) {
        this.item = item;
        // The title is read once here, when the row is bound.
        tv_title.setText(item.getTitle());
    }

    @Override
    public void ClickItem() {
        item.onClick(getContext());
    }

    @Override
    public void onDestroy() {
    }
}
