/*
 * Shows the signed-in member's favourites as a paged, pull-to-refresh list and lets the user
 * delete selected entries in an edit mode. GetData and deleteData each build a signed query URL
 * and send it through one presenter, tagging list requests with action id 0 and deletes with 1.
 * The shared callback branches on that id to append a page or to drop the deleted rows. The loaded
 * flag is set before each request and cleared in onComplate, so at most one request is pending at
 * a time. Pull gestures that arrive meanwhile are only closed.
 */
package com.vellezo.cancheng.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.wj.refresh.OnRefreshListener;
import com.wj.refresh.PullRefreshLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_fav;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_App_UserOper;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Member_FavActivity extends activity_base_member {

    ListView lv_msg_list;
    PullRefreshLayout refreshlayout;
    adapter_fav adapter;
    Handler handler;
    /**
     * One-based page number of the next list request; reset to 1 on pull-down and raised by one on
     * each pull-up.
     */
    int pageindex = 1;
    int pagesize = 10;
    /**
     * Set once a page returns fewer than pagesize rows, for example 7 rows with pagesize 10, which
     * stops further pull-ups until a pull-down resets it.
     */
    boolean islast = false;
    /**
     * True from the moment a request is sent until onComplate runs; GetData and deleteData both
     * refuse to send while it is set.
     */
    boolean loaded = false;
    getListPresenter presenter;
    RelativeLayout rl_ctrl_bottom;
    TextView tv_del;
    /**
     * Every row loaded so far, page after page in arrival order; it is what the adapter is given
     * to display.
     */
    List<DataModule> list_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_fav);
        lv_msg_list = findViewById(R.id.lv_msg_list);
        refreshlayout = findViewById(R.id.refreshlayout);
        rl_ctrl_bottom=findViewById(R.id.rl_ctrl_bottom);
        tv_del=findViewById(R.id.tv_del);
        adapter = new adapter_fav(this);
        lv_msg_list.setAdapter(adapter);
        setTitle("我的收藏");
        showBackIcon(true);
        setRightTxt("编辑");
        // The action id passed to presenter.getdata comes back in DoResult.actionid, which is how
        // the callback tells list pages from delete results.
        presenter = new getListPresenter(PressenterCallback);

        handler = new Handler();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                if (loaded) {     //上一页还在加载: 等它回来, 页码不动
                    refreshlayout.onRefreshComplete();
                    return;
                }
                // Rows are cleared before the new request so that page 1 replaces the old list
                // instead of being appended after it.
                pageindex = 1;
                islast = false;
                list_data.clear();
                GetData();
            }

            @Override
            public void onPullUpRefresh() {
                // The next page is asked for only when more may remain and nothing is pending;
                // otherwise no callback will arrive, so the indicator is closed here.
                if (!islast && !loaded) {
                    pageindex++;
                    GetData();
                } else {
                    refreshlayout.onRefreshComplete();
                }
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    List<DataModule> listselect = adapter.getData();
                    String keyids="";//选中的keyid
                    // Collects the keyid of each selected adapter row that also exists in
                    // list_data into a comma-separated string, for example two selected rows with
                    // ids 12 and 7 give "12,7". Rows are visited from last to first.
                    for (int i = listselect.size() - 1; i>=0;i--) {
                        if (listselect.get(i).isselect) {
                            Log.d("memberfav", "选择了..." + listselect.get(i).name);
                            for (int j = 0; j < list_data.size(); j++) {
                                if (list_data.get(j).keyid == listselect.get(i).keyid) {
                                    if (keyids == "") {
                                        keyids += list_data.get(j).keyid;
                                    }
                                    else
                                    {
                                        keyids += "," + list_data.get(j).keyid;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // With nothing selected no delete request is made.
                    if (keyids.length()>0) {
                        deleteData(keyids);
                    }
                }
                catch (Exception ex)
                {
                    Log.e("memberfav",ex.toString());
                }
            }
        });
        // The first page loads only for a positive member id; otherwise the list starts empty
        // until a pull-down.
        if(Config.getmbid()>0) {
            GetData();
        }
    }

    /**
     * Sends a delete request with action id 1. Rows disappear locally only when the callback
     * reports code 0, and if another request is still pending the delete is not sent at all.
     */
    private void deleteData(String keyids) {
        try
        {
            String url = Config.URL_useroperdel;
            String timetamp = CommonUtils.getDateTimeStr();
            int act = Enums.UserOperType.fav.getValue();
            int mbid = Config.getmbid();
            url += "&timetamp=" + timetamp + "&keyid=" + keyids + "&actype=" + act + "&mbid=" + mbid;
            // The signature input joins timestamp, the action name, mbid, act, keyids and the
            // fixed suffix in this order; its MD5 is sent as code, so any change in order or value
            // changes the signature.
            String codes = timetamp + "useroperdel" + mbid + act + keyids + "SIGN_SALT_PLACEHOLDER";
            url += "&code=" + MD5ArithmeticUtils.getMd5(codes);
            if (!loaded) {
                loaded = true;
                presenter.getdata(url, "", 1);
            }
        }
        catch (Exception ex)
        {
            Log.e("LoadData",ex.toString());
        }
    }

    /**
     * Requests page pageindex of size pagesize; the result is appended to list_data by the
     * callback.
     */
    private void GetData() {
        try
        {
            String url = Config.URL_useroperlist;
            String timetamp = CommonUtils.getDateTimeStr();
            int act = Enums.UserOperType.fav.getValue();
            int mbid = Config.getmbid();
            url += "&timetamp=" + timetamp + "&pageindex=" + pageindex + "&actype=" + act + "&pagesize=" + pagesize + "&mbid=" + mbid;
            // The signed order (act, pageindex, pagesize, mbid) differs from the URL parameter
            // order, and both the URL and this string must use the same values.
            String codes = timetamp + "getuseroper" + act + pageindex + pagesize + mbid + "SIGN_SALT_PLACEHOLDER";
            url += "&code=" + MD5ArithmeticUtils.getMd5(codes);
            Log.d("新闻列表请求:", url);

            if (!loaded) {
                loaded = true;
                presenter.getdata(url, "", 0);
            }
        }
        catch (Exception ex)
        {
            Log.e("LoadData",ex.toString());
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * The right button text doubles as the mode flag: "取消" means edit mode is on. Each click flips
     * the bottom delete bar, the button text and adapter.isedit together, then redraws the list.
     */
    @Override
    public void ClickRightBtn() {
        if (getRightTxt().equals("取消"))
        {
            rl_ctrl_bottom.setVisibility(View.GONE);
            setRightTxt("编辑");
            adapter.isedit=false;
            adapter.notifyDataSetChanged();
        }
        else
        {
            rl_ctrl_bottom.setVisibility(View.VISIBLE);
            setRightTxt("取消");
            adapter.isedit=true;
            adapter.notifyDataSetChanged();
        }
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
                    // Action id 0 is a list page; each parsed Com_App_UserOper is copied into a
                    // DataModule and appended to list_data.
                    if (res.actionid == 0) {
                        if (res.code == 0) {
                            List<Com_App_UserOper> list = CommonParser.parseListFromString(Com_App_UserOper.class, res.data);
                            if (list != null && list.size() > 0) {
                                for (int i=0;i<list.size();i++)
                                {
                                    Com_App_UserOper oper=list.get(i);

                                    DataModule module=new DataModule();
                                    module.code="";
                                    module.name=oper.title;
                                    module.date=oper.createdate;
                                    module.memo=oper.memo;
                                    module.linkUrl=oper.linkurl;
                                    module.cover=oper.cover;
                                    module.keyid=oper.keyid;
                                    module.moduleid=oper.moduleid;
                                    list_data.add(module);
                                }
                            }
                            // A page shorter than pagesize marks the end, so later pull-ups only
                            // close the indicator.
                            if (list.size() < pagesize) {
                                islast = true;
                            }
                            // The whole accumulated list is passed each time, not just the new
                            // page.
                            adapter.setData(list_data, true);
                        } else {
                            CommonUtils.ShowMsgToast("获取失败:" + res.msg, Member_FavActivity.this);
                        }
                    }
                    else if (res.actionid==1 && res.code==0)
                    {
                        // A successful delete removes each selected row from list_data and from
                        // the adapter's list. Walking from the end keeps the indexes still to be
                        // visited valid after remove(i).
                        List<DataModule> listselect = adapter.getData();
                        for (int i = listselect.size() - 1; i>=0;i--) {
                            if (listselect.get(i).isselect) {
                                Log.d("memberfav", "选择了..." + listselect.get(i).name);
                                for (int j = 0; j < list_data.size(); j++) {
                                    if (list_data.get(j).keyid == listselect.get(i).keyid) {
                                        list_data.remove(j);
                                        break;
                                    }
                                }
                                listselect.remove(i);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
                catch (Exception ex)
                {
                    Log.e("getdata",ex.toString());
                }
            } else {
                // Reached when the result or its data is null, for both list and delete requests.
                Toast.makeText(Member_FavActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onComplate(DoResult result) {
            // Runs after each request and must clear loaded, or every later pull and delete would
            // be ignored.
            refreshlayout.onRefreshComplete();
            loaded = false;
        }

        @Override
        public void onSubFailed(DoResult bean) {

        }
    };
}
