/*
 * Stores itself in a static field on creation so any code can reach the application context, then
 * runs Config.init. It also holds the WeChat IWXAPI passed to setIWXApi.
 */
package com.vellezo.cancheng;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vellezo.cancheng.common.Config;

/**
 * 应用
 */
public class CultureApplication extends Application {
    private static CultureApplication app;
    private IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before Config.init, which reads preferences through getContext.
        app = this;
        Config.init();
    }

    public static Context getContext() {
        // Returns null until onCreate has run.
        return app == null ? null : app.getApplicationContext();
    }

    public static CultureApplication getApp() {
        return app;
    }

    public IWXAPI getIWXApi() {
        return iwxapi;
    }

    public void setIWXApi(IWXAPI api) {
        iwxapi = api;
    }
}
