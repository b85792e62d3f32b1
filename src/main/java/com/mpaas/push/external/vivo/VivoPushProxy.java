/*
 * Implements the external push proxy interface for vivo. init delegates to
 * VivoPushManager.initPush, and processMessage builds a NotifierInfo from the message key carried
 * in the intent. One instance is kept, and the context from the first call is stored as given.
 */
package com.mpaas.push.external.vivo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * vivo push proxy.
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-vivo")
public final class VivoPushProxy implements IExternalPushProxy {

    private Context context;

    @SuppressLint("StaticFieldLeak")
    private static VivoPushProxy instance;

    public static VivoPushProxy getInstance(Context context) {
        if (instance == null) {
            instance = new VivoPushProxy(context);
        }
        return instance;
    }

    private VivoPushProxy(Context context) {
        this.context = context;
    }

    @Override
    public final void init() {
        VivoPushManager.getInstance(context).initPush();
    }

    @Override
    public final NotifierInfo processMessage(Intent intent) {
        if (intent == null) {
            LogUtil.d("mVIVO:PushProxy", "vivo intent null. Stop here.");
            return null;
        }

        String msgKey = intent.getStringExtra("vivo_push_msg_key");
        // Only the key is read. Unlike the OPPO proxy, no message data is taken from the intent,
        // and a null or empty key returns null.
        if (TextUtils.isEmpty(msgKey)) {
            LogUtil.d("mVIVO:PushProxy", "vivo message does not have vivo_push_msg_key key. Stop here.");
            return null;
        }

        LogUtil.d("mVIVO:PushProxy", "receive message from vivo server " + msgKey);

        return NotifierInfo.create(msgKey);
    }

    @Override public final PushOsType getType() {
        return PushOsType.VIVO;
    }
}
