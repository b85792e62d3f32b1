/*
 * Adapts the heytap push library to OppoPushAdapter. The constructor initializes the library, and
 * register passes the shared callback to it. When the response code is nonzero, that callback
 * schedules a retry on the manager. On code 0 it requests notification and push status and reports
 * the register ID as the token for the OPPO push type. fetchRegistration is the call that retry
 * tasks make.
 */
package com.mpaas.push.external.oppo.adapter;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.mpaas.push.external.oppo.OppoPushAdapter;
import com.mpaas.push.external.oppo.OppoPushManager;
import com.mpaas.push.external.oppo.OppoPushProxy;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public final class HeytapPushAdapter implements OppoPushAdapter {

    private Context context;

    public HeytapPushAdapter(Context context) {
        this.context = context;
        // This runs during construction, so the try block in OppoPushManager around the
        // constructor also catches failures from library initialization.
        HeytapPushManager.init(this.context, true);
    }

    private ICallBackResultService callback = new ICallBackResultService() {
        @Override
        public void onRegister(int responseCode, final String registerID) {
            LogUtil.w("mOPPO:HeytapPushManagerAdapter", "OPPO onRegister responseCode = "
                + responseCode);
            LogUtil.w("mOPPO:HeytapPushManagerAdapter", "OPPO onRegister registerID = "
                + registerID);
            // Any nonzero code counts as a failure, and each failure schedules one more retry
            // using the manager's doubled delay.
            if (responseCode != 0) {
                OppoPushManager.getInstance(context).scheduleRetry();
            } else {
                // results arrive in onGetNotificationStatus / onGetPushStatus
                HeytapPushManager.getNotificationStatus();
                HeytapPushManager.getPushStatus();
                UtilForProxy.notifyTokenSuccess(context, registerID,
                    OppoPushProxy.getInstance(context).getType());
            }
        }

        @Override
        public void onUnRegister(int responseCode) {

        }

        @Override
        public void onSetPushTime(int responseCode, String pushTime) {

        }

        @Override
        public void onGetPushStatus(final int responseCode, final int status) {
            LogUtil.d("mOPPO:HeytapPushManagerAdapter", "response " + responseCode + " status " + status);
        }

        @Override
        public void onGetNotificationStatus(final int responseCode, final int status) {
            if (status == 0) {
                LogUtil.d("mOPPO:HeytapPushManagerAdapter", "Notification is enabled.");
            } else if (status == 1) {
                LogUtil.d("mOPPO:HeytapPushManagerAdapter", "Notification is disabled");
            }
        }
    };

    @Override public final void register(String appKey, String appSecret) {
        HeytapPushManager.register(this.context, appKey, appSecret, callback);
        // Notification permission is requested right after register is issued, without waiting for
        // the callback.
        HeytapPushManager.requestNotificationPermission();
    }

    @Override public final void fetchRegistration() {
        HeytapPushManager.getRegister();
    }

    /**
     * Errors from the library are printed and reported as unsupported, so callers get false
     * instead of an exception.
     */
    @Override public final boolean isSupported() {
        try {
            return HeytapPushManager.isSupportPush();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }
}
