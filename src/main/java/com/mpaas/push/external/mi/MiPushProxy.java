/*
 * Xiaomi implementation of IExternalPushProxy, a singleton that holds the first Context passed to
 * getInstance. init registers with MiPushClient, using the app id and app key read through
 * PushUtil.getMetaData from "xiaomi_appid" and "xiaomi_appkey". processMessage hands intent
 * parsing to XiaoMiMessageHandler.parseIntent and logs whatever it produces.
 */
package com.mpaas.push.external.mi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;
import com.xiaomi.mipush.sdk.MiPushClient;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-mi")
public final class MiPushProxy implements IExternalPushProxy {
    @SuppressLint("StaticFieldLeak")
    private static MiPushProxy instance;
    private Context context;

    /**
     * The Context from the first call is kept for the life of the process; later arguments are
     * only checked for null.
     */
    public static MiPushProxy getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null.");
        }
        if (instance == null) {
            instance = new MiPushProxy(context);
        }
        return instance;
    }

    private MiPushProxy(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        try {
            // A null meta-data value makes trim() throw; the catch logs that and any registration
            // exception, so init does not throw.
            String appId = PushUtil.getMetaData(context, "xiaomi_appid").trim();
            String appKey = PushUtil.getMetaData(context, "xiaomi_appkey").trim();
            MiPushClient.registerPush(context, appId, appKey);
        } catch (Exception e) {
            LogUtil.d("mMi:MiPushProxy", "Exception init: " + e);
        }
    }

    @Override
    public NotifierInfo processMessage(Intent intent) {
        NotifierInfo notifierInfo = XiaoMiMessageHandler.parseIntent(intent);
        // A null result means the intent gave no usable MiPushMessage.
        if (notifierInfo == null) {
            return null;
        }
        LogUtil.d("mMi:MiPushProxy", "processMessage " + notifierInfo.toString());
        return notifierInfo;
    }

    @Override
    public PushOsType getType() {
        return PushOsType.XIAOMI;
    }
}
