/*
 * Shows the member's archive records in a pull-to-refresh list, and keeps
 * Config.LoginUser.list_dangan in step with what the server returns. GetData signs a list request,
 * and the callback either replaces the cached list (page 1) or appends to it (later pages). It
 * then writes LoginUser back into the saved app config and updates the adapter. The add button
 * opens DangAnActivity_Add unless the cached list already holds pagesize entries. Edit and delete
 * events for the archive module reload page 1 through onEventMain.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.wj.refresh.OnRefreshListener;
import com.wj.refresh.PullRefreshLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_dangan;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.activity_base_member;

import java.util.ArrayList;
import java.util.List;

/***
 * 个人档案
 *
 *
 * **/
public class DangAnActivity extends activity_base_member {

    ListView lv_msg_list;
    PullRefreshLayout refreshlayout;
    TextView tv_btn_add;
    /**
     * One-based page number; pull-down and archive events reset it to 1.
     */
    int pageindex=1;
    /**
     * Page size, also used as the maximum number of archives before the add button refuses.
     */
    int pagesize=20;
    /**
     * Set when a page shorter than pagesize arrives; only pull-up checks it.
     */
    boolean islast=false;
    adapter_dangan adapter;
    getListPresenter presenter;
    /**
     * Loading dialog; the callbacks cancel it, but nothing in this class shows it.
     */
    LoadingDailog dialog_loing;


    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_an);

        lv_msg_list=(ListView)findViewById(R.id.lv_msg_list);
        refreshlayout=(PullRefreshLayout)findViewById(R.id.refreshlayout);
        tv_btn_add=(TextView)findViewById(R.id.tv_btn_add);

        setTitle("档案信息");
        showBackIcon(true);

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Unlike the list screens, nothing is cleared here; the page-1 reply replaces the
                // cached list and the adapter data.
                pageindex=1;
                islast=false;
                GetData();
            }

            @Override
            public void onPullUpRefresh() {
                // No loading lock exists here, so repeated pull-ups can send overlapping requests
                // for successive pages.
                if(islast==false)
                {
                    pageindex++;
                    GetData();
                }else
                    refreshlayout.onRefreshComplete();
            }
        });
        tv_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the cached list size. With pagesize 20, a member holding 20 archives gets
                // the limit message instead of the add screen.
                if(Config.LoginUser.list_dangan.size()>=pagesize)
                {
                    CommonUtils.ShowMsg("操作失败,档案数量已达到上限",DangAnActivity.this);
                }else
                {
                    Intent intent = new Intent(getApplicationContext(), DangAnActivity_Add.class);
                    startActivity(intent);
                }


            }
        });

        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("请稍后...")
                .setCancelable(false)
                .setCancelOutside(false).create();
        presenter = new getListPresenter(PressenterCallback);
        adapter=new adapter_dangan(this,false);
        lv_msg_list.setAdapter(adapter);
        // Ensures the add button's size check has a list to read even before the first reply.
        if(Config.LoginUser.list_dangan==null)
            Config.LoginUser.list_dangan=new ArrayList<>();

        if(Config.getmbid()>0)
        {
            GetData();
        }

    }


    /**
     * 获取档案列表
     * 参数：mbid（会员id）,pageindex,pagesize
     ***/
    private void GetData() {
        // Sends a request on every call; there is no pending-request check.
        String timetamp= CommonUtils.getDateTimeStr();

        String url= Config.URL_getdanganlist+"&timetamp="+timetamp+"&pageindex="+pageindex+"&pagesize="+pagesize;
           url+="&mbid="+Config.getmbid();
        // The signature string is timestamp, "getdanganlist", mbid, pageindex, pagesize and then
        // the salt, joined without separators; its MD5 is sent as code.
        String sign_origin = timetamp + "getdanganlist"+ Config.getmbid() + pageindex + pagesize  + "YOUR_SIGN_SALT" ; //code源字符

        String code = MD5ArithmeticUtils.getMd5(sign_origin);
        url +="&code="+code;

        presenter.getdata(url,"",0);
    }

    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback()
    {

        @Override
        public void onSubSuccess(DoResult data) {
            if(data!=null&&data.data!=null)
            {
                try
                {
                    if(data.actionid==0) {
                        if (data.code == 0) {
                            List<Com_Member_Archives> list = CommonParser.parseListFromString(Com_Member_Archives.class, data.data);
                            // A reply shorter than pagesize marks the last page; for example, 5
                            // rows with pagesize 20 stops further pull-ups.
                            if(list.size()<pagesize) islast=true;
                            // Page 1 replaces the cached list outright, and later pages are
                            // appended to it.
                            if(pageindex==1) Config.LoginUser.list_dangan=list;
                            else Config.LoginUser.list_dangan.addAll(list);
                            //保存信息到APP设置中
                            appconfig config=Config.getAppconfig();
                            // Writes the updated member info, including the archive list, back
                            // through Config.setAppconfig.
                            config.memberinfo=Config.LoginUser;
                            Config.setAppconfig(config);
                            // The second argument is true only for page 1.
                            adapter.setData(list,pageindex==1?true:false);
                        } else {
                            // A non-zero reply code shows the server message and leaves the cached
                            // list unchanged.
                            CommonUtils.ShowMsg("获取失败:"+data.msg,DangAnActivity.this);
                        }

                    }

                }catch (Exception ex)
                {
                    Log.e("getdata",ex.toString());
                }
            }else
            {
                // A null reply or a reply without data only shows a toast; the spinner is stopped
                // by onComplate.
                Toast.makeText(DangAnActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onSubFailed(DoResult data) {
            // Reads data.msg, so the failure path expects a non-null reply.
            Toast.makeText(DangAnActivity.this, "请求失败:"+data.msg, Toast.LENGTH_LONG).show();
            refreshlayout.onRefreshComplete();
            dialog_loing.cancel();
        }

        @Override
        public void onComplate(DoResult data) {
            // Runs after each request to dismiss the dialog and stop the spinner.
            dialog_loing.cancel();
            refreshlayout.onRefreshComplete();
        }
    };

    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    @Override
    public void ClickRightBtn() {

    }

    @Override
    protected void onEventMain(EventAction action) {
        try
        {
            // Only edit or delete events for the archive module reload the list; islast is not
            // reset here.
            if((action.action== EventActionEnum.edit||action.action==EventActionEnum.delete)
                    &&action.moduleid== Enums.ModuleType.档案管理.getValue()){
                pageindex=1;
                GetData();
            }

        }catch (Exception ex)
        {
            Log.e("onEventMainThread",ex.toString());
        }

    }

}
