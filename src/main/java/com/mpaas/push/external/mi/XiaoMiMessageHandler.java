/*
 * Turns Xiaomi MiPushMessage objects into the SDK's NotifierInfo. handleMessage parses the JSON
 * content of a message with DataHelper and shows it under the action "<package
 * name>.push.action.SHOW_NOTIFICATION". parseIntent takes the message from the intent extra
 * "key_message". toNotifierInfo then copies the message's title and description into the msgData
 * JSON.
 */
package com.mpaas.push.external.mi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-mi")
public final class XiaoMiMessageHandler {
    /**
     * Set by the first handleMessage call with a non-null message, so the Creator device check
     * runs at most once per process.
     */
    public static boolean checked = false;

    private static void logInfo(String message) {
        LogUtil.d("mMi:XiaoMiMsgAdapter", message);
    }

    public static void handleMessage(Context context, MiPushMessage message) {
        if (null == message) {
            logInfo("processMessage message is null");
            return;
        }
        logInfo("processMessage " + message.toString());

        if (!checked) {
            boolean shouldRegXiaoMi = false;
            if (Creator.isMIUI() && Creator.isMiPhone()) {
                shouldRegXiaoMi = true;
            }
            checked = true;
            if (!shouldRegXiaoMi) {
                logInfo("processMessage shouldRegXiaoMi is false");
                return;
            }
        }

        // Null or empty content ends handling without showing anything.
        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }

        try {
            JSONObject json = new JSONObject(message.getContent());
            DataHelper dataHelper = new DataHelper(context);
            NotifierInfo notifierInfo = dataHelper.handlePushMsg(json, false);
            dataHelper.showMsgDetail(notifierInfo,
                    context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }

    public static NotifierInfo parseIntent(Intent intent) {
        try {
            // getSerializableExtra returns null when the extra is missing, and toNotifierInfo then
            // throws NullPointerException. This catch turns that, and a failed cast, into a null
            // result.
            MiPushMessage miMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
            return toNotifierInfo(miMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NotifierInfo toNotifierInfo(MiPushMessage miPushMessage) {
        NotifierInfo notifierInfo;
        try {
            String title = miPushMessage.getTitle();
            String content = miPushMessage.getDescription();
            String jsonString = miPushMessage.getContent();
            // The msgData of the created NotifierInfo is parsed again so that the title and
            // description can be added. JSONObject.put replaces any existing "title" or "content"
            // keys.
            notifierInfo = NotifierInfo.create(jsonString);

            String msgData = notifierInfo.getMsgData();
            JSONObject json = new JSONObject(msgData);
            json.put("title", title);
            json.put("content", content);

            notifierInfo.setMsgData(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            notifierInfo = new NotifierInfo();
        }
        return notifierInfo;
    }
}
