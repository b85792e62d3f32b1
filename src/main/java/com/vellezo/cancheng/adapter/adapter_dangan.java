/*
 * Binds Com_Member_Archives items to itemview_dangan rows. The isselect flag given at construction
 * is passed to every row view this adapter creates, so one adapter never mixes the two modes.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;

import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.view.widget.itemview_dangan;

/**
 * 档案列表
 */
public class adapter_dangan extends adapter_base<Com_Member_Archives, itemview_dangan> {
    protected boolean isselect;

    /**
     * isselect: 选择档案 (点击发出选择消息), 否则点击进入编辑
     */
    public adapter_dangan(Context context, boolean isselect) {
        super(context);
        this.isselect = isselect;
    }

    @Override
    protected itemview_dangan newView() {
        return new itemview_dangan(mContext, isselect);
    }

    @Override
    protected void bind(itemview_dangan view, Com_Member_Archives item) {
        view.setData(item);
    }
}
