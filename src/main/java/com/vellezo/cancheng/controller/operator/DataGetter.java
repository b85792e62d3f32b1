/*
 * Static entry point that forwards login, data-list and download requests straight to HttpRequest
 * and returns its results unchanged. The private constructor keeps it from being instantiated.
 */
package com.vellezo.cancheng.controller.operator;

import android.util.Log;

import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.tools.http.HttpRequest;

public final class DataGetter {

    //  私有的构造方法
    private DataGetter() {
    }

    // 用户登录
    public static UserInfo userlogin(String account, String password) throws Exception {
        return HttpRequest.userlogin(account, password);
    }


    public static DoResult getdatalist(String jsonurl, String parm) {
        // Logs the requested URL before the call, so each data request shows up in logcat.
        Log.d("接口请求", jsonurl);
        return HttpRequest.getdatalist(jsonurl, parm);
    }

    public static void download(String url, String saveFile, IDownloadListener downloadListener) {
        HttpRequest.download(url, saveFile, downloadListener);
    }
}
