package com.mpaas.push.external.vivo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * The creator of vivo push proxy
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-vivo")
public class Creator {

    /**
     * Create vivo push proxy
     *
     * @param context the context
     * @return IExternalPushProxy instance, or null
     */
    public static IExternalPushProxy create(Context context) {
        // Support comes from the vivo client; any error while creating or checking it counts as
        // unsupported.
        try {
            if (VivoPushManager.getInstance(context).isSupported()) {
                return VivoPushProxy.getInstance(context);
            } else {
                LogUtil.d("mVIVO:Creator", "vivo push is not supported on this device.");
            }
        } catch (Throwable t) {
            LogUtil.d("mVIVO:Creator", "failed to create the vivo push client: " + t.getMessage());
        }
        // Null means the caller gets no vivo proxy and should fall back to another channel.
        return null;
    }
}
