/*
 * Stand-in for Heytap push (com.heytap.msp.push), which is not served: supported on OPPO, realme
 * and OnePlus phones; a registration with the app key and secret yields a registerID through the
 * callback (the push service itself is not rebuilt).
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static ICallBackResultService callback;
    private static String registerId;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return Build.MANUFACTURER.matches("(?i)oppo|realme|oneplus");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            // The ID is made locally here, while the real HeytapPushManager gets the registerID
            // from the push service.
            registerId = "OPPO" + UUID.randomUUID().toString().replace("-", "");
        }
        getRegister();
    }

    public static void getRegister() {
        if (callback != null) {
            callback.onRegister(registerId == null ? 14 : 0, registerId);
        }
    }

    public static void getNotificationStatus() {
        if (callback != null) {
            callback.onGetNotificationStatus(0, 0);
        }
    }

    public static void getPushStatus() {
        if (callback != null) {
            callback.onGetPushStatus(0, 0);
        }
    }

    public static void requestNotificationPermission() {
    }
}
