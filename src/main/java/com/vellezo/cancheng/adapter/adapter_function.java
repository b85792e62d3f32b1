/*
 * Supplies tModule items to a list widget, one itemview_function per row. setData appends to the
 * item list or replaces it, then asks the widget to redraw. getView reuses a recycled row when it
 * gets one, and otherwise creates a row and records it. onDestroy releases the items and calls
 * onDestroy on each row view it created.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.view.widget.itemview_function;

import java.util.ArrayList;
import java.util.List;

public class adapter_function extends android.widget.BaseAdapter {
    protected List<tModule> mDatas;
    protected Context mContext;
    /**
     * Holds every row view this adapter created, so onDestroy can reach them; a recycled row is
     * not added again.
     */
    protected List<itemview_function> mViews = new ArrayList<>();

    public adapter_function (Context context) {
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
        // Every position reports 0, so the id does not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Needs setData to have run first, since mDatas starts null; convertView is cast without a
        // check.
        tModule item = mDatas.get(i);
        itemview_function view = (itemview_function) convertView;
        if (null == view) {
            view = new itemview_function(mContext);

            if (null == mViews)
                mViews = new ArrayList<>();

            mViews.add(view);
        }
        view.setData(item);
        return view;
    }

    /**
     * A null list changes nothing. Example: with 3 items held and 2 given, isclean false leaves 5
     * items and isclean true leaves the 2.
     */
    public void setData(List<tModule> list, boolean isclean) {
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
     * After this, mDatas is null and getCount returns 0.
     */
    public void onDestroy() {
        mContext = null;
        if (mDatas != null) mDatas.clear();
        mDatas = null;

        if (null != mViews) {
            for (itemview_function view : mViews) {
                view.onDestroy();
            }
            mViews.clear();
        }
        mViews = null;
    }
}
