/*
 * Shows the member task screen: total and today's coins, a seven-day check-in panel, invite-code
 * copying, and entry points to ads, invites and rules. Two signed GET requests go through one
 * getListPresenter and are told apart by action id: 0 for the coins data, 1 for check-in. Each
 * request has a flag that blocks a repeat until onComplate clears it. Replies become EventAction
 * posts on EventBus that onEventMain handles: it binds the check-in days, refreshes after a
 * check-in and reacts to a finished video ad. The qdad flag carries across the ad screen whether a
 * finished ad should trigger a check-in.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.CoinsModule;
import com.vellezo.cancheng.module.bean.Com_App_UserOper;
import com.vellezo.cancheng.module.bean.DataModule;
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
import com.vellezo.cancheng.view.activity.ADActivity;
import com.vellezo.cancheng.view.activity.WebActivity;
import com.vellezo.cancheng.view.activity.activity_base_member;
import com.vellezo.cancheng.view.widget.itemview_qd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All state lives in instance fields shared by the click listeners, the presenter callback and
 * onEventMain.
 */
public class TaskActivity extends activity_base_member {

    ImageView iv_btn_back;
    TextView tv_conisall, tv_conisday;
    TextView tv_btn_gz, tv_btn_yq, tv_user_yqm, tv_btn_copyyqm;
    RelativeLayout rl_coins_qd, rl_coins_ad, rl_btn_qrcode, rl_btn_wxshare;


    /**
     * Paging values sent with the coins request and included in its signature; nothing here
     * changes them, so each request asks for page 1 of 10.
     */
    int pageindex = 1, pagesize = 10;
    /**
     * True while a coins request (action 0) is pending; GetData sends nothing while it is set, and
     * onComplate clears it.
     */
    boolean loaded = false;
    /**
     * The same guard for the check-in request (action 1), checked in doClock and cleared in
     * onComplate.
     */
    boolean loaded_qd = false;
    /**
     * A loading dialog that cannot be cancelled by the user; in this class it is only cancelled,
     * on the CannelLoading event that onComplate posts after each request.
     */
    LoadingDailog dialog_loing;
    getListPresenter presenter;

    TextView tv_title_qd, tv_title_qd_memo, tv_btn_qdlq;
    RelativeLayout rl_btn_qd_lq;
    itemview_qd qd_1, qd_2, qd_3, qd_4, qd_5, qd_6, qd_7;
    ImageView iv_btn_closeqd;
    RelativeLayout rl_qd;
    LinearLayout ll_btn_qd; //签到按钮块 互斥
    TextView tv_task_cions_qd; //底部签到对应的积分
    RelativeLayout rl_btn_share_wx, rl_coins_yqm;
    /**
     * True when the user chose to watch an ad before checking in. Then the ad-finished event calls
     * doClock instead of GetData, and the success toast adds 200 to the day's coins.
     */
    boolean qdad = false;

    /**
     * A dim layer that ShowQD shows and hides together with the check-in panel.
     */
    View view_mask;

    /**
     * Toggles the panel and its mask as a pair; GONE means neither takes layout space while
     * hidden.
     */
    private void ShowQD(boolean show) {
        if (show) {
            rl_qd.setVisibility(View.VISIBLE);
            view_mask.setVisibility(View.VISIBLE);
        } else {
            rl_qd.setVisibility(View.GONE);
            view_mask.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the check-in panel from the day list. A list of any size other than 7 is ignored,
     * because the seven item views below read indexes 0 to 6 directly.
     */
    private void BindDataQD(final List<DataModule> listqd) {
        if (listqd.size() == 7) {
            // These defaults stay when no entry is marked as today: a zero streak and the first
            // day's coins.
            tv_title_qd_memo.setText("已连续签到0天");
            tv_title_qd.setText("签到+" + listqd.get(0).values + "积分");
            // The first entry with isthis == 1 is today. For example, if index 2 is today, the
            // memo reads 3 days and both labels show that entry's values. If its isckecked is also
            // 1, the check-in button block is hidden.
            for (int i = 0; i < listqd.size(); i++) {
                if (listqd.get(i).isthis == 1) {
                    tv_task_cions_qd.setText(listqd.get(i).values);
                    tv_title_qd_memo.setText("已连续签到" + (i + 1) + "天");
                    tv_title_qd.setText("签到+" + listqd.get(i).values + "积分");
                    if (listqd.get(i).isckecked == 1) {
                        ll_btn_qd.setVisibility(View.GONE);
                    }
                    // Stops at the first match, so a later isthis entry cannot overwrite today's
                    // texts.
                    break;
                }
            }
            //初始化七天签到图标里的数据
            qd_1.setData(listqd.get(0).key, listqd.get(0).values + "积分", listqd.get(0).isckecked == 1, listqd.get(0).isthis == 1);
            qd_2.setData(listqd.get(1).key, listqd.get(1).values + "积分", listqd.get(1).isckecked == 1, listqd.get(1).isthis == 1);
            qd_3.setData(listqd.get(2).key, listqd.get(2).values + "积分", listqd.get(2).isckecked == 1, listqd.get(2).isthis == 1);
            qd_4.setData(listqd.get(3).key, listqd.get(3).values + "积分", listqd.get(3).isckecked == 1, listqd.get(3).isthis == 1);
            qd_5.setData(listqd.get(4).key, listqd.get(4).values + "积分", listqd.get(4).isckecked == 1, listqd.get(4).isthis == 1);
            qd_6.setData(listqd.get(5).key, listqd.get(5).values + "积分", listqd.get(5).isckecked == 1, listqd.get(5).isthis == 1);
            qd_7.setData(listqd.get(6).key, listqd.get(6).values + "积分", listqd.get(6).isckecked == 1, listqd.get(6).isthis == 1);

        }
    }

    /**
     * Builds the check-in request from the timestamp, operation type qd and member id, with keyid
     * and moduleid fixed at -1, then appends an MD5 code.
     */
    private void doClock() {
        try {
            String url_s = Config.URL_useroper;
            String date = CommonUtils.getDateTimeStr();
            int actype = Enums.UserOperType.qd.getValue();
            int mbid = Config.getmbid();
            url_s += ("&timetamp=" + date);
            url_s += ("&actype=" + actype);
            url_s += ("&mbid=" + mbid);
            url_s += ("&keyid=-1&moduleid=-1");
            // The hashed string joins the URL values in a fixed order: the timestamp, the literal
            // useroper, mbid, actype, then the two -1 values as the text -1-1, then a suffix.
            // Changing a URL value without the same change here gives a different code.
            String md5_s = date + "useroper" + mbid + actype + "-1-1SIGN_SALT_PLACEHOLDER";
            String md5 = MD5ArithmeticUtils.getMd5(md5_s);
            url_s += ("&code=" + md5);
            // Allows one check-in request at a time; a tap while one is pending builds the URL but
            // sends nothing. Action id 1 routes the reply to the check-in branch of the callback.
            if (!loaded_qd) {
                loaded_qd = true;
                presenter.getdata(url_s, "", 1);
            }
        } catch (Exception ex) {
            // Errors are passed to Config.ErrorProess with a check-in prefix instead of reaching
            // the click or event handler.
            Config.ErrorProess("打卡:" + ex.toString());
        }

    }


    /**
     * Requests the coins data that holds the totals and the seven-day list. It is called on
     * create, after a check-in event and after a plain ad finishes.
     */
    private void GetData() {
        try {
            String url_s = Config.URL_getcoinslist;
            String date = CommonUtils.getDateTimeStr();
            int mbid = Config.getmbid();
            url_s += ("&timetamp=" + date);
            url_s += ("&pageindex=" + pageindex);
            url_s += ("&pagesize=" + pagesize);
            url_s += ("&mbid=" + mbid);
            url_s += ("&act=task");
            // Signed over the timestamp, the literal getcoinslist, mbid, pageindex and pagesize;
            // act=task is in the URL but not in the hash. With mbid 5 the middle of the string
            // reads getcoinslist5110.
            String md5_s = date + "getcoinslist" + mbid + pageindex + pagesize + "SIGN_SALT_PLACEHOLDER";
            String md5 = MD5ArithmeticUtils.getMd5(md5_s);
            url_s = url_s + ("&code=" + md5);
            Log.d("积分列表请求:", url_s);
            // Action id 0 sends the reply to the coins branch of the callback.
            if (!loaded) {
                loaded = true;
                presenter.getdata(url_s, "", 0);
            }
        } catch (Exception ex) {
            Log.e("LoadData", ex.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        iv_btn_back = findViewById(R.id.iv_btn_back);

        tv_conisall = findViewById(R.id.tv_conisall);
        tv_conisday = findViewById(R.id.tv_conisday);
        tv_btn_gz = findViewById(R.id.tv_btn_gz);
        tv_btn_yq = findViewById(R.id.tv_btn_yq);
        tv_user_yqm = findViewById(R.id.tv_user_yqm);
        tv_btn_copyyqm = findViewById(R.id.tv_btn_copyyqm);

        rl_coins_qd = findViewById(R.id.rl_coins_qd);
        rl_coins_ad = findViewById(R.id.rl_coins_ad);
        rl_btn_qrcode = findViewById(R.id.rl_btn_qrcode);
        rl_btn_wxshare = findViewById(R.id.rl_btn_wxshare);
        rl_btn_qd_lq = findViewById(R.id.rl_btn_qd_lq);
        tv_title_qd = findViewById(R.id.tv_title_qd);

        tv_title_qd_memo = findViewById(R.id.tv_title_qd_memo);
        tv_btn_qdlq = findViewById(R.id.tv_btn_qdlq);
        qd_1 = findViewById(R.id.qd_1);
        qd_2 = findViewById(R.id.qd_2);
        qd_3 = findViewById(R.id.qd_3);
        qd_4 = findViewById(R.id.qd_4);
        qd_5 = findViewById(R.id.qd_5);
        qd_6 = findViewById(R.id.qd_6);
        qd_7 = findViewById(R.id.qd_7);

        iv_btn_closeqd = findViewById(R.id.iv_btn_closeqd);
        rl_qd = findViewById(R.id.rl_qd);
        view_mask = findViewById(R.id.view_mask);

        ll_btn_qd = findViewById(R.id.ll_btn_qd);
        tv_task_cions_qd = findViewById(R.id.tv_task_cions_qd);
        rl_btn_share_wx = findViewById(R.id.rl_btn_share_wx);
        rl_coins_yqm = findViewById(R.id.rl_coins_yqm);

        rl_coins_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_yq = new Intent(TaskActivity.this, MemberYQActivity.class);
                TaskActivity.this.startActivity(intent_yq);
            }
        });

        // Opens the panel with whatever BindDataQD last wrote into it; until the first coins reply
        // has been bound, it shows the layout's own contents.
        rl_coins_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowQD(true);

            }
        });

        iv_btn_closeqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowQD(false);

            }
        });


        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Copies a multi-line invite text joined with CRLF: the user's invite code, a download
        // step naming the app, and two follow-up steps.
        rl_btn_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                String body = "邀请码:" + Config.LoginUser.yqm;
                body += "\r\n" + "第一步: 访问 http://download.example/app/download/index.html 下载[" + CommonUtils.getAppName(TaskActivity.this) + "]";
                body += "\r\n" + "第二步: 任务中心填写邀请码";
                body += "\r\n" + "第三步: 获取专属奖励";
                cm.setPrimaryClip(ClipData.newPlainText(null, body));
                CommonUtils.showToast(TaskActivity.this, "已复制到剪切板");
            }
        });

        // Copies only the bare invite code.
        tv_btn_copyyqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                String body = Config.LoginUser.yqm;
                cm.setPrimaryClip(ClipData.newPlainText(null, body));
                CommonUtils.showToast(TaskActivity.this, "已复制到剪切板");
            }
        });

        // Claiming through an ad sets qdad before ADActivity starts with tip 0, so the ad-finished
        // event performs the check-in.
        rl_btn_qd_lq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取
                qdad = true;
                Intent intent_adplay = new Intent(TaskActivity.this, ADActivity.class);
                intent_adplay.putExtra("tip", 0);
                TaskActivity.this.startActivity(intent_adplay);
            }
        });

        // A direct check-in clears qdad, so the success toast shows the plain coin amount.
        tv_btn_qdlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接签到
                qdad = false;
                doClock();
            }
        });

        // Opens the rules page in WebActivity and passes the URL both as its own extra and inside
        // a fragmentmain with hascomment 0.
        tv_btn_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentmain menu = new fragmentmain();
                menu.title = "积分规则";
                menu.linkurl = Config.URL_sysm;
                menu.hascomment = 0;
                Intent intent_activity = new Intent(TaskActivity.this, WebActivity.class);
                intent_activity.putExtra("url", menu.linkurl);
                intent_activity.putExtra("module", menu);
                TaskActivity.this.startActivity(intent_activity);
            }
        });

        // With qdad false, the ad-finished event only refreshes the coins data. Unlike the
        // check-in claim, no tip extra is added here.
        rl_coins_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取
                qdad = false;
                Intent intent_adplay = new Intent(TaskActivity.this, ADActivity.class);
                TaskActivity.this.startActivity(intent_adplay);
            }
        });

        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        // The presenter must exist before GetData calls presenter.getdata. PressenterCallback is a
        // field initialiser, so it is already set when onCreate runs.
        presenter = new getListPresenter(PressenterCallback);
        tv_user_yqm.setText("我的邀请码:" + Config.LoginUser.yqm);
        GetData();
    }

    /**
     * Handles EventAction values, including those posted from the presenter callback; any
     * exception is logged and dropped.
     */
    @Override
    protected void onEventMain(EventAction event) {
        try {
            if (event.action == EventActionEnum.CannelLoading) {
                dialog_loing.cancel();
            } else if (event.action == EventActionEnum.qiandao) {
                ShowQD(false);
                ll_btn_qd.setVisibility(View.GONE);
                GetData();
            } else if (event.action == EventActionEnum.edit) {
                //广告播放结束
                if (event.moduleid == Enums.ModuleType.视频广告.getValue()) {
                    if (qdad) {
                        doClock();
                    } else {
                        GetData();
                    }
                }
            } else if (event.action == EventActionEnum.list) {
                //获取签到数据
                if (event.moduleid == Enums.ModuleType.任务系统.getValue()) {
                    // The cast relies on the coins branch of the callback putting a
                    // List<DataModule> in object.
                    BindDataQD((List<DataModule>) event.object);
                }
            }
        } catch (Exception ex) {
            Log.e("onEventMainThread", ex.toString());
        }
    }

    /**
     * One callback serves both requests; actionid separates the coins data (0) from check-in (1).
     */
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {

        @Override
        public void onComplate(final DoResult result) {
            //Clear post loading dialog
            if (result.actionid == 0) {
                loaded = false;
            }
            if (result.actionid == 1) {
                loaded_qd = false;
            }
            EventAction event = new EventAction();
            event.action = EventActionEnum.CannelLoading;
            EventBus.getDefault().post(event);//事件发送到主界面
        }

        @Override
        public void onSubFailed(final DoResult result) {
        }

        @Override
        public void onSubSuccess(final DoResult result) {
            if (result != null && result.data != null) {
                try {
                    //签到积分的数据
                    if (result.actionid == 0) //查询签到积分数据
                    {
                        if (result.code == 0) {
                            //数据创建
                            CoinsModule coins = CommonParser.parseFromString(CoinsModule.class, result.data);
                            if (coins != null) {
                                tv_conisall.setText("" + coins.coinsall);
                                tv_conisday.setText("" + coins.coins_today);
                                List<DataModule> listqd = coins.listqd;
                                if (listqd != null) {
                                    EventAction event = new EventAction();
                                    event.action = EventActionEnum.list;
                                    event.moduleid = Enums.ModuleType.任务系统.getValue();
                                    event.object = listqd;
                                    EventBus.getDefault().post(event);//事件发送到主界面
                                }
                            }
                        } else {
                            CommonUtils.ShowMsgToast("获取失败:" + result.msg, TaskActivity.this);
                        }
                    } else if (result.actionid == 1) //签到
                    {
                        if (result.code == 0) {
                            // The check-in reply nests a string in orderinfo, which is parsed
                            // again as a DataModule whose values field holds the day's coins. An
                            // empty orderinfo ends handling with no event and no toast.
                            Com_App_UserOper applyresult = CommonParser.parseFromString(Com_App_UserOper.class, result.data);
                            if (applyresult != null) {
                                if (applyresult.orderinfo != null && applyresult.orderinfo.length() > 0) {
                                    DataModule cions = CommonParser.parseFromString(DataModule.class, applyresult.orderinfo);
                                    if (cions != null) {
                                        EventAction event = new EventAction();
                                        event.action = EventActionEnum.qiandao;
                                        event.isok = 1;
                                        event.moduleid = Enums.ModuleType.任务系统.getValue();
                                        EventBus.getDefault().post(event);//事件发送到主界面
                                        // With an ad claim, values 15 is shown as +215; otherwise
                                        // values is shown as sent.
                                        if (qdad) //如果是广告领取
                                            CommonUtils.ShowMsgToast_Coins("签到", "成功领取积分+" + (200 + CommonUtils.StringToint(cions.values)), TaskActivity.this);
                                        else
                                            CommonUtils.ShowMsgToast_Coins("签到", "成功领取积分+" + cions.values, TaskActivity.this);
                                    }
                                }
                            }
                        }
                        // Reset after each check-in reply that gets this far, so a later plain ad
                        // does not trigger another check-in.
                        qdad = false;
                    }
                } catch (Exception ex) {
                    Log.e("getdata", ex.toString());
                }
            } else {
                // Reached for either action when the reply or its data is null.
                Toast.makeText(TaskActivity.this, "查询订单信息失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Left empty; views and listeners are set up in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void ClickRightBtn() {

    }

    @Override
    public void setToolbar(Toolbar toolbar) {

    }
}
