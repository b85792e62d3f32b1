/*
 * Returns the Xiaomi push proxy singleton only when the manufacturer is Xiaomi and MIUI is
 * detected, and null otherwise. From API level 26, MIUI is detected by reading
 * ro.miui.ui.version.name through reflection on android.os.SystemProperties. Below that level,
 * build.prop in the system root directory is loaded instead. Any error during detection is logged
 * and counts as not MIUI.
 */
package com.mpaas.push.external.mi;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-mi")
public class Creator {
    public static IExternalPushProxy create(Context context) {
        if (isMiPhone() && isMIUI()) {
            return MiPushProxy.getInstance(context);
        }
        return null;
    }

    /**
     * 是否为小米手机
     */
    public static boolean isMiPhone() {
        // The comparison ignores case, so "XIAOMI" and "xiaomi" both match.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否为MIUI
     */
    public static boolean isMIUI() {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method method = cls.getDeclaredMethod("get", String.class);
                String prop = (String) (method.invoke(cls, "ro.miui.ui.version.name"));
                return !TextUtils.isEmpty(prop);
            } catch (Exception e) {
                LogUtil.printErr(e);
            }
            return false;
        }

        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(fis);
            String versionCode = prop.getProperty("ro.miui.ui.version.code");
            String versionName = prop.getProperty("ro.miui.ui.version.name");

            // getProperty returns null for a missing key, so both the version code and the version
            // name must be present and non-empty.
            return !(TextUtils.isEmpty(versionCode) || TextUtils.isEmpty(versionName));
        } catch (Exception e) {
            LogUtil.printErr(e);
        } finally {
            // Runs on both the return path and the exception path, so the stream is closed either
            // way.
            closeQuietly(fis);
        }
        return false;
    }

    /**
     * Accepts null, which happens when the FileInputStream constructor throws. A close failure is
     * logged, not thrown, so it does not replace the detection result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.printErr(e);
        }
    }
}
