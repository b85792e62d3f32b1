/*
 * A single-choice list row that leaves selection to its owner: a tap passes the row view to
 * mCallback, and the owner shows the mark by calling setSelect. setData only sets the title, so
 * the row holds no selection state of its own.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.selectmodule;

/**
 * 单选列表的一行: 点击时把自身交给 mCallback
 */
public class itemview_select extends PageBaseItemView {

    public interface Callback {
        void onSelect(View v);
    }

    /**
     * Set by the owner; while it is null, taps do nothing.
     */
    public Callback mCallback;
    private TextView tv_title;
    private ImageView iv_select;

    public itemview_select(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.adapter_item_select, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        setItemClick(this);
    }

    public void setData(selectmodule item) {
        tv_title.setText(item.txt);
    }

    public void setSelect(boolean select) {
        // INVISIBLE rather than GONE keeps the mark's space, so the title does not shift.
        iv_select.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void ClickItem() {
        if (mCallback != null) {
            mCallback.onSelect(this);
        }
    }

    @Override
    public void onDestroy() {
    }
}
