/*
 * HMS service callbacks. A token that HMS pushes later is forwarded to
 * UtilForProxy.notifyTokenSuccess as a HUAWEI token with the application context, and token errors
 * are only logged. This is the push path, next to the pull path through HmsPushProxy.requestToken.
 */
package com.mpaas.push.external.hms5;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;
import com.huawei.hms.push.HmsMessageService;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-hms5")
public class HmsMessagingService extends HmsMessageService {
    private static final String TAG = "mHMS.HmsMessagingService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.d(TAG, token);
        UtilForProxy.notifyTokenSuccess(getApplicationContext(), token, PushOsType.HUAWEI);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        LogUtil.w(TAG, "onTokenError " + e.getMessage());
    }
}
