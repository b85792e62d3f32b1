package com.vellezo.cancheng.view.fragment.controls;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.vellezo.cancheng.R;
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
    private List<fragmentmain> list = new ArrayList<>();

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * 在显示前给出本页的应用
     */
    public void SetViews(List<fragmentmain> list) {
        this.list = new ArrayList<>(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        super.initView(view);
        ((GridView) view.findViewById(R.id.gv_list)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                itemview_toolstoday item = convertView == null ? new itemview_toolstoday(getContext()) : (itemview_toolstoday) convertView;
                item.setData(list.get(position));
                return item;
            }
        });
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
