/*
 * Thin forwarder to HttpRequest.download, so downloads are synchronous and report through the same
 * listener.
 */
package com.vellezo.cancheng.tools.http;

import com.vellezo.cancheng.controller.operator.IDownloadListener;

/**
 * 文件下载
 */
public class HttpTool {
    public static void download(String url, String filename, IDownloadListener listener) {
        HttpRequest.download(url, filename, listener);
    }
}
