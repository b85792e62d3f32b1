/*
 * Describes a query for DbUtils: the entity class picks the table, with at most one WHERE
 * condition and one ORDER BY clause. Unset parts stay null, so DbUtils queries without them, and
 * the setters return this for chaining.
 */
package com.vellezo.cancheng.tools.db.sqlite;

/**
 * 查询: 表 (实体类), 条件与排序
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Each call replaces any earlier condition instead of combining with it.
     */
    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        // The column is double-quoted, so orderBy("id", true) gives "id" DESC.
        orderBy = '"' + column + '"' + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
