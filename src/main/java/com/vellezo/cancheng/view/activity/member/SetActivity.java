/*
 * A settings screen. It shows the app version, opens the about, privacy and terms pages in
 * WebActivity, switches push messages on or off, logs out, and deletes the account. The push
 * toggle changes status_push in the saved app config first, then sends a signed userset request
 * (action 0). If the server answers with a non-zero code, the callback flips the value back.
 * Account deletion asks for confirmation, sends a signed useroff request (action 1) and, on
 * success, clears the login the same way the logout row does. The loaded flag lets only one
 * request run at a time, and onComplate clears it and closes the dialog.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.WebActivity;
import com.vellezo.cancheng.view.activity.activity_base;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends activity_base {
    RelativeLayout rl_loginout;
    RelativeLayout rl_aboutus;
    RelativeLayout rl_yingshi;
    RelativeLayout rl_version;
    RelativeLayout rl_fuwu;
    TextView tv_bbh;

    RelativeLayout rl_keshi;
    TextView tv_keshi;
    RelativeLayout rl_useroff;

    LoadingDailog dialog_loing;
    getListPresenter presenter;
    /**
     * This is true while a userset or useroff request is running, and onComplate resets it to
     * false for action ids 0 and 1.
     */
    boolean loaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the XUI theme before the base onCreate and the layout are set up.
        XUI.initTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        rl_loginout=findViewById(R.id.rl_loginout);
        rl_aboutus=findViewById(R.id.rl_aboutus);
        rl_yingshi=findViewById(R.id.rl_yingshi);
        tv_bbh=findViewById(R.id.tv_bbh);
        rl_version=findViewById(R.id.rl_version);
        rl_fuwu =findViewById(R.id.rl_fuwu);
        rl_keshi=findViewById(R.id.rl_keshi);//消息是否开启
        tv_keshi=findViewById(R.id.tv_keshi);
        rl_useroff=findViewById(R.id.rl_useroff);//注销
        showBackIcon(true);
        setTitle("设置");
        // The logout and delete rows appear only for a logged-in user with a positive id.
        if(Config.LoginUser!=null && Config.LoginUser.id>0){
            rl_useroff.setVisibility(View.VISIBLE);
            rl_loginout.setVisibility(View.VISIBLE);
        }else{
            rl_useroff.setVisibility(View.GONE);
            rl_loginout.setVisibility(View.GONE);
        }
        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rl_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is local only: it replaces the user with an empty UserInfo, saves that
                // into the app config, posts UserLogOut and closes. No request is sent.
                Config.LoginUser=new UserInfo();
                appconfig appconfig= Config.getAppconfig();
                appconfig.memberinfo=new UserInfo();
                Config.setAppconfig(appconfig);
                EventAction eventAction = new EventAction();
                eventAction.action = EventActionEnum.UserLogOut;
                EventBus.getDefault().post(eventAction);
                finish();
            }
        });
        rl_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),WebActivity.class);
                intent.putExtra("url", Config.URL_gywm);
                intent.putExtra("title","关于我们");
                startActivity(intent);
            }
        });
        rl_yingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),WebActivity.class);
                intent.putExtra("url", Config.URL_ystk);
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
        });
        rl_fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),WebActivity.class);
                intent.putExtra("url", Config.URL_fwtk);
                intent.putExtra("title","服务条款");
                startActivity(intent);
            }
        });
        rl_keshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips status_push between 1 and 0. The label names what the next tap will do, so
                // status 1 shows "关闭". The config is saved before userset so the callback can read
                // and revert the new value.
                appconfig appconfig= Config.getAppconfig();
                if(appconfig.status_push==1){
                    appconfig.status_push=0;
                    //关闭
                    tv_keshi.setText("开启");
                }else{
                    appconfig.status_push=1;
                    //开启
                    tv_keshi.setText("关闭");
                }
                Config.setAppconfig(appconfig);
                userset();
            }
        });
        rl_useroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(SetActivity.this)
                        .content("确定要注销吗,注销后帐号信息将不复存在喽...")
                        .positiveText("确认注销")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Deletion is sent only after the user confirms in the dialog.
                                useroff();
                            }
                        }).show();
            }
        });
        // The initial label follows the saved push status by the same rule as the toggle.
        if(Config.getAppconfig().status_push==1){
            tv_keshi.setText("关闭");
        }else{
            tv_keshi.setText("开启");
        }
        // Shows the app's version name; the empty-string concatenation makes it a String for
        // setText.
        String btemp= CommonUtils.getLocalVersionName(this);
        tv_bbh.setText(""+btemp);
        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        presenter=new getListPresenter(PressenterCallback);
    }
    private void userset(){
        try {
            appconfig appconfig = Config.getAppconfig();
            // The URL gets a timestamp, mbid and the new status_push. The signature is the MD5 of
            // time, "userset", mbid, status_push and a fixed suffix, so turning push on signs
            // "...userset" + mbid + "1" + suffix.
            String getUrl = Config.URL_userset;//用户设置的路径
            String times = CommonUtils.getDateTimeStr();
            getUrl += "&timetamp=" + times;
            getUrl += "&mbid=" + Config.getmbid();
            getUrl += "&status_push=" + appconfig.status_push;
            //签名
            String signpkey = MD5ArithmeticUtils.getMd5(times + "userset" + Config.getmbid()+ appconfig.status_push + "API_SIGN_SALT_PLACEHOLDER");
            getUrl += "&code=" + signpkey;
            Log.d("用户设置:",getUrl);
            // While another request is running nothing is sent. The flag is set before the request
            // and cleared in onComplate.
            if(loaded==false){
                loaded = true;
                dialog_loing.show();
                presenter.getdata(getUrl,"",0);
            }
        }catch (Exception ex){
            Log.e("LoadData",ex.toString());
        }

    }
    private void useroff(){
        try {
            // Built like userset, but the signature covers time, "useroff", mbid and a fixed
            // suffix. It uses action id 1 so the callback can tell deletion from the push setting.
            String getUrl = Config.URL_useroff;//帐号注销的路径
            String times = CommonUtils.getDateTimeStr();
            getUrl += "&timetamp=" + times;
            getUrl += "&mbid=" + Config.getmbid();
            //签名
            String signpkey = MD5ArithmeticUtils.getMd5(times + "useroff" + Config.getmbid()+ "API_SIGN_SALT_PLACEHOLDER");
            getUrl += "&code=" + signpkey;
            Log.d("帐号注销:",getUrl);
            if(loaded==false){
                loaded = true;
                dialog_loing.show();
                presenter.getdata(getUrl,"",1);
            }
        }catch (Exception ex){
            Log.e("LoadData",ex.toString());
        }

    }
    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            // The revert runs before the data check, so a failed push setting is undone even when
            // data is null. 1 - status swaps 1 and 0: a toggle to 1 that gets code 3 goes back to
            // 0 and the label shows "开启".
            if(result!=null&&result.actionid==0&&result.code!=0){//设置未成功, 还原推送开关
                appconfig appconfig= Config.getAppconfig();
                appconfig.status_push=1-appconfig.status_push;
                Config.setAppconfig(appconfig);
                tv_keshi.setText(appconfig.status_push==1?"关闭":"开启");
            }
            // A null result or null data ends in a toast for either action.
            if(result!=null && result.data!=null){
                try {
                    //处理返回数据
                    if(result.actionid==0){//设置
                        if(result.code==0){//请求成功
                            CommonUtils.ShowMsgToast("设置成功",SetActivity.this);
                        }
                    }else if(result.actionid==1) {//帐号注销
                        // A successful deletion clears the login exactly as the logout row does:
                        // empty UserInfo, saved config, UserLogOut event, then finish.
                        if (result.code == 0) {//请求成功
                            CommonUtils.ShowMsgToast("注销成功", SetActivity.this);
                            Config.LoginUser = new UserInfo();
                            appconfig appconfig = Config.getAppconfig();
                            appconfig.memberinfo = new UserInfo();
                            Config.setAppconfig(appconfig);
                            EventAction eventAction = new EventAction();
                            eventAction.action = EventActionEnum.UserLogOut;
                            EventBus.getDefault().post(eventAction);
                            finish();
                        }
                    }
                }catch (Exception ex){
                    Log.e("getdata",ex.toString());
                }
            }else{
                Toast.makeText(SetActivity.this,"查询订单信息失败",Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onComplate(DoResult result) {
            // The result is dereferenced here without a null check. Only the two action ids this
            // screen sends release the flag and cancel the dialog.
            if(result.actionid==0||result.actionid==1){
                loaded = false;
                dialog_loing.cancel();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {

        }
    };
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
    @Override
    public void setToolbar(Toolbar tBar) {

    }
    @Override
    public void ClickRightBtn() {

    }
}
