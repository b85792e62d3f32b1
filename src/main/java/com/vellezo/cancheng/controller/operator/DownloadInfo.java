/*
 * Download record saved through the project's annotation-based database layer, with one row per
 * URL holding the saved path, progress counters and a status flag. isDownloading is held only in
 * memory. isFinish judges completion from the path and the file on disk, not from the status flag.
 */
package com.vellezo.cancheng.controller.operator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vellezo.cancheng.tools.db.annotation.Column;
import com.vellezo.cancheng.tools.db.annotation.Id;
import com.vellezo.cancheng.tools.db.annotation.NoAutoIncrement;
import com.vellezo.cancheng.tools.db.annotation.Table;
import com.vellezo.cancheng.tools.db.annotation.Transient;

import java.io.File;

@Table(name = DownloadInfo.TABLE_NAME)
public class DownloadInfo implements IDownloadInfo {
    public static final int DEFAULT_ADD = -1;
    @Transient
    public boolean isDownloading;
    public static final String TABLE_NAME = "downloadInfo";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_ISDone = "isdone";
    /**
     * The URL is the primary key and is stored as given, so each URL has at most one row.
     */
    @NoAutoIncrement
    @Id
    @NonNull
    @Column(column = COLUMN_URL)
    public String url;
    @Column(column = COLUMN_TIME)
    public long time;
    @Column(column = COLUMN_ISDone)
    public int isdone; // 0刚添加，1下载进行
    @Column(column = "path")
    public String path; // 下载路径
    @Column(column = "now")
    public long now;
    @Column(column = "total")
    public long total;

    public boolean isFinish() {
        if (TextUtils.isEmpty(this.path)) {
            return false;
        }
        // A path identical to the URL counts as finished without any file check.
        if (this.path.equals(this.url)) {
            return true;
        }
        File destFile = new File(this.path);
        if (destFile.exists()) {
            // Finished only when the file size matches a positive total: total 2048 with a
            // 2048-byte file gives true, while total 0 gives false even for an empty file.
            if (destFile.length() == total && total > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getUrl() {
        return url;
    }

    // 下载的数据类型
    @Override
    public int getDataType() {
        return 0;
    }
}
