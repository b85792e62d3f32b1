/*
 * A generic BaseAdapter that keeps the rows in mDatas and every row view it creates in mViews;
 * subclasses supply only newView and bind. getView reuses the convert view when one is given, and
 * otherwise creates a view and records it so onDestroy can release it. setData fills the list and
 * refreshes. After onDestroy clears the context, the data and the views, the adapter reports zero
 * rows.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vellezo.cancheng.view.widget.PageBaseItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器: 每行一个行视图, setData(isclean) 替换或追加
 */
public abstract class adapter_base<T, V extends PageBaseItemView> extends android.widget.BaseAdapter {
    protected List<T> mDatas;
    protected Context mContext;
    protected List<V> mViews = new ArrayList<>();

    public adapter_base(Context context) {
        mContext = context;
    }

    protected abstract V newView();

    protected abstract void bind(V view, T item);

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
    @SuppressWarnings("unchecked")
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The cast assumes the list only hands back views that this adapter created.
        V view = (V) convertView;
        if (null == view) {
            view = newView();
            mViews.add(view);
        }
        bind(view, mDatas.get(i));
        return view;
    }

    public void setData(List<T> list, boolean isclean) {
        // A null list leaves the rows as they are and skips the refresh. An empty list with
        // isclean true clears every row.
        if (list == null)
            return;
        if (mDatas == null)
            mDatas = new ArrayList<>();
        if (isclean)
            mDatas.clear();
        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    public void onDestroy() {
        mContext = null;
        mDatas = null;
        for (V view : mViews) {
            view.onDestroy();
        }
        mViews.clear();
    }
}
