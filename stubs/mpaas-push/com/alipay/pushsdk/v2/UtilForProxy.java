/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: a plug-in reports
 * its vendor token here; the SDK hands it to the app's push service and reports it (the mPaaS
 * server is not rebuilt: the report succeeds).
 */
package com.alipay.pushsdk.v2;

import android.content.Context;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.PushOsType;

public class UtilForProxy {
    public static void notifyTokenSuccess(Context context, String token, PushOsType type) {
        MPPushMsgServiceAdapter.deliverChannelToken(context, token, type);
    }
}
