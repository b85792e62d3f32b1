/*
 * Creates an itemview_coins for each new row and binds each Com_Member_CoinsDet item through its
 * setData. Everything else comes from adapter_base.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;

import com.vellezo.cancheng.module.bean.Com_Member_CoinsDet;
import com.vellezo.cancheng.view.widget.itemview_coins;

/**
 * 积分明细
 */
public class adapter_coins extends adapter_base<Com_Member_CoinsDet, itemview_coins> {
    public adapter_coins(Context context) {
        super(context);
    }

    @Override
    protected itemview_coins newView() {
        return new itemview_coins(mContext);
    }

    @Override
    protected void bind(itemview_coins view, Com_Member_CoinsDet item) {
        view.setData(item);
    }
}
