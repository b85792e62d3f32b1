package com.vellezo.cancheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.view.widget.itemview_dangan;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案列表
 */
public class adapter_dangan extends android.widget.BaseAdapter {
    protected List<Com_Member_Archives> mDatas;
    protected Context mContext;
    protected List<itemview_dangan> mViews = new ArrayList<>();

    protected boolean isselect;

    /**
     * isselect: 选择档案 (点击发出选择消息), 否则点击进入编辑
     */
    public adapter_dangan (Context context, boolean isselect) {
        mContext = context;
        this.isselect = isselect;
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
        Com_Member_Archives item = mDatas.get(i);
        itemview_dangan view = (itemview_dangan) convertView;
        if (null == view) {
            view = new itemview_dangan(mContext, isselect);

            if (null == mViews)
                mViews = new ArrayList<itemview_dangan>();

            mViews.add(view);
        }
        view.setData(item);
        return view;
    }

    public void setData(List<Com_Member_Archives> list, boolean isclean) {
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
        if (mDatas != null) mDatas.clear();
        mDatas = null;

        if (null != mViews) {
            for (itemview_dangan view : mViews) {
                view.onDestroy();
            }
            mViews.clear();
        }
        mViews = null;
    }
}
