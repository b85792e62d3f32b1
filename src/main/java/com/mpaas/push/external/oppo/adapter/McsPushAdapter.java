/*
 * Adapts the legacy mcs push library to OppoPushAdapter through the library's PushManager
 * singleton. register hands the library a callback. On a zero response code, that callback
 * requests notification and push status and reports the register ID as the OPPO token. On any
 * other code, it asks OppoPushManager to schedule a delayed retry, and that retry later calls
 * fetchRegistration.
 */
package com.mpaas.push.external.oppo.adapter;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;
import com.mpaas.push.external.oppo.OppoPushAdapter;
import com.mpaas.push.external.oppo.OppoPushManager;
import com.mpaas.push.external.oppo.OppoPushProxy;

/**
 * Adapter for the legacy mcs push library, used when the heytap adapter cannot be constructed or
 * reports push unsupported.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public final class McsPushAdapter implements OppoPushAdapter {

    private PushManager pushManager;
    private Context context;

    public McsPushAdapter(Context context) {
        this.context = context;
        // Unlike the heytap adapter, construction only fetches the library's singleton and does no
        // library initialization.
        this.pushManager = PushManager.getInstance();
    }

    private PushCallback callback = new PushAdapter() {

        @Override
        public void onRegister(int responseCode, final String registerId) {
            LogUtil.w("mOPPO:PushManagerAdapter", "OPPO onRegister registerID = "
                + registerId);

            // The error code is logged before the retry is scheduled; if a later onRegister fails
            // again, the next retry waits twice as long.
            if (responseCode != 0) {
                LogUtil.w("mOPPO:PushManagerAdapter", "OPPO onRegister error = " + responseCode);
                OppoPushManager.getInstance(context).scheduleRetry();
            } else {
                // results arrive in onGetNotificationStatus / onGetPushStatus
                pushManager.getNotificationStatus();
                pushManager.getPushStatus();
                UtilForProxy.notifyTokenSuccess(context, registerId,
                    OppoPushProxy.getInstance(context).getType());
            }
        }

        @Override
        public void onGetPushStatus(final int responseCode, final int status) {
            LogUtil.d("mOPPO:PushManagerAdapter", "response " + responseCode + " status " + status);
        }

        @Override
        public void onGetNotificationStatus(final int responseCode, final int status) {
            // Only status 0 and status 1 are logged; any other value passes without output.
            if (status == 0) {
                LogUtil.d("mOPPO:PushManagerAdapter", "Notification is enabled.");
            } else if (status == 1) {
                LogUtil.d("mOPPO:PushManagerAdapter", "Notification is disabled");
            }
        }

        @Override
        public void onSetPushTime(int responseCode, String pushTime) {

        }

        @Override
        public void onUnRegister(int responseCode) {

        }
    };

    @Override public final void register(String appKey, String appSecret) {
        this.pushManager.register(this.context, appKey, appSecret, callback);
        this.pushManager.requestNotificationPermission();
    }

    @Override public final void fetchRegistration() {
        pushManager.getRegister();
    }

    @Override public final boolean isSupported() {
        try {
            // Unlike the heytap check, this support check needs the context; any error it throws
            // is treated as unsupported.
            return PushManager.isSupportPush(this.context);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }
}
