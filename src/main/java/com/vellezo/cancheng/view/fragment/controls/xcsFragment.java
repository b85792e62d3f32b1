/*
 * Lists the apps of one category. newInstance keeps the category module, and onCreateView attaches
 * an adapter_applist to the list and creates a getListPresenter. reloadData then builds a signed
 * request URL and asks the presenter for data. The presenter's callback parses the returned data
 * into Com_Applist rows and replaces the adapter's contents.
 */
package com.vellezo.cancheng.view.fragment.controls;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_applist;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.fragment.BaseFragment;

/**
 * 测算分类的一页: 该分类的测算应用 (typeid 为分类 id; 固定的"热门推荐"页 id 为 -2, 取推荐应用)
 */
public class xcsFragment extends BaseFragment {
    private tModule module;
    private adapter_applist adapter;
    getListPresenter presenter;

    public static xcsFragment newInstance(tModule module) {
        xcsFragment fragment = new xcsFragment();
        fragment.module = module;
        // The category is kept in a field; the arguments bundle stays empty.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        super.initView(view);
        adapter = new adapter_applist(getContext());
        ((ListView) view.findViewById(R.id.lv_list)).setAdapter(adapter);
        // The presenter must exist before reloadData, which uses it right away.
        presenter = new getListPresenter(PressenterCallback);
        reloadData();
        return view;
    }

    @Override
    public void reloadData() {
        try {
            String timetamp = CommonUtils.getDateTimeStr();
            int dtype = 1;
            // dtype is fixed at 1, and the category id goes in as typeid.
            String url = Config.URL_applist + "&timetamp=" + timetamp + "&dtype=" + dtype + "&typeid=" + module.id;
            // The code is the MD5 of the same values joined as text with a fixed action name and
            // suffix. For the hot page it is timestamp + "getapp_list" + "1" + "-2" + suffix.
            url += "&code=" + MD5ArithmeticUtils.getMd5(timetamp + "getapp_list" + dtype + module.id + "SIGN_SALT_PLACEHOLDER");
            presenter.getdata(url, "", 0);
        } catch (Exception e) {
            // Failures while building the URL or starting the request are only logged, and the
            // list keeps its old rows.
            Log.e("LoadData", e.toString());
        }
    }

    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            // Rows change only for a non-null result with data and code 0. A non-zero code is
            // ignored without notice, and only a null result or null data shows the failure toast.
            if (result != null && result.data != null) {
                if (result.code == 0) {
                    adapter.setData(CommonParser.parseListFromString(Com_Applist.class, result.data), true);
                }
            } else {
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {
        }

        @Override
        public void onComplate(DoResult result) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xcs;
    }

    @Override
    public void onEventMain(EventAction action) {
    }
}
