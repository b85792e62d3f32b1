/*
 * Collects static helpers used across the app: date strings and time differences, number parsing
 * that falls back to 0, and query-string reading and editing. It also covers percent-decoding,
 * alert dialogs and toasts, APK install and settings intents, device and app info, and recursive
 * file deletion. The methods share no state, the date helpers create a new formatter on each call,
 * and several methods simply forward to CommonFun or ActivityFun.
 */
package com.vellezo.cancheng.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.vellezo.cancheng.controller.common.ActivityFun;
import com.vellezo.cancheng.controller.common.CommonFun;
import com.vellezo.cancheng.module.bean.ICallBack;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用方法
 */
public class CommonUtils {

    /**
     * 接口时间戳 yyyyMMddHHmmss
     */
    public static String getDateTimeStr() {
        // A fresh SimpleDateFormat per call, because the class is not thread-safe. The output is
        // 14 digits, year first on a 24-hour clock, in the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static String getdateNowStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 时间间隔: unit 4 分钟, 5 秒, 其它 毫秒
     */
    public static long getTimeFormatTextCalc(Date from, Date to, int unit) {
        // Negative when to is earlier than from; both dates must be non-null.
        long ms = to.getTime() - from.getTime();
        switch (unit) {
            case 4:
                // Integer division truncates: 90500 ms gives 1 with unit 4 and 90 with unit 5.
                return ms / 60000;
            case 5:
                return ms / 1000;
            default:
                return ms;
        }
    }

    public static int StringToint(String str) {
        try {
            // trim tolerates surrounding spaces, so " 12 " gives 12. Null, empty text, decimals
            // like "1.5" and out-of-range values all give 0, so 0 cannot tell a real zero from bad
            // input.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long StringTolong(String str) {
        try {
            // Same rules as StringToint, but over the long range.
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double StringTodouble(String str) {
        try {
            // Accepts decimals and exponent forms such as "1e3"; null or unparsable text gives
            // 0.0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 取链接参数, 没有时返回 "" (也可传入不带 ? 的参数串)
     */
    public static String getParam(String url, String name) {
        if (url == null || name == null) {
            return "";
        }
        // Everything after the first '?' is the query. Without a '?' the whole string is treated
        // as one, so getParam("x=1&y=2", "y") gives "2".
        String query = url.indexOf('?') >= 0 ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            // i > 0 skips pairs without '=' or with an empty name. The first matching pair wins,
            // and its value comes back undecoded, including any further '='.
            if (i > 0 && pair.substring(0, i).equals(name)) {
                return pair.substring(i + 1);
            }
        }
        return "";
    }

    /**
     * 添加参数, 已有同名参数时替换其值
     */
    public static String addParam(String url, String name, String value) {
        if (url == null) {
            url = "";
        }
        // A null value still adds the name with an empty value, as "k=".
        String pair = name + "=" + (value == null ? "" : value);
        int q = url.indexOf('?');
        if (q >= 0) {
            // Limit -1 keeps empty pieces, so a trailing '&' survives the rejoin.
            String[] pairs = url.substring(q + 1).split("&", -1);
            for (int i = 0; i < pairs.length; i++) {
                // Matches both "name=..." and a bare "name", and only the first occurrence is
                // replaced: addParam("p?a=1&b=2", "a", "9") gives "p?a=9&b=2".
                if (pairs[i].equals(name) || pairs[i].startsWith(name + "=")) {
                    pairs[i] = pair;
                    return url.substring(0, q + 1) + TextUtils.join("&", pairs);
                }
            }
            // With no match, the pair is appended with '&' unless the URL already ends in '?' or
            // '&': "p?" becomes "p?c=3" and "p?a=1" becomes "p?a=1&c=3".
            return url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + pair;
        }
        return url + "?" + pair;
    }

    /**
     * 与 JavaScript 的 unescape 相同: %XX 与 %uXXXX
     */
    public static String unescape(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (c == '%') {
                try {
                    // %uXXXX needs four characters at i+2..i+5 to exist, so "%u0041" becomes 'A'.
                    // If they are not hex, the exception skips the two-digit attempt and '%' is
                    // copied as is.
                    if (i + 5 < src.length() && src.charAt(i + 1) == 'u') {
                        sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                        i += 6;
                        continue;
                    }
                    // Two-digit form: "%41" becomes 'A', and i moves past the three consumed
                    // characters. A '%' too near the end, or followed by non-hex like "%zz", is
                    // kept as written.
                    if (i + 2 < src.length()) {
                        sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                        i += 3;
                        continue;
                    }
                } catch (NumberFormatException e) {
                    //不是转义, 原样保留
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    public static String URLDecode(String str) {
        try {
            // Decodes UTF-8 %XX sequences and turns '+' into a space. Any exception, including one
            // from a malformed escape, returns the input unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    public static void ShowMsg(String msg, Context context) {
        // The button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void ShowMsg(String msg, Context context, final ICallBack callBack) {
        // No title; "取消" reports false to callBack and "确定" reports true.
        ShowMsgV2("", msg, "取消", "确定", context, callBack);
    }

    public static void ShowMsgV2(String title, String msg, String noText, String yesText, Context context, final ICallBack callBack) {
        // Not cancelable, so the back key and outside taps cannot close it and the user must pick
        // a button. callBack must be non-null, since both buttons call it without a check.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.doAction(true);
                    }
                })
                .setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.doAction(false);
                    }
                });
        // A null or empty title leaves the dialog without a title.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public static void ShowMsgToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ShowMsgToast_Coins(String title, String msg, Context context) {
        // Title and message go on two lines, shown for the long duration.
        Toast.makeText(context, title + "\n" + msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg) {
        CommonFun.ShowToast(context, msg);
    }

    public static int dp2px(Context context, float dp) {
        return CommonFun.dip2px(context, dp);
    }

    /**
     * 调用系统安装 (7.0 以上经 FileProvider)
     */
    public static void installAPK(String packageName, String apkPath, Context context) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, such as a missing Wi-Fi service, yields an empty string.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getLocalVersion(Context context) {
        return CommonFun.getAppVersionCode(context);
    }

    public static String getLocalVersionName(Context context) {
        return ActivityFun.getAppVersionName(context);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceId(Context context) {
        // Reads Settings.Secure.ANDROID_ID directly, with no fallback.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 删除目录下的文件, 返回删除的文件数
     */
    public static int clearFiles(File dir, boolean deleteDir) {
        int count = 0;
        // listFiles returns null for a non-directory or on an I/O error; then only the deleteDir
        // step runs.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Subdirectories are always emptied and removed whatever deleteDir says; only
                    // the top directory follows the flag.
                    count += clearFiles(f, true);
                } else if (f.delete()) {
                    // Only files actually deleted are counted, not directories. A folder holding
                    // a.txt and sub/b.txt returns 2.
                    count++;
                }
            }
        }
        if (deleteDir) {
            // Deleting a directory succeeds only when it is empty, so a file that failed to delete
            // keeps it. The result is not checked.
            dir.delete();
        }
        return count;
    }

    public static void openNotificationSettingsForApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE selects this app's own page in the notification settings screen.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
