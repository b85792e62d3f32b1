/*
 * A fragment that only inflates its test layout and runs the base initView hook; its event and
 * reload handlers do nothing.
 */
package com.vellezo.cancheng.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.EventAction;

/**
 * 空白测试页
 */
public class TestFragment extends BaseFragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The base hook runs after inflation, on the finished view, as BaseFragment expects.
        initView(view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onEventMain(EventAction action) {
    }

    @Override
    public void reloadData() {
    }
}
