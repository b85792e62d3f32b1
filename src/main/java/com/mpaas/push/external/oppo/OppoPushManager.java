/*
 * Chooses one OPPO push library adapter per process and drives registration through it. The
 * singleton is built on first use. Its constructor keeps the application context and tries the
 * heytap adapter, then the mcs adapter, so every later call goes to whichever adapter was kept.
 * register does its work only on its first call. Failed registrations come back through
 * scheduleRetry, which queues an OppoRetryTask on a shared Timer; the task's run calls
 * queryRegistration, which asks the adapter for the registration again.
 */
package com.mpaas.push.external.oppo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.mpaas.push.external.oppo.adapter.HeytapPushAdapter;
import com.mpaas.push.external.oppo.adapter.McsPushAdapter;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OPPO Push manager.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public class OppoPushManager {

    private static OppoPushManager instance;
    /**
     * Delay in milliseconds before the next retry. scheduleRetry doubles it after each use, so
     * successive retries wait 10 s, 20 s, 40 s and so on.
     */
    private int retryDelay = 10 * 1000;

    /**
     * Stays null when neither adapter could be constructed, so every method checks it before using
     * it.
     */
    private OppoPushAdapter adapter;
    private Context context;
    private Timer retryTimer;
    /**
     * Only register sets this flag and nothing in this class clears it, so registration runs at
     * most once per manager instance.
     */
    private AtomicBoolean registering = new AtomicBoolean(false);

    /**
     * The context from the first call decides the instance; contexts passed on later calls are
     * ignored.
     */
    public static OppoPushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OppoPushManager.class) {
                if (instance == null) {
                    instance = new OppoPushManager(context);
                }
            }
        }
        return instance;
    }

    private OppoPushManager(Context context) {
        // The application context is kept so that this long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        initAdapters();
    }

    // heytap single package is tried first, the legacy mcs package is the fallback.
    private void initAdapters() {
        boolean isSupportHeytapPush = false;
        boolean isSupportPush = false;

        try {
            OppoPushAdapter heytap = new HeytapPushAdapter(this.context);
            isSupportHeytapPush = heytap.isSupported();
            // The adapter is kept only when it supports push, so the mcs fallback below is tried
            // when construction failed or heytap reports push unsupported.
            if (isSupportHeytapPush) adapter = heytap;
        } catch (Throwable t) {
            LogUtil.d("mOPPO:PushManager", "failed to support HeytapPushManager: " + t.getMessage());
        }

        LogUtil.d("mOPPO:PushManager", "isSupportHeytapPush: " + isSupportHeytapPush);

        // Reached when heytap threw or reported push unsupported. Unlike heytap, the mcs adapter
        // is kept even when it reports unsupported, so isSupported then returns false through it.
        if (adapter == null) {
            try {
                OppoPushAdapter mcs = new McsPushAdapter(this.context);
                isSupportPush = mcs.isSupported();
                adapter = mcs;
            } catch (Throwable t) {
                LogUtil.d("mOPPO:PushManager", "failed to support PushManager: " + t.getMessage());
            }

            LogUtil.d("mOPPO:PushManager", "isSupportPush: " + isSupportPush);
        }
    }

    public final boolean isSupported() {
        if (adapter != null) return adapter.isSupported();
        LogUtil.d("mOPPO:PushManager", "mIPushManagerAdapter is null, not support oppo.");
        return false;
    }

    public final void register(String appKey, String appSecret) {
        // compareAndSet lets exactly one caller through, even when calls race. Later calls are
        // dropped, including calls made after a first attempt that found push unsupported.
        if (!registering.compareAndSet(false, true)) {
            LogUtil.d("mOPPO:PushManager", "registration is already executed. Ignore new registration.");
            return;
        }

        if (isSupported()) {
            if (adapter != null) {
                adapter.register(appKey, appSecret);
                LogUtil.d("mOPPO:PushManager", "OPPO Push start to register, appKey: " + appKey);
            }
        } else {
            LogUtil.d("mOPPO:PushManager", "OPPO Push is not enabled on this device. Ignore registration.");
        }
    }

    final void queryRegistration() {
        if (adapter != null) adapter.fetchRegistration();
    }

    /**
     * Each call adds a new task to the same Timer, which is created lazily on the first retry.
     */
    public final void scheduleRetry() {
        OppoRetryTask task = new OppoRetryTask(context);
        if (retryTimer == null) retryTimer = new Timer();
        retryTimer.schedule(task, retryDelay);
        retryDelay = retryDelay * 2;
    }
}
