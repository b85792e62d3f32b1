/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: its log.
 */
package com.alipay.pushsdk.util.log;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void printErr(Throwable t) {
        Log.e("mPush", String.valueOf(t), t);
    }
}
