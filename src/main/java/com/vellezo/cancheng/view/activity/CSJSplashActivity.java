/*
 * Shows a splash ad in a layout container, with the slot id taken from the "splash_rit" extra. The
 * load gets a 3000 ms timeout. An error, a timeout, a skip or the end of the countdown each finish
 * the activity, while the click and show callbacks do nothing.
 */
package com.vellezo.cancheng.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.commombiz.TTAdManagerHolder;

/**
 * 开屏广告: 显示后 (跳过或到时) 结束, 回到启动它的页面
 */
public class CSJSplashActivity extends AppCompatActivity {
    /**
     * Milliseconds passed to loadSplashAd as its load timeout.
     */
    private static final int AD_TIME_OUT = 3000;
    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        // A missing extra becomes an empty id instead of null, so the builder always gets a
        // string.
        String codeId = getIntent().getStringExtra("splash_rit");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId == null ? "" : codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The interaction listener is attached before the view is added, so skip and
                // time-over events reach finish.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finish();
                    }
                });
                // The container is cleared first, so it holds only this ad's view.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(ad.getSplashView());
            }
        }, AD_TIME_OUT);
    }
}
