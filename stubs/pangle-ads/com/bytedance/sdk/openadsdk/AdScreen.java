/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: what an ad
 * shows. A full-screen ad "plays" for a few seconds with a countdown, then can be closed; closed
 * earlier, it is skipped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * tick runs at once, then each second, counting 5 down to 1 with PLAY_SECONDS 5; its sixth run
 * shows the close label and calls onComplete. A tap before then calls onSkip; a tap always
 * dismisses and calls onClose.
 */
class AdScreen {
    static final int PLAY_SECONDS = 5;

    interface Events {
        void onShow();

        void onComplete();

        void onSkip();

        void onClose();
    }

    static void show(Activity activity, final Events events) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFF303F9F);
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        final TextView close = new TextView(activity);
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        box.addView(label);
        box.addView(close);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        final Handler handler = new Handler(Looper.getMainLooper());
        final int[] left = {PLAY_SECONDS};
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (left[0] > 0) {
                    close.setText(left[0] + " 秒 | 跳过");
                    left[0]--;
                    handler.postDelayed(this, 1000);
                } else {
                    close.setText("关闭");
                    events.onComplete();
                }
            }
        };
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                handler.removeCallbacks(tick);
                if (left[0] > 0) {
                    events.onSkip();
                }
                dialog.dismiss();
                events.onClose();
            }
        });
        dialog.show();
        events.onShow();
        tick.run();
    }
}
