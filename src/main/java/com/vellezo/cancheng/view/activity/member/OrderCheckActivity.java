/*
 * Runs the checkout screen for one order: it shows the amount, lets the user choose a WeChat or
 * Alipay payment, take coins off the price and pick a coupon, then submits the order and confirms
 * the payment by polling the server. Every server call goes through one presenter and comes back
 * to a single callback, which branches on the request id: 0 submits, 1 checks payment, 2 loads the
 * order and 3 reads the coin balance. The order object `orderinfo` is shared state: the coin,
 * coupon and pay-type code edits it, `bindData` recomputes the payable amount, and `SubOrder`
 * signs and posts it. Results move between steps as EventBus events handled in `onEventMain`: an
 * Alipay or other completion starts polling, and the poll result opens the order detail page.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.alipay.sdk.app.PayTask;
import com.android.tu.loadingdialog.LoadingDailog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellezo.cancheng.CultureApplication;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.CoinsModule;
import com.vellezo.cancheng.module.bean.Com_Coupon_List;
import com.vellezo.cancheng.module.bean.Com_Order;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.ICallBack;
import com.vellezo.cancheng.module.bean.PayResult_ZFB;
import com.vellezo.cancheng.module.bean.WeiXinAppPayModule;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.bean.subinfo_ywqm;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.WebActivity;
import com.vellezo.cancheng.view.activity.activity_base_member;
import com.vellezo.cancheng.view.widget.itemview_orderdet;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付
 */
public class OrderCheckActivity extends activity_base_member {

    /**
     * Blocking loading dialog; it is shown before submit, order load and payment polling, and
     * hidden by CannelLoading or Order_PayResult events.
     */
    LoadingDailog dialog_loing;
    TextView tv_proname;
    TextView tv_ordercode;
    TextView tv_ordermoneys;
    ImageView iv_paytype_wx;
    ImageView iv_paytype_zfb;
    TextView tv_btn_pay;
    RelativeLayout rl_paytype_wx;
    RelativeLayout rl_paytype_zfb;
    TextView tv_moneyspay;

    TextView tv_coins;//耐币
    TextView tv_coupon;//优惠券

    EditText et_coins_input;//兑换耐币输入
    /*兑换耐币*/
    RelativeLayout rl_btn_select_coins;//选择耐币订单
    RelativeLayout rl_btn_select_coupon;//选择优惠券
    RelativeLayout rl_coins_select;
    ImageView iv_btn_closecoinsselect;
    TextView tv_btn_coinsok;
    TextView tv_title_jf_memo;//积分兑换金额说明
    TextView tv_coins_gz;//积分规则说明
    TextView tv_coins_count;//积分总数

    View view_mask;//遮罩

    LinearLayout ll_detlist;
    LinearLayout ll_det;
    LinearLayout ll_proname;

    /**
     * Reset to false whenever any presenter request completes.
     */
    boolean isgeting = false;
    /**
     * Mirrors `orderinfo.paytype`; `setPaytype` keeps the two in step, and `SubOrder` copies this
     * value back into the order before posting it.
     */
    int paytype = 0;//支付方式 0:微信支付 1：支付宝支付
    private String payinfo = "";//支付信息
    /**
     * Counts payment-check responses in the current polling round; each PayComplate or
     * Order_PayResult event resets it to 0.
     */
    int checkcount = 0;//订单查询次数
    boolean isstop = false;

    /*微信支付*/
    private PayReq request = null;
    private IWXAPI mIWXApi;
    //订单
    Com_Order orderinfo;
    //耐币总数
    int coinscountall = 0;
    /**
     * Last coin input applied by `setCoinsInput`. The text watcher uses it to restore the field
     * when input exceeds the balance, and to skip recomputing when the text is unchanged.
     */
    String coins_old = "";

    getListPresenter presenter;
    /**
     * Single result handler for all four requests; `data_result.actionid` is the id passed as the
     * third argument of `presenter.getdata`, so new request types need both a new id and a branch
     * here.
     */
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult data_result) {
            // Set only when a payment check confirms the order, which stops the retry scheduling
            // below.
            boolean ispost = false;

            if (data_result != null && data_result.data != null) {
                try {
                    if (data_result.actionid == 0) {//提交
                        if (data_result.code == 0) {
                            Com_Order model = CommonParser.parseFromStringGson(Com_Order.class, data_result.data);
                            if (model.isok == 1) {
                                // The server may report the order as already paid, for example
                                // when the coins and coupons cover the total, so no payment SDK is
                                // started and the success event is posted at once.
                                if (model.paystatus == 1) {//已经支付
                                    EventAction action = new EventAction();
                                    action.action = EventActionEnum.Order_PayResult;
                                    action.isok = 1;
                                    action.object = model;
                                    EventBus.getDefault().post(action);
                                } else {
                                    if (model.paytype == 1) {//支付宝
                                        // For Alipay, `errmsg` carries the URL-encoded order
                                        // string that `payV2` needs, decoded as UTF-8.
                                        String info = URLDecoder.decode(model.errmsg, "UTF-8");
                                        Log.d("errmsg", info);
                                        payinfo = info;
                                        // Starts the Alipay call on a new thread; `payinfo` must
                                        // be assigned before this line because the runnable reads
                                        // the field.
                                        new Thread(payRunnable).start();
                                        model.errmsg = "";
                                        orderinfo = model;
                                    } else if (model.paytype == 0) {//微信
                                        // For WeChat, `errmsg` holds JSON with the signed request
                                        // fields, copied one to one into a `PayReq`.
                                        WeiXinAppPayModule weixin = CommonParser.parseFromStringGson(WeiXinAppPayModule.class, model.errmsg);
                                        if (weixin != null) {
                                            model.errmsg = "";
                                            orderinfo = model;
                                            request = new PayReq();
                                            request.appId = weixin.appid;
                                            request.partnerId = weixin.partnerid;
                                            request.prepayId = weixin.prepayid;
                                            request.packageValue = weixin.packageinfo;
                                            request.nonceStr = weixin.noncestr;
                                            request.timeStamp = weixin.timestamp;
                                            request.sign = weixin.sign;

                                            // `mIWXApi` is set in `onCreate`, so this check only
                                            // skips the request if that setup failed.
                                            if (mIWXApi != null) {
                                                mIWXApi.sendReq(request);
                                            }
                                        } else {
                                            CommonUtils.showToast(OrderCheckActivity.this, "订单生成失败." + model.errmsg);
                                        }
                                    }
                                }
                            } else {
                                CommonUtils.showToast(OrderCheckActivity.this, "订单提交失败." + model.errmsg);
                            }
                        } else {
                            CommonUtils.ShowMsgToast("提交失败:" + data_result.msg, OrderCheckActivity.this);
                        }
                    } else if (data_result.actionid == 1) {//查询支付订单 是否成功
                        // Counted before the result is examined, so with the limit of 15 the 15th
                        // response without success ends polling: at most 15 checks, 3 seconds
                        // apart.
                        checkcount++;

                        if (data_result.code == 0) {
                            Com_Order model = CommonParser.parseFromStringGson(Com_Order.class, data_result.data);
                            // `isok == 1` means the payment is confirmed; any other value, or a
                            // non-zero code, leads to another check.
                            if (model.isok == 1) {//不需要再查询了
                                ispost = true;
                                EventAction action = new EventAction();
                                action.action = EventActionEnum.Order_PayResult;
                                action.isok = 1;
                                action.object = model;
                                EventBus.getDefault().post(action);
                            }
                        }

                        Log.d("订单查询结果", data_result.data);
                        //查询订单
                        if (ispost == false) {
                            if (checkcount < 15) {

                                // Each retry is one-shot on the shared timer, so only one check is
                                // pending at a time; the timer thread calls `CheckOrder` 3000 ms
                                // later.
                                checkTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        CheckOrder();
                                    }
                                }, 3000);

                            } else {//停止查询

                                // After the last attempt a failure result with a null object is
                                // posted, which shows the payment-failed message.
                                EventAction action = new EventAction();
                                action.action = EventActionEnum.Order_PayResult;
                                action.isok = 0;
                                action.object = null;
                                EventBus.getDefault().post(action);
                            }
                        }
                    } else if (data_result.actionid == 2) {//订单查询
                        if (data_result.code == 0) {
                            Com_Order model = CommonParser.parseFromStringGson(Com_Order.class, data_result.data);
                            // `orderinfo` in the response is a nested JSON string, parsed
                            // separately into `subinfo` to get the product name; a parse failure
                            // only leaves `subinfo` unset.
                            if (model.orderinfo != null && model.orderinfo.length() > 0) {
                                try {
                                    model.subinfo = CommonParser.parseFromStringGson(subinfo_ywqm.class, model.orderinfo);
                                } catch (Exception err) {
                                    Log.e("订单信息解析失败", err.toString());
                                }
                            }
                            // The loaded order would otherwise replace the pay type chosen from
                            // the intent or by the user, and `bindData` re-applies
                            // `orderinfo.paytype` to the icons.
                            model.paytype = orderinfo.paytype;//保留已选的支付方式
                            orderinfo = model;
                            bindData();
                        }
                    } else if (data_result.actionid == 3) {//获取耐币数
                        if (data_result.code == 0) {
                            // Coin balance; `bindData` later shows it minus the coins used in this
                            // order.
                            CoinsModule module = CommonParser.parseFromString(CoinsModule.class, data_result.data);
                            if (module != null) {
                                coinscountall = module.coinsall;

                                tv_coins_count.setText("(剩余:" + module.coinsall + ")");
                            }
                        }
                    }
                } catch (Exception err) {
                    Log.e("getdata", err.toString());
                }
            } else {
                Toast.makeText(OrderCheckActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onComplate(DoResult data_result) {
            isgeting = false;
            // Only submit and order load show the loading dialog in their callers, so only they
            // close it here; the polling dialog is closed by the Order_PayResult event.
            if (data_result.actionid == 0 || data_result.actionid == 2) {//提交 或 获取订单
                EventAction action = new EventAction();
                action.action = EventActionEnum.CannelLoading;
                EventBus.getDefault().post(action);
            }
        }

        @Override
        public void onSubFailed(DoResult data_result) {
        }
    };

    /*支付宝支付*/
    Runnable payRunnable = new Runnable() {

        // `payV2` does not return until the Alipay flow ends, which is why it runs on a worker
        // thread; the result map goes back through `mHandler` as message 1.
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(OrderCheckActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(payinfo, true);

            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Created while the activity is built on the main thread, so `handleMessage` runs there and
     * may post events and touch the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 only increments the check counter; message 1 carries the Alipay result
            // map.
            switch (msg.what) {
                case 0: {

                    checkcount++;

                    break;
                }
                case 1: {
                    // Only result status "9000" posts PayComplate with object "0", which starts
                    // server polling; any other status posts nothing, so the loading dialog stays
                    // as it was.
                    PayResult_ZFB payResult = new PayResult_ZFB((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventAction action = new EventAction();
                        action.action = EventActionEnum.PayComplate;
                        action.isok = 1;
                        action.object = "0";
                        EventBus.getDefault().post(action);
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /*支付宝支付end*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: views are bound first, the presenter is created before `getOrder`
        // or `GetDataCoins` may use it, and `orderinfo` gets its defaults before intent data can
        // replace it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_check);

        tv_proname = (TextView) findViewById(R.id.tv_proname);
        tv_ordercode = (TextView) findViewById(R.id.tv_ordercode);
        tv_ordermoneys = (TextView) findViewById(R.id.tv_ordermoneys);
        iv_paytype_wx = (ImageView) findViewById(R.id.iv_paytype_wx);
        iv_paytype_zfb = (ImageView) findViewById(R.id.iv_paytype_zfb);
        tv_btn_pay = (TextView) findViewById(R.id.tv_btn_pay);
        rl_paytype_wx = (RelativeLayout) findViewById(R.id.rl_paytype_wx);
        rl_paytype_zfb = (RelativeLayout) findViewById(R.id.rl_paytype_zfb);
        tv_moneyspay = (TextView) findViewById(R.id.tv_moneyspay);
        tv_coins = (TextView) findViewById(R.id.tv_coins);

        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        rl_btn_select_coins = (RelativeLayout) findViewById(R.id.rl_btn_select_coins);
        rl_btn_select_coupon = (RelativeLayout) findViewById(R.id.rl_btn_select_coupon);
        tv_btn_coinsok = (TextView) findViewById(R.id.tv_btn_coinsok);
        tv_title_jf_memo = (TextView) findViewById(R.id.tv_title_jf_memo);
        tv_coins_gz = (TextView) findViewById(R.id.tv_coins_gz);
        tv_coins_count = (TextView) findViewById(R.id.tv_coins_count);

        et_coins_input = (EditText) findViewById(R.id.et_coins_input);

        view_mask = findViewById(R.id.view_mask);
        rl_coins_select = (RelativeLayout) findViewById(R.id.rl_coins_select);
        iv_btn_closecoinsselect = (ImageView) findViewById(R.id.iv_btn_closecoinsselect);

        ll_detlist = (LinearLayout) findViewById(R.id.ll_detlist);
        ll_det = (LinearLayout) findViewById(R.id.ll_det);
        ll_proname = (LinearLayout) findViewById(R.id.ll_proname);

        setTitle("订单确认");
        // Stays true unless an order arrives in the intent for a module other than 商城; those are
        // shown as passed and never loaded from the server.
        boolean needget = true;
        showBackIcon(true);

        // Opens the rules page from `Config.URL_sysm` in the web activity, with comments turned
        // off.
        tv_coins_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentmain module = new fragmentmain();
                module.title = "积分规则";
                module.linkurl = Config.URL_sysm;
                module.hascomment = 0;

                Intent it_docdet = new Intent(OrderCheckActivity.this, WebActivity.class);
                it_docdet.putExtra("url", module.linkurl);
                it_docdet.putExtra("module", module);
                startActivity(it_docdet);
            }
        });

        view_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoinsInput(false);
            }
        });

        rl_btn_select_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoinsInput(true);
            }
        });

        rl_btn_select_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到H5优惠券页面
                fragmentmain module = new fragmentmain();
                module.title = "我的优惠券";
                // Adding `sact=select` opens the page in selection mode; the coupon lists in this
                // screen change only through the `select` events with the coupon module id handled
                // in `onEventMain`.
                module.linkurl = "$URL_BASE$app/mb_coupon.aspx";
                module.hascomment = 0;
                module.linkurl = CommonUtils.addParam(module.linkurl, "sact", "select");//选择状态

                Intent it_docdet = new Intent(OrderCheckActivity.this, WebActivity.class);
                it_docdet.putExtra("url", module.linkurl);
                it_docdet.putExtra("module", module);
                it_docdet.putExtra("hideserver", 1);
                startActivity(it_docdet);
            }
        });

        iv_btn_closecoinsselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoinsInput(false);
            }
        });

        tv_btn_coinsok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCoinsInput();
                showCoinsInput(false);
            }
        });

        // Checks each edit against the coin balance. For example, with a balance of 500 and a last
        // applied value of "300", typing "600" restores "300"; that `setText` calls the watcher
        // again, but the text now equals `coins_old`, so nothing is recomputed.
        et_coins_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String new_input = et_coins_input.getText().toString();

                // If nothing has been applied yet (`coins_old` empty), the over-limit text is left
                // in the field and only the toast is shown.
                if (CommonUtils.StringToint(new_input) > coinscountall) {//超过耐币总数
                    if (coins_old.length() > 0) {
                        et_coins_input.setText(coins_old);
                    }

                    CommonUtils.showToast(OrderCheckActivity.this, "您的积分数量不足,请确认");
                } else {
                    // Recalculates the totals only when the text differs from the last applied
                    // value.
                    if (!coins_old.equals(new_input)) {
                        setCoinsInput();
                    }
                }
            }
        });

        // The dialog cannot be cancelled by the user; only the event handlers close it.
        dialog_loing = new LoadingDailog.Builder(this).setMessage("加载中...")
                .setCancelable(false).setCancelOutside(false).create();
        presenter = new getListPresenter(PressenterCallback);

        // Default order used when no order is passed in; its list, member id and amounts are
        // replaced by intent data or by the loaded order.
        orderinfo = new Com_Order();
        orderinfo.list_coupon = new ArrayList<Com_Coupon_List>();
        orderinfo.mbid = Config.getmbid();
        orderinfo.moneys = "99.99";
        orderinfo.moneysall = "99.99";

        tv_moneyspay.setText(Html.fromHtml("合计:<font color='#cc6a0f'>¥0</font>"));
        tv_coins_count.setText("剩余:0");

        // A serialized order passed in skips the pay type and order code extras entirely.
        Com_Order module = (Com_Order) getIntent().getSerializableExtra("ordermodule");
        if (module != null) {//处理不需要订单确认的 订单支付
            orderinfo = module;

            // Orders of module 商城 are still fetched by their `paycode` so that the line items
            // shown by `bindData` come from the server.
            if (orderinfo.moduleid != Enums.ModuleType.商城.getValue()) {
                needget = false;
                bindData();
            }
        } else {
            // Without a passed order, the screen is built from the `ordercode` and `paytype`
            // extras; the order code is needed below to load the order.
            paytype = getIntent().getIntExtra("paytype", 0);
            orderinfo.paycode = getIntent().getStringExtra("ordercode");

            orderinfo.paytype = paytype;
            setPaytype(orderinfo.paytype);
        }

        // An empty order code shows an error dialog whose callback closes the activity, so no
        // further request is made for it.
        if (needget) {//需要获取订单的
            if (orderinfo.paycode != null && orderinfo.paycode.length() > 0) {
                getOrder(orderinfo.paycode);
            } else {
                CommonUtils.ShowMsg("订单信息有误,", this, new ICallBack() {
                    @Override
                    public void doAction(boolean isok) {
                        finish();
                    }
                });
            }
        }

        //获取耐币总数
        GetDataCoins();


        tv_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubOrder();
            }
        });
        rl_paytype_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPaytype(0);
            }
        });
        rl_paytype_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPaytype(1);
            }
        });

        /*微信支付init*/
        mIWXApi = CultureApplication.getApp().getIWXApi();
        // Reuses a WeChat API object kept by the application; the first screen that needs one
        // creates and registers it and stores it back for later screens.
        if (mIWXApi == null) {
            mIWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            mIWXApi.registerApp("YOUR_WX_APP_ID");
            CultureApplication.getApp().setIWXApi(mIWXApi);
        }

        /*微信支付end*/
    }

    @Override
    public void initView() {

    }

    /**
     * 获取积分列表
     */
    private void GetDataCoins() {
        // Requests the coin balance as request id 3; only the total is read from the reply.
        try {
            String url = Config.URL_getcoinslist;
            String timestamp = CommonUtils.getDateTimeStr();
            int mbid = Config.getmbid();

            // The parameter is spelled `timetamp` in every request in this class.
            url = url + "&timetamp=" + timestamp;
            url = url + "&pageindex=" + 1;
            url = url + "&pagesize=" + 12;
            url = url + "&mbid=" + mbid;

            // The check code is the MD5 of timestamp, the literal "getcoinslist", the member id
            // and a fixed suffix, in that order, so changing any of them or their order changes
            // the code sent.
            url += "&code=" + MD5ArithmeticUtils.getMd5(timestamp + "getcoinslist" + mbid + "YOUR_COINS_SIGN_SALT");
            url += "&act=total";

            Log.d("积分列表请求:", url);

            // No loading dialog is shown for this request, which matches `onComplate` not closing
            // one for id 3.
            presenter.getdata(url, "", 3);
        } catch (Exception err) {
            Log.e("LoadData", err.toString());
        }
    }

    /**
     * 设置耐币显示
     */
    private void setCoinsInput() {
        // Turns the coins typed in into money, stores both in the order and rebinds; any exception
        // goes to `Config.ErrorProess` instead of escaping the click or the watcher.
        try {
            String coins = et_coins_input.getText().toString();
            Double total_moneys = CommonUtils.StringTodouble(orderinfo.moneysall);
            Double moneyscoins = 0d;

            // Empty or zero input takes the else branch and clears both the coin count and the
            // coin amount.
            Double input_coins = CommonUtils.StringTodouble(coins);
            if (input_coins > 0) {
                // 10,000 coins make one unit of money, rounded half up to two decimals: 25,000
                // coins give 2.50, and 12,345 coins give 1.2345, stored as 1.23.
                moneyscoins = input_coins / 10000;
                BigDecimal bg = BigDecimal.valueOf(moneyscoins.doubleValue());
                moneyscoins = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                orderinfo.moneyscoins = "" + moneyscoins;
                orderinfo.coinscount = CommonUtils.StringToint(coins);//兑换的耐币个数
            } else {
                orderinfo.coinscount = 0;//兑换的耐币个数
                orderinfo.moneyscoins = "0";
            }
            // Saved before the amounts are recalculated, so an over-limit edit after this point
            // restores this value.
            coins_old = coins;//记录历史值


            // This interim value is replaced by `bindData`, which recomputes `moneys` from
            // `moneysall` with the coupons included.
            orderinfo.moneys = "" + (total_moneys - moneyscoins);//减去兑换零币部分

            // For example, 2,000,000 coins (200.00) on a 150.00 order set the amount to "0"; the
            // order keeps the full coin count, and the user is asked to confirm after the screen
            // is updated.
            if (moneyscoins > total_moneys) {//耐币兑换金额超过订单总额
                orderinfo.moneys = "0";
            }


            bindData();

            if (moneyscoins > total_moneys)//耐币兑换金额超过订单总额
            {
                CommonUtils.ShowMsg("您使用的积分数已超过订单总额,确认使用吗？", OrderCheckActivity.this);
            }
        } catch (Exception err) {
            Config.ErrorProess("setCoinsInput" + err.toString());
        }
    }

    /**
     * 显示输入积分界面
     *
     * @param isshow
     */
    private void showCoinsInput(boolean isshow) {
        // The mask and the coin panel are always shown or hidden together, and a tap on the mask
        // closes the panel.
        if (isshow) {
            view_mask.setVisibility(View.VISIBLE);
            rl_coins_select.setVisibility(View.VISIBLE);
        } else {
            view_mask.setVisibility(View.GONE);
            rl_coins_select.setVisibility(View.GONE);
        }
    }

    /**
     * 设置支付方式
     *
     * @param paytype
     */
    private void setPaytype(int paytype) {
        // Stores the choice in both the field and the order, and flips the two check icons; any
        // value other than 0 shows Alipay as selected.
        this.paytype = paytype;
        orderinfo.paytype = paytype;

        if (this.paytype == 0) {
            iv_paytype_wx.setImageResource(R.mipmap.icon_select_act);
            iv_paytype_zfb.setImageResource(R.mipmap.icon_select_nor);
        } else {
            iv_paytype_wx.setImageResource(R.mipmap.icon_select_nor);
            iv_paytype_zfb.setImageResource(R.mipmap.icon_select_act);
        }
    }

    /**
     * 填充订单数据
     */
    private void bindData() {

        // `moneysall` is the pre-discount total and is filled from `moneys` only when empty, so
        // calling this method again never compounds discounts.
        if (orderinfo.moneysall == null || orderinfo.moneysall.length() == 0) {
            orderinfo.moneysall = orderinfo.moneys;
        }
        // Each call starts from the full total, then takes off coupons and coins. Example: total
        // 100, coupons 10 and 5, coins 2.5 give 82.5, shown as ¥82.5.
        orderinfo.moneys = orderinfo.moneysall;
        Double new_money = CommonUtils.StringTodouble(orderinfo.moneys);//续算金额

        //计算优惠券优惠总金额
        Double coupon_total = 0d;
        // Only positive coupon amounts are added, so a zero or unparsable amount does not change
        // the sum.
        if (orderinfo.list_coupon != null) {
            for (int i = 0; i < orderinfo.list_coupon.size(); i++) {
                Double double_coupon = CommonUtils.StringTodouble(orderinfo.list_coupon.get(i).moneys);
                if (double_coupon > 0) {
                    coupon_total += double_coupon;
                }
            }
        }

        // The rounded coupon sum is only shown; the unrounded sum is what is subtracted.
        if (coupon_total > 0) {
            BigDecimal bg_coupon = BigDecimal.valueOf(coupon_total.doubleValue());
            orderinfo.moneyscoupons = "" + bg_coupon.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            new_money = new_money - coupon_total;
        } else {
            orderinfo.moneyscoupons = "0";
        }
        // `moneyscoins` comes from `setCoinsInput` or from a server order; the subtraction assumes
        // `StringTodouble` gives a number for it.
        new_money = new_money - CommonUtils.StringTodouble(orderinfo.moneyscoins);//减去兑换积分部分


        // Discounts larger than the total give a payable amount of 0 rather than a negative one.
        if (new_money.doubleValue() < 0) {
            new_money = 0d;
        }

        // Rounded half up to two decimals but formatted through `double`, so trailing zeros are
        // dropped: 82.50 is shown as "82.5".
        BigDecimal bg = BigDecimal.valueOf(new_money.doubleValue());
        orderinfo.moneys = "" + bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


        tv_coupon.setText("-¥" + orderinfo.moneyscoupons);
        tv_coins.setText("-¥" + orderinfo.moneyscoins);
        tv_title_jf_memo.setText("兑换¥" + orderinfo.moneyscoins);
        tv_ordercode.setText(orderinfo.paycode);
        tv_ordermoneys.setText(orderinfo.moneysall);

        if (orderinfo.subinfo != null) {
            tv_proname.setText(orderinfo.subinfo.productname);
        }

        String info = "合计:<font color='#cc6a0f'>¥" + orderinfo.moneys + "</font>";
        tv_moneyspay.setText(Html.fromHtml(info));

        // The shown balance already has the coins used in this order taken off, so it can drop
        // even before payment.
        tv_coins_count.setText("(剩余:" + (coinscountall - orderinfo.coinscount) + ")");

        // Only 商城 orders switch from the product-name row to the list of order lines, rebuilt on
        // every bind so lines are not added twice.
        if (orderinfo.moduleid == Enums.ModuleType.商城.getValue()) {//商城
            ll_proname.setVisibility(View.GONE);
            ll_det.setVisibility(View.VISIBLE);
            ll_detlist.removeAllViews();

            if (orderinfo.listdet != null) {
                for (int i = 0; i < orderinfo.listdet.size(); i++) {
                    itemview_orderdet item = new itemview_orderdet(this);
                    ll_detlist.addView(item);
                    item.setData(orderinfo.listdet.get(i));
                }
            }
        }

        // Re-applies the order's pay type so the icons match data from the server or the intent.
        setPaytype(orderinfo.paytype);
    }

    /**
     * 提交订单
     */
    private void SubOrder() {
        // Submits the whole order as JSON under request id 0; the reply is handled in the actionid
        // 0 branch, which starts WeChat or Alipay or reports the order as already paid.
        if (orderinfo == null) {
            CommonUtils.showToast(this, "订单信息有误.");
            return;
        }

        // The selected pay type and the current member id overwrite whatever the loaded order held
        // before it is sent.
        orderinfo.paytype = paytype;
        orderinfo.mbid = Config.getmbid();

        String post_json = CommonParser.packToStringGson(orderinfo);

        String url = Config.URL_suborder;
        String timestamp = CommonUtils.getDateTimeStr();

        url = url + "&timetamp=" + timestamp;
        // The check code is an MD5 over the timestamp, "suborder", member id, payable amount,
        // total, coin amount, coin count and a fixed suffix, so the amounts must be final, as left
        // by `bindData`, before this line runs.
        String code = MD5ArithmeticUtils.getMd5(timestamp + "suborder" + orderinfo.mbid + orderinfo.moneys + orderinfo.moneysall + orderinfo.moneyscoins + orderinfo.coinscount + "YOUR_ORDER_SIGN_SALT");
        url += "&code=" + code;

        // Closed by the CannelLoading event that `onComplate` posts for request id 0.
        dialog_loing.show();
        presenter.getdata(url, post_json, 0);
    }

    /**
     * 支付结果的定时查询, 关闭页面时停止
     */
    private final Timer checkTimer = new Timer();

    /**
     * Cancelling the timer drops any check still waiting, so no polling continues after the screen
     * closes.
     */
    @Override
    protected void onDestroy() {
        checkTimer.cancel();
        super.onDestroy();
    }

    /**
     * 订单查询 检测订单状态
     */
    private void CheckOrder() {
        // Posts the whole order as JSON with request id 1; the callback schedules the next call,
        // so one call here starts a chain of at most 15 checks.
        if (orderinfo == null) {
            CommonUtils.showToast(this, "订单信息有误.");
            return;
        }

        String post_json = CommonParser.packToStringGson(orderinfo);

        String url = Config.URL_checkorder;
        String timestamp = CommonUtils.getDateTimeStr();
        url = url + "&timetamp=" + timestamp;

        // Signed over timestamp, "checkorder", member id and payable amount, so the amount must
        // not change between submit and polling.
        String code = MD5ArithmeticUtils.getMd5(timestamp + "checkorder" + orderinfo.mbid + orderinfo.moneys + "YOUR_ORDER_SIGN_SALT");
        url += "&code=" + code;
        presenter.getdata(url, post_json, 1);
    }

    /**
     * 获取订单信息
     *
     * @param paycode
     */
    private void getOrder(String paycode) {
        // Loads the order by code under request id 2; the reply replaces `orderinfo` but keeps its
        // pay type.
        String url = Config.URL_getorder;
        String timestamp = CommonUtils.getDateTimeStr();

        url = url + "&timetamp=" + timestamp;
        url = url + "&ordercode=" + paycode;

        // Signed over timestamp, "getorder", the order code and a fixed suffix.
        String code = MD5ArithmeticUtils.getMd5(timestamp + "getorder" + paycode + "YOUR_ORDER_SIGN_SALT");
        url += "&code=" + code;

        dialog_loing.show();
        presenter.getdata(url, "", 2);
    }

    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void ClickRightBtn() {

    }

    @Override
    protected void onEventMain(EventAction event) {
        try {
            // PayComplate with object "0" starts a new polling round from a zero count; any other
            // object only closes the dialog.
            if (event.action == EventActionEnum.PayComplate) {//支付完毕

                // `event.object` must be non-null here, or the exception is caught and logged
                // below.
                if (event.object.toString().equals("0")) {//需要进一步确认支付结果
                    checkcount = 0;
                    dialog_loing.show();

                    CheckOrder();
                } else {//取消层
                    dialog_loing.cancel();
                }
            } else if (event.action == EventActionEnum.Order_PayResult) {//订单支付返回结果
                // Ends a polling round: the counter is reset and the dialog closed, whether the
                // result is success or failure.
                isstop = true;
                checkcount = 0;
                dialog_loing.cancel();

                // Success needs both `isok == 1` and an order object; `isok == 1` with a null
                // object shows no message.
                if (event.isok == 1) {
                    Com_Order orderm = (Com_Order) event.object;
                    if (orderm != null) {
                        //支付成功
                        CommonUtils.ShowMsg("支付成功.", this);


                        // Opens the detail page for this order's `paycode` and closes checkout so
                        // it cannot be paid again from here.
                        Intent it_det = new Intent(this, OrderDetActivity.class);
                        it_det.putExtra("ordercode", orderinfo.paycode);
                        this.startActivity(it_det);
                        finish();
                    }
                } else {
                    CommonUtils.ShowMsg("支付失败.", this);
                }
            } else if (event.action == EventActionEnum.CannelLoading) {
                dialog_loing.cancel();
            } else if (event.action == EventActionEnum.ShowLoading) {
                dialog_loing.show();
            } else if (event.action == EventActionEnum.select) {//选择操作
                if (event.moduleid == Enums.ModuleType.优惠券.getValue()) {

                    if (event.actiondo == EventActionEnum.add) {//添加事件
                        if (event.object != null)//增加
                        {
                            coupon_add((Com_Coupon_List) event.object);
                        }
                    } else {//重置优惠券
                        coupon_clear();
                    }
                }
            }

        } catch (Exception err) {
            Log.e("onEventMainThread", err.toString());
        }
    }

    /**
     * 添加一个优惠券关联到订单
     *
     * @param model
     */
    protected void coupon_add(Com_Coupon_List model) {

        // The list is emptied first, so it ends up holding only the coupon just chosen; with two
        // events for coupons A and B, only B stays on the order.
        orderinfo.list_coupon.clear();
        boolean isin = false;
        for (int i = 0; i < orderinfo.list_coupon.size(); i++) {
            if (orderinfo.list_coupon.get(i).id == model.id) {
                isin = true;
                break;
            }
        }

        if (isin == false) {
            orderinfo.list_coupon.add(model);
        }

        bindData();
    }

    /**
     * 清空所有优惠券
     */
    protected void coupon_clear() {
        // Clears the coupons, and `bindData` then sets `moneyscoupons` to "0" and restores the
        // amount without coupons.
        orderinfo.list_coupon.clear();
        bindData();
    }
}
