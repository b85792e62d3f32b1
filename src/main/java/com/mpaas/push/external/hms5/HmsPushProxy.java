/*
 * Huawei implementation of IExternalPushProxy, kept as a process-wide singleton that holds a
 * Context and a single-thread executor. init does not fetch a token itself; it launches
 * BridgeActivity, which calls requestToken. requestToken runs HmsInstanceId.getToken on the
 * executor and reports through a TokenCallback. processMessage turns the "com_huawei_push" extra
 * of an intent into a NotifierInfo.
 */
package com.mpaas.push.external.hms5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-hms5")
final class HmsPushProxy implements IExternalPushProxy {
    private static final String TAG = "mHMS.HmsPushProxy";
    @SuppressLint("StaticFieldLeak")
    private static HmsPushProxy instance;
    private Context context;
    private ExecutorService executor;

    /**
     * The Context from the first call is the one stored; on later calls the Context is only
     * checked for null.
     */
    public static HmsPushProxy getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        if (instance == null) {
            instance = new HmsPushProxy(context);
        }
        return instance;
    }

    private HmsPushProxy(Context context) {
        // With one thread, token requests run one after another in the order they are submitted.
        executor = Executors.newSingleThreadExecutor();
        this.context = context;
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(this.context);
        // Layers the asset agconnect-services.json onto the AGConnect configuration that
        // requestToken later reads.
        config.overlayWith(new LazyInputStream(context) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    LogUtil.w(TAG, "error in opening config file");
                }
                return null;
            }
        });
        LogUtil.d(TAG, "HmsPushProxy is created.");
    }

    @Override
    public void init() {
        LogUtil.d(TAG, "start fetching token...");
        startBridgeActivity();
    }

    final void requestToken(final Context context, final TokenCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AGConnectServicesConfig options = AGConnectServicesConfig.fromContext(context);
                    // Reads the app id at key "client/app_id" from the AGConnect configuration and
                    // passes it to getToken with scope "HCM".
                    String appId = options.getString("client/app_id");
                    String appToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    LogUtil.d(TAG, "get token:" + appToken);
                    callback.onSuccess(appToken);
                } catch (ApiException e) {
                    LogUtil.w(TAG, "get token failed, " + e);
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public NotifierInfo processMessage(Intent intent) {

        if (intent != null && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            // An intent with extras but no "com_huawei_push" key passes an empty payload to
            // NotifierInfo.create; a null intent or one with no extras returns null.
            String payload = bundle.getString("com_huawei_push", "");
            LogUtil.d(TAG, "nc router handle" + payload);
            return NotifierInfo.create(payload);
        }
        return null;
    }

    @Override
    public PushOsType getType() {
        return PushOsType.HUAWEI;
    }

    private void startBridgeActivity() {
        Intent intent = new Intent(context, BridgeActivity.class);
        // NEW_TASK lets the stored Context start the activity even when it is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
