/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: loads an ad
 * for a code id (an empty one is an error) and answers on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final TTAdConfig config;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(TTAdConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private String refused(AdSlot slot) {
        if (config.appId.isEmpty()) {
            return "app id is missing";
        }
        return slot.codeId.isEmpty() ? "code id is missing" : null;
    }

    /**
     * Load and both cached callbacks fire at once, unlike Pangle, which fetches the ad over the
     * network and reports caching once the video is stored.
     */
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refused(slot) != null) {
                    listener.onError(40000, refused(slot));
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refused(slot) != null) {
                    listener.onError(40000, refused(slot));
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }
        });
    }

    /**
     * timeout is ignored and onTimeout never fires here, unlike Pangle, which calls it when
     * loading runs too long.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refused(slot) != null) {
                    listener.onError(40000, refused(slot));
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
