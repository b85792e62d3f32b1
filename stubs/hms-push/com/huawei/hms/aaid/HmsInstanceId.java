/*
 * Stand-in for Huawei HMS push (com.huawei.hms), which is not served: a token request yields a
 * token for the app id (the push service itself is not rebuilt).
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static String token;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException("client/app_id is missing");
        }
        synchronized (HmsInstanceId.class) {
            // Random per process, unlike HMS tokens, which persist.
            if (token == null) {
                token = "HMS" + UUID.randomUUID().toString().replace("-", "");
            }
            return token;
        }
    }
}
