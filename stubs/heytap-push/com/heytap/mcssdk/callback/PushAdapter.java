/*
 * Stand-in for the older Heytap push (com.heytap.mcssdk), which is not served: a callback that
 * ignores what it isn't given.
 */
package com.heytap.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerID) {
    }

    @Override
    public void onUnRegister(int responseCode) {
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
    }
}
