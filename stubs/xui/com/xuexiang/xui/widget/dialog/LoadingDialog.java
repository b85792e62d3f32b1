/*
 * Stand-in for XUI's LoadingDialog (com.xuexiang.xui), which is not served: a spinner with a
 * message, the same dialog as the LoadingDailog stand-in.
 */
package com.xuexiang.xui.widget.dialog;

import android.content.Context;

import com.android.tu.loadingdialog.LoadingDailog;

public class LoadingDialog extends LoadingDailog {
    public LoadingDialog(Context context, String message) {
        super(context, message);
    }
}
