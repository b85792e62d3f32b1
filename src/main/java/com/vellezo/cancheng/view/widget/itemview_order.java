/*
 * A tappable order row that shows an order's name, its creation date with the amount, and its
 * status text, and on tap opens OrderDetActivity for that order. setData stores the Com_Order that
 * ClickItem later reads, so setData has to run before the row can be clicked.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.Com_Order;
import com.vellezo.cancheng.view.activity.member.OrderDetActivity;

/**
 * 订单行: 点击查看订单详情
 */
public class itemview_order extends PageBaseItemView {
    private Com_Order module;
    private TextView tv_title;
    private TextView tv_memo;
    private TextView tv_status;

    public itemview_order(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.adapter_item_order, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        tv_status = (TextView) findViewById(R.id.tv_status);
        setItemClick(this);
    }

    public void setData(Com_Order md) {
        this.module = md;
        // Falls back to the order's paycode when no module_app is attached to the order.
        tv_title.setText(md.module_app != null ? md.module_app.name : md.paycode);
        tv_memo.setText(md.createdate + "  ¥" + md.moneys);
        tv_status.setText(md.orderstatustxt);
    }

    @Override
    public void ClickItem() {
        Intent intent = new Intent(getContext(), OrderDetActivity.class);
        // The paycode is sent under the "ordercode" key.
        intent.putExtra("ordercode", module.paycode);
        getContext().startActivity(intent);
    }

    @Override
    public void onDestroy() {
    }
}
