/*
 * Builds multipart form upload calls on the shared HttpRequest client through a single static
 * instance.
 */
package com.vellezo.cancheng.utils;

import com.vellezo.cancheng.tools.http.HttpRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * 表单上传: json 与文件 (file, 可无)
 */
public class OkhttpUtil {
    private static final OkhttpUtil INSTANCE = new OkhttpUtil();

    public static OkhttpUtil getInstance() {
        return INSTANCE;
    }

    public Call file_submit(String filePath, String url, String json, FileProgressRequestBody.ProgressListener listener) {
        // The json part is always sent, even when no file is attached.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("json", json);
        // A null or empty path, or a path to a missing file, sends the form without a file part.
        // Otherwise the file is wrapped so the listener can follow upload progress.
        File file = filePath == null || filePath.length() == 0 ? null : new File(filePath);
        if (file != null && file.exists()) {
            body.addFormDataPart("file", file.getName(), new FileProgressRequestBody(file, "application/octet-stream", listener));
        }
        // The call is only created here; the caller must execute or enqueue it.
        return HttpRequest.client.newCall(new Request.Builder().url(url).post(body.build()).build());
    }
}
