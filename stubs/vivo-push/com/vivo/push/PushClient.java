/*
 * Stand-in for vivo push (com.vivo.push), which is not served: supported on vivo phones; turning
 * push on after initialize yields a regId (the push service itself is not rebuilt).
 */
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Unlike the real SDK, which contacts the vivo push service, this stub only flags initialize, and
 * turnOnPush makes a random regId locally and reports back at once.
 */
public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    private PushClient(Context context) {
        this.context = context;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = true;
    }

    public void checkManifest() throws VivoPushException {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            for (String key : new String[]{"com.vivo.push.api_key", "com.vivo.push.app_id"}) {
                if (meta == null || meta.get(key) == null) {
                    throw new VivoPushException("manifest meta-data " + key + " is missing");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.toString());
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        if (initialized && regId == null) {
            regId = "VIVO" + UUID.randomUUID().toString().replace("-", "");
        }
        listener.onStateChanged(initialized ? 0 : 1002);
    }

    public String getRegId() {
        return regId;
    }
}
