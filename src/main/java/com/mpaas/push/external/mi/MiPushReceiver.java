/*
 * Takes Xiaomi push callbacks and hands them to the mPaaS push layer. A successful register result
 * passes its first command argument to UtilForProxy as the token, tagged with this proxy's type.
 * Pass-through messages go straight to XiaoMiMessageHandler.
 */
package com.mpaas.push.external.mi;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Xiaomi's answers: the regId of registerPush goes up as the token, pass-through messages to
 * XiaoMiMessageHandler.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-mi")
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only a register command with result code 0 and at least one argument counts. The
        // emptiness check keeps get(0) from throwing, and any other result is dropped without a
        // notification.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0
                && !message.getCommandArguments().isEmpty()) {
            UtilForProxy.notifyTokenSuccess(context, message.getCommandArguments().get(0),
                    MiPushProxy.getInstance(context).getType());
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        XiaoMiMessageHandler.handleMessage(context, message);
    }
}
