package com.mpaas.push.external.oppo;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One OPPO push library behind OppoPushManager: heytap (msp) or the legacy mcs.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public interface OppoPushAdapter {
    /**
     * Starts registration with the app's OPPO key and secret.
     */
    void register(String appKey, String appSecret);

    void fetchRegistration();

    /**
     * Lets OppoPushManager choose between the two libraries.
     */
    boolean isSupported();
}
