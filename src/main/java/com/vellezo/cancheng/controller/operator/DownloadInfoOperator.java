/*
 * Singleton enum wrapping the database queries for download records. Each method fetches the
 * shared handle from DbInstance and returns null or does nothing when there is none. It prints and
 * swallows DbException, so a caller sees null both for a missing database and for a failed query.
 */
package com.vellezo.cancheng.controller.operator;

import com.vellezo.cancheng.tools.db.DbInstance;
import com.vellezo.cancheng.tools.db.DbUtils;
import com.vellezo.cancheng.tools.db.exception.DbException;
import com.vellezo.cancheng.tools.db.sqlite.Selector;
import com.vellezo.cancheng.tools.db.sqlite.WhereBuilder;

import java.util.List;

/**
 * 下载信息相关操作都在这方法里
 */
public enum DownloadInfoOperator {
    INSTANCE;

    public List<DownloadInfo> getDownloadInfoList() {
        DbUtils db = DbInstance.INSTANCE.getDb();
        if (db == null) {
            return null;
        }
        try {
            // Returns every record, ordered by the time column.
            return db.findAll(Selector.from(DownloadInfo.class).orderBy(DownloadInfo.COLUMN_TIME, true));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除全部下载信息
     */
    public void DeleteDownInfo() {
        DbUtils db = DbInstance.INSTANCE.getDb();
        if (db == null) {
            return;
        }
        try {
            db.deleteAll(DownloadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除未完成下载信息
     */
    public void DeleteFailDownInfo() {
        DbUtils db = DbInstance.INSTANCE.getDb();
        if (db == null) {
            return;
        }
        try {
            // Unfinished rows are those whose isdone is 0 or was never set, so the NULL test is
            // needed alongside the equality.
            db.delete(DownloadInfo.class, WhereBuilder.b(DownloadInfo.COLUMN_ISDone, "=", "0").or(DownloadInfo.COLUMN_ISDone, "is", " NULL"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 删除信息只删除url对应信息
    public void DeleteDownInfoOne(DownloadInfo info) {
        try {
            DbUtils db = DbInstance.INSTANCE.getDb();
            if (db == null) {
                return;
            }
            // info must not be null: its getUrl call would throw a NullPointerException, which
            // this catch does not handle.
            db.delete(DownloadInfo.class, WhereBuilder.b(DownloadInfo.COLUMN_URL, "=", info.getUrl()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据url获取下载信息
     */
    public DownloadInfo getDownloadInfo(String dlUrl) {
        DbUtils db = DbInstance.INSTANCE.getDb();
        if (db == null) {
            return null;
        }
        try {
            // Since url is the primary key, findFirst yields the only matching row or null.
            return db.findFirst(Selector.from(DownloadInfo.class).where(DownloadInfo.COLUMN_URL, "=", dlUrl));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
