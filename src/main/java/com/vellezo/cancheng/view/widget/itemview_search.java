/*
 * A list row for a DataModule entry with three tap behaviours chosen in ClickItem. In edit mode a
 * tap toggles the entry's isselect flag. Otherwise it opens the entry's link through
 * UtilsBiz.GoUrl or, when there is no link, starts a keyword search by the entry's name. Selection
 * lives on the DataModule itself, so the list owner reads it from its data rather than from the
 * CheckBox.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.view.activity.SearchResultActivity;

/**
 * 条目行: 编辑时点击勾选; 否则有链接打开链接, 没有链接按名称搜索
 */
public class itemview_search extends PageBaseItemView {
    private DataModule module;
    private boolean isedit = false;
    private TextView tv_title;
    private TextView tv_memo;
    private CheckBox cb_select;

    public itemview_search(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.adapter_item_search, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        cb_select = (CheckBox) findViewById(R.id.cb_select);
        setItemClick(this);
        // The CheckBox is passed to setItemClick as well; ClickItem then sets the box's checked
        // state from the model, not the other way round.
        setItemClick(cb_select);
    }

    public void setData(DataModule md) {
        this.module = md;
        tv_title.setText(md.name);
        // Date and memo are joined with two spaces only when both are present: date "d" and memo
        // "m" give "d  m", and when both are empty the line is hidden.
        String memo = (TextUtils.isEmpty(md.date) ? "" : md.date + "  ") + (TextUtils.isEmpty(md.memo) ? "" : md.memo);
        tv_memo.setText(memo);
        tv_memo.setVisibility(memo.length() > 0 ? View.VISIBLE : View.GONE);
        cb_select.setChecked(md.isselect);
    }

    public void setEdit(boolean isedit) {
        this.isedit = isedit;
        cb_select.setVisibility(isedit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void ClickItem() {
        if (isedit) {
            module.isselect = !module.isselect;
            cb_select.setChecked(module.isselect);
        } else if (!TextUtils.isEmpty(module.linkUrl)) {
            // Copies the name, cover, link and ids into a fragmentmain, the bean that GoUrl takes.
            fragmentmain fg = new fragmentmain();
            fg.title = module.name;
            fg.iconurl = module.cover;
            fg.linkurl = module.linkUrl;
            fg.keyid = module.keyid;
            fg.moduleid = module.moduleid;
            UtilsBiz.GoUrl(fg, getContext());
        } else {
            Intent intent = new Intent(getContext(), SearchResultActivity.class);
            intent.putExtra("keyword", module.name);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
    }
}
