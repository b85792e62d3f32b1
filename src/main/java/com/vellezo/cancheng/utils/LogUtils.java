/*
 * Writes warning-level log lines under one fixed tag.
 */
package com.vellezo.cancheng.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "cancheng";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
