/*
 * Static helpers shared by screens: centred short and long toasts, typed reads of a Cursor column
 * by name, JSON reads that fall back to defaults, dp/px conversion, package version lookups, a
 * network check, a cache path for downloaded URLs, and a way to end the app's process. No state is
 * kept between calls; each method works on its arguments, and getDownloadPath also uses the
 * Context from CultureApplication. The class extends Activity, but every member shown is static,
 * so none of them needs an instance.
 */
package com.vellezo.cancheng.controller.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.vellezo.cancheng.CultureApplication;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFun extends Activity {
    /**
     * Shows a short toast centred on screen with no offset.
     */
    public static void ShowToast(Context context, String text) {
        ShowToast(context, text, 0, 0);
    }

    /**
     * If resolving the resource or showing the toast throws, a fixed "unknown error" text is shown
     * instead.
     */
    public static void ShowToast(Context context, int res_id) {
        try {
            ShowToast(context, context.getString(res_id));
        } catch (Exception e) {
            ShowToast(context, "unknown error");
        }
    }

    /**
     * Gravity.CENTER puts the toast in the middle of the screen; offset_x and offset_y shift it
     * from there in pixels.
     */
    public static void ShowToast(Context context, String text, int offset_x, int offset_y) {
        Toast tst = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        tst.setGravity(Gravity.CENTER, offset_x, offset_y);
        tst.show();
    }

    public static void ShowToast(Context context, int res_id, int offset_x, int offset_y) {
        Toast tst = Toast.makeText(context, context.getResources().getString(res_id), Toast.LENGTH_SHORT);
        tst.setGravity(Gravity.CENTER, offset_x, offset_y);
        tst.show();
    }

    public static void ShowToastLong(Context context, int res_id) {
        ShowToastLong(context, res_id, 0, 0);
    }

    public static void ShowToastLong(Context context, String text) {
        ShowToastLong(context, text, 0, 0);
    }

    public static void ShowToastLong(Context context, int res_id, int offset_x, int offset_y) {
        Toast tst = Toast.makeText(context, context.getResources().getString(res_id), Toast.LENGTH_LONG);
        tst.setGravity(Gravity.CENTER, offset_x, offset_y);
        tst.show();
    }

    public static void ShowToastLong(Context context, String text, int offset_x, int offset_y) {
        Toast tst = Toast.makeText(context, text, Toast.LENGTH_LONG);
        tst.setGravity(Gravity.CENTER, offset_x, offset_y);
        tst.show();
    }

    /**
     * Returns a value from 0 to limit - 1. limit must be positive, or Random.nextInt throws
     * IllegalArgumentException. A new Random is created on each call.
     */
    public static int GetRandom(int limit) {
        Random rand = new Random();

        return rand.nextInt(limit);
    }

    /**
     * Each getter looks the column up by name on every call; the name must be one of the cursor's
     * columns, and the cursor must be positioned on a row.
     */
    public static int getCursorIntByName(Cursor cursor, String column_name) {
        return cursor.getInt(cursor.getColumnIndex(column_name));
    }

    public static String getCursorStringByName(Cursor cursor, String column_name) {
        return cursor.getString(cursor.getColumnIndex(column_name));
    }

    public static double getCursorDoubleByName(Cursor cursor, String column_name) {
        return cursor.getDouble(cursor.getColumnIndex(column_name));
    }

    public static float getCursorFloatByName(Cursor cursor, String column_name) {
        return cursor.getFloat(cursor.getColumnIndex(column_name));
    }

    public static byte[] getCursorBlobByName(Cursor cursor, String column_name) {
        return cursor.getBlob(cursor.getColumnIndex(column_name));
    }

    public static long getCursorLongByName(Cursor cursor, String column_name) {
        return cursor.getLong(cursor.getColumnIndex(column_name));
    }

    public static short getCursorShortByName(Cursor cursor, String column_name) {
        return cursor.getShort(cursor.getColumnIndex(column_name));
    }

    /**
     * Only a stored 1 reads as true; 0, 2 or any other integer gives false.
     */
    public static Boolean getCursorBooleanByName(Cursor cursor, String column_name) {
        int tn = cursor.getInt(cursor.getColumnIndex(column_name));
        if (tn == 1)
            return true;
        return false;
    }

    /**
     * Accepts null, so it can sit in a finally block even when no cursor was ever obtained.
     */
    public static void CloseCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * Runs ps, takes the first output line that contains this app's package name, and sends kill
     * -15 (SIGTERM) to the process id found on that line.
     */
    public static void killProcess(Context context) {
        String packageName = context.getPackageName();

        try {
            String line;
            BufferedReader br;
            StringTokenizer tokens;
            Runtime   runtime  =   Runtime.getRuntime();
            Process   process  =   runtime.exec("ps");
            br  =   new BufferedReader(new InputStreamReader(process.getInputStream()));

            while ((line   =   br.readLine())   !=   null) {
                if(line.contains(packageName)) {
                    break;
                }
            }
            br.close() ;

            // the second column of the ps line is the pid
            int i = 0;
            String ret = "";
            // For a line such as u0_a12 4321 ..., the tokenizer stops at the second token, 4321.
            tokens = new StringTokenizer(line);
            while (tokens.hasMoreTokens()) {
                i++;
                ret = tokens.nextToken();
                if(i == 2) {
                    break;
                }
            }
            runtime.exec("kill -15 " + ret);

        } catch (IOException | RuntimeException e) {
            // When ps fails, or no line matched (line stays null and the tokenizer throws), the
            // process ends through System.exit(0) instead.
            System.exit(0);
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. It returns false
     * when none is connected, when the array is null, or when the service is missing; in that last
     * case it also shows a toast.
     */
    public static boolean checkNetwork(Context context) {
        boolean willNetWorkUpdate = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            Toast.makeText(context, "getSystemService rend null", Toast.LENGTH_SHORT).show();
        } else {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        willNetWorkUpdate = true;
                        break;
                    }
                }

            }
        }
        return willNetWorkUpdate;
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as an int, because the
     * JSONException is swallowed.
     */
    public static int JsonGetIntSave(JSONObject jobject, String name) {
        int res = 0;
        try {
            res = jobject.getInt(name);
        } catch (JSONException e) {
        }

        return res;
    }

    /**
     * Reads the value as a string and accepts "1", or "true" in any letter case; anything else,
     * including a missing key, gives false.
     */
    public static boolean JsonGetBooleanSave(JSONObject jobject, String name) {
        boolean res = false;
        try {
            String tstr = jobject.getString(name);
            res = tstr.equals("1") || tstr.equalsIgnoreCase("true");
        } catch (JSONException e) {
        }

        return res;
    }

    /**
     * Both helpers log under the tag "debug"; error uses error priority, so it still shows when
     * debug-level output is filtered out.
     */
    public static void debug(String message) {
        Log.d("debug", message);
    }

    public static void error(String message) {
        Log.e("debug", message);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 3 dp at
     * density 1.5 is 4.5, plus 0.5 gives 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 5 px at density 1.5 is 3.33, plus 0.5 gives 3 dp.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Falls back to 1 when the package lookup fails, whereas ActivityFun.getAppVersionCode falls
     * back to 0.
     */
    public static int getAppVersionCode(Context context)  {
        int versioncode = 1;
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * Prefixes the version with "V", so 1.2 becomes V1.2; returns "unknown" if the lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "unknown";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = "V" + info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns the package name read from PackageInfo, or "unknown" if the lookup fails.
     */
    public static String getAppPackName(Context context) {
        String versionName = "unknown";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.packageName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * The file name is whatever MD5ArithmeticUtils.getMd5 returns for the URL. The file goes in
     * the external cache directory, or in the internal cache directory when getExternalCacheDir
     * returns null.
     */
    public static String getDownloadPath(String url) {
        File externalCache = CultureApplication.getContext().getExternalCacheDir();
        if (externalCache != null) {
            return new File(externalCache, MD5ArithmeticUtils.getMd5(url)).getAbsolutePath();
        } else {
            return new File(CultureApplication.getContext().getCacheDir(), MD5ArithmeticUtils.getMd5(url)).getAbsolutePath();
        }
    }

}
