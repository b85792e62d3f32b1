/*
 * Minimal source description: a download URL and a numeric data type.
 */
package com.vellezo.cancheng.controller.operator;

public interface IDownloadInfo {
    String getUrl();
    int getDataType();
}
