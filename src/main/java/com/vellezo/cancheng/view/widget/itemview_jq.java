/*
 * A row for a festival or solar term showing its name and date. A click opens the linked page
 * through UtilsBiz.GoUrl when a link is set.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.fragmentmain;

/**
 * 节日节气: 名称与日期, 点击打开详情
 */
public class itemview_jq extends PageBaseItemView {
    private DataModule module;
    private TextView tv_title;
    private TextView tv_date;

    public itemview_jq(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.adapter_item_jq, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        setItemClick(this);
    }

    public void setData(DataModule md) {
        this.module = md;
        tv_title.setText(md.name);
        tv_date.setText(md.date);
    }

    @Override
    public void ClickItem() {
        // TextUtils.isEmpty covers both null and "", so rows without a link ignore clicks.
        if (!TextUtils.isEmpty(module.linkUrl)) {
            fragmentmain fg = new fragmentmain();
            fg.title = module.name;
            fg.linkurl = module.linkUrl;
            // The key and module ids are passed through from the data item along with the title
            // and link.
            fg.keyid = module.keyid;
            fg.moduleid = module.moduleid;
            UtilsBiz.GoUrl(fg, getContext());
        }
    }

    @Override
    public void onDestroy() {
    }
}
