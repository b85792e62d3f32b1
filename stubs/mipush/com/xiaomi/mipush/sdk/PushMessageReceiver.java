/*
 * Stand-in for Xiaomi mipush (com.xiaomi.mipush.sdk), which is not served: the receiver the app
 * declares for the com.xiaomi.mipush.RECEIVE_MESSAGE broadcast.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any command reaches onReceiveRegisterResult whatever its name; mipush also has onCommandResult
 * and notification callbacks.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra("mipush_command");
        Object message = intent.getSerializableExtra("mipush_message");
        if (command instanceof MiPushCommandMessage) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) command);
        }
        if (message instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
