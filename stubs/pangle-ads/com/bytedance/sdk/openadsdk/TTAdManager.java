/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config, context);
    }

    /** The stand-in needs no phone or location permission, so it asks for none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
