/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: turns a vendor's
 * pass-through message into a NotifierInfo and hands it to the app's push service as a received
 * message.
 */
package com.alipay.pushsdk.util;

import android.content.Context;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.NotifierInfo;

import org.json.JSONObject;

public class DataHelper {
    private final Context context;

    public DataHelper(Context context) {
        this.context = context;
    }

    public NotifierInfo handlePushMsg(JSONObject json, boolean selfChannel) {
        return NotifierInfo.create(json.toString());
    }

    /** The action names the broadcast the real SDK shows the message with; here the service gets it. */
    public void showMsgDetail(NotifierInfo info, String action) {
        MPPushMsgServiceAdapter.deliverMessage(context, MPPushMsgServiceAdapter.MESSAGE, info.toPushMsg());
    }
}
