/*
 * Shows the logged-in member's archive records as a paged, pull-to-refresh list, in a window sized
 * and styled like a centred dialog. onCreate wires the views and the refresh listener, sizes the
 * window, creates the presenter, and requests page one. GetData builds a signed request URL from
 * pageindex and pagesize. The presenter callback parses each page into
 * Config.LoginUser.list_dangan, saves the member back into the app config, and passes the page to
 * the adapter. pageindex and islast are shared by the refresh listener, the callback and the event
 * handler.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dmcbig.mediapicker.utils.ScreenUtils;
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

public  class DangAnActivity_Select extends activity_base_member {

    ListView lv_msg_list;

    PullRefreshLayout   refreshlayout;
    adapter_dangan adapter;
    LoadingDailog dialog_loing;
    getListPresenter presenter;
    TextView  tv_btn_add;
    /**
     * 1-based page number sent to the server: reset to 1 by pull-down refresh and by edit or
     * delete events, and raised by one on pull-up.
     */
    int pageindex = 1;
    /**
     * Rows requested per page, also used by the add button as the record limit.
     */
    int pagesize = 20;
    /**
     * Set when a page comes back shorter than pagesize, and cleared only by pull-down refresh, so
     * pull-up stops requesting past the end.
     */
    boolean islast = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_an_select);
        lv_msg_list = (ListView)findViewById(R.id.lv_msg_list) ;
        refreshlayout = (PullRefreshLayout )findViewById(R.id.refreshlayout);
        tv_btn_add =  (TextView)findViewById(R.id.tv_btn_add) ;
         // Must follow the findViewById calls, because it hides tv_btn_add.
         initViewProper();



        //设置宽度高度
        int width = ScreenUtils.getScreenWidth(this);// 获取屏幕宽度
        int height =  ScreenUtils.getScreenHeight(this);// 获取屏幕高度
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置对话框位置
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080x1920 screen gives a window of 972 by 1344 pixels.
        p.width = (int) (width * 0.9); // 宽度为屏幕的90%
        p.height = (int) (height * 0.7); // 高度为屏幕的70%
        dialogWindow.setAttributes(p);
        dialogWindow.getDecorView().setBackgroundResource(R.drawable.dialog_shape);

        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                pageindex = 1 ;
                islast = false ;
                GetData();
            }

            @Override
            public void onPullUpRefresh() {
                if (!islast) {
                    pageindex += 1;
                    GetData();
                } else {
                    // The last page is already loaded, so this only ends the pull-up animation and
                    // sends no request.
                    refreshlayout.onRefreshComplete();
                }
            }


        });

        tv_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // 判断数量
                if(Config.LoginUser.list_dangan.size()>=pagesize){

                    CommonUtils.ShowMsg("操作失败,档案数量已达到上限",DangAnActivity_Select.this);
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), DangAnActivity_Add.class);
                startActivity(intent);

            }
        });


        dialog_loing =  new LoadingDailog.Builder(this)
                .setMessage("请稍后...")
                .setCancelable(false)
                .setCancelOutside(false).create();
        presenter = new getListPresenter(PressenterCallback);


        adapter = new adapter_dangan(this,true);
        lv_msg_list.setAdapter(adapter);
        // The list must exist before any load, because later pages call addAll on it and the add
        // button reads its size.
        if(Config.LoginUser.list_dangan==null)
            Config.LoginUser.list_dangan = new ArrayList<>();
        GetData();

    }



    private void initViewProper() {

        setTitle("档案信息");
        setRightTxt("关闭");
        tv_btn_add.setVisibility(View.GONE);

    }


    private void GetData(){

        String timetamp = CommonUtils.getDateTimeStr();
        String url = Config.URL_getdanganlist;
        url+="&timetamp="+timetamp;
        url+="&pageindex="+pageindex;
        url+="&pagesize="+pagesize;
        url+="&mbid="+Config.getmbid();
        // The signature is the MD5 of the timestamp, the literal action name, the member id, the
        // page index, the page size and a fixed salt string, joined in that order. It must use the
        // same values that were added to the URL above.
        url+="&code="+ MD5ArithmeticUtils.getMd5(timetamp+"getdanganlist"+Config.getmbid()+pageindex+pagesize+"YOUR_SIGN_SALT");

        // The answer comes back through PressenterCallback, which acts only on results whose
        // actionid is 0.
        presenter.getdata( url,"",0);




    }

    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {

            // A missing result or missing data shows a failure toast and leaves the list and
            // paging state unchanged.
            if(result==null|| result.data==null){
                Toast.makeText(DangAnActivity_Select.this,"请求失败",Toast.LENGTH_LONG).show();
                return;
            }
            try{
                if(result.actionid==0){
                    if(result.code==0){
                        List<Com_Member_Archives> list = CommonParser.parseListFromString(Com_Member_Archives.class,result.data);
                        // A full page of 20 rows keeps islast false; a page of 7 rows sets it,
                        // which ends pull-up loading.
                        if(list.size()<pagesize){
                            islast = true ;
                        }
                        // Page one replaces the shared list and later pages append to it. The
                        // whole member object is then written back into the stored app config, so
                        // the saved copy matches.
                        if (pageindex == 1) Config.LoginUser.list_dangan = list;
                        else Config.LoginUser.list_dangan.addAll(list);
                        appconfig config = Config.getAppconfig();
                        config.memberinfo =  Config.LoginUser;
                        Config.setAppconfig(config);
                        // Only the newly fetched page is handed over, with true telling the
                        // adapter to replace its rows on page one and false to append them.
                        adapter.setData(list,pageindex==1?true:false);
                    }else{
                        CommonUtils.ShowMsg("获取失败:"+result.msg,DangAnActivity_Select.this);
                        return;
                    }

                }
            }catch (Exception ec){
                Log.e("getdata",ec.toString());
                Toast.makeText(DangAnActivity_Select.this,"请求失败",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {
            // Shows the server's message and stops both the refresh animation and the loading
            // dialog.
            Toast.makeText(DangAnActivity_Select.this,"请求失败:"+result.msg,Toast.LENGTH_LONG).show();
            refreshlayout.onRefreshComplete();
            dialog_loing.cancel();
        }

        @Override
        public void onComplate(DoResult result) {
            // Runs once the request ends, so the dialog and the refresh indicator are cleared even
            // after a successful parse.
            dialog_loing.cancel();
            refreshlayout.onRefreshComplete();
        }
    };


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    @Override
    protected void onEventMain(EventAction action) {
        try{
            // Only events for the archive module are acted on; other modules' events are ignored.
            if(action.action==EventActionEnum.edit||action.action==EventActionEnum.delete){
                if(action.moduleid== Enums.ModuleType.档案管理.getValue()){
                    pageindex=1;
                    // Reloads from page one so the list reflects the record that was edited or
                    // deleted elsewhere.
                    GetData();
                }
            }else if(action.action==EventActionEnum.select){
                 if(action.moduleid== Enums.ModuleType.档案管理.getValue()){
                     // Choosing an archive on another screen closes this one.
                     finish();
                 }
            }
        }catch (Exception ec ){
            Log.e("onEventMainThread",ec.toString());

        }

    }
    @Override
    public void ClickRightBtn(){
        // The right toolbar text set in initViewProper closes the screen.
        finish();
    }


}
