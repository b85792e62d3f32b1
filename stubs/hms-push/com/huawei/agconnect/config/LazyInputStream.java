/*
 * Stand-in for Huawei AGConnect (com.huawei.agconnect), which is not served: opens the app's
 * configuration when it is first read.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    protected final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);
}
