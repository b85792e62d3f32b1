/*
 * Stand-in for the media picker library (com.dmcbig.mediapicker), which is not served: screen size.
 */
package com.dmcbig.mediapicker.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
