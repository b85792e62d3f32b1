/*
 * A grid cell showing a module's name and thumbnail. A click wraps the module's name and link in a
 * fragmentmain and hands it to UtilsBiz.GoUrl to open.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.utils.ImageLoader;

/**
 * 功能按钮: 点击打开它的链接
 */
public class itemview_function extends PageBaseItemView {
    private tModule module;
    private TextView tv_title;
    private ImageView iv_cover;

    public itemview_function(Context context) {
        super(context);
        // Uses the same cell layout as itemview_news.
        LayoutInflater.from(context).inflate(R.layout.adapter_item_app_shuxiang, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        setItemClick(this);
    }

    public void setData(tModule md) {
        this.module = md;
        tv_title.setText(md.name);
        ImageLoader.loadImg(getContext(), md.thumbnail, iv_cover);
    }

    @Override
    public void ClickItem() {
        // Only the title and link are filled; the other fragmentmain fields keep their defaults.
        fragmentmain fg = new fragmentmain();
        fg.title = module.name;
        fg.linkurl = module.linkUrl;
        UtilsBiz.GoUrl(fg, getContext());
    }

    @Override
    public void onDestroy() {
    }
}
