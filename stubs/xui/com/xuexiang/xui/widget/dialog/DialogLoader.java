/*
 * Stand-in for XUI's DialogLoader (com.xuexiang.xui), which is not served: shows a tip dialog
 * with an icon, a title, the text and one button.
 */
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoader {
    private static final DialogLoader INSTANCE = new DialogLoader();

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    public AlertDialog showTipDialog(Context context, int iconRes, String title, String content, String buttonText,
                                     DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener)
                .create();
        dialog.show();
        return dialog;
    }
}
