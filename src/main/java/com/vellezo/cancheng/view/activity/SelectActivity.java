/*
 * Presents a single-choice list passed in as a serialized selectmodule and returns the chosen
 * entry to the caller. Each entry gets an itemview_select row tagged with its index. Tapping a row
 * reaches the shared callback, which marks only that row selected and records its entry in
 * module_now. The toolbar's confirm button sends module_now back under selectresult, using the
 * action extra as the result code.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.selectmodule;
import com.vellezo.cancheng.view.widget.itemview_select;

public class SelectActivity extends activity_base {
    private selectmodule infomodule;
    private LinearLayout ll_list;
    private selectmodule module_now = null;
    /**
     * Read from the action extra and returned as the result code, so the caller can tell which
     * selection request finished.
     */
    private int action = 0;
    itemview_select.Callback callback = new itemview_select.Callback() {
        @Override
        public void onSelect(View v) {
            // The tag set in onCreate is the row's position in both ll_list and datalist, so the
            // same index finds the view and its data.
            int index = (int) v.getTag();
            for (int i = 0; i < ll_list.getChildCount(); i++) {
                itemview_select itemview = (itemview_select) ll_list.getChildAt(i);
                if (itemview != null) {
                    if (i == index) {
                        itemview.setSelect(true);
                        module_now = infomodule.datalist.get(i);
                    } else {
                        itemview.setSelect(false);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        ll_list = findViewById(R.id.ll_list);
        String title = getIntent().getStringExtra("title");
        infomodule = (selectmodule) getIntent().getSerializableExtra("infomodule");
        action = getIntent().getIntExtra("action",0);
        if (infomodule != null && infomodule.datalist != null) {
            for (int i = 0; i < infomodule.datalist.size(); i++) {
                itemview_select select = new itemview_select(SelectActivity.this);
                select.setData(infomodule.datalist.get(i));
                select.mCallback = callback;
                select.setTag(i);
                // Every entry flagged isselect==1 is drawn selected, but module_now keeps only the
                // last such entry.
                if (infomodule.datalist.get(i).isselect==1){
                    module_now = infomodule.datalist.get(i);
                    select.setSelect(true);
                }
                ll_list.addView(select);
            }
        }
        // Defaults to the first item when none is preselected.
        if (module_now==null&&infomodule!=null&&infomodule.datalist!=null&&infomodule.datalist.size()>0){
            module_now = infomodule.datalist.get(0);
            itemview_select select = (itemview_select) ll_list.getChildAt(0);
            if (select!=null){
                select.setSelect(true);
            }
        }
        showBackIcon(true);
        setTitle(title);
        setRightTxt("确定");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void ClickRightBtn() {
        Intent intent = new Intent();
        // module_now is null only when no list or an empty list was passed, and in that case the
        // extra carries null.
        intent.putExtra("selectresult", module_now);
        setResult(action, intent);
        finish();
    }

    @Override
    public void setToolbar(Toolbar mToolbar) {

    }
}
