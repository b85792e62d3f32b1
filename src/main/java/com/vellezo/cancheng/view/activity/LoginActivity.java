/*
 * Provides the phone sign-in screen in two modes chosen by the "logintype" extra: 0 is SMS-code
 * login or registration, and any other value is password mode, which hides the code field, the
 * send-code link and the agreement box. Requests go through one getListPresenter whose callback
 * tells replies apart by actionid: 0 for sending a code and 1 for logging in. The isgeting flag
 * blocks a second request until onComplate clears it. Logging in requires the agreement box to be
 * checked after the terms screens have returned through onActivityResult. A successful login
 * stores the user in Config and posts a UserLogin event on EventBus.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.tu.loadingdialog.LoadingDailog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.PhoneFormatCheckUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the view references, login mode, request guard and SMS countdown state for one sign-in
 * screen.
 */
public class LoginActivity extends AppCompatActivity {
    TextView tv_title, tv_getcode, tv_xy;
    LinearLayout llBack;
    EditText et_code, et_phone;
    CheckBox cb_xy;
    Button btn_reg;
    getListPresenter presenter;
    /**
     * Read from the intent in onCreate; 0 selects SMS-code mode and anything else selects password
     * mode.
     */
    int logintype = 0;
    LoadingDailog dialog_loing;
    ImageView iv_wx;
    TextView topbar_right;
    Handler handler;
    /**
     * Set when a request is sent and cleared in onComplate, so taps made while a request is in
     * flight are ignored.
     */
    boolean isgeting = false;
    /**
     * Seconds left before another code can be requested; reset to 30 on every send and counted
     * down by countdown().
     */
    int sencount = 30;
    IWXAPI api = null;
    ImageView tobar_backicon;
    /**
     * Becomes true only when the terms flow returns result code 2; dologin refuses to proceed
     * until it is set.
     */
    boolean read_yhxy=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        topbar_right = (TextView) findViewById(R.id.topbar_right);
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        cb_xy = (CheckBox) findViewById(R.id.cb_xy);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        tobar_backicon = (ImageView) findViewById(R.id.tobar_backicon);
        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false).create();

        // A missing extra falls back to 0, so the screen opens in SMS-code mode by default.
        logintype = getIntent().getIntExtra("logintype", 0);
        topbar_right.setVisibility(View.GONE);
        handler = new Handler();
        // Fills in the phone number saved by the last send-code tap, so the number survives
        // switching modes, since each switch starts a new LoginActivity.
        if (Config.temp_regphone.length() > 0) {
            et_phone.setText(Config.temp_regphone);
        }
        api = WXAPIFactory.createWXAPI(this, null, false);
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the WeChat authorization request; this screen handles no reply to it.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        });
        cb_xy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the box the first time opens the terms screen instead of counting as
                // agreement. Later checks, after read_yhxy is set, pass through without opening it
                // again.
                if(b&&!read_yhxy) {
                    Intent intent = new Intent(LoginActivity.this, YHXYActivity.class);
                    intent.putExtra("title", "服务条款");
                    intent.putExtra("url", Config.URL_fwtk);
                    intent.putExtra("ystk", 1);
                    startActivityForResult(intent,1000);
                }
            }
        });
        if (logintype == 0) {
            tv_title.setText("快速登录注册");
            topbar_right.setText("密码登录");
            topbar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching mode replaces this screen with a fresh instance carrying the other
                    // logintype instead of reconfiguring the views in place.
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    intent.putExtra("logintype", 1);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            tv_title.setText("密码登录");
            topbar_right.setText("验证码登录");
            topbar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    intent.putExtra("logintype", 0);
                    startActivity(intent);
                    finish();
                }
            });
            tv_getcode.setVisibility(View.INVISIBLE);
            et_code.setVisibility(View.INVISIBLE);
            cb_xy.setVisibility(View.INVISIBLE);
        }
        tobar_backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dologin();
            }
        });
        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone.getText().toString();
                if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    CommonUtils.showToast(LoginActivity.this, "请输入正确的手机号码。");
                    return;
                } else {
                    // Saved before sending so that a mode switch or a recreated screen can
                    // pre-fill the number.
                    Config.temp_regphone = phone;
                    String url = Config.URL_sendcode;
                    String timetamp = CommonUtils.getDateTimeStr();
                    url += "&timetamp=" + timetamp;
                    int msgtype = 1;
                    // The request signature is an MD5 of timestamp, action name, phone, msgtype
                    // and client key, joined in that order. The same fields are also sent in
                    // clear, so the order has to match what the server hashes.
                    String mdtext = timetamp + "sendcode" + phone  + msgtype + "YOUR_CLIENT_KEY";
                    url += "&msgtype="+msgtype+"&phone=" + phone;
                    url = url + "&code=" + MD5ArithmeticUtils.getMd5(mdtext);
                    // The URL is built on every tap, but only the first tap sends while isgeting
                    // is clear. The loading dialog opened here is closed in onComplate.
                    if (!isgeting) {
                        dialog_loing.show();
                        isgeting = true;
                        sencount = 30;
                        // Tag 0 makes the callback treat the reply as a send-code result.
                        presenter.getdata(url, "", 0);
                    }
                }
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_xy.setText(Html.fromHtml("我已阅读并同意"+"<font color='#0777ea'>《服务条款》</font>"+"及"+"<font color='#0777ea'>《隐私条款》</font>"));
        tv_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, YHXYActivity.class);
                intent.putExtra("title", "服务条款");
                intent.putExtra("url", Config.URL_fwtk);
                intent.putExtra("hidecomment", 1);
                intent.putExtra("ystk", 1);
                startActivityForResult(intent,1000);
            }
        });
        // Created last, which works because the presenter is first used inside click handlers that
        // run after onCreate returns.
        presenter = new getListPresenter(PressenterCallback);
    }

    /**
     * Checks the phone format, a non-empty code and agreement in that order, stopping at the first
     * failure with a toast. It then sends a signed login request tagged 1.
     */
    private void dologin() {
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            CommonUtils.showToast(this, "请输入正确的手机号码。");
            return;
        }
        if (code.equals("")) {
            CommonUtils.showToast(this, "请输入验证码。");
            return;
        }
        // Both conditions are needed: the box can be checked without read_yhxy having been set by
        // the terms flow.
        if(cb_xy.isChecked()&&read_yhxy) {
            String url = Config.URL_reglogin;
            String timetamp = CommonUtils.getDateTimeStr();
            url += "&timetamp=" + timetamp;
            // Same signing scheme as the send-code request, with "reglogin" and the phone code in
            // place of "sendcode" and msgtype.
            String mdtext = timetamp + "reglogin" + phone + code + "YOUR_CLIENT_KEY";
            url += "&phone=" + phone + "&phonecode=" + code;
            url = url + "&code=" + MD5ArithmeticUtils.getMd5(mdtext);
            if (!isgeting) {
                isgeting = true;
                presenter.getdata(url, "", 1);
            }
        }
        else {
            CommonUtils.showToast(this, "请阅读《用户协议》及《隐私条款》。");
        }

    }

    /**
     * Handles presenter replies. onComplate resets the request state, and onSubSuccess dispatches
     * on actionid.
     */
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onComplate(DoResult result) {
            // Clearing the guard here re-enables both the send-code link and the login button for
            // the next tap.
            isgeting = false;
            dialog_loing.cancel();
        }

        @Override
        public void onSubSuccess(DoResult result) {
            // A null result or null data counts as a failed request, and a long toast is shown.
            if (result != null && result.data != null) {
                try {
                    if (result.actionid == 0) {
                        if (result.code == 0) {
                            // Starts the 30-second lockout only after the server accepts the send.
                            // A rejected send leaves the link usable at once.
                            countdown();
                            CommonUtils.showToast(LoginActivity.this, "发送成功,请留意手机短信");
                        } else {
                            CommonUtils.ShowMsg("发送失败:" + result.msg, LoginActivity.this);
                        }

                    } else if (result.actionid == 1) {
                        if (result.code == 0) {
                            // The user parsed from the reply is stored both in Config.LoginUser
                            // and in the saved app config. The UserLogin event then lets other
                            // screens, such as MemberActivity, rebind before this screen closes.
                            Config.LoginUser = CommonParser.parseFromStringGson(UserInfo.class, result.data);
                            appconfig config=Config.getAppconfig();
                            config.memberinfo=Config.LoginUser;
                            Config.setAppconfig(config);
                            EventAction eventAction = new EventAction();
                            eventAction.action = EventActionEnum.UserLogin;
                            EventBus.getDefault().post(eventAction);
                            finish();
                        } else {
                            CommonUtils.ShowMsg("登录失败:" + result.msg, LoginActivity.this);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("getdata", ex.toString());
                }

            } else {
                Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 drives a two-step agreement flow: result 1 from the service terms opens the
        // privacy terms under the same request code. Result 2 from the privacy terms completes the
        // flow.
        if(requestCode==1000&& resultCode==1){
            Intent intent = new Intent(this, YHXYActivity.class);
            intent.putExtra("title", "稳私条款");
            intent.putExtra("url", Config.URL_ystk);
            intent.putExtra("hidecomment", 1);
            intent.putExtra("ystk", 2);
            startActivityForResult(intent,1000);
        }
        else if  (requestCode==1000&& resultCode==2){
            // read_yhxy must be set before setChecked, or the checkbox listener would see an
            // unread state and launch the terms screen again.
            read_yhxy=true;
            cb_xy.setChecked(true);
            String phone = et_phone.getText().toString();
            String code = et_code.getText().toString();
            // Auto-login after agreeing happens only if the phone and code fields already hold
            // usable input; otherwise the user presses the button themselves.
            if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                return;
            }
            if (code.equals("")) {
                return;
            }
            Config.init();
            dologin();
        }
    }

    /**
     * Each run lowers sencount by one and reschedules itself a second later. Starting from 30, the
     * label shows 29 down to 1, and on the tick where sencount reaches 0 it restores the label and
     * enables the link.
     */
    private void countdown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sencount--;
                if (sencount <= 0) {
                    tv_getcode.setText("获取验证码");
                    tv_getcode.setEnabled(true);
                } else {
                    tv_getcode.setEnabled(false);
                    tv_getcode.setText("获取验证码(" + sencount + ")");
                    countdown();
                }
            }
        }, 1000);
    }
}
