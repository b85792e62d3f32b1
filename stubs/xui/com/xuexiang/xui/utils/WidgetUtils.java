/*
 * Stand-in for XUI's WidgetUtils (com.xuexiang.xui), which is not served.
 */
package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.widget.dialog.LoadingDialog;

import java.util.List;

public class WidgetUtils {
    /** The latest non-null payload of a partial rebind, or null. */
    public static Object getChangePayload(List<Object> payloads) {
        for (int i = payloads.size() - 1; i >= 0; i--) {
            if (payloads.get(i) != null) {
                return payloads.get(i);
            }
        }
        return null;
    }

    public static LoadingDialog getLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }
}
