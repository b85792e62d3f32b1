/*
 * Shows the member's point total and a paged list of point records, fetched through
 * getListPresenter and reloaded by pull-down, pull-up, or an edit event from the video-ad module.
 * GetData signs timestamp, the literal "getcoinslist", mbid, pageindex and pagesize with a fixed
 * key. The loaded flag lets only one request be pending, and onComplate clears it. One reply
 * carries both the total, shown only for page 1, and that page's rows, which go to adapter_coins
 * with a first-page flag. The right toolbar button opens an earnings-notes web page, and
 * tv_getcoins opens TaskActivity.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.wj.refresh.OnRefreshListener;
import com.wj.refresh.PullRefreshLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_coins;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.CoinsModule;
import com.vellezo.cancheng.module.bean.Com_Member_CoinsDet;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.member.TaskActivity;

import java.util.ArrayList;
import java.util.List;

public class Member_CoinsActivity extends activity_base_member {
    /**
     * Appended last to the hashed string for the code parameter, and never placed in the URL.
     */
    private static final String ConstMD5Apikey = "YOUR_MD5_API_KEY";

    TextView tv_conis;
    TextView tv_getcoins;

    ListView lv_msg_list;
    PullRefreshLayout refreshlayout;

    adapter_coins adapter;

    int pageindex = 1;
    int pagesize = 10;

    /**
     * Set when a page comes back shorter than pagesize, which stops pull-up until a pull-down
     * resets it.
     */
    boolean islast=false;
    /**
     * True while a request is pending, and cleared only in onComplate.
     */
    boolean loaded = false;

    Handler handler;
    List<Com_Member_CoinsDet> list_data=new ArrayList<>();
    getListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_coins);

        tv_conis=(TextView)findViewById(R.id.tv_conis);
        tv_getcoins=(TextView)findViewById(R.id.tv_getcoins);
        lv_msg_list=(ListView)findViewById(R.id.lv_msg_list);
        refreshlayout=(PullRefreshLayout)findViewById(R.id.refreshlayout);

        adapter=new adapter_coins(this);
        lv_msg_list.setAdapter(adapter);

        setTitle("我的积分");
        showBackIcon(true);
        setRightTxt("收益说明");

        handler = new Handler();

        tv_getcoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Member_CoinsActivity.this,TaskActivity.class);
                startActivity(intent);
            }
        });

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                if (loaded) {     //上一页还在加载: 等它回来, 页码不动
                    refreshlayout.onRefreshComplete();
                    return;
                }
                // Nothing is cleared locally here: the page-1 reply reaches the adapter with its
                // first-page argument set to true.
                pageindex = 1;
                islast = false;
                GetData();
            }

            @Override
            public void onPullUpRefresh() {
                if(!islast && !loaded){
                    pageindex ++;
                    GetData();
                }else{
                    refreshlayout.onRefreshComplete();
                }

            }
        });

        presenter = new getListPresenter(PressenterCallback);

        if(Config.getmbid()>0) {
            GetData();
        }
    }

    private void GetData(){
        try {
            String url= Config.URL_getcoinslist;
            String timestamp= CommonUtils.getDateTimeStr();

            int mbid= Config.getmbid();

            url+="&timetamp="+timestamp;
            url+="&pageindex="+pageindex;
            url+="&pagesize="+pagesize;
            url+="&mbid="+mbid;
            // The hash order is timestamp, "getcoinslist", mbid, pageindex, pagesize and then the
            // key, joined with no separators and ordered differently from the URL.
            String md5key=MD5ArithmeticUtils.getMd5(timestamp+"getcoinslist"+mbid+pageindex+pagesize+ ConstMD5Apikey);
            url+="&code="+md5key;

            Log.d("积分列表请求:",url);
            if(!loaded) {
                loaded = true;
                presenter.getdata(url, "", 0);
            }
        }catch(Exception ex){
            Log.e("LoadData", ex.toString());
        }

        // Ends the spinner one second after every call, whether or not a request was sent, so a
        // skipped call still releases the pull gesture.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshlayout.onRefreshComplete();
            }
        },1000);
    }

    @Override
    public void ClickRightBtn() {//跳转收益说明页面
        // The url extra and the module's linkurl both carry Config.URL_sysm, with hascomment set
        // to 0.
        fragmentmain module=new fragmentmain();
        module.title="收益说明";
        module.linkurl= Config.URL_sysm;
        module.hascomment=0;

        Intent intent=new Intent(this,WebActivity.class);
        intent.putExtra("url",module.linkurl);
        intent.putExtra("module",module);
        startActivity(intent);
    }

    @Override
    protected void onEventMain(EventAction action) {
        try {

            // An edit event for the video-ad module reloads page 1, which also refreshes the total
            // in tv_conis.
            if (action.action == EventActionEnum.edit && action.moduleid == Enums.ModuleType.视频广告.getValue()) {
                pageindex = 1;
                GetData();
            }
        }catch(Exception ex){
            Log.e("onEventMainThread", ex.toString());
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
            // Stops the spinner and clears loaded, so the next GetData can send.
            refreshlayout.onRefreshComplete();
            loaded = false;
        }

        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onSubSuccess(DoResult result) {
            if (result != null&&result.data!=null) {
                try {
                    if(result.actionid==0){//列表数据
                        if (result.code == 0) {

                            // The reply is a single object: listdata holds this page's records and
                            // coinsall holds the total.
                            CoinsModule model=CommonParser.parseFromString(CoinsModule.class,result.data);
                            if(model!=null){
                                List<Com_Member_CoinsDet> list=model.listdata;

                                // With pagesize 10, a page of 4 records sets islast, so later
                                // pull-ups only stop the spinner.
                                if(list.size()<pagesize){
                                    islast=true;
                                }
                                // The second argument is true only for page 1, and the total label
                                // is updated only on that page.
                                adapter.setData(list,pageindex==1);
                                if(pageindex==1){
                                    tv_conis.setText(model.coinsall+"");
                                }
                            }
                        }else{
                            // A nonzero code shows the server's msg, and the list and total are
                            // left unchanged.
                            CommonUtils.ShowMsgToast("获取失败:"+result.msg,Member_CoinsActivity.this);
                        }
                    }
                }catch(Exception ex){
                    Log.e("getdata",ex.toString());
                }

            }
            else
            {
                // A null result or null data shows a generic failure toast.
                Toast.makeText(Member_CoinsActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }
    };
}
