/*
 * Stand-in for the older Heytap push (com.heytap.mcssdk), which is not served: the same service
 * as HeytapPushManager under its former API.
 */
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored. Support is decided only from the device maker, by
     * HeytapPushManager's stub, whereas the Heytap SDK checks the phone for its push service.
     */
    public static boolean isSupportPush(Context context) {
        return HeytapPushManager.isSupportPush();
    }

    public void register(Context context, String appKey, String appSecret, final PushCallback cb) {
        HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                cb.onRegister(responseCode, registerID);
            }

            @Override
            public void onUnRegister(int responseCode) {
                cb.onUnRegister(responseCode);
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
                cb.onSetPushTime(responseCode, pushTime);
            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {
                cb.onGetPushStatus(responseCode, status);
            }

            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
                cb.onGetNotificationStatus(responseCode, status);
            }
        });
    }

    public void getRegister() {
        HeytapPushManager.getRegister();
    }

    public void getNotificationStatus() {
        HeytapPushManager.getNotificationStatus();
    }

    public void getPushStatus() {
        HeytapPushManager.getPushStatus();
    }

    public void requestNotificationPermission() {
        HeytapPushManager.requestNotificationPermission();
    }
}
