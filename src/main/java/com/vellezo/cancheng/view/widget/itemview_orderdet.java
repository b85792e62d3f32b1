/*
 * A read-only product line of a shop order that shows the product name, unit price with count, and
 * cover image. It keeps no reference to its Com_Order_Det and does not pass itself to
 * setItemClick, so ClickItem stays empty.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.Com_Order_Det;
import com.vellezo.cancheng.utils.ImageLoader;

/**
 * 商城订单的商品行
 */
public class itemview_orderdet extends PageBaseItemView {
    private TextView tv_title;
    private TextView tv_memo;
    private ImageView iv_cover;

    public itemview_orderdet(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.adapter_item_orderdet, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
    }

    public void setData(Com_Order_Det md) {
        tv_title.setText(md.goodname);
        // Price and count are shown side by side, not multiplied: price 3.5 with goodcount 2 gives
        // "¥3.5 x2".
        tv_memo.setText("¥" + md.price + " x" + md.goodcount);
        ImageLoader.loadImg(getContext(), md.cover, iv_cover);
    }

    @Override
    public void ClickItem() {
    }

    @Override
    public void onDestroy() {
    }
}
