/*
 * Shows a fixed list of fragmentmain entries in a grid. The caller hands the entries over with
 * SetViews. onCreateView wraps them in an anonymous adapter_base that creates an
 * itemview_toolstoday for each cell and binds each entry with setData. Events and reloads are
 * ignored.
 */
package com.vellezo.cancheng.view.fragment.controls;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_base;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.view.fragment.BaseFragment;
import com.vellezo.cancheng.view.widget.itemview_toolstoday;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门应用的一页 (最多 10 个)
 */
public class toolsFragment extends BaseFragment {
    /**
     * Starts empty, so a fragment created without SetViews shows an empty grid.
     */
    private List<fragmentmain> list = new ArrayList<>();

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * 在显示前给出本页的应用
     */
    public void SetViews(List<fragmentmain> list) {
        // The list is copied, so later changes to the caller's list do not reach this page. The
        // adapter takes the list only in onCreateView, so calls made after the view exists do not
        // update the grid.
        this.list = new ArrayList<>(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        super.initView(view);
        adapter_base<fragmentmain, itemview_toolstoday> adapter = new adapter_base<fragmentmain, itemview_toolstoday>(getContext()) {
            @Override
            protected itemview_toolstoday newView() {
                return new itemview_toolstoday(mContext);
            }

            @Override
            protected void bind(itemview_toolstoday view, fragmentmain item) {
                view.setData(item);
            }
        };
        adapter.setData(list, true);
        ((GridView) view.findViewById(R.id.gv_list)).setAdapter(adapter);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    public void onEventMain(EventAction action) {
    }

    @Override
    public void reloadData() {
    }
}
