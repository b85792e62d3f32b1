/*
 * Wraps the vivo PushClient for the vivo proxy. One manager is kept per process, holding the
 * application context and the client obtained from it. initPush initializes the client, checks the
 * manifest and turns push on. A status of 0 in the listener reports the client's registration ID
 * as the vivo token. isSupported turns any client error into false, while initPush rethrows errors
 * to its caller.
 */
package com.mpaas.push.external.vivo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-vivo")
public final class VivoPushManager {

    private static VivoPushManager instance;
    private PushClient pushClient;
    private Context context;

    public static VivoPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new VivoPushManager(context);
        }

        return instance;
    }

    private VivoPushManager(Context context) {
        this.context = context.getApplicationContext();
        this.pushClient = PushClient.getInstance(this.context);
    }

    /**
     * A failed manifest check is only logged, so initialization continues and push is still turned
     * on. Any other error leaves through sneakyThrow unchanged, even a checked one, so callers of
     * init see the original exception.
     */
    public final void initPush() {
        try {
            if (pushClient.isSupport()) {
                LogUtil.d("mVIVO:PushManager", "vivo push init.");
                pushClient.initialize();
                try {
                    LogUtil.d("mVIVO:PushManager", "vivo push checkManifest.");
                    pushClient.checkManifest();
                } catch (VivoPushException e) {
                    LogUtil.e("mVIVO:PushManager", e);
                }

                LogUtil.d("mVIVO:PushManager", "vivo push start to turn on.");

                pushClient.turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int status) {
                        // 0 表示开启成功
                        if (status == 0) {
                            // The registration ID is read from the client when the callback runs;
                            // the listener does not pass it in.
                            UtilForProxy.notifyTokenSuccess(context, pushClient.getRegId(),
                                VivoPushProxy.getInstance(context).getType());
                        } else {
                            LogUtil.d("mVIVO:PushManager", "fail to turn on vivo push state = " + status);
                        }
                    }
                });
            } else {
                LogUtil.d("mVIVO:PushManager", "vivo push is not supported on this device.");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final boolean isSupported() {
        try {
            return pushClient.isSupport();
        } catch (Throwable t) {
            return false;
        }
    }

    // rethrows the original throwable unwrapped, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime and the original
        // throwable is thrown as it is. The RuntimeException return type only lets callers write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}
