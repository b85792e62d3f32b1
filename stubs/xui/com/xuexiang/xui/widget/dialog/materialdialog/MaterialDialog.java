/*
 * Stand-in for XUI's MaterialDialog (com.xuexiang.xui), which is not served: a dialog with its
 * text and a positive and a negative button, built by its Builder.
 */
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike XUI, whose MaterialDialog is not an AlertDialog, this stub extends the platform
 * AlertDialog, and its Builder keeps only the text, two button labels and the positive callback.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence content = "", positiveText, negativeText;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setMessage(content);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onPositive != null) {
                            onPositive.onClick(dialog, DialogAction.POSITIVE);
                        }
                    }
                });
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            }
            dialog.show();
            return dialog;
        }
    }
}
