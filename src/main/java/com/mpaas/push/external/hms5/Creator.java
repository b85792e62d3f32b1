/*
 * Factory that returns the HMS push proxy singleton only when the device reports an EMUI version,
 * and null otherwise. The version is read by reflection on the hidden method
 * android.os.SystemProperties.get(String).
 */
package com.mpaas.push.external.hms5;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.v2.IExternalPushProxy;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-push-hms5")
public class Creator {
    public static IExternalPushProxy create(Context context) {
        if (isEmui()) {
            return HmsPushProxy.getInstance(context);
        }
        return null;
    }

    private static boolean isEmui() {
        return !TextUtils.isEmpty(getEmuiVersion());
    }

    private static String getEmuiVersion() {
        Class<?>[] parameterTypes = new Class<?>[]{String.class};
        Object[] parameters = new Object[]{"ro.build.version.emui"};
        // Defaults to empty, so a missing property or any reflection failure makes isEmui return
        // false instead of throwing.
        String emui_version = "";
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", parameterTypes);
            String version = (String) get.invoke(clz, parameters);
            if (!TextUtils.isEmpty(version)) {
                emui_version = version;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return emui_version;
    }
}
