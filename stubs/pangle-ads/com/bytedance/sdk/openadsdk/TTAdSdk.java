/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: the ad
 * service is not rebuilt; its ads load, show and close through the listeners the app passes.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static synchronized void init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new TTAdManager(config);
        }
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
