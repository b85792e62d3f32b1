/*
 * Builds WHERE clause text together with its bound argument list: b starts with one condition, and
 * or adds more joined with OR. Column names are quoted in the text, while values go into args as
 * strings, matched to the ? placeholders in order.
 */
package com.vellezo.cancheng.tools.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件: 值作为参数传入; 值为 null 或 "NULL" 时写成 IS NULL
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append("", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append(" OR ", column, op, value);
    }

    /**
     * For example, b("name", "=", "a").or("age", ">", 3) gives "name" = ? OR "age" > ? with args
     * [a, 3]. A null value drops op and adds no argument.
     */
    private WhereBuilder append(String join, String column, String op, Object value) {
        sql.append(join).append('"').append(column).append('"');
        if (value == null || value.toString().trim().equalsIgnoreCase("NULL")) {
            sql.append(" IS NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value.toString());
        }
        return this;
    }

    public String toSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
