/*
 * Base for the app's activities. onCreate registers the activity with StackManager and EventBus,
 * applies the common theme and status-bar colour, sends the user to LoginActivity when login is
 * required and missing, then calls initData. onDestroy undoes both registrations. EventBus events
 * arrive on the main thread and go to onEventMain, which subclasses override. Top-bar views are
 * looked up lazily by the title, right-button and back-icon helpers.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.interf.BaseViewInterface;
import com.vellezo.cancheng.utils.StackManager;
import com.vellezo.cancheng.view.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity 基类
 *
 */
public abstract class activity_base extends AppCompatActivity implements BaseFragment.FragmentToActivityInterface, BaseViewInterface {

    protected Unbinder mUnBinder;
    protected boolean mustlogin=false;//是否要登录后才能显示
    protected ImageView tobar_backicon;
    protected TextView topbar_backtxt,topbar_right,topbar_title;
    protected LinearLayout llBack;

    /**
     * Exceptions from a subclass's onEventMain are logged here, so they never reach EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAction message) {
        try {
            onEventMain(message);
        } catch (Exception e) {
            Log.e("onEventMainThread", e.toString());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.putFragmentActivity(this);
        initTheme();
        try {
            // Failures from register are ignored, so onCreate carries on even if the subscription
            // fails.
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
        //此页面是否需要登录后才能显示
        if (mustlogin &&(Config.LoginUser==null || Config.LoginUser.id<=0)){
            //进入登录页面
            Intent intent=new Intent(activity_base.this,LoginActivity.class);
            // mustlogin must be set before this onCreate runs. A null user or an id of 0 or below
            // counts as logged out. finish() does not end this method, so initData below still
            // runs.
            startActivity(intent);
            finish();
        }
        // initData runs before any code that follows super.onCreate in the subclass, such as its
        // setContentView.
        initData();
    }

    //跳转登录页面
    protected void goLogin(){
        // Unlike the mustlogin path, this leaves the current activity open beneath the login page.
        Intent intent=new Intent(activity_base.this,LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from StackManager and the EventBus subscription that onCreate
        // added.
        StackManager.pullFragmentActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each click finishes the enclosing activity. It serves the back icon, the back text and the
     * llBack container.
     */
    class gotobackClick implements View.OnClickListener{
        private activity_base activity;

        public gotobackClick(activity_base activity){
            this.activity=activity;
        }

        @Override
        public void onClick(View v) {
            activity_base.this.finish();
        }
    }

    protected void initTheme() {
        setTheme(R.style.CommonBase_Theme);
        // Resources.getColor with a Theme exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent, this.getTheme()));
        }
    }

    // 监听系统的Home Button按下事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item finishes the activity but still passes the item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a String, so a call with a String resolves here rather than to
     * Activity.setTitle(CharSequence). It does nothing when the layout has no topbar_title.
     */
    protected void setTitle(String title){
        if (topbar_title==null) topbar_title=findViewById(R.id.topbar_title);
        if (topbar_title!=null) topbar_title.setText(title);
    }
    /**
     * Only setRightTxt looks up topbar_right, so this returns "" until that has been called, even
     * if the view exists.
     */
    protected String getRightTxt(){
        if (topbar_right==null)return "";
        else return topbar_right.getText().toString();
    }
    protected void setRightTxt(String txt){
        if (topbar_right==null) topbar_right=findViewById(R.id.topbar_right);
        if (topbar_right!=null){
            topbar_right.setVisibility(View.VISIBLE);
            topbar_right.setText(txt);
            // Each call replaces the listener. Every click is routed to the subclass's
            // ClickRightBtn.
            topbar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickRightBtn();
                }
            });
        }
    }

    /** 
     * 是否显示返回图标
     */
    protected void showBackIcon(boolean show){
        // Only tobar_backicon is checked for null, so a layout containing it must also contain
        // topbar_backtxt and llBack. Showing does not change topbar_backtxt's visibility, while
        // hiding sets it GONE.
        if(tobar_backicon==null) tobar_backicon=findViewById(R.id.tobar_backicon);
        if (topbar_backtxt==null) topbar_backtxt=findViewById(R.id.topbar_backtxt);
        llBack=findViewById(R.id.llBack);
        if(tobar_backicon!=null){
            if (show) {
                tobar_backicon.setVisibility(View.VISIBLE);
                topbar_backtxt.setOnClickListener(new gotobackClick(activity_base.this));
                tobar_backicon.setOnClickListener(new gotobackClick(activity_base.this));
                llBack.setOnClickListener(new gotobackClick(activity_base.this));
                llBack.setVisibility(View.VISIBLE);
            }
            else{
                tobar_backicon.setVisibility(View.GONE);
                topbar_backtxt.setVisibility(View.GONE);
                llBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Default does nothing. Subclasses override it to react to EventAction messages.
     */
    protected void onEventMain(EventAction action){

    }
}
