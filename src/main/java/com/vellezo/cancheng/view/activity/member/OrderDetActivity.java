/*
 * Shows the details of one order, fetched by the order code passed in the intent extra
 * "ordercode". onCreate builds a placeholder order and getOrder sends a signed request through the
 * presenter. The callback parses the reply into a Com_Order, along with its nested product info,
 * swaps it into orderinfo and calls bindData to fill the views and choose which buttons appear.
 * Loading is ended indirectly: onComplate posts a CannelLoading event, and onEventMain cancels the
 * dialog when that event arrives. The buttons open the checkout screen, a signed result page or
 * the linked module page.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Order;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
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

import org.greenrobot.eventbus.EventBus;

public class OrderDetActivity extends activity_base_member {
    /**
     * The order currently shown; the click handlers read it at click time, so they always use the
     * last order bound.
     */
    Com_Order orderinfo;
    getListPresenter presenter;
    boolean isgeting = false;
    LoadingDailog dialog_loing;
    TextView tv_proname;
    TextView tv_ordercode;
    TextView tv_ordermoneys;
    TextView tv_orderstatus;
    TextView tv_btn_pay;//支付按钮
    TextView tv_btn_showresult;//显示支付结果
    TextView tv_ordermoneys_pay;
    TextView tv_ordermoneys_coins;
    LinearLayout ll_detlist;
    LinearLayout ll_det;
    LinearLayout ll_proname;
    TextView tv_btn_showapp;
    TextView tv_ordermoneys_coupon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_det);
        tv_proname=findViewById(R.id.tv_proname);
        tv_ordercode=findViewById(R.id.tv_ordercode);
        tv_ordermoneys=findViewById(R.id.tv_ordermoneys);
        tv_orderstatus=findViewById(R.id.tv_orderstatus);
        tv_btn_pay=findViewById(R.id.tv_btn_pay);
        tv_btn_showresult=findViewById(R.id.tv_btn_showresult);
        tv_ordermoneys_pay=findViewById(R.id.tv_ordermoneys_pay);
        tv_ordermoneys_coins=findViewById(R.id.tv_ordermoneys_coins);
        tv_btn_showapp=findViewById(R.id.tv_btn_showapp);//模块信息
        tv_ordermoneys_coupon=findViewById(R.id.tv_ordermoneys_coupon);//优惠券

        ll_detlist=findViewById(R.id.ll_detlist);
        ll_det=findViewById(R.id.ll_det);
        ll_proname=findViewById(R.id.ll_proname);
        setTitle("订单详情");
        showBackIcon(true);
        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        // The callback is handed over at construction, and onSubSuccess dispatches on the actionid
        // given to getdata.
        presenter=new getListPresenter(PressenterCallback);
        // Defaults give the click handlers a non-null order with zero amounts before the fetch
        // returns, or when no code was passed.
        orderinfo=new Com_Order();
        orderinfo.mbid= Config.getmbid();
        orderinfo.moneys="0";
        orderinfo.moneysall="0";
        orderinfo.paycode=getIntent().getStringExtra("ordercode");
        // Nothing is fetched for a missing or empty code, so the views keep whatever the layout
        // sets.
        if(orderinfo.paycode!=null && orderinfo.paycode.length()>0){
         getOrder(orderinfo.paycode);
        }
        tv_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkout screen receives the pay type and code separately, plus the whole
                // order object under "ordermodule".
                Intent i_pay=new Intent(OrderDetActivity.this,OrderCheckActivity.class);
                i_pay.putExtra("paytype",orderinfo.paytype);
                i_pay.putExtra("ordercode", orderinfo.paycode);
                i_pay.putExtra("ordermodule",orderinfo);
                startActivity(i_pay);
            }
        });
        tv_btn_showresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result URL is the order's linkurlresult with ordercode, mbid and a signature
                // appended. For example, "result" becomes "result?ordercode=A1&mbid=5&code=<md5>",
                // and "result?t=1" gets "&ordercode=..." instead, because of the "?" check below.
                String linkUrl=orderinfo.linkurlresult;
                String params="ordercode="+orderinfo.paycode+"&mbid="+ Config.getmbid();
                // The signature is the MD5 of mbid, then paycode, then a fixed suffix, which are
                // the same values sent as parameters.
                String signpkey= MD5ArithmeticUtils.getMd5(Config.getmbid()+orderinfo.paycode+"RESULT_SIGN_SALT_PLACEHOLDER");
                params+="&code="+signpkey;
                if(linkUrl.indexOf("?")<0){
                    linkUrl=linkUrl+"?";
                }else{
                    linkUrl=linkUrl+"&";
                }
                linkUrl=linkUrl+params;
                Intent intent=new Intent(OrderDetActivity.this ,WebActivity.class);
                intent.putExtra("url",linkUrl);
                // The title falls back to a fixed label when subinfo is absent, for example when
                // parsing the nested order info failed.
                if(orderinfo!=null && orderinfo.subinfo!=null){
                    intent.putExtra("title",orderinfo.subinfo.productname);
                }else{
                    intent.putExtra("title","查看订单结果");
                }
                intent.putExtra("noparam",1);
                startActivity(intent);
            }
        });
        tv_btn_showapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same condition bindData uses to show this button: a module with a
                // positive id. The module fields are copied into a fragmentmain for WebActivity.
                if(orderinfo.module_app!=null && orderinfo.module_app.id>0){
                    fragmentmain module_app = new fragmentmain();
                    module_app.title=orderinfo.module_app.name;
                    module_app.iconurl=orderinfo.module_app.icon;
                    module_app.linkurl=orderinfo.module_app.linkurl;
                    module_app.keyid=orderinfo.module_app.id;
                    module_app.moduleid=orderinfo.moduleid;
                    Intent intent=new Intent(OrderDetActivity.this ,WebActivity.class);
                    intent.putExtra("url",module_app.linkurl);
                    intent.putExtra("module",module_app);
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * 获取订单详细信息
     */
    private void getOrder(String ordercode){
        // The request URL gets the timestamp, the order code and an MD5 signature of time,
        // "getorder", the order code and a fixed suffix. The signature's input order must match
        // these parameters.
        String getUrl= Config.URL_getorder;
        String time = CommonUtils.getDateTimeStr();
        getUrl+="&timetamp="+time;
        getUrl += "&ordercode=" + ordercode;
        String signtmp= MD5ArithmeticUtils.getMd5(time+"getorder"+ordercode+"API_SIGN_SALT_PLACEHOLDER");
        getUrl+="&code="+signtmp;
        // The dialog is shown here and cancelled through the CannelLoading event posted in
        // onComplate.
        dialog_loing.show();
        // Action id 0 is the value onSubSuccess checks to treat the reply as order details.
        presenter.getdata(getUrl,"",0);
    }

    /** 绑定订单信息 */
    private void bindData(){
        // Amounts are shown as returned, with a "¥" prefix added, so "12.5" displays as "¥12.5".
        tv_ordercode.setText(orderinfo.paycode);
        tv_ordermoneys.setText("¥"+orderinfo.moneysall);
        tv_ordermoneys_pay.setText("¥"+orderinfo.moneys);
        // Coins and coupons show "无" when their value parses to zero or below, for example "0".
        // Otherwise the raw string is shown with "¥".
        if(CommonUtils.StringTodouble(orderinfo.moneyscoins)<=0){
            tv_ordermoneys_coins.setText("无");
        }else {
            tv_ordermoneys_coins.setText("¥" + orderinfo.moneyscoins);
        }
        if(CommonUtils.StringTodouble(orderinfo.moneyscoupons)<=0){
            tv_ordermoneys_coupon.setText("无");
        }else {
            tv_ordermoneys_coupon.setText("¥" + orderinfo.moneyscoupons);
        }

        if(orderinfo.subinfo!=null) {
            tv_proname.setText(orderinfo.subinfo.productname);
        }
        tv_orderstatus.setText(orderinfo.orderstatustxt);
        // A paid order (paystatus 1) reveals the result button and any other status reveals the
        // pay button. This method never hides the other button, except that mall orders hide the
        // result button below.
        if(orderinfo.paystatus==1){//已支付
            //不用显示支付
            tv_btn_showresult.setVisibility(View.VISIBLE);
        }else{//支付
            tv_btn_pay.setVisibility(View.VISIBLE);
        }
        if(orderinfo.module_app!=null && orderinfo.module_app.id>0){
            //有相关模块
            tv_btn_showapp.setVisibility(View.VISIBLE);
        }
        // Mall orders list their line items instead of a single product name. The result button is
        // hidden for them even when paid.
        if(orderinfo.moduleid== Enums.ModuleType.商城.getValue()){
            //商城显示详情
            ll_proname.setVisibility(View.GONE);
            ll_det.setVisibility(View.VISIBLE);
            // Old rows are cleared first so a second bindData does not duplicate the line items.
            ll_detlist.removeAllViews();
            if(orderinfo.listdet!=null) {
                for (int i = 0; i < orderinfo.listdet.size(); i++) {
                    itemview_orderdet item_tmp = new itemview_orderdet(this);
                    ll_detlist.addView(item_tmp);
                    item_tmp.setData(orderinfo.listdet.get(i));
                }
            }
            tv_btn_showresult.setVisibility(View.GONE);
        }
    }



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
    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            // A null result or null data counts as a failed lookup and gets a toast.
            if(result!=null && result.data!=null){
                try {
                    //处理返回数据
                    if(result.actionid==0){//获取订单信息
                        if(result.code==0){//请求成功
                            Com_Order order_tmp= CommonParser.parseFromStringGson(Com_Order.class,result.data);
                            // The nested order info arrives as a JSON string inside the order. It
                            // is parsed separately, and a failure only leaves subinfo null, so the
                            // order is still bound.
                            if(order_tmp.orderinfo!=null && order_tmp.orderinfo.length()>0){
                                try {
                                    order_tmp.subinfo= CommonParser.parseFromStringGson(subinfo_ywqm.class,order_tmp.orderinfo);
                                }catch (Exception ex){
                                    Log.e("订单信息解析失败",ex.toString());
                                }
                            }
                            // The parsed order replaces the placeholder wholesale, so any field
                            // missing from the reply no longer keeps its onCreate default.
                            orderinfo=order_tmp;
                            bindData();
                        }else{
                            CommonUtils.showToast(OrderDetActivity.this,result.msg);
                        }
                    }
                }catch (Exception ex){
                    Log.e("getdata",ex.toString());
                }
            }else{
                Toast.makeText(OrderDetActivity.this,"查询订单信息失败",Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onComplate(DoResult result) {
            // Cancelling goes through EventBus rather than calling the dialog directly.
            // onEventMain does the cancel.
            isgeting = false;
            EventAction eventAction = new EventAction();
            eventAction.action = EventActionEnum.CannelLoading;
            EventBus.getDefault().post(eventAction);
        }

        @Override
        public void onSubFailed(DoResult result) {

        }
    };
    @Override
    protected void onEventMain(EventAction action) {
        try {
            // Exceptions from the dialog calls are caught and logged. A successful pay result
            // (isok 1) closes this screen.
            if (action.action == EventActionEnum.CannelLoading) {
                //取消等待
                dialog_loing.cancel();
            }else if(action.action == EventActionEnum.ShowLoading) {
                dialog_loing.show();
            }else if(action.action== EventActionEnum.Order_PayResult){
                //支付结果
                if(action.isok==1){
                    //成功
                    finish();//关闭
                }
            }
        }catch (Exception ex){
            Log.e("onEventMainThread",ex.toString());
        }
    }
}
