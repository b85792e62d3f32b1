/*
 * Checked exception thrown by DbUtils, carrying either a message or the underlying cause.
 */
package com.vellezo.cancheng.tools.db.exception;

/**
 * 数据库操作失败
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
