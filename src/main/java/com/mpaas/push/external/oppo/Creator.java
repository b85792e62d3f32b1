package com.mpaas.push.external.oppo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * The creator of OPPO Push proxy.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public class Creator {

    /**
     * Create OPPO Push proxy
     *
     * @param context the context
     * @return IExternalPushProxy instance, or null
     */
    public static IExternalPushProxy create(Context context) {
        // Support is decided once by the shared manager, so the adapter chosen at first call fixes
        // the answer for the process.
        if (OppoPushManager.getInstance(context).isSupported()) {
            return OppoPushProxy.getInstance(context);
        } else {
            LogUtil.d("mOPPO:Creator", "not support OPPO push on this device.");
        }
        // Null means the caller gets no OPPO proxy and should fall back to another channel.
        return null;
    }
}
