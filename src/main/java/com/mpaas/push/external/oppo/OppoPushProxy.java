/*
 * Implements the external push proxy interface for OPPO. init reads the app key and secret and
 * hands them to the OppoPushManager singleton. processMessage turns an incoming intent into a
 * NotifierInfo that carries the message key and the message data. One instance is kept, and the
 * context passed on first creation is stored as given.
 */
package com.mpaas.push.external.oppo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public final class OppoPushProxy implements IExternalPushProxy {

    private Context context;

    @SuppressLint("StaticFieldLeak")
    private static OppoPushProxy instance;

    public static OppoPushProxy getInstance(Context context) {
        if (instance == null) {
            instance = new OppoPushProxy(context);
        }

        return instance;
    }

    private OppoPushProxy(Context context) {
        this.context = context;
    }

    @Override
    public final void init() {
        // Both values come from PushUtil.getMetaData under these keys and are passed to register
        // exactly as returned.
        String appKey = PushUtil.getMetaData(context, "com.oppo.push.app_key");
        String appSecret = PushUtil.getMetaData(context, "com.oppo.push.app_secret");

        OppoPushManager.getInstance(context).register(appKey, appSecret);
    }

    @Override
    public final NotifierInfo processMessage(Intent intent) {
        if (intent == null) {
            LogUtil.d("mOPPO:PushProxy", "intent null. Stop here.");
            return null;
        }

        String bData = intent.getStringExtra("bData");
        String msgKey = intent.getStringExtra("k");

        // Both extras are required, and a missing or empty one yields null rather than a partial
        // NotifierInfo. For example, an intent with k set but no bData returns null.
        if (TextUtils.isEmpty(bData) || TextUtils.isEmpty(msgKey)) {
            LogUtil.d("mOPPO:PushProxy", "message does not have bData or k key. Stop here.");
            return null;
        }

        LogUtil.d("mOPPO:PushProxy", "parsed message " + msgKey);

        NotifierInfo notifierData = new NotifierInfo();
        notifierData.setMsgKey(msgKey);
        notifierData.setMsgData(bData);

        return notifierData;
    }

    @Override
    public final PushOsType getType() {
        return PushOsType.OPPO;
    }
}
