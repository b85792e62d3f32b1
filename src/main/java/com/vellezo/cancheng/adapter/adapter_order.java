/*
 * Supplies Com_Order items to a list widget, one itemview_order per row. Recycled rows are reused,
 * and each new row is recorded so onDestroy can release it. setData appends to the list or
 * replaces it, and updateData swaps one order in place by its paycode. Both calls trigger a
 * redraw.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vellezo.cancheng.module.bean.Com_Order;
import com.vellezo.cancheng.view.widget.itemview_order;

import java.util.ArrayList;
import java.util.List;

public class adapter_order extends android.widget.BaseAdapter {
    protected List<Com_Order> mDatas;
    protected Context mContext;
    /**
     * Collects every row view created in getView, for release in onDestroy.
     */
    protected List<itemview_order> mViews = new ArrayList<>();

    public adapter_order (Context context) {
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
        // Needs setData to have run, since mDatas starts null; convertView is cast without a type
        // check.
        Com_Order item = mDatas.get(i);
        itemview_order view = (itemview_order) convertView;
        if (null == view) {
            view = new itemview_order(mContext);

            if (null == mViews)
                mViews = new ArrayList<itemview_order>();

            mViews.add(view);
        }
        view.setData(item);
        return view;
    }

    /**
     * A null list is ignored; isclean true replaces the held orders and false appends after them.
     */
    public void setData(List<Com_Order> list, boolean isclean) {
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
     * Scans from the start and replaces only the first order whose paycode equals nData's.
     * Example: with paycodes A, B and C, an nData with paycode B replaces index 1 and the loop
     * stops. The redraw runs even when nothing matched. Needs mDatas set and a non-null paycode on
     * each scanned order, because equals is called on it.
     */
    public void updateData(Com_Order nData) {
        for(int i=0; i< mDatas.size();i++){
            if (mDatas.get(i).paycode.equals(nData.paycode)) {
                mDatas.set(i, nData);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Leaves mDatas and mViews null, so getCount returns 0 afterwards.
     */
    public void onDestroy() {
        mContext = null;
        if (mDatas != null) mDatas.clear();
        mDatas = null;

        if (null != mViews) {
            for (itemview_order view : mViews) {
                view.onDestroy();
            }
            mViews.clear();
        }
        mViews = null;
    }
}
