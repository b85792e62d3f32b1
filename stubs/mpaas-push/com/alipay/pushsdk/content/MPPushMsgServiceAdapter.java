/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: the service the
 * app declares for the SDK. The SDK starts it with what it has to hand on (its own token, a
 * vendor token and its report, a received or clicked message) and it calls the app's overrides.
 * A click the app leaves to the SDK (onChannelMessageClick returns false) opens the app: the
 * package's launch intent is started as a new task.
 */
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.rpc.net.ResultBean;
import com.alipay.pushsdk.util.log.LogUtil;

public abstract class MPPushMsgServiceAdapter extends Service {
    public static final String TOKEN = "token", CHANNEL_TOKEN = "channel_token", MESSAGE = "message", CLICK = "click";

    protected abstract void onTokenReceive(String token);

    protected abstract void onChannelTokenReceive(String token, PushOsType channel);

    protected abstract void onChannelTokenReport(ResultBean result);

    protected abstract boolean onMessageReceive(MPPushMsg msg);

    protected abstract boolean onChannelMessageClick(MPPushMsg msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? "" : intent.getStringExtra("mp_action");
        if (TOKEN.equals(action)) {
            onTokenReceive(intent.getStringExtra("token"));
        } else if (CHANNEL_TOKEN.equals(action)) {
            String token = intent.getStringExtra("token");
            onChannelTokenReceive(token, PushOsType.valueOf(intent.getStringExtra("channel")));
            onChannelTokenReport(new ResultBean(token != null && !token.isEmpty(), "0"));
        } else if (MESSAGE.equals(action) || CLICK.equals(action)) {
            MPPushMsg msg = new MPPushMsg(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("content"),
                    intent.getStringExtra("url"), intent.getStringExtra("params"), intent.getStringExtra("analytics"));
            if (MESSAGE.equals(action)) {
                onMessageReceive(msg);
            } else if (!onChannelMessageClick(msg)) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void deliverToken(Context context, String token) {
        send(context, new Intent().putExtra("mp_action", TOKEN).putExtra("token", token));
    }

    public static void deliverChannelToken(Context context, String token, PushOsType type) {
        send(context, new Intent().putExtra("mp_action", CHANNEL_TOKEN).putExtra("token", token).putExtra("channel", type.name()));
    }

    public static void deliverMessage(Context context, String kind, MPPushMsg msg) {
        send(context, new Intent().putExtra("mp_action", kind).putExtra("id", msg.getId()).putExtra("title", msg.getTitle())
                .putExtra("content", msg.getContent()).putExtra("url", msg.getUrl()).putExtra("params", msg.getParams())
                .putExtra("analytics", msg.getAnalytics()));
    }

    /** Starts the service the app's manifest declares as this adapter. */
    private static void send(Context context, Intent intent) {
        try {
            ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo s : services == null ? new ServiceInfo[0] : services) {
                if (MPPushMsgServiceAdapter.class.isAssignableFrom(Class.forName(s.name))) {
                    context.startService(intent.setClassName(context, s.name));
                    return;
                }
            }
            LogUtil.d("mPush", "no MPPushMsgServiceAdapter declared");
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }
}
