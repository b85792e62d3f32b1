/*
 * Builds the member page inside a fragment. onCreateView inflates the member layout, hides the
 * back icon, wires four shortcut buttons to their screens and adds the settings rows through
 * MemberActivity. It then fills in the name and avatar. BindData chooses between the logged-in
 * user from Config and a login prompt. It runs again on reloadData and on login, logout or edit
 * events from EventBus.
 */
package com.vellezo.cancheng.view.fragment.controls;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_function;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.view.activity.LoginActivity;
import com.vellezo.cancheng.view.activity.MemberActivity;
import com.vellezo.cancheng.view.activity.Member_CSHisActivity;
import com.vellezo.cancheng.view.activity.Member_CoinsActivity;
import com.vellezo.cancheng.view.activity.Member_FavActivity;
import com.vellezo.cancheng.view.activity.member.TaskActivity;
import com.vellezo.cancheng.view.fragment.BaseFragment;
import com.vellezo.cancheng.view.widget.MyGridView;

/**
 * 我的: 会员首页作为底部标签 (内容同 MemberActivity), 未登录时点头像或名称去登录
 */
public class memberFragment extends BaseFragment {
    LinearLayout llSetting;
    ImageView iv_face;
    TextView tv_username;
    MyGridView gv_btnlist;
    adapter_function adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        super.initView(view);
        view.findViewById(R.id.tobar_backicon).setVisibility(View.GONE);
        llSetting = (LinearLayout) view.findViewById(R.id.llSetting);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        iv_face = (ImageView) view.findViewById(R.id.iv_face);
        gv_btnlist = (MyGridView) view.findViewById(R.id.gv_btnlist);
        adapter = new adapter_function(getContext());
        gv_btnlist.setAdapter(adapter);
        // Each shortcut opens its screen on every tap, whether the user is logged in or not.
        open(view.findViewById(R.id.ll_btn_fav), Member_FavActivity.class);
        open(view.findViewById(R.id.ll_btn_coins_mine), Member_CoinsActivity.class);
        open(view.findViewById(R.id.ll_btn_cs), Member_CSHisActivity.class);
        open(view.findViewById(R.id.ll_btn_task), TaskActivity.class);
        // Shared by the name and the avatar. It opens login only while Config.getmbid() is 0 or
        // less, so taps do nothing once logged in.
        View.OnClickListener login = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.getmbid() <= 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        };
        tv_username.setOnClickListener(login);
        iv_face.setOnClickListener(login);
        // Settings rows come from MemberActivity's static helper and are added into llSetting.
        MemberActivity.addSettingRows(getContext(), llSetting);
        BindData();
        return view;
    }

    /**
     * Binds a click that starts the given activity class from this fragment's context.
     */
    private void open(View button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), screen));
            }
        });
    }

    private void BindData() {
        if (Config.getmbid() > 0) {
            // A face URL with no "http" anywhere is treated as relative and prefixed with
            // URL_BASE, so "/face/1.png" becomes URL_BASE + "/face/1.png". The result is written
            // back into Config.LoginUser, so later calls skip the prefix as long as URL_BASE
            // contains "http".
            if (Config.LoginUser.faceurl != null && Config.LoginUser.faceurl.length() > 0 && Config.LoginUser.faceurl.indexOf("http") < 0) {
                Config.LoginUser.faceurl = Config.URL_BASE + Config.LoginUser.faceurl;
            }
            tv_username.setText(Config.LoginUser.nickname);
            ImageLoader.loadImg(getContext(), Config.LoginUser.faceurl, iv_face);
        } else {
            // When logged out, the page shows the login prompt and the empty avatar.
            tv_username.setText("登录");
            iv_face.setImageResource(R.mipmap.icon_empty);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void onEventMain(EventAction action) {
        try {
            // 登录、退出、修改资料后刷新
            if (action.action == EventActionEnum.UserLogin || action.action == EventActionEnum.UserLogOut || action.action == EventActionEnum.edit) {
                BindData();
            }
        } catch (Exception ex) {
            Log.e("onEventMainThread", ex.toString());
        }
    }

    @Override
    public void reloadData() {
        BindData();
    }
}
