/*
 * Supplies DataModule search results to a list widget, one itemview_search per row. getView reuses
 * a recycled row or creates and records a new one, then applies the item and the current isedit
 * flag to it. setData appends to the results or replaces them. getData hands out the held list,
 * and onDestroy empties it and calls onDestroy on each row created.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.view.widget.itemview_search;

import java.util.ArrayList;
import java.util.List;

public class adapter_search extends android.widget.BaseAdapter {
    protected List<DataModule> mDatas;
    protected Context mContext;
    /**
     * Rows created here are kept so onDestroy can release each of them.
     */
    protected List<itemview_search> mViews = new ArrayList<>();
    /**
     * Edit mode: each row shows its checkbox.
     */
    public boolean isedit = false;

    public adapter_search (Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < 0 || position >= getCount()) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Throws if setData has not run yet, since mDatas starts null.
        DataModule item = mDatas.get(i);
        itemview_search view = (itemview_search) convertView;
        if (null == view) {
            view = new itemview_search(mContext);

            if (null == mViews)
                mViews = new ArrayList<>();

            mViews.add(view);
        }
        view.setData(item);
        // isedit is applied on each bind, so a change to it reaches visible rows only when they
        // are bound again, for example after notifyDataSetChanged.
        view.setEdit(isedit);
        return view;
    }

    /**
     * A null list changes nothing; isclean true swaps the results, false adds to them.
     */
    public void setData(List<DataModule> list, boolean isclean) {
        if (list == null)
            return;

        if (mDatas == null)
            mDatas = new ArrayList<>();

        if (isclean)
            mDatas.clear();

        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, which is null before the first setData and after onDestroy;
     * edits made through it show after notifyDataSetChanged.
     */
    public List<DataModule> getData() {
        return mDatas;
    }

    public void onDestroy() {
        mContext = null;
        if (mDatas != null) mDatas.clear();
        mDatas = null;

        if (null != mViews) {
            for (itemview_search view : mViews) {
                view.onDestroy();
            }
            mViews.clear();
        }
        mViews = null;
    }
}
