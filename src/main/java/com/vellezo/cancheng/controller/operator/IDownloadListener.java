/*
 * Callbacks for one URL's download progress, completion with its saved path, or failure.
 */
package com.vellezo.cancheng.controller.operator;

public interface IDownloadListener {
    void onProgress(String url, long total, long now);

    void onSuccess(String url, String saveFile);

    void onFail(String url, String error);
}
