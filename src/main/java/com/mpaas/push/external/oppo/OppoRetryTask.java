/*
 * Timer task queued by OppoPushManager.scheduleRetry. When it fires, it looks up the manager
 * singleton and asks its adapter for the current registration.
 */
package com.mpaas.push.external.oppo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.TimerTask;

/**
 * 注册重试任务, 由管理器按指数退避调度.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-oppo")
public final class OppoRetryTask extends TimerTask {

    private Context context;

    public OppoRetryTask(Context context) {
        this.context = context;
    }

    @Override public final void run() {
        OppoPushManager.getInstance(context).queryRegistration();
    }
}
