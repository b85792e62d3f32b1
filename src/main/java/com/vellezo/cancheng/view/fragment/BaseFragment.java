/*
 * Base for the app's fragments. It registers each instance on the default EventBus in onCreate and
 * unregisters it in onDestroy. Its one main-thread subscriber passes every EventAction to the
 * subclass's onEventMain, and subclasses supply the layout id and the data reload.
 */
package com.vellezo.cancheng.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;

import com.vellezo.cancheng.module.bean.EventAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 宿主 activity 提供的标题栏
     */
    public interface FragmentToActivityInterface {
        void setToolbar(Toolbar toolbar);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    protected abstract int getLayoutId();

    public abstract void onEventMain(EventAction action);

    public abstract void reloadData();

    /**
     * 子类建好视图后调用
     */
    protected void initView(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAction message) {
        try {
            onEventMain(message);
        } catch (Exception e) {
            Log.e("onEventMainThread", e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps EventBus from throwing when the same instance would be registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
