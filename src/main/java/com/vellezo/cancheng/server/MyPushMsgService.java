/*
 * Handles push-SDK callbacks: it stores the self-built channel token in Config and broadcasts it,
 * and logs vendor channel token events. For messages received, or clicked from the vendor channel,
 * it acts only when the app config's status_push is 1. In that case it first sends an operation
 * record to the server through useroper, then stores the message with Config.addpushmsg. The
 * record is a signed URL carrying the timestamp, user id, action type, device data and a JSON
 * fragment of the message. It is sent through a lazily created getListPresenter whose callback
 * does nothing with the reply.
 */
package com.vellezo.cancheng.server;

import android.os.Build;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.rpc.net.ResultBean;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息
 */
public class MyPushMsgService extends MPPushMsgServiceAdapter {
    @Override
    protected void onTokenReceive(String pushmsg_token_rectemp) {
        // The token is kept in Config and then posted on the EventBus as a recpushtoken action
        // whose object is the token string.
        Config.pushmsg_token_rectemp = pushmsg_token_rectemp;
        EventAction ea = new EventAction();
        ea.action= EventActionEnum.recpushtoken;
        ea.object=pushmsg_token_rectemp;
        EventBus.getDefault().post(ea);
        Config.Log("消息推送", "收到自建通道 token: " + pushmsg_token_rectemp);
    }

    @Override
    protected void onChannelTokenReceive(String token, PushOsType channel) {
        Config.Log("消息推送", "收到ChannelToken token: " + token + ";channel:" + channel.getName());
    }

    @Override
    protected void onChannelTokenReport(ResultBean result) {
        Config.Log("消息推送", "上报厂商 token " + (result.success ? "成功" : "错误：" + result.code));
    }

    @Override
    protected boolean onMessageReceive(MPPushMsg pushMsg) {
        // Nothing is recorded or stored unless status_push is 1, and false is returned in either
        // case.
        if (Config.getAppconfig().status_push == 1)
        {
            //添加消息记录
            useroper(Enums.UserOperType.clickpushmsg.getValue(), pushMsg);
            Config.Log("消息推送", "从自建通道收到消息: " + pushMsg.toString());
            Config.addpushmsg(pushMsg);
        }
        return false;
    }

    @Override
    protected boolean onChannelMessageClick(MPPushMsg pushMsg) {
        // Same gate and handling as onMessageReceive, here for a message clicked from the vendor
        // channel.
        if (Config.getAppconfig().status_push == 1)
        {
            //添加消息记录
            useroper(Enums.UserOperType.clickpushmsg.getValue(), pushMsg);
            Config.Log("消息推送", "从厂商通道到的消息被点击: 用户id:"+Config.getmbid()+";"+pushMsg.toString());
            Config.addpushmsg(pushMsg);
        }
        return false;
    }

    /**
     * Created on the first report and reused by every later useroper call, all sharing
     * PressenterCallback.
     */
    getListPresenter presenter;

    private void useroper(int actiontype, MPPushMsg pushMsg) {
        try {
            //添加消息记录
            String url = Config.URL_useroper;
            // The one timestamp goes into both the signed string and the timetamp parameter, as do
            // the fixed keyid and moduleid of -1.
            String timetamp = CommonUtils.getDateTimeStr();
            int mbid = Config.getmbid();

            String Phone_Brand = android.os.Build.BRAND;
            String Phone_Model = android.os.Build.MODEL;
            String Phone_Version = android.os.Build.VERSION.RELEASE;
            String orderinfo ="";
            if(pushMsg!=null)
            {
                // The id is quoted, but analytics and params are inserted unquoted, so they appear
                // as raw JSON values; a null becomes the bare word null.
                orderinfo= "{\"msgid\":\""+pushMsg.getId()+"\",\"analytics\":"+pushMsg.getAnalytics()+",\"params\":"+pushMsg.getParams()+"}";
            }
            // 签名串：时间戳 + 操作名 + 用户id + 操作类型 + keyid + moduleid + 盐
            String md5key = timetamp + "useroper" + mbid + actiontype + -1 + -1 + "YOUR_SIGN_SALT";
            //拼接URL
            url = url + "&timetamp=" + timetamp + "&actype=" + actiontype + "&mbid=" + mbid + "&keyid=" + -1 + "&moduleid=" + -1 + "&code=" + MD5ArithmeticUtils.getMd5(md5key);
            // Only the device fields and orderinfo are URL-encoded as UTF-8; an encoding failure
            // throws into the catch below.
            url += "&Phone_Brand=" + URLEncoder.encode(Phone_Brand, "UTF-8") + "&Phone_Model=" + URLEncoder.encode(Phone_Model, "UTF-8") + "&Phone_Version=" + URLEncoder.encode(Phone_Version, "UTF-8") + "&orderinfo=" + URLEncoder.encode(orderinfo, "UTF-8");

            if (presenter == null) {
                presenter = new getListPresenter(PressenterCallback);
            }
            //获取数据
            presenter.getdata(url, "", 0);
        } catch (Exception ex) {
            // Errors are logged, not rethrown, so the caller still stores the message after a
            // failed report.
            Config.ErrorProess("点击消息:"+ex.toString());
        }
    }
    //添加消息记录的回调
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            if (result != null) {
                String jsonstrs = result.data;
            }
        }

        @Override
        public void onSubFailed(DoResult result) {
        }

        @Override
        public void onComplate(DoResult result) {
        }
    };
}
