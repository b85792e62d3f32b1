/*
 * Stand-in for Huawei AGConnect (com.huawei.agconnect), which is not served: the app's
 * agconnect-services.json, read by "section/key" paths.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig INSTANCE = new AGConnectServicesConfig();
    private LazyInputStream overlay;
    private JSONObject json;

    public static AGConnectServicesConfig fromContext(Context context) {
        return INSTANCE;
    }

    public synchronized void overlayWith(LazyInputStream input) {
        overlay = input;
        json = null;
    }

    public synchronized String getString(String path) {
        // Only an overlaid stream is read, so without overlayWith every path gives null. AGConnect
        // itself would read agconnect-services.json from the app's assets.
        if (json == null && overlay != null) {
            try (InputStream in = overlay.get(overlay.context)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                json = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                json = new JSONObject();
            }
        }
        Object node = json;
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node == null ? null : String.valueOf(node);
    }
}
