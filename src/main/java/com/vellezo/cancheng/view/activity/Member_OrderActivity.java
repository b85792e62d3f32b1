/*
 * Shows the signed-in member's orders as a paged, pull-to-refresh list, with a non-cancelable
 * loading dialog over each request. GetData signs the page request and sends it through the
 * presenter only when no other request is pending. The callback appends each page to list_data and
 * hands the whole list to the adapter, and onComplate closes the dialog and refresh indicator and
 * clears the pending flag. Payment result events update a single order in the adapter without
 * reloading.
 */
package com.vellezo.cancheng.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.wj.refresh.OnRefreshListener;
import com.wj.refresh.PullRefreshLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_order;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Order;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Member_OrderActivity extends activity_base_member {

    ListView lv_msg_list;
    PullRefreshLayout refreshlayout;
    adapter_order adapter;
    Handler handler;
    getListPresenter presenter;
    /**
     * Shown in GetData just before a request is sent and cancelled in onComplate, so each show is
     * paired with one cancel.
     */
    LoadingDailog dialog_loing;
    int pageindex = 1;
    int pagesize = 10;
    /**
     * Set when a page returns fewer than pagesize orders, for example 4 of 10, which blocks
     * further pull-ups until a pull-down.
     */
    boolean islast = false;
    /**
     * True while a request is pending; it keeps GetData from sending a second one and is cleared
     * in onComplate.
     */
    boolean loaded = false;
    List<Com_Order> list_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_order);

        lv_msg_list = findViewById(R.id.lv_msg_list);
        refreshlayout = findViewById(R.id.refreshlayout);
        adapter = new adapter_order(this);
        lv_msg_list.setAdapter(adapter);

        setTitle("我的订单");
        showBackIcon(true);

        dialog_loing=new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false).create();
        handler = new Handler();

        presenter = new getListPresenter(PressenterCallback);

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                if (loaded) {     //上一页还在加载: 等它回来, 页码不动
                    refreshlayout.onRefreshComplete();
                    return;
                }
                // Orders are cleared before requesting page 1 so the reload replaces the list
                // instead of being appended to it.
                pageindex = 1;
                islast = false;
                list_data.clear();
                GetData();
            }

            @Override
            public void onPullUpRefresh() {
                // No request and so no callback follows in the else branch, which is why the
                // indicator is closed directly there.
                if (!islast && !loaded) {
                    pageindex++;
                    GetData();
                } else {
                    refreshlayout.onRefreshComplete();
                }
            }
        });

        // The first page loads only for a positive member id.
        if(Config.getmbid()>0) {
            GetData();
        }
    }

    private void GetData() {
        try
        {
            String url = Config.URL_getorderlist;
            String timetamp = CommonUtils.getDateTimeStr();

            int mbid = Config.getmbid();
            url += "&timetamp=" + timetamp + "&pageindex=" + pageindex + "&mbid=" + mbid + "&pagesize=" + pagesize;
            // The MD5 of timestamp, "getorderlist", mbid, pageindex, pagesize and the fixed
            // suffix, joined in this order, is sent as code.
            String codes = timetamp + "getorderlist" + mbid + pageindex + pagesize + "SIGN_SALT_PLACEHOLDER";
            url += "&code=" + MD5ArithmeticUtils.getMd5(codes);
            Log.d("订单列表请求:", url);

            if (!loaded) {
                loaded = true;
                dialog_loing.show();
                presenter.getdata(url, "", 0);
            }
        }
        catch (Exception ex)
        {
            Log.e("LoadData",ex.toString());
        }
    }

    @Override
    protected void onEventMain(EventAction action) {
        try
        {
            if (action.action == EventActionEnum.Order_PayResult) {

                if (action.isok==1)
                {
                    Com_Order order=(Com_Order) action.object;
                    if (order!=null)
                    {
                        adapter.updateData(order);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            Log.e("onEventMainThread",ex.toString());
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void ClickRightBtn() {

    }

    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {

        @Override
        public void onSubSuccess(DoResult result) {
            DoResult res = result;
            if (res != null && res.data != null)
            {
                try
                {
                    if (res.actionid == 0) {
                        if (res.code == 0) {
                            List<Com_Order> list = CommonParser.parseListFromString(Com_Order.class, res.data);
                            if (list != null && list.size() > 0) {
                                for (int i=0;i<list.size();i++)
                                {
                                    Com_Order comd=list.get(i);
                                }
                            }
                            // A short page marks the last page.
                            if (list.size() < pagesize) {
                                islast = true;
                            }
                            // The page is appended, and the full list_data is given to the
                            // adapter.
                            list_data.addAll(list);
                            adapter.setData(list_data, true);
                        } else {
                            CommonUtils.ShowMsgToast("获取失败:" + res.msg, Member_OrderActivity.this);
                        }
                    }
                }
                catch (Exception ex)
                {
                    Log.e("getdata",ex.toString());
                }
            } else {
                Toast.makeText(Member_OrderActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onComplate(DoResult result) {
            // Must clear loaded and cancel the dialog after each request, or paging stalls behind
            // the non-cancelable dialog.
            refreshlayout.onRefreshComplete();
            loaded = false;
            dialog_loing.cancel();
        }

        @Override
        public void onSubFailed(DoResult bean) {

        }
    };
}
