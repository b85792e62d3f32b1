/*
 * Stand-in for the mPaaS push SDK (com.mpaas.mps.adapter.api), which is not served. It is the
 * host of the vendor plug-ins, as the real SDK is: init gives the app its own-channel token, then
 * loads com.mpaas.push.external.<maker>.Creator for each maker, keeps the proxy it creates and
 * calls its init(). A vendor notification opens ClickActivity, where the plug-ins read the intent.
 * bind/unbind keep the member-token binding (the mPaaS server is not rebuilt).
 */
package com.mpaas.mps.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import alipay.yunpushcore.rpc.ResultPbPB;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MPPush {
    private static final String[] MAKERS = {"hms5", "mi", "oppo", "vivo"};
    private static final List<IExternalPushProxy> proxies = new ArrayList<>();
    private static Context started;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (started == app) {
            return;
        }
        started = app;
        proxies.clear();
        SharedPreferences sp = prefs(app);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        MPPushMsgServiceAdapter.deliverToken(app, token);
        for (String maker : MAKERS) {
            try {
                Object proxy = Class.forName("com.mpaas.push.external." + maker + ".Creator").getMethod("create", Context.class).invoke(null, app);
                if (proxy != null) {
                    proxies.add((IExternalPushProxy) proxy);
                    ((IExternalPushProxy) proxy).init();
                }
            } catch (Throwable t) {
                LogUtil.printErr(t);
            }
        }
    }

    public static ResultPbPB bind(Context context, String userId, String token) {
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            return new ResultPbPB(false, "userId and token are required");
        }
        prefs(context).edit().putString("bind_" + token, userId).apply();
        return new ResultPbPB(true, "");
    }

    public static ResultPbPB unbind(Context context, String userId, String token) {
        if (!String.valueOf(userId).equals(prefs(context).getString("bind_" + token, null))) {
            return new ResultPbPB(false, "not bound");
        }
        return unbind(context, token);
    }

    public static ResultPbPB unbind(Context context, String token) {
        prefs(context).edit().remove("bind_" + token).apply();
        return new ResultPbPB(true, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mpaas_push", Context.MODE_PRIVATE);
    }

    /** Opened by a vendor notification: the first plug-in that reads the intent gives the click. */
    public static class ClickActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (IExternalPushProxy proxy : new ArrayList<>(proxies)) {
                NotifierInfo info = proxy.processMessage(getIntent());
                if (info != null) {
                    MPPushMsgServiceAdapter.deliverMessage(this, MPPushMsgServiceAdapter.CLICK, info.toPushMsg());
                    break;
                }
            }
            finish();
        }
    }
}
