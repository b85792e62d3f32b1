/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: a splash
 * ad's view, shown for a few seconds with a skip button.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    static final int SHOW_SECONDS = 3;
    private AdInteractionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return new SplashView(context);
    }

    private class SplashView extends FrameLayout {
        private final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        };

        SplashView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The stub draws a plain coloured placeholder with its own label and skip text, unlike
            // Pangle, whose splash view shows the ad creative it loaded.
            setBackgroundColor(0xFF303F9F);
            TextView label = new TextView(getContext());
            label.setText("开屏广告");
            label.setTextColor(Color.WHITE);
            label.setTextSize(32);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, 0);
                }
            });
            TextView skip = new TextView(getContext());
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setPadding(32, 32, 32, 32);
            addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            skip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    main.removeCallbacks(timeOver);
                    listener.onAdSkip();
                }
            });
            listener.onAdShow(this, 0);
            main.postDelayed(timeOver, SHOW_SECONDS * 1000);
        }

        @Override
        protected void onDetachedFromWindow() {
            main.removeCallbacks(timeOver);
            super.onDetachedFromWindow();
        }
    }
}
