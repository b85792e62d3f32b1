/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: a message as a
 * vendor channel hands it over, its key and its data (JSON text).
 */
package com.alipay.pushsdk.data;

import org.json.JSONObject;

public class NotifierInfo {
    private String msgKey = "";
    private String msgData = "";

    /** From a message's JSON (its key taken from "k" or "id"), or from a bare message key. */
    public static NotifierInfo create(String payload) {
        NotifierInfo info = new NotifierInfo();
        try {
            JSONObject json = new JSONObject(payload);
            info.msgKey = json.optString("k", json.optString("id", ""));
            info.msgData = payload;
        } catch (Exception e) {
            info.msgKey = payload == null ? "" : payload;
        }
        return info;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    /** The message the app's service receives. */
    public MPPushMsg toPushMsg() {
        JSONObject json;
        try {
            json = new JSONObject(msgData);
        } catch (Exception e) {
            json = new JSONObject();
        }
        return new MPPushMsg(msgKey, json.optString("title"), json.optString("content"), json.optString("url"),
                json.optString("params", "{}"), json.optString("analytics", "{}"));
    }

    @Override
    public String toString() {
        return "NotifierInfo{msgKey=" + msgKey + ", msgData=" + msgData + "}";
    }
}
