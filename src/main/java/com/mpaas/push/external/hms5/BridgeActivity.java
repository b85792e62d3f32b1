/*
 * Activity with no UI that HmsPushProxy.init starts to fetch an HMS token. It asks the proxy for a
 * token and closes itself once the callback reports success or failure. A token that is not empty
 * goes to UtilForProxy.notifyTokenSuccess with the proxy's push type. A null or empty token and
 * any error are only logged.
 */
package com.mpaas.push.external.hms5;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.UtilForProxy;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-hms5")
public class BridgeActivity extends Activity {
    private static final String TAG = "mHMS.BridgeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both callbacks run on the proxy's single-thread executor, not on the main thread.
        HmsPushProxy.getInstance(this).requestToken(this, new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                LogUtil.d(TAG, "onToken called " + token);
                if (!TextUtils.isEmpty(token)) {
                    UtilForProxy.notifyTokenSuccess(BridgeActivity.this, token,
                        HmsPushProxy.getInstance(BridgeActivity.this).getType());
                }
                BridgeActivity.this.finish();
            }

            @Override
            public void onError(Exception e) {
                LogUtil.d(TAG, "onException called " + e.getMessage());
                BridgeActivity.this.finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
    }
}
