/*
 * A news row showing a title and cover image. A click packs the item into a fragmentmain and opens
 * it with UtilsBiz.GoUrl.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.InfoList;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.utils.ImageLoader;

/**
 * 资讯行: 点击打开资讯
 */
public class itemview_news extends PageBaseItemView {
    private InfoList module;
    private TextView tv_title;
    private ImageView iv_cover;

    public itemview_news(Context context) {
        super(context);
        // Uses the same cell layout as itemview_function.
        LayoutInflater.from(context).inflate(R.layout.adapter_item_app_shuxiang, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        setItemClick(this);
    }

    public void setData(InfoList md) {
        this.module = md;
        tv_title.setText(md.title);
        ImageLoader.loadImg(getContext(), md.cover, iv_cover);
    }

    @Override
    public void ClickItem() {
        fragmentmain fg = new fragmentmain();
        fg.title = module.title;
        // The cover doubles as the icon and the item id becomes the key id. The module id is
        // always the 信息发布 type, whatever the item holds.
        fg.iconurl = module.cover;
        fg.linkurl = module.linkurl;
        fg.keyid = module.id;
        fg.moduleid = Enums.ModuleType.信息发布.getValue();
        UtilsBiz.GoUrl(fg, getContext());
    }

    @Override
    public void onDestroy() {
    }
}
