/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: what each vendor
 * plug-in (com.mpaas.push.external.<maker>) gives the SDK.
 */
package com.alipay.pushsdk.v2;

import android.content.Intent;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;

public interface IExternalPushProxy {
    void init();

    NotifierInfo processMessage(Intent intent);

    PushOsType getType();
}
