/*
 * Returns the TTAdSdk ad manager, initialising the SDK with the application context whenever no
 * manager exists yet.
 */
package com.vellezo.cancheng.commombiz;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vellezo.cancheng.CultureApplication;

/**
 * 穿山甲广告: 首次使用时初始化
 */
public class TTAdManagerHolder {
    public static TTAdManager get() {
        if (TTAdSdk.getAdManager() == null) {
            // Needs CultureApplication.onCreate to have run, because getContext returns null
            // before then.
            TTAdSdk.init(CultureApplication.getContext(), new TTAdConfig.Builder().appId("YOUR_AD_APP_ID").build());
        }
        return TTAdSdk.getAdManager();
    }
}
