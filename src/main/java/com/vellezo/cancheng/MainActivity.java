/*
 * Hosts the app's main screen: a five-page ViewPager kept in step with five footer tabs, plus
 * promotion and update overlays that share one dimming mask view. On each resume it may send a
 * once-per-local-day clock request, resyncs the user profile at most every three minutes, binds
 * the push token and opens the oldest queued push message. Every server call goes through one
 * getListPresenter, whose callback dispatches on ActionType values and clears the matching
 * in-flight flag in onComplate. Results fan back out as EventBus events handled in onEventMain,
 * which drives the promotion queue, navigation and token binding. Update downloads run on a worker
 * thread and report to the UI through mHandler messages 1 (progress), 2 (finished) and 3 (failed).
 */
package com.vellezo.cancheng;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alipay.pushsdk.data.MPPushMsg;
import com.android.tu.loadingdialog.LoadingDailog;
import com.mpaas.mps.adapter.api.MPPush;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;
import com.vellezo.cancheng.adapter.ViewPagerAdapter;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.controller.operator.IDownloadListener;
import com.vellezo.cancheng.module.bean.BaseTabItemInfo;
import com.vellezo.cancheng.module.bean.Com_App_UserOper;
import com.vellezo.cancheng.module.bean.Com_Promotional;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UrlParam;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.bean.updatemodule;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.tools.http.HttpTool;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.view.activity.CSJSplashActivity;
import com.vellezo.cancheng.view.activity.LoginActivity;
import com.vellezo.cancheng.view.activity.YHXYActivity;
import com.vellezo.cancheng.view.activity.activity_base;
import com.vellezo.cancheng.view.fragment.TestFragment;
import com.vellezo.cancheng.view.fragment.calendarFragment;
import com.vellezo.cancheng.view.fragment.controls.calculateFragment;
import com.vellezo.cancheng.view.fragment.controls.freetoolsFragment;
import com.vellezo.cancheng.view.fragment.controls.memberFragment;
import com.vellezo.cancheng.view.fragment.controls.newsFragment;
import com.vellezo.cancheng.view.fragment.controls.toolsFragment;
import com.vellezo.cancheng.view.fragment.homeFragment;
import com.vellezo.cancheng.view.fragment.homenewFragment;
import com.vellezo.cancheng.view.fragment.mainNewsFragment;
import com.vellezo.cancheng.view.fragment.weatherV2Fragment;
import com.vellezo.cancheng.view.fragment.webFragment;
import com.vellezo.cancheng.view.widget.tabinfo_home;
import com.vellezo.cancheng.view.widget.tabinfo_huangli;
import com.vellezo.cancheng.view.widget.tabinfo_news;
import com.vellezo.cancheng.view.widget.tabinfo_weather;
import com.vellezo.cancheng.view.widget.tabinfo_wode;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Implements every hosted fragment's interaction interface so each fragment can call back into
 * this activity. The one shared callback, onFragmentInteraction, does nothing.
 */
public class MainActivity  extends activity_base
        implements homenewFragment.OnFragmentInteractionListener,homeFragment.OnFragmentInteractionListener, toolsFragment.OnFragmentInteractionListener
        ,newsFragment.OnFragmentInteractionListener,calculateFragment.OnFragmentInteractionListener, webFragment.OnFragmentInteractionListener,
        freetoolsFragment.OnFragmentInteractionListener,weatherV2Fragment.OnFragmentInteractionListener,
        TestFragment.OnFragmentInteractionListener,calendarFragment.OnFragmentInteractionListener {

    private static final String TAG = "MainActivity";
    private ViewPager viewPager;//内容区域
    private LinearLayout mLlMainFoot;//底部栏
    private homenewFragment fragmenthome_new;
    private calculateFragment calcfragment,calcfragment_yc;
    private memberFragment userFragment;
    private weatherV2Fragment weatherV2Fragment;
    private calendarFragment calendarFragment;
    // 以下为tab选项所用到的
    private List<BaseTabItemInfo> mTabItemInfos = new ArrayList<>();
    /**
     * Holds the footer tabs' title TextViews in the same order as mTabItemInfos.
     * initOrResetFootView walks both lists with one index, so they must stay the same length.
     */
    private List<TextView> mTabViewList = new ArrayList<>();
    /**
     * This index is shared by the ViewPager page and the highlighted footer tab, and only
     * startTargetActivity changes it.
     */
    private int mCurTabIndex = 0;//默认第一个
    //定义跳转码
    private final int requestPermissions_requestCode = 1;
    //实现监听按下2次退出
    private long exitTime = 0;
    final int REQUEST_PERMISSION_LOCATION = 10;
    /**
     * Set before the clock and error-report requests. onComplate resets it only for ActionType.打卡.
     */
    boolean isgeting=false;
    /**
     * Each isgeting_* flag blocks a second request of its kind until onComplate sees the matching
     * actionid. If onComplate never arrives for one, that request type stays blocked.
     */
    boolean isgeting_clickpro=false;
    boolean isgeting_sync=false;
    boolean isgeting_joinpro=false;
    boolean isgeting_bindtoken=false;
    /**
     * Time of the last successful user sync. syncaction skips a new sync while fewer than three
     * minutes have passed, and null forces a sync.
     */
    Date dateTime_runnow=null;
    /**
     * The promotion currently shown in the overlay. It is replaced each time ShowPromotionalItem
     * runs and is read by the ok button and the join handling.
     */
    Com_Promotional promotional_now=null;
    /**
     * Snapshot of promotional_now taken when the click report is sent. ClosePromotionalItem shows
     * the next promotion before the reply arrives, so the callback must build the link from the
     * promotion that was actually closed.
     */
    Com_Promotional promotional_clicked=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The XUI theme is applied before super.onCreate and setContentView so the inflated XUI
        // widgets such as SuperButton pick it up.
        XUI.initTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The promotion panel and the update panel both use view_mask as their dimmed background,
        // so either can hide it for both.
        view_mask=findViewById(R.id.view_mask);
        this.rl_promotional=(RelativeLayout)findViewById(R.id.rl_promotional);
        this.iv_promotional=(ImageView)findViewById(R.id.iv_promotional);
        this.ll_promotional_btn=(LinearLayout)findViewById(R.id.ll_promotional_btn);
        this.tv_btn_cannel=(TextView)findViewById(R.id.tv_btn_cannel);
        this.tv_btn_ok=(TextView)findViewById(R.id.tv_btn_ok);
        this.iv_promotional_close=(ImageView)findViewById(R.id.iv_promotional_close);
        pb_update_downfile=(ProgressBar)findViewById(R.id.pb_update_downfile);
        tv_update_msg=(TextView)findViewById(R.id.tv_update_msg);
        btn_update_no=(SuperButton)findViewById(R.id.btn_update_no);
        btn_update_now=(SuperButton)findViewById(R.id.btn_update_now);
        rl_update=(RelativeLayout)findViewById(R.id.rl_update);
        tv_update_info=(TextView)findViewById(R.id.tv_update_info);
        tv_update_title=(TextView)findViewById(R.id.tv_update_title);
        btn_update_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is refused while isdownfileing is true. The download listener clears
                // the flag on success or failure.
                if(isdownfileing)
                {
                    CommonUtils.ShowMsg("正在下载安装文件,请稍后...",MainActivity.this);
                    return;
                }
                hideUpdateinfo();
            }
        });
        btn_update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isdownfileing)
                {
                    CommonUtils.ShowMsg("正在下载安装文件,请稍后...",MainActivity.this);
                    return;
                }
                // filename_update contains the version code (set in showUpdateinfo), so an APK
                // already fetched for this version is installed directly instead of being
                // downloaded again.
                File file=new File(filename_update);
                if(file.exists())
                {
                    tv_update_msg.setText("开始安装。");
                    CommonUtils.installAPK(getPackageName(),filename_update,MainActivity.this);
                    return;
                }
                else
                {
                    tv_update_msg.setText("开始下载安装文件。");
                    downloadupdate();
                }
            }
        });

        iv_promotional_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClosePromotionalItem();
            }
        });
        tv_btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClosePromotionalItem();
            }
        });
        tv_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ptype of 0 takes the in-app join path, which needs a logged-in user with
                // LoginUser.id above 0. Any other ptype opens the promotion's link.
                if(promotional_now.ptype==0)
                {
                    //内部
                    if(Config.LoginUser!=null&&Config.LoginUser.id>0)
                    {
                        // Joining does not close the overlay here. It closes when the join
                        // succeeds and onEventMain receives the select event.
                        joinpromotional();
                    }
                    else
                    {
                        // When no user is logged in, the overlay stays open behind the login
                        // screen, so the user can press ok again after logging in.
                        Intent intent=new Intent(MainActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    fragmentmain item=new fragmentmain();
                    item.title=promotional_now.title;
                    item.iconurl=promotional_now.cover;
                    item.linkurl=promotional_now.linkurl;
                    // keyid and moduleid are read from the link's own query string through
                    // getParam and converted by StringToint.
                    item.keyid=CommonUtils.StringToint(CommonUtils.getParam(item.linkurl,"keyid"));
                    item.moduleid=CommonUtils.StringToint(CommonUtils.getParam(item.linkurl,"moduleid"));
                    UtilsBiz.GoUrl(item, MainActivity.this);
                    // Closing also sends the click report and then shows the next unseen
                    // promotion, if any.
                    ClosePromotionalItem();
                }
            }
        });
        // initView builds the pager, footer and presenter before handler_push exists. handler_push
        // is only used from onResume, which runs after onCreate returns.
        initView();
        handler_push=new Handler();
        //判断是否显示广告
        if(Config.getUserInfo().status_ad==1&&Config.getAppconfig().check_tk==1)
        {
            showAd();
        }
        updatemodule upLIst=new updatemodule();
        upLIst.title="有新版本啦";
        upLIst.info="新增了星座起名功能,欢迎试用。";
        upLIst.appurl="http://203.0.113.10:701/app.apk";
        upLIst.versioncode=11;
    }

    private void showAd()
    {
        try
        {
            // The splash screen is started on top of this activity. A failure to start it is only
            // passed to Config.ErrorProess, so onCreate carries on.
            Intent intent=new Intent(this,CSJSplashActivity.class);
            intent.putExtra("splash_rit","YOUR_SPLASH_CODE_ID");
            intent.putExtra("is_express",false);
            intent.putExtra("is_half_size",false);
            startActivity(intent);
        }
        catch (Exception ex) {
            Config.ErrorProess(ex.toString());

        }
    }
    /**
     * True from the start of a download until the listener reports success or failure. Both update
     * buttons check it before acting.
     */
    boolean isdownfileing=false;
    //显示升级信息
    private void showUpdateinfo(updatemodule upmodule)
    {
        // Shows the update panel and stores the module in Config.upmodule, which downloadupdate
        // later reads for the APK address.
        view_mask.setVisibility(View.VISIBLE);
        rl_update.setVisibility(View.VISIBLE);
        tv_update_info.setText(upmodule.info);
        tv_update_title.setText(upmodule.title);
        btn_update_no.setEnabled(true);
        btn_update_now.setEnabled(true);
        btn_update_no.setVisibility(View.VISIBLE);
        Config.upmodule=upmodule;
        // Example: versioncode 11 gives the path prefix followed by updateapp11.apk. Each version
        // therefore has its own file, and a file from another version is not picked up.
        this.filename_update=Config.getfilepath(this)+ "updateapp" + upmodule.versioncode + ".apk";
    }
    private void hideUpdateinfo()
    {
        // Because the mask is shared, hiding it here also removes the dimming behind an open
        // promotion.
        view_mask.setVisibility(View.GONE);
        rl_update.setVisibility(View.GONE);
    }

    Handler handler_push=null;

    //下载更新文件
    private void downloadupdate()
    {
        try {

            // If the file is already on disk, message 2 is sent at once so the same install path
            // as a finished download runs.
            File file = new File(filename_update);
            if (file.exists()) {
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
                return;
            }
            // Set before the thread starts so that a second tap cannot begin another download.
            isdownfileing = true;
            // The download runs off the UI thread. The listener only posts Messages, and every
            // view update happens in mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    HttpTool.download(Config.upmodule.appurl, filename_update, new IDownloadListener() {
                        @Override
                        public void onProgress(String sourceUrl, long total, long current) {
                            Message message = new Message();
                            message.what = 1;
                            // current and total are narrowed to int to fit Message.arg1 and arg2.
                            // handleMessage case 1 uses them as progress and max.
                            message.arg1 = (int) current;
                            message.arg2 = (int) total;
                            mHandler.sendMessage(message);

                        }

                        @Override
                        public void onSuccess(String sourceUrl, String targetFileFullPath) {
                            isdownfileing = false;
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onFail(String sourceUrl, String errorInfo) {
                            isdownfileing = false;
                            Message message = new Message();
                            message.what = 3;
                            // The error text travels in obj and is shown by case 3.
                            message.obj = errorInfo;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            Config.ErrorProess("升级检查:" + ex.toString());

        }
    }
    /**
     * Created during construction on the UI thread, so handleMessage runs there and can touch the
     * update panel's views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // Max is set before progress on each message so the bar always scales to the
                    // latest reported total.
                    pb_update_downfile.setMax(message.arg2);
                    pb_update_downfile.setProgress(message.arg1);
                    break;
                case 2:
                    //下载完成
                    File file = new File(filename_update);
                    // A finished download is checked on disk before installing. A missing file is
                    // reported, with any error text, and the panel is closed.
                    if (file.exists()) {
                        tv_update_msg.setText("开始安装。");
                        CommonUtils.installAPK(getPackageName(), filename_update, MainActivity.this);
                    } else {
                        CommonUtils.ShowMsg("安装文件下载有误请稍后再试," + (message.obj == null ? "" : message.obj), MainActivity.this);
                        hideUpdateinfo();

                    }
                    break;
                case 3:
                    hideUpdateinfo();
                    // The partial file from a failed download is deleted. Otherwise the next tap
                    // on update would find it and try to install it.
                    file = new File(filename_update);
                    if (file.exists())
                        file.delete();
                    CommonUtils.ShowMsg("下载失败了请稍后再试," + message.obj.toString(), MainActivity.this);
                    break;
            }


        }
    };
    @Override
    public void initData() {

    }
    // 得到viewpager
    @Override
    public void initView() {
        // Until the terms are accepted (check_tk 0), the terms screen opens with request code 1000
        // and onActivityResult handles its reply. The rest of the screen is still built
        // underneath.
        if (Config.getAppconfig().check_tk==0) {
            Intent intent = new Intent(this, YHXYActivity.class);
            intent.putExtra("title", "服务条款");
            intent.putExtra("url", Config.URL_ystk);
            intent.putExtra("ystk", 1);
            startActivityForResult(intent, 1000);

        }
        viewPager = findViewById(R.id.viewpager);
        //设置向左向右切换的监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                startTargetActivity(position);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //待加载的内容
        setupViewPager(viewPager);
        mLlMainFoot = (LinearLayout) findViewById(R.id.ll_main_foot);
        //初始化回调函数
        presenter=new getListPresenter(PressenterCallback);
        initTabList();
        initTabLayout();
        // Applies the initial tab (index 0) to the pager and to the footer texts and icons.
        startTargetActivity(mCurTabIndex);
        //初始化监听事件
        initEvent();

    }
    //错误信息提交
    private void suberror(String errorinfo)
    {
        try {
            // The error text is sent as a JSON body built from a UrlParam. The same JSON string
            // goes into the code digest, so the body and the signature must come from one string.
            String url = Config.URL_suberror;
            String datetime = CommonUtils.getDateTimeStr();
            UrlParam parampost = new UrlParam();
            parampost.key = "errorinfo";
            parampost.value = errorinfo;
            String jsonparam = CommonParser.packToStringGson(parampost);
            url += "&timetamp=" + datetime;
            // code is an MD5 over the timestamp, the operation name, the JSON and a fixed suffix.
            // The other request builders follow the same pattern with their own fields.
            url += "&code=" + MD5ArithmeticUtils.getMd5(datetime + "suberror" + jsonparam + "YOUR_SIGN_SALT");
            if(Config.getAppconfig().check_tk==1)
            {
                // The device MAC address is appended only once the terms have been accepted
                // (check_tk 1).
                url+="&macaddr="+CommonUtils.getMacAddress(CultureApplication.getContext());
            }
            isgeting = true;
            presenter.getdata(url, jsonparam, ActionType.提交错误信息.getValue());
        }
        catch (Exception ex)
        {
            Config.ErrorProess("打卡:" + ex.toString());
        }
    }
    //打卡
    private void doClock(int actionid,MPPushMsg pushMsg)
    {
        try {
            // For a clock request, keyid and moduleid are fixed at -1 and the request body is
            // empty.
            String url = Config.URL_useroper;
            String datetime = CommonUtils.getDateTimeStr();
            int actype = actionid;
            int mbid = Config.getmbid();
            int keyid = -1;
            int moduleid = -1;
            String Phone_Brand = Build.BRAND;//手机厂商
            String Phone_Model = Build.MODEL;// 手机型号
            String Phone_Version = android.os.Build.VERSION.RELEASE;//手机版本
            String orderinfo = "";
            if (pushMsg!=null)
            {
                // With a push message, orderinfo becomes a small JSON object: the message id is
                // quoted as a string and getAnalytics() is inserted as is. Without a message it
                // stays empty.
                orderinfo = "{\"msgid\":" + "\"" + pushMsg.getId() + "\",\"analytics\":" + pushMsg.getAnalytics() + "}";
            }
            url += "&timetamp=" + datetime + "&actype=" + actype + "&mbid=" + mbid + "&keyid=" + keyid + "&moduleid=" + moduleid;
            // Only the timestamp, useroper, mbid, actype, keyid and moduleid are signed. For
            // example, mbid 5, actype 1 and both ids -1 hash the timestamp plus "useroper51-1-1"
            // plus the suffix. The URL-encoded device fields and orderinfo follow the code and are
            // not signed.
            url += "&code=" + MD5ArithmeticUtils.getMd5(datetime + "useroper" + mbid + actype + keyid + moduleid + "YOUR_SIGN_SALT")
                    + "&Phone_Brand=" + URLEncoder.encode(Phone_Brand, "UTF-8")
                    + "&Phone_Model=" + URLEncoder.encode(Phone_Model, "UTF-8")
                    + "&Phone_Version=" + URLEncoder.encode(Phone_Version, "UTF-8")
                    + "&orderinfo=" + URLEncoder.encode(orderinfo, "UTF-8");
            if(Config.getAppconfig().check_tk==1)
            {
                url+="&macaddr="+CommonUtils.getMacAddress(CultureApplication.getContext());
            }
            isgeting = true;
            presenter.getdata(url, "", ActionType.打卡.getValue());
        }
        catch (Exception ex)
        {
            Config.ErrorProess("打卡:" + ex.toString());
        }
    }
    //点击活动
    private void clickpromotional()
    {
        try {
            // Nothing is sent when no promotion has been shown yet.
            if(promotional_now==null)
                return;
            String url = Config.URL_useroper;
            String datetime = CommonUtils.getDateTimeStr();
            int actype = Enums.UserOperType.click.getValue();
            int mbid = Config.getmbid();
            int keyid = promotional_now.id;
            int moduleid = Enums.ModuleType.平台活动.getValue();
            url += "&timetamp=" + datetime + "&actype=" + actype + "&mbid=" + mbid + "&keyid=" + keyid + "&moduleid=" + moduleid;
            url += "&code=" + MD5ArithmeticUtils.getMd5(datetime + "useroper" + mbid + actype + keyid + moduleid + "YOUR_SIGN_SALT");
            // Only one click report is in flight at a time. A close that happens while one is
            // pending is not reported.
            if (!isgeting_clickpro) {
                isgeting_clickpro = true;
                promotional_clicked = promotional_now;
                presenter.getdata(url, "", ActionType.点击关闭活动.getValue());
            }
        }
        catch (Exception ex)
        {
            Config.ErrorProess("打卡:" + ex.toString());
        }
    }
    //参加活动
    private void joinpromotional()
    {
        try {
            if(promotional_now==null)
                return;
            // The join request signs pid rather than keyid and leaves actype and moduleid out of
            // the digest, although both are sent in the URL.
            String url = Config.URL_joinpromotional;
            String datetime = CommonUtils.getDateTimeStr();
            int actype = Enums.UserOperType.click.getValue();
            int mbid = Config.getmbid();
            int pid = promotional_now.id;

            url += "&timetamp=" + datetime + "&actype=" + actype + "&mbid=" + mbid + "&pid=" + pid + "&moduleid=" + Enums.ModuleType.平台活动.getValue();
            url += "&code=" + MD5ArithmeticUtils.getMd5(datetime + "joinpromotional" + mbid + pid + "YOUR_SIGN_SALT");
            if (!isgeting_joinpro) {
                isgeting_joinpro = true;
                presenter.getdata(url, "", ActionType.参加活动.getValue());
            }
        }
        catch (Exception ex)
        {
            Config.ErrorProess("参加活动:" + ex.toString());
        }
    }
    //同步用户信息
    private void syncuserinfo()
    {
        try {
            // Only the timestamp and mbid are signed. The URL is logged just before it is sent.
            String url = Config.URL_getuserinfo;
            String datetime = CommonUtils.getDateTimeStr();
            int mbid = Config.getmbid();
            url += "&timetamp=" + datetime  + "&mbid=" + mbid;
            url += "&code=" + MD5ArithmeticUtils.getMd5(datetime + "getuserinfo" + mbid + "YOUR_SIGN_SALT");
            if (!isgeting_sync) {
                Log.d("同步帐号信息:", url);
                isgeting_sync = true;
                presenter.getdata(url, "", ActionType.同步信息.getValue());
            }
        }
        catch (Exception ex)
        {
            Config.ErrorProess("打卡:" + ex.toString());
        }
    }
    private void BindPushMsgToken()
    {
        try {

            // There is nothing to bind until a push token has been received and a member id above
            // 0 exists.
            if(Config.pushmsg_token_rectemp.length()==0||Config.getmbid()<=0)
            {
                Config.Log("绑定消息推送token:","token为空或未登录");
                return;
            }
            // pushtoken_local holds the last token bound and saved on this device, so an equal
            // token needs no new request.
            if(Config.LoginUser.pushtoken_local.equals(Config.pushmsg_token_rectemp))
            {
                Config.Log("绑定消息推送token:","token一样不做绑定");
                //客户端已经绑定,不用重复绑定
                return;
            }
            String url = Config.URL_bindpushtoken;
            String datetime = CommonUtils.getDateTimeStr();

            int mbid = Config.getmbid();
            String token=Config.pushmsg_token_rectemp;
            url += "&timetamp=" + datetime + "&mbid=" + mbid+"&token="+token;
            url += "&code=" + MD5ArithmeticUtils.getMd5(datetime + "bindpushtoken" + mbid + token + "YOUR_SIGN_SALT");
            // The server-side bind comes first. On a code 0 reply, PressenterCallback starts
            // Thread_BindToken for the client-side MPPush bind, and that thread saves
            // pushtoken_local.
            if (!isgeting_bindtoken) {
                Config.Log("绑定消息推送token:",url);
                isgeting_bindtoken = true;
                presenter.getdata(url, "", ActionType.绑定token.getValue());
            }
        }
        catch (Exception ex)
        {
            Config.ErrorProess("绑定消息推送token:" + ex.toString());
        }
    }
    protected void ShowPromotional()
    {
        try {
            // Shows the first promotion in Config.list_promotional whose showed is 0, marking it 1
            // first so it is not offered again. Each close calls this method again, walking down
            // the list until no unseen item is left.
            if (Config.list_promotional!=null&&Config.list_promotional.size()>0)
            {
                Com_Promotional item=null;
                for (int i=0;i< Config.list_promotional.size();i++)
                {
                    item=Config.list_promotional.get(i);
                    if(item.showed==0)
                    {
                        item.showed=1;
                        ShowPromotionalItem(item);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            Config.ErrorProess("ShowPromotional:" + ex.toString());
        }
    }
    private void ShowPromotionalItem(Com_Promotional promotional)
    {
        try {

            view_mask.setVisibility(View.VISIBLE);
            rl_promotional.setVisibility(View.VISIBLE);
            // A button is made visible only when its label is non-empty. ClosePromotionalItem
            // hides both buttons again, so a promotion without a label keeps that button hidden.
            if(promotional.btntxtcannel.length()>0)
            {
                this.tv_btn_cannel.setText(promotional.btntxtcannel);
                this.tv_btn_cannel.setVisibility(View.VISIBLE);
            }
            if(promotional.btntxtok.length()>0)
            {
               this. tv_btn_ok.setText(promotional.btntxtok);
               this. tv_btn_ok.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImg(this, promotional.cover, iv_promotional);
            // promotional_now is set after the views are filled. The ok handler and the select
            // event both read it.
            promotional_now=promotional;
            Log.d("ShowPromotionalItem","绑定活动信息");

        } catch (Exception ex) {
            Config.ErrorProess("ShowPromotional:" + ex.toString());
        }
    }
    private void ClosePromotionalItem()
    {
        try {

            // The close is reported before the panel is hidden. The report is skipped if an
            // earlier one is still pending.
            clickpromotional();
            view_mask.setVisibility(View.GONE);
            rl_promotional.setVisibility(View.GONE);
            this.tv_btn_cannel.setVisibility(View.GONE);
            this. tv_btn_ok.setVisibility(View.GONE);

            // Moves on to the next unseen promotion, so closing one can open another at once.
            ShowPromotional();

        } catch (Exception ex) {
            Config.ErrorProess("ShowPromotional:" + ex.toString());
        }
    }
    LoadingDailog dialog_loing;
    ImageView iv_promotional,iv_promotional_close;
    TextView tv_btn_cannel,tv_btn_ok;
    LinearLayout  ll_promotional_btn;
    RelativeLayout rl_promotional,rl_update;
    View view_mask;
    ProgressBar pb_update_downfile;
    TextView tv_update_msg,tv_update_info,tv_update_title;
    SuperButton btn_update_now,btn_update_no;
    String filename_update="";
    //tab点击事件
    private View.OnClickListener mTabOnClcick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = 0;
            if (v.getTag() instanceof Integer) {
                // The tag is the tab index set in initTabLayout. A missing or non-Integer tag
                // falls back to 0, and a tap on the current tab does nothing.
                position = Integer.valueOf(String.valueOf(v.getTag()));
            }
            if (mCurTabIndex != position) {
                startTargetActivity(position);
            }
        }
    };
    /**
     * 初始化fragment
     */
    private void setupViewPager(ViewPager viewPager) {
        fragmentmain item_jr=new fragmentmain();
        item_jr.linkurl="$URL_BASE$hl/index_flow.asp";
        fragmentmain item_shop=new fragmentmain();
        item_shop.linkurl="https://shop.mall-partner.example/";
        fragmentmain item_xz=new fragmentmain();
        item_xz.linkurl="http://app.99166.com/app/sub_xz/xzys/index.asp";
        calendarFragment=new calendarFragment();
        fragmenthome_new=new homenewFragment();
        calcfragment=new calculateFragment();
        calcfragment_yc=new calculateFragment();
        userFragment=new memberFragment();
        weatherV2Fragment=new weatherV2Fragment();

        // The page order must match the tab order in initTabList. startTargetActivity treats index
        // 3 as weatherV2Fragment, and onEventMain jumps to pages 1 and 2 by number.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(calendarFragment);//皇历
        adapter.addFragment(webFragment.newInstance(item_jr));
        adapter.addFragment(new mainNewsFragment());//集合页面
        adapter.addFragment(weatherV2Fragment);//天气
        adapter.addFragment(userFragment);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count (5), so every fragment stays alive and
        // switching tabs does not recreate one.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }
    //初始化底部要显示的fragment
    private void initTabList() {
        // The list is rebuilt from scratch on each call. These five entries set the footer order,
        // which must line up with setupViewPager's pages.
        if (mTabItemInfos == null) {
            mTabItemInfos = new ArrayList<>();
        }
        mTabItemInfos.clear();
        mTabItemInfos.add(new tabinfo_home(this));
        mTabItemInfos.add(new tabinfo_huangli(this));
         mTabItemInfos.add(new tabinfo_news(this)); //新闻页面
         mTabItemInfos.add(new tabinfo_weather(this)); //天气页面
        mTabItemInfos.add(new tabinfo_wode(this));
    }
    private void initTabLayout() {
        // An empty list shows a toast and builds no footer.
        int size = (mTabItemInfos == null ? 0 : mTabItemInfos.size());
        if (size == 0) {
            Toast.makeText(this, "Init tab layout fail : mTabItemInfos is empty! ", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < size; ++i) {
            BaseTabItemInfo tabItemInfo = mTabItemInfos.get(i);
            if (tabItemInfo == null) {
                continue;
            }
            //均匀平分母布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // The tab is inflated with a null parent so no parent layout params apply. The
            // weighted params set below decide its width.
            ViewGroup tabView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
            TextView tv_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            // Only the title TextView is kept. The tab's icon is drawn on it as a top compound
            // drawable in setTextViewValue.
            mTabViewList.add(tv_title);
            // The tag carries the tab index that mTabOnClcick reads.
            tabView.setTag(i);
            tabView.setOnClickListener(mTabOnClcick);
            tabView.setLayoutParams(params);//均匀等分
            mLlMainFoot.addView(tabView, i);
        }
    }
    //根据index跳转到不同的fragment
    private void startTargetActivity(int index) {
        // Out-of-range indices and null items are ignored, leaving the current tab unchanged.
        if (null == mTabItemInfos || (index < 0) || index >= mTabItemInfos.size()) {
            return;
        }
        BaseTabItemInfo targetTab = mTabItemInfos.get(index);
        if (null == targetTab) {
            return;
        }
        mCurTabIndex = index;
        // Changing the page fires onPageSelected, which calls this method again with the same
        // index. The steps after this line can therefore run twice for one switch.
        viewPager.setCurrentItem(mCurTabIndex);
        //切换到位置列表的时候申请权限
        if (mCurTabIndex==3)
        {
                //天气信息
            weatherV2Fragment.initPermission();
        }
        //刷新底部文字更改的内容
        initOrResetFootView();
    }
    private void initOrResetFootView() {
        // Redraws every tab so that only the current one uses the pressed color and icon.
        for (int i = 0; i < mTabItemInfos.size(); ++i) {
            setTextViewValue(mTabViewList.get(i), i);
        }
    }
    //更新底部的显示
    private void setTextViewValue(TextView v, int index) {
        try
        {
            BaseTabItemInfo info = mTabItemInfos.get(index);
            if (info == null) {
                return;
            }
            v.setText(info.getShowName());
            int iconResid;
            if (index == mCurTabIndex) {
                int color = getResources().getColor(R.color.main_tab_text_color_pressed);
                v.setTextColor(color);
                iconResid = info.getPressedIconRes();
            } else {
                int color = getResources().getColor(R.color.main_tab_text_color_normal);
                v.setTextColor(color);
                iconResid = info.getNormalIconRes();
            }
            //设置图标
            float density = getResources().getDisplayMetrics().density;
            // Converts 24 dp to pixels, rounding half up. Density 2.0 gives 48.5, cast to 48 px;
            // density 2.75 gives 66.5, cast to 66 px.
            int size = (int) (density * 24 + 0.5);
            // The icon bitmap is decoded from resources again on every redraw of every tab.
            Drawable topDrawable = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), iconResid));
            // setCompoundDrawables draws with the bounds already on the drawable, so setBounds
            // must come first. The icon sits above the text.
            topDrawable.setBounds(0, 0, size, size);
            v.setCompoundDrawables(null, topDrawable, null, null);
        }
        catch (Exception ex)
        {
            // A failure here only logs, and that tab keeps whatever it showed before.
            Log.d(TAG,"setTextViewValue: " +ex.toString());
        }
    }

    getListPresenter presenter;//获取数据
    //点击返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of BACK is handled here. Every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN){
            // Two presses within 2000 ms exit. A press at 10,000 ms followed by one at 11,500 ms
            // exits. A second press at 12,500 ms instead shows the toast again and restarts the
            // window.
            if((System.currentTimeMillis() - exitTime) > 2000){
                Toast toast = Toast.makeText(getApplicationContext(), "再次点击退出APP", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
                toast.show();
                exitTime = System.currentTimeMillis();
            }else {
                finish();
                // System.exit ends the whole process after finish, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //回调
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            Com_App_UserOper oper;
            try {
                // A reply with no data is dropped before any branch runs, so none of the failure
                // logging below happens for it.
                if(result==null||result.data==null)
                {
                    return;
                }
                if(result.actionid==ActionType.打卡.getValue())
                {
                    if (result.code == 0) {
                        oper = CommonParser.parseFromStringGson(Com_App_UserOper.class, result.data);
                        if (oper!=null)
                        {
                            // Config.versioncode is raised only when the server reports a version
                            // above the installed one.
                            if(oper.versioncode> CommonUtils.getLocalVersion(CultureApplication.getContext()))
                            {
                                Config.versioncode=oper.versioncode;
                            }
                            // The update panel opens only for a newer build. For example,
                            // installed version 10 and updateModule.versioncode 11 opens it, while
                            // 10 does not.
                            if(oper.updateModule.versioncode>CommonUtils.getLocalVersion(CultureApplication.getContext()))
                            {
                                showUpdateinfo(oper.updateModule);
                            }
                        }
                        //设置打卡时间
                        DateTime today = new DateTime();
                        Config.LoginUser.dateclock=today.toString();
                        appconfig getcfg=Config.getAppconfig();
                        getcfg.memberinfo=Config.LoginUser;
                        Config.setAppconfig(getcfg);
                    }

                }
                else if(result.actionid==ActionType.同步信息.getValue())
                {
                    if (result.code == 0) {
                        // Records the sync time that throttles syncaction. Only a code 0 reply
                        // restarts the three-minute window.
                        dateTime_runnow = new Date();
                        //更新用户信息
                        UserInfo userInfo = CommonParser.parseFromStringGson(UserInfo.class, result.data);
                        if (userInfo != null) {
                            if(userInfo.id>0) {
                                // The locally bound push token is read first because
                                // Config.LoginUser is about to be replaced by the parsed object.
                                // It is then copied onto the new object before saving.
                                String token=  Config.LoginUser.pushtoken_local;
                                Config.LoginUser = userInfo;
                                appconfig getcfg=Config.getAppconfig();
                                getcfg.memberinfo=userInfo;
                                getcfg.memberinfo.pushtoken_local=token;
                                Config.setAppconfig(getcfg);
                                Config.Log("同步用户信息","同步成功");
                            }
                            // Promotions and index modules are taken from the reply even when its
                            // id is 0 or less. The syncuserinfodone event then makes onEventMain
                            // call ShowPromotional.
                            Config.list_promotional=userInfo.list_promotional;
                            Config.list_indextmodule=userInfo.list_indextmodule;
                            EventAction currentTask=new EventAction();
                            currentTask.action= EventActionEnum.syncuserinfodone;
                            EventBus.getDefault().post(currentTask);
                        }

                    }
                    else{
                        Config.Log("同步用户信息","同步失败");
                    }
                }
                else if(result.actionid==ActionType.点击关闭活动.getValue())
                {
                    if (result.code == 0) {
                        oper = CommonParser.parseFromStringGson(Com_App_UserOper.class, result.data);
                        // A click reply with a link becomes a gourl event built from
                        // promotional_clicked, not promotional_now, because a later promotion may
                        // already be on screen.
                        if(oper!=null&&oper.linkurl.length()>0)
                        {
                            fragmentmain item=new fragmentmain();
                            item.title=promotional_clicked.title;
                            item.iconurl=promotional_clicked.icon;
                            item.linkurl=oper.linkurl;
                            item.keyid=promotional_clicked.id;
                            item.moduleid= Enums.ModuleType.平台活动.getValue();
                            EventAction currentTask=new EventAction();
                            currentTask.action= EventActionEnum.gourl;
                            currentTask.object=item;
                            EventBus.getDefault().post(currentTask);
                        }
                    }
                }
                else if(result.actionid==ActionType.参加活动.getValue())
                {
                    // A successful join posts select with the promotion module id. onEventMain
                    // then shows msg_join and closes the overlay.
                    if (result.code == 0) {
                       //参加活动成功
                        EventAction currentTask=new EventAction();
                        currentTask.action= EventActionEnum.select;
                        currentTask.moduleid= Enums.ModuleType.平台活动.getValue();
                        EventBus.getDefault().post(currentTask);
                    }
                    else{
                        CommonUtils.ShowMsgToast(result.msg+"",MainActivity.this);

                    }
                }
                else if(result.actionid==ActionType.绑定token.getValue())
                {
                    if (result.code == 0) {
                        try {
                            Config.Log("绑定用户token","服务端绑定成功");
                            // The client-side MPPush bind runs on a new thread, off the UI thread
                            // that delivers this callback.
                            new Thread_BindToken(true).start();
                        }
                        catch (Exception ex)
                        {
                            Config.ErrorProess("绑定用户token:发生异常:"+ex.toString());
                        }
                    }
                    else{
                        Config.Log("绑定用户token","绑定失败");
                    }
                }
            }
            catch (Exception ex)
            {
                Config.ErrorProess("MainActivity:"+ex.toString());
            }
        }

        @Override
        public void onSubFailed(DoResult reason) {
        }

        @Override
        public void onComplate(DoResult result) {
            // Each actionid clears only its own flag. The error report (提交错误信息) and 点击消息推送 have no
            // branch here.
            if(result.actionid==ActionType.打卡.getValue())
            {
                isgeting=false;
            }
            else if(result.actionid==ActionType.同步信息.getValue())
            {
                isgeting_sync=false;
            }
            else if(result.actionid==ActionType.点击关闭活动.getValue())
            {
                isgeting_clickpro=false;
            }
            else  if(result.actionid==ActionType.参加活动.getValue())
            {
                isgeting_joinpro=false;
            }
            else if(result.actionid==ActionType.绑定token.getValue())
            {
                isgeting_bindtoken=false;
            }
        }
    };

    /**
     * These values tag each presenter request and come back in DoResult.actionid, which both
     * callbacks compare against.
     */
    private enum ActionType {
        打卡(0),同步信息(1),点击关闭活动(2),参加活动(3),绑定token(4),点击消息推送(5),提交错误信息(6);
        private int value = -1 ;
        private ActionType(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value ;
        }
    }

    @Override
    public void ClickRightBtn() {

    }

    //打卡并同步用户信息
    private void syncaction()
    {
        Log.e("syncaction","加载配置信息");
        try
        {
            boolean doclick=false; //是否需要打卡
            // A missing LoginUser is replaced with an empty UserInfo so the dateclock read below
            // has an object to read from.
            if(Config.LoginUser==null)
            {
                Config.LoginUser=new UserInfo();
            }
            String dateclock=Config.LoginUser.dateclock;
            // An empty dateclock, or one on a different local calendar date, triggers the clock.
            // For example, a stored 23:50 yesterday against 00:10 today still clocks, even though
            // only 20 minutes have passed.
            if (dateclock.length()>0)
            {
                DateTime runday=new DateTime(dateclock);
                DateTime today=new DateTime();
                if(!today.toLocalDate().equals(runday.toLocalDate()))
                {
                    doclick=true;
                }
            }
            else
            {
                doclick=true;
            }
            Log.e("syncaction","加载配置信息,打卡状态:"+doclick);
            if(doclick)
            {
                // The clock is sent with the starapp operation type and no push message, so its
                // orderinfo is empty.
                doClock(Enums.UserOperType.starapp.getValue(),null);
            }
        }
        catch (Exception ex)
        {

            Config.ErrorProess("onResume异常:" + ex.toString());

        }
        //同步时间
        try
        {
            boolean issync=true;
            if(dateTime_runnow!=null)
            {
                Date nowdate=new Date();
                //间隔分钟数
                long lg=CommonUtils.getTimeFormatTextCalc(dateTime_runnow,nowdate, 4);
                Log.d("syncaction","加载配置信息间隔时间:"+lg+"分钟");
                // A sync is sent once the last successful sync is at least three minutes old. An
                // interval of 2 is skipped; 3 syncs.
                if(lg<3L)
                {
                    issync=false;
                }
            }

            if(issync) {
                syncuserinfo();
            }
        }
        catch (Exception ex)
        {

            Config.ErrorProess("onResume异常:" + ex.toString());

        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {



    }

    @Override
    protected void onEventMain(EventAction eventAction) {
        // Dispatches on eventAction.action. syncuserinfodone, gourl and select are posted by
        // PressenterCallback above.
        if(eventAction.action== EventActionEnum.showcs)
        {
            // Page 2 is mainNewsFragment in setupViewPager's order. ShowType is passed the event's
            // info only if calcfragment exists.
            startTargetActivity(2);
            if (calcfragment!=null)
            {
                calcfragment.ShowType(eventAction.info);
            }
        }
        else if(eventAction.action== EventActionEnum.showhl)
        {
            //去皇历
            startTargetActivity(1);
        }

        else if(eventAction.action== EventActionEnum.syncuserinfodone)
        {

            ShowPromotional();
        }
        else if(eventAction.action== EventActionEnum.gourl)
        {
            //去网址
            fragmentmain item=(fragmentmain)eventAction.object;
            // For gourl events, object must be a fragmentmain, as the click callback posts it.
            UtilsBiz.GoUrl(item, this);
        }
        else if(eventAction.action== EventActionEnum.select)
        {
            if(eventAction.moduleid== Enums.ModuleType.平台活动.getValue())
            {
                //显示提示信息
                if(promotional_now.msg_join.length()>0)
                    CommonUtils.ShowMsg(promotional_now.msg_join,this);
                //关闭当前项
                ClosePromotionalItem();

            }

        }
        else if(eventAction.action== EventActionEnum.recpushtoken)
        {
            if(eventAction.object!=null)
                Config.Log("消息推送","收到传递的token:"+eventAction.object.toString());
            //启动绑定
            BindPushMsgToken();

        }
        else if(eventAction.action== EventActionEnum.UserLogin)
        {
            //绑定推送token
            BindPushMsgToken();

        }
    }
    //显示推送信息
    protected void recmsg()
    {
        MPPushMsg item=null;
        // Handles only the oldest queued message per call and removes it whether or not it could
        // be opened. onResume posts one call per resume, so other queued messages wait for later
        // resumes.
        if(Config.list_pushmsg!=null&&Config.list_pushmsg.size()>0)
        {
            item=Config.list_pushmsg.get(0);

            if (item!=null)
            {
                Config.Log("消息推送","显示消息"+item.toString());

                if(item.getUrl().indexOf("mpaashlys://")>=0)
                {
                    try {
                        String url =item.getUrl().substring(item.getUrl().indexOf("mpaashlys://")+12) ;//url协议
                        //额外参数
                        url=CommonUtils.addParam(url,"nparams", URLEncoder.encode(item.getParams(),"utf-8"));

                        fragmentmain item_jr=new fragmentmain();
                        item_jr.title="";
                        item_jr.iconurl="";
                        item_jr.linkurl=url;
                        item_jr.keyid=-1l;
                        item_jr.moduleid=-1;
                        UtilsBiz.GoUrl(item_jr, this);
                    }
                    catch (Exception ex)
                    {
                        Config.ErrorProess("收到消息推送:" + ex.toString());
                    }


                }
                else
                {
                    Config.Log("消息推送","显示消息协议有误");
                }

            }
            Config.list_pushmsg.remove(0);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the terms flow. Result 1 opens the second terms page (ystk 2) under the
        // same code. Result 2 sets check_tk to 1, saves it, reruns Config.init and posts ystk_ok.
        // Any other result shows a dialog whose button closes the app.
        if(requestCode==1000) {
            if (resultCode != 1) {
                if(resultCode==2)
                {
                    appconfig getcfg=Config.getAppconfig();
                    getcfg.check_tk=1;
                    Config.setAppconfig(getcfg);
                    Config.init();
                    EventAction action = new EventAction();
                    action.action = EventActionEnum.ystk_ok;
                    EventBus.getDefault().post(action);
                }
                else {
                    DialogLoader.getInstance().showTipDialog(MainActivity.this,
                            R.mipmap.ic_launcher,
                            "提示",
                            "很抱歉,您不同意我们的服务条款,无法为您服务。",
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    finish();
                                    // The process exits after the dialog is dismissed, so the app
                                    // cannot be used without accepting the terms.
                                    System.exit(0);
                                }
                            }
                    );
                }
            } else {
                if (resultCode == 1) {
                    Intent intent = new Intent(this, YHXYActivity.class);
                    intent.putExtra("title", "稳私条款");
                    intent.putExtra("url", Config.URL_fwtk);
                    intent.putExtra("hidecomment", 1);
                    intent.putExtra("ystk", 2);
                    startActivityForResult(intent, 1000);

                }
            }
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results arrive at the activity, so they are passed to every attached
        // fragment, whichever one made the request.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    private void initEvent(){

    }
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // Order: the clock and user sync requests go first, then the client-side bind thread
            // starts. The push message is opened through handler_push, so it runs only after
            // onResume returns.
            syncaction();
            //绑定token
            new Thread_BindToken(true).start();
            //打开点击的推送消息
            handler_push.post(new Runnable() {
                @Override
                public void run() {
                    recmsg();
                }
            });
        }
        catch (Exception ex)
        {
            Config.ErrorProess("onResume异常:" + ex.toString());

        }
    }
    //绑定
    private class Thread_BindToken extends Thread {

        /**
         * true binds the received token to the member id and false unbinds it. The constructor
         * sets the choice once per thread.
         */
        private boolean isbind=true;
        public Thread_BindToken(boolean isbind) //构造方法
        {
            this.isbind=isbind;
        }

        @Override
        public void run() {
            if(isbind)
            {
                if(Config.getmbid()>0&&Config.pushmsg_token_rectemp.length()>0) {
                    //注意:注册消息推送后,才有token
                    //给设备token绑定用户userId
                    ResultPbPB ret = MPPush.bind(MainActivity.this, Config.getmbid() + "", Config.pushmsg_token_rectemp);

                    if (ret.success) {
                        Config.LoginUser.pushtoken_local=Config.pushmsg_token_rectemp;
                        appconfig getcfg=Config.getAppconfig();
                        getcfg.memberinfo=Config.LoginUser;
                        Config.setAppconfig(getcfg);
                        // 绑定成功处理后续事项
                        Config.Log("绑定用户token", "客服端绑定成功");

                    } else {
                        // 绑定失败处理后续事项
                        Config.Log("绑定用户token:", "客服端绑定失败" + ret.message);
                    }
                }
            }
            else
            {
                //取消绑定
                if(Config.getmbid()>0&&Config.pushmsg_token_rectemp.length()>0) {

                    // Both unbind overloads are called, with and without the member id.
                    // pushtoken_local is then cleared and saved so a later bind of the same token
                    // is not skipped.
                    MPPush.unbind(MainActivity.this, Config.getmbid() + "", Config.pushmsg_token_rectemp);
                    MPPush.unbind(MainActivity.this, Config.pushmsg_token_rectemp);
                    Config.LoginUser.pushtoken_local="";
                    appconfig getcfg=Config.getAppconfig();
                    getcfg.memberinfo=Config.LoginUser;
                    Config.setAppconfig(getcfg);
                }
            }

        }


    }

}
