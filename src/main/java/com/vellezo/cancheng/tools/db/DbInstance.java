/*
 * Enum singleton that owns the app's DbUtils. It builds it lazily from CultureApplication's
 * context and rebuilds it if that context object changes, while saveOrUpdate turns database
 * failures into a false return.
 */
package com.vellezo.cancheng.tools.db;

import android.content.Context;

import com.vellezo.cancheng.CultureApplication;
import com.vellezo.cancheng.tools.db.exception.DbException;

/**
 * 应用的数据库 (cancheng.db)
 */
public enum DbInstance {
    INSTANCE;

    private static final String DB_NAME = "cancheng.db";
    private DbUtils db;

    /**
     * 应用尚未启动 (没有 Context) 时为 null
     */
    public synchronized DbUtils getDb() {
        Context context = CultureApplication.getContext();
        if (context == null) {
            return null;
        }
        // A different context object, compared by identity, triggers a new DbUtils with an empty
        // table cache.
        if (db == null || !db.isFor(context)) {
            db = DbUtils.create(context, DB_NAME);
        }
        return db;
    }

    /**
     * 保存 (主键相同则更新), 成功返回 true
     */
    public boolean saveOrUpdate(Object entity) {
        DbUtils utils = getDb();
        if (utils == null) {
            return false;
        }
        try {
            utils.saveOrUpdate(entity);
            return true;
        } catch (DbException e) {
            // The failure is only printed and reported to the caller as false.
            e.printStackTrace();
            return false;
        }
    }
}
