/*
 * Creates an itemview_app for each new row and passes each Com_Applist item to its setData. Data
 * storage and view reuse come from adapter_base.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;

import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.view.widget.itemview_app;

/**
 * 应用列表
 */
public class adapter_applist extends adapter_base<Com_Applist, itemview_app> {
    public adapter_applist(Context context) {
        super(context);
    }

    @Override
    protected itemview_app newView() {
        return new itemview_app(mContext);
    }

    @Override
    protected void bind(itemview_app view, Com_Applist item) {
        view.setData(item);
    }
}
