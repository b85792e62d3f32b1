/*
 * Receives either the token or the ApiException from HmsPushProxy.requestToken, on its executor
 * thread.
 */
package com.mpaas.push.external.hms5;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-hms5")
public interface TokenCallback {
    void onSuccess(String token);
    void onError(Exception e);
}
