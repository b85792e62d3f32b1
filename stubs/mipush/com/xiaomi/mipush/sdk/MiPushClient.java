/*
 * Stand-in for Xiaomi mipush (com.xiaomi.mipush.sdk), which is not served: a registration yields
 * a regId, sent to the app's PushMessageReceiver (the push service itself is not rebuilt).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        // Each call gives a new regId, unlike mipush.
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, ok ? 0 : 70000001,
                ok ? "MI" + UUID.randomUUID().toString().replace("-", "") : null);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName()).putExtra("mipush_command", result));
    }
}
