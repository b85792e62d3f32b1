/*
 * Stand-in for the Pangle ad SDK's downloader log (com.ss.android.socialbase), which is not served.
 */
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

public class Logger {
    public static void e(String msg) {
        Log.e("Logger", msg);
    }
}
