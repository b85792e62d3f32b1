/*
 * Supplies InfoList items to a list widget, one itemview_news per row. setData appends to the list
 * or replaces it, then triggers a redraw. getView fills a recycled row or a newly created one, and
 * records each new row in mViews. onDestroy drops the items, calls onDestroy on each recorded row,
 * and clears the adapter's references.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vellezo.cancheng.module.bean.InfoList;
import com.vellezo.cancheng.view.widget.itemview_news;

import java.util.ArrayList;
import java.util.List;

public class adapter_infolist extends android.widget.BaseAdapter {
    protected List<InfoList> mDatas;
    protected Context mContext;
    /**
     * Only views created in getView are added here; onDestroy walks this list.
     */
    protected List<itemview_news> mViews = new ArrayList<>();

    public adapter_infolist (Context context) {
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
        // Every position reports 0, so the id carries no row identity.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // mDatas is null until setData runs, so binding before then throws.
        InfoList item = mDatas.get(i);
        itemview_news view = (itemview_news) convertView;
        if (null == view) {
            view = new itemview_news(mContext);

            if (null == mViews)
                mViews = new ArrayList<itemview_news>();

            mViews.add(view);
        }
        view.setData(item);
        return view;
    }

    /**
     * Ignores null; with isclean the given items replace the held ones, otherwise they are added
     * after them.
     */
    public void setData(List<InfoList> list, boolean isclean) {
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
     * getCount returns 0 afterwards, since mDatas ends null.
     */
    public void onDestroy() {
        mContext = null;
        if (mDatas != null) mDatas.clear();
        mDatas = null;

        if (null != mViews) {
            for (itemview_news view : mViews) {
                view.onDestroy();
            }
            mViews.clear();
        }
        mViews = null;
    }
}
