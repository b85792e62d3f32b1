/*
 * Wraps a shared OkHttpClient for the app's API calls and file downloads. getdatalist runs one
 * blocking request and folds both the HTTP outcome and the server's JSON envelope into a DoResult
 * instead of throwing. userlogin builds on getdatalist and turns a failed result into an
 * exception. download streams a URL to disk through a temp file and reports progress, success or
 * failure only through the listener.
 */
package com.vellezo.cancheng.tools.http;

import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.controller.operator.IDownloadListener;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.tools.CommonParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求: 空 postjson 为 GET, 否则以 JSON 提交; 返回 {code,msg,data,total}
 */
public class HttpRequest {

    /**
     * Shared by every request in this class. The timeouts are 15 s to connect and 30 s between
     * reads; past them the call throws and becomes a failed result or onFail.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 不返回 null: 请求失败时 code!=0, msg 为错误, data 为 null
     */
    public static DoResult getdatalist(String url, String postjson) {
        // One DoResult is filled step by step and returned on every path.
        DoResult result = new DoResult();
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Null or empty postjson keeps the builder's default GET; any other text is sent
            // unchanged as the POST body.
            if (postjson != null && postjson.length() > 0) {
                builder.post(RequestBody.create(JSON, postjson));
            }
            // execute blocks the calling thread, and the try closes the response once the body
            // text has been read.
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                // string() reads the whole body into memory. It is kept in result.body even for
                // HTTP errors so callers can inspect it.
                result.body = body == null ? "" : body.string();
                // For a non-2xx status only msg is set, for example "HTTP 404"; resultCode and
                // code keep their DoResult defaults.
                if (!response.isSuccessful()) {
                    result.msg = "HTTP " + response.code();
                    return result;
                }
            }
            // resultCode 0 records only that the HTTP exchange succeeded; the server's own verdict
            // goes into code.
            result.resultCode = 0;
            String text = result.body.trim();
            // A body that is not a JSON object, such as empty text, an array or plain text, leaves
            // code, msg, total and data at their defaults.
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                // A missing code counts as failure (1), and a missing total reads as 0.
                result.code = json.optInt("code", 1);
                result.msg = json.optString("msg", "");
                result.total = json.optInt("total", 0);
                Object data = json.opt("data");
                // JSON null or absent data becomes Java null. Objects and arrays are kept as their
                // JSON text, so {"id":3} stays that string for later parsing.
                result.data = (data == null || data == JSONObject.NULL) ? null : data.toString();
            }
        } catch (Exception e) {
            // Covers network errors and malformed JSON alike, with the exception text as msg.
            result.code = 1;
            result.msg = e.toString();
        }
        return result;
    }

    /**
     * 账号密码登录
     */
    public static UserInfo userlogin(String account, String password) throws Exception {
        JSONObject post = new JSONObject().put("account", account).put("password", password);
        DoResult result = getdatalist(Config.URL_userlogin, post.toString());
        // A success code with null data still counts as a failed login.
        if (result.code != 0 || result.data == null) {
            throw new Exception(result.msg);
        }
        return CommonParser.parseFromStringGson(UserInfo.class, result.data);
    }

    /**
     * 同步下载到 saveFile, 进度 (url,total,now)
     */
    public static void download(String url, String saveFile, IDownloadListener listener) {
        File file = new File(saveFile);
        // Data goes to a sibling .tmp file first, so a partial download never appears under
        // saveFile.
        File temp = new File(saveFile + ".tmp");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new Exception("HTTP " + response.code());
            }
            // -1 when the server sends no length; progress callbacks then receive total -1 with a
            // growing now.
            long total = body.contentLength();
            long now = 0;
            if (file.getParentFile() != null) {
                // Creates missing parent folders. The result is not checked, so a failure shows up
                // when the FileOutputStream opens.
                file.getParentFile().mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    now += len;
                    if (listener != null) {
                        // Called after every chunk of up to 8192 bytes, on the downloading thread.
                        listener.onProgress(url, total, now);
                    }
                }
            }
            // Any existing target is deleted first, because how renameTo treats an existing target
            // depends on the platform.
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                throw new Exception("rename " + temp);
            }
            if (listener != null) {
                listener.onSuccess(url, saveFile);
            }
        } catch (Exception e) {
            // A failure at any step, including the rename, discards the temp file before the
            // listener hears of it.
            temp.delete();
            if (listener != null) {
                listener.onFail(url, e.toString());
            }
        }
    }
}
