/*
 * Stand-in for the older Heytap push (com.heytap.mcssdk), which is not served.
 */
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetNotificationStatus(int responseCode, int status);
}
