/*
 * Shows the member's saved calculation records in a pull-to-refresh list, fetched page by page
 * from the server, and deletes the rows selected in edit mode. GetData and deleteData each build a
 * query string signed with an MD5 of its values plus a fixed key, and send it through one
 * getListPresenter. The third argument to getdata (0 for a page, 1 for a delete) is matched
 * against result.actionid in the callback to pick the branch. The loaded flag lets only one
 * request be in flight at a time, and only onComplate clears it. Rows build up in list_data and
 * are handed to adapter_fav, whose edit mode is toggled by the right toolbar button.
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
import com.vellezo.cancheng.module.bean.subinfo_ywqm;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Member_CSHisActivity extends activity_base_member {
    /**
     * Appended last to the string hashed for the code parameter of both requests, and never
     * written into the URL itself.
     */
    private static final String ConstMD5Apikey = "YOUR_MD5_API_KEY";

    ListView lv_msg_list;
    PullRefreshLayout refreshlayout;
    RelativeLayout rl_ctrl_bottom;
    TextView tv_del;

    adapter_fav adapter;

    /**
     * Starts at 1, is reset to 1 by pull-down and goes up by one on each accepted pull-up.
     */
    int pageindex = 1;
    int pagesize = 10;

    /**
     * Set once a page comes back shorter than pagesize, which blocks further pull-up requests
     * until a pull-down clears it.
     */
    boolean islast=false;
    /**
     * True while a request is pending. GetData and deleteData send nothing while it is set.
     */
    boolean loaded = false;

    Handler handler;
    getListPresenter presenter;

    /**
     * Every row fetched so far across pages: each reply appends to it, and the whole list goes to
     * the adapter.
     */
    List<DataModule> list_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_cshis);

        lv_msg_list=(ListView)findViewById(R.id.lv_msg_list);
        refreshlayout=(PullRefreshLayout)findViewById(R.id.refreshlayout);
        rl_ctrl_bottom=(RelativeLayout)findViewById(R.id.rl_ctrl_bottom);
        tv_del=(TextView)findViewById(R.id.tv_del);

        adapter=new adapter_fav(this);
        lv_msg_list.setAdapter(adapter);

        setTitle("我的测算");
        showBackIcon(true);
        setRightTxt("编辑");

        presenter = new getListPresenter(PressenterCallback);
        handler = new Handler();

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                if (loaded) {     //上一页还在加载: 等它回来, 页码不动
                    refreshlayout.onRefreshComplete();
                    return;
                }
                // A pull-down starts over: page 1, paging re-enabled, and the old rows dropped
                // before the request so the reply replaces them.
                pageindex = 1;
                islast = false;
                list_data.clear();
                GetData();
            }

            @Override
            public void onPullUpRefresh() {
                // Asks for the next page only when the end has not been seen and nothing is
                // pending. Otherwise it just stops the spinner, since no callback will arrive to
                // do it.
                if(!islast && !loaded){
                    pageindex ++;
                    GetData();
                }else{
                    refreshlayout.onRefreshComplete();
                }

            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Collects the keyids of selected rows into a comma-separated list, scanning
                    // the adapter's rows from last to first. For example, rows keyed 3 and 5
                    // selected at positions 0 and 2 give "5,3".
                    String keyids="";

                    List<DataModule> listselect=adapter.getData();
                    for (int i = listselect.size() - 1; i >= 0; i--) {
                        if(listselect.get(i).isselect){
                            Log.d("memberfav","选择了..."+listselect.get(i).name);

                            // A key is sent only if it also appears in list_data, and break stops
                            // at the first match so each selected row adds at most one key.
                            for (int k = 0; k < list_data.size(); k++) {
                                if(list_data.get(k).keyid==listselect.get(i).keyid){
                                    if(keyids==""){
                                        keyids+=list_data.get(k).keyid;
                                    }else{
                                        keyids+=","+list_data.get(k).keyid;
                                    }
                                    break;
                                }
                            }

                        }
                    }

                    // When nothing is selected, no delete request is sent.
                    if(keyids.length()>0){
                        deleteData(keyids);
                    }
                }catch(Exception ex){
                    Log.e("memberfav",ex.toString());
                }
            }
        });


        // The first page loads on open only for a member id above zero.
        if(Config.getmbid()>0) {
            GetData();
        }
    }

    private void deleteData(String keyids){
        try {
            String url= Config.URL_useroperdel;
            String timestamp= CommonUtils.getDateTimeStr();

            int actypes= Enums.UserOperType.appsub.getValue();
            int mbid= Config.getmbid();

            url+="&timetamp="+timestamp;
            url+="&keyid="+keyids;
            url+="&actype="+actypes;
            url+="&mbid="+mbid;
            // The hash input is timestamp, "useroperdel", mbid, actype, keyids and then the key,
            // in a different order from the URL and joined with no separators. The server-side
            // check depends on this exact order.
            String md5key=MD5ArithmeticUtils.getMd5(timestamp+"useroperdel"+mbid+actypes+keyids+ConstMD5Apikey);
            url+="&code="+md5key;
            // Shares loaded with GetData, so a delete tapped while a page is still loading is
            // ignored and has to be tapped again.
            if(!loaded) {
                loaded = true;
                presenter.getdata(url, "", 1);
            }
        }catch(Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }

    private void GetData(){
        try {
            String url= Config.URL_useroperlist;
            String timestamp= CommonUtils.getDateTimeStr();

            int actypes= Enums.UserOperType.appsub.getValue();
            int mbid= Config.getmbid();

            url+="&timetamp="+timestamp;
            url+="&pageindex="+pageindex;
            url+="&actype="+actypes;
            url+="&pagesize="+pagesize;
            url+="&mbid="+mbid;
            // The hash order here is timestamp, "getuseroper", actype, pageindex, pagesize, mbid
            // and then the key. With page 2 and size 10 the middle reads "210", so field
            // boundaries are not marked in the input.
            String md5key=MD5ArithmeticUtils.getMd5(timestamp+"getuseroper"+actypes+pageindex+pagesize+mbid+ConstMD5Apikey);
            url+="&code="+md5key;

            Log.d("新闻列表请求:",url);
            if(!loaded) {
                loaded = true;
                presenter.getdata(url, "", 0);
            }
        }catch(Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }

    @Override
    public void ClickRightBtn() {
        if(getRightTxt().equals("取消")){//切换为非编辑状态
            rl_ctrl_bottom.setVisibility(View.GONE);
            this.setRightTxt("编辑");
            adapter.isedit=false;
            adapter.notifyDataSetChanged();
        }else {//切换为编辑状态
            rl_ctrl_bottom.setVisibility(View.VISIBLE);
            this.setRightTxt("取消");
            adapter.isedit=true;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    /**
     * 接口回调
     */
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onComplate(DoResult result) {
            // Stops the refresh spinner and clears loaded. No further GetData or deleteData can
            // send until this runs.
            refreshlayout.onRefreshComplete();
            loaded = false;
        }

        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onSubSuccess(DoResult result) {
            if (result != null && result.data != null) {
                try {
                    if (result.actionid == 0) {//列表数据
                        if (result.code == 0) {
                            // Each parsed server row becomes a DataModule appended to list_data,
                            // so earlier pages are kept.
                            List<Com_App_UserOper> list = CommonParser.parseListFromString(Com_App_UserOper.class, result.data);

                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Com_App_UserOper model = list.get(i);

                                    DataModule dataModule = new DataModule();
                                    dataModule.code = "";
                                    dataModule.name = model.title;
                                    dataModule.date = model.createdate;
                                    dataModule.memo = model.memo;
                                    dataModule.linkUrl = model.linkurl;
                                    dataModule.cover = model.cover;
                                    dataModule.keyid=model.keyid;
                                    dataModule.moduleid=model.moduleid;

                                    // When orderinfo is present it is parsed as the saved inputs.
                                    // For appsub rows these are appended to the link as query
                                    // parameters, with text fields encoded in GB2312. If any step
                                    // throws, the catch logs it, the row keeps its original link
                                    // and is still added.
                                    if(model.orderinfo!=null&&model.orderinfo.length()>0){
                                        try {
                                            dataModule.subinfo = CommonParser.parseFromStringGson(subinfo_ywqm.class, model.orderinfo);
                                            if(dataModule.subinfo!=null&&model.actype== Enums.UserOperType.appsub.getValue()){
                                                // 全部参数拼接成功后才替换链接
                                                String linkUrl=dataModule.linkUrl;
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrYear", dataModule.subinfo.StrYear+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrMonth", dataModule.subinfo.StrMonth+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrDay", dataModule.subinfo.StrDay+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrHour", dataModule.subinfo.StrHour+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrMin", dataModule.subinfo.StrMin+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrSex", dataModule.subinfo.StrSex+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrName", URLEncoder.encode(dataModule.subinfo.StrName,"GB2312"));

                                                linkUrl=CommonUtils.addParam(linkUrl,"StrLName", URLEncoder.encode(dataModule.subinfo.StrLName,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrFName", URLEncoder.encode(dataModule.subinfo.StrFName,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"area1", URLEncoder.encode(dataModule.subinfo.area1,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"area2", URLEncoder.encode(dataModule.subinfo.area2,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"area3", URLEncoder.encode(dataModule.subinfo.area3,"GB2312"));

                                                linkUrl=CommonUtils.addParam(linkUrl,"StrNameC", URLEncoder.encode(dataModule.subinfo.StrNameC,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrLNameC", URLEncoder.encode(dataModule.subinfo.StrLNameC,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrFNameC", URLEncoder.encode(dataModule.subinfo.StrFNameC,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrSexC", dataModule.subinfo.StrSexC+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrYearC", dataModule.subinfo.StrYearC+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrMonthC", dataModule.subinfo.StrMonthC+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrDayC", dataModule.subinfo.StrDayC+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrHourC", dataModule.subinfo.StrHourC+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"StrMinC", dataModule.subinfo.StrMinC+"");
                                                linkUrl=CommonUtils.addParam(linkUrl,"qwbq", URLEncoder.encode(dataModule.subinfo.qwbq,"GB2312"));
                                                linkUrl=CommonUtils.addParam(linkUrl,"zty", dataModule.subinfo.zty+"");
                                                // selfp=1 is appended last, and only this final
                                                // string is stored on the row.
                                                dataModule.linkUrl=CommonUtils.addParam(linkUrl,"selfp", "1");

                                            }
                                        }catch(Exception ex){
                                            Log.e("参数信息解析失败",ex.toString());
                                        }
                                    }
                                    list_data.add(dataModule);
                                }
                            }

                            // A short page marks the end: with pagesize 10, a reply of 7 rows sets
                            // islast, so pull-up stops asking.
                            if (list.size() < pagesize) {
                                islast = true;
                            }

                            // Passes the whole accumulated list each time, not just the new page.
                            adapter.setData(list_data,true);

                        } else {
                            // A nonzero code shows the server's msg, and the rows already listed
                            // are left as they were.
                            CommonUtils.ShowMsgToast("获取失败:" + result.msg, Member_CSHisActivity.this);
                        }
                    }else if(result.actionid==1 && result.code==0){
                        // actionid 1 is the delete reply. Once the server has deleted them, the
                        // selected rows are dropped locally from both the adapter list and
                        // list_data, without reloading the page.
                        List<DataModule> listselect=adapter.getData();

                        // Walking from the end lets listselect.remove(i) run without shifting rows
                        // still to be visited.
                        for (int i = listselect.size() - 1; i >= 0; i--) {
                            if(listselect.get(i).isselect){
                                Log.d("memberfav","选择了..."+listselect.get(i).name);

                                for (int k = 0; k < list_data.size(); k++) {
                                    if(list_data.get(k).keyid==listselect.get(i).keyid){
                                        list_data.remove(k);
                                        break;
                                    }
                                }
                                listselect.remove(i);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Log.e("getdata", ex.toString());
                }

            } else {
                // A null result or null data shows a generic failure toast, for delete replies as
                // well as pages.
                Toast.makeText(Member_CSHisActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }
    };
}
