/*
 * Lets a member submit an invitation code. The button accepts any text longer than three
 * characters, then subyqm sends it URL-encoded in a signed URL through the presenter with action
 * id 0. The loaded flag blocks further sends until onComplate for action 0 clears it. Completion
 * is routed over EventBus: onComplate posts a CannelLoading event and onEventMain cancels the
 * dialog when it receives it. On a success code, the response's orderinfo string is parsed again,
 * and if it yields an item a task-system event is posted and a coins toast shows item.values.
 */
package com.vellezo.cancheng.view.activity.member;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_App_UserOper;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.activity_base_member;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class MemberYQActivity extends activity_base_member {
    EditText et_yqm;
    TextView tv_btnsubqy;
    LoadingDailog dialog_loing;
    getListPresenter presenter;
    /**
     * Set when a request starts and cleared in onComplate, so repeated taps cannot send duplicate
     * requests.
     */
    boolean loaded=false;
    @Override
    public void setToolbar(Toolbar tb) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_yqactivity);
        tv_btnsubqy=(TextView)findViewById(R.id.tv_btnsubqy);
        et_yqm=(EditText)findViewById(R.id.et_yqm);
        tv_btnsubqy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yqm=et_yqm.getText().toString();
                // The length is checked on the raw text without trimming: "ABC" is rejected and
                // "ABCD" is sent.
                if(yqm.length()>3){
                    subyqm();
                }else {
                    CommonUtils.showToast(MemberYQActivity.this,"请输入正确的邀请码");
                }
            }
        });

        dialog_loing=new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        presenter=new getListPresenter(PressenterCallback);

    }

    @Override
    public void ClickRightBtn() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }


    private void subyqm(){
        try {
            String yqm=et_yqm.getText().toString();
            String url= Config.URL_subyqm;
            String timetamp=CommonUtils.getDateTimeStr();
            int mbid=Config.getmbid();
            // The query carries the URL-encoded code, but the MD5 is taken over the raw text:
            // timestamp + "subyqm" + mbid + yqm + a fixed trailing string.
            url+="&timetamp="+timetamp+"&mbid="+mbid+"&yqm="+ URLEncoder.encode(yqm, "UTF-8");
            String code= MD5ArithmeticUtils.getMd5(timetamp+"subyqm"+mbid+yqm+ "APP_SECRET_PLACEHOLDER");
            url+="&code="+code;
            Log.d("提交邀请码:",url);
            // The URL is built and logged even while a request is pending; only the send is
            // skipped.
            if(!loaded) {
                loaded=true;
                dialog_loing.show();
                presenter.getdata(url, "", 0);
            }
        }catch (Exception e){
            Log.e("LoadData",e.toString());
        }
    }

    private IgetListPresenter.Callback PressenterCallback= new IgetListPresenter.Callback() {
        @Override
        public void onComplate(DoResult result) {
            // Only action 0 releases the guard, which matches the single request this screen
            // sends.
            if(result.actionid==0){
                loaded = false;
            }
            // The dialog is not closed here directly; it closes only when onEventMain receives
            // this CannelLoading event.
            EventAction action=new EventAction();
            action.action=EventActionEnum.CannelLoading;
            EventBus.getDefault().post(action);
        }

        @Override
        public void onSubSuccess(DoResult result) {
            if (result != null && result.data != null) {
                try {
                    //result.actionid是启动请求时传递的参数
                    switch (result.actionid) {
                        case 0:
                            if(result.code==0){
                                // data is parsed into Com_App_UserOper, whose orderinfo field is
                                // itself a serialized DataModule. If either parse yields null or
                                // orderinfo is empty, nothing is shown.
                                Com_App_UserOper module=CommonParser.parseFromString(Com_App_UserOper.class,result.data);
                                if(module!=null&&module.orderinfo!=null&&module.orderinfo.length()>0){
                                    DataModule item= CommonParser.parseFromString(DataModule.class,module.orderinfo);
                                    if(item!=null){
                                        {
                                            //更新个人中心任务数据
                                            EventAction action=new EventAction();
                                            action.action=EventActionEnum.qiandao;
                                            action.isok=1;
                                            action.moduleid= Enums.ModuleType.任务系统.getValue();
                                            EventBus.getDefault().post(action);

                                            CommonUtils.ShowMsgToast_Coins("签到","成功领取积分+"+item.values,MemberYQActivity.this);

                                        }
                                    }
                                }
                            }
                            break;

                    }
                }catch (Exception e) {
                    Log.e("getdata", e.toString());
                }
            }else{
                // A null result or null data gets a generic failure toast.
                Toast.makeText(MemberYQActivity.this, "查询订单信息失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {

        }
    };

    @Override
    protected void onEventMain(EventAction action) {
        try {
            // Only CannelLoading acts; the list branch does nothing.
            if (action.action == EventActionEnum.CannelLoading) {
                dialog_loing.cancel();
            }else if (action.action == EventActionEnum.list){

            }
        } catch (Exception e) {
            Log.e("onEventMainThread", e.toString());
        }
    }
}
