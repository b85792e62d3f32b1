/*
 * Shows the member home screen: the logged-in user's nickname and avatar, shortcut buttons that
 * open the favourites, coins, customer-service history and task screens, and a function grid. It
 * also shows a column of setting rows built by addSettingRows, which is static so another screen
 * can add the same rows to its own container. The header is filled from Config.LoginUser when the
 * screen is created. EventBus events delivered through onEventMain refresh it after a profile edit
 * or a login, and close the screen on logout.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_function;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.view.activity.member.TaskActivity;
import com.vellezo.cancheng.view.widget.MyGridView;
import com.vellezo.cancheng.view.widget.setting.ISettingItem;
import com.vellezo.cancheng.view.widget.setting.SettingItemView;
import com.vellezo.cancheng.view.widget.setting.item_active;
import com.vellezo.cancheng.view.widget.setting.item_comment;
import com.vellezo.cancheng.view.widget.setting.item_coupon;
import com.vellezo.cancheng.view.widget.setting.item_danan;
import com.vellezo.cancheng.view.widget.setting.item_dz;
import com.vellezo.cancheng.view.widget.setting.item_order;
import com.vellezo.cancheng.view.widget.setting.item_server;
import com.vellezo.cancheng.view.widget.setting.item_set;
import com.vellezo.cancheng.view.widget.setting.item_userinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The base-class hooks at the end are left empty; all views are bound in onCreate.
 */
public class MemberActivity extends activity_base {
    LinearLayout llSetting, ll_btn_fav,ll_btn_cs,ll_btn_task,ll_btn_coins_mine;
    ImageView tobar_backicon, iv_face;
    TextView tv_username;
    MyGridView gv_btnlist;
    adapter_function adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        llSetting = (LinearLayout) findViewById(R.id.llSetting);
        tobar_backicon=(ImageView)findViewById(R.id.tobar_backicon);
        tv_username=(TextView)findViewById(R.id.tv_username);
        iv_face=(ImageView)findViewById(R.id.iv_face);
        ll_btn_fav=(LinearLayout)findViewById(R.id.ll_btn_fav);
        ll_btn_coins_mine=(LinearLayout)findViewById(R.id.ll_btn_coins_mine);
        ll_btn_cs=(LinearLayout)findViewById(R.id.ll_btn_cs);
        ll_btn_task =findViewById(R.id.ll_btn_task);
        gv_btnlist=(MyGridView)findViewById(R.id.gv_btnlist);
        adapter=new adapter_function(this);
        gv_btnlist.setAdapter(adapter);
        tobar_backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        ll_btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MemberActivity.this,Member_FavActivity.class);
                startActivity(intent);
            }
        });
        ll_btn_coins_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MemberActivity.this,Member_CoinsActivity.class);
                startActivity(intent);
            }
        });
        ll_btn_cs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MemberActivity.this, Member_CSHisActivity.class);
                startActivity(intent);
            }
        });
        ll_btn_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MemberActivity.this, TaskActivity.class);
                startActivity(intent);
            }
        });
        addSettingRows(this, llSetting);
        BindData();
    }

    /**
     * 会员首页的设置行 (MemberActivity 与"我的"标签共用)
     */
    public static void addSettingRows(Context context, LinearLayout llSetting) {
        // When Config.isAppmarket is 1, only the user-info row comes before the six shared rows,
        // giving 7 rows. Otherwise the two rows after it are added too, giving 9.
        List<ISettingItem> mlist = new ArrayList<>();
        if(Config.isAppmarket==1){
            mlist.add(new item_userinfo());
        }
        else {
            mlist.add(new item_userinfo());
            mlist.add(new item_danan());
            mlist.add(new item_order());
        }
        mlist.add(new item_coupon());
        mlist.add(new item_active());
        mlist.add(new item_dz());
        mlist.add(new item_comment());
        mlist.add(new item_server());
        mlist.add(new item_set());
        // Each item becomes its own SettingItemView appended to llSetting in list order. Calling
        // this twice on the same container would add every row twice.
        for (ISettingItem item : mlist) {
            SettingItemView view = new SettingItemView(context);
            view.setData(item);
            llSetting.addView(view);
        }
    }
    /**
     * Does nothing when no user is logged in, so the header keeps its layout defaults.
     */
    private void BindData(){
        if(Config.LoginUser!=null){
            // A relative avatar path is made absolute by prefixing URL_BASE, and the result is
            // written back into Config.LoginUser so every later reader sees the full URL. Any path
            // already containing "http" is left alone, which stops a second BindData, for example
            // on UserLogin, from adding the prefix twice.
            if(Config.LoginUser.faceurl!=null&&Config.LoginUser.faceurl.indexOf("http")<0){
                Config.LoginUser.faceurl= Config.URL_BASE + Config.LoginUser.faceurl;
            }
            tv_username.setText(Config.LoginUser.nickname);
            ImageLoader.loadImg(this,Config.LoginUser.faceurl,iv_face);
        }
    }

    /**
     * 更新UI界面
     * @param eventBusModel 消息总线对象
     */
    @Override
    protected void onEventMain(EventAction eventBusModel) {
        try {
            // A profile edit reuses the stored faceurl as it is, without the URL_BASE prefixing
            // that BindData applies.
            if (eventBusModel.action == EventActionEnum.edit&& eventBusModel.moduleid== Enums.ModuleType.后台用户.getValue()) {
                //修改昵称刷新
                tv_username.setText(Config.LoginUser.nickname);
                ImageLoader.loadImg(this,Config.LoginUser.faceurl,iv_face);
            }
            else if(eventBusModel.action == EventActionEnum.UserLogOut)
            {
                //用户退出
                finish();
            }
            else if(eventBusModel.action == EventActionEnum.UserLogin)
            {
                BindData();
            }
        }catch (Exception ex){
            Log.e("onEventMainThread",ex.toString());
        }
    }
    @Override
    public void setToolbar(Toolbar toolbar) {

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
}
