/*
 * Maps plain objects onto SQLite tables by reflection: saveOrUpdate writes an entity's fields as
 * one row, and the find methods read rows back into new instances of the selected class. Every
 * public operation is synchronized on the instance and first calls createTableIfNotExist, which
 * runs its CREATE statement once per class and remembers it in created. columns and column define
 * the field-to-column mapping used for both writing and reading, while put and read convert values
 * in each direction.
 */
package com.vellezo.cancheng.tools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellezo.cancheng.tools.db.annotation.Column;
import com.vellezo.cancheng.tools.db.annotation.Id;
import com.vellezo.cancheng.tools.db.annotation.Table;
import com.vellezo.cancheng.tools.db.annotation.Transient;
import com.vellezo.cancheng.tools.db.exception.DbException;
import com.vellezo.cancheng.tools.db.sqlite.Selector;
import com.vellezo.cancheng.tools.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实体与 SQLite 表的对应: 表名取 @Table, 列为非 static、非 @Transient 的字段 (列名取 @Column),
 * 主键为 @Id 字段, 其值由程序给出 (不自增); 表在第一次使用时建立
 */
public class DbUtils {
    private final Context context;
    private final SQLiteDatabase db;
    /**
     * Classes whose table this instance has already created; a new DbUtils starts empty and
     * re-runs CREATE TABLE IF NOT EXISTS, which does nothing for an existing table.
     */
    private final Set<Class<?>> created = new HashSet<>();

    private DbUtils(Context context, String dbName) {
        this.context = context;
        // The database file is opened or created in the app's private storage when the instance is
        // built.
        this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context, dbName);
    }

    /**
     * Identity comparison, not equals; DbInstance uses it to decide when to rebuild.
     */
    boolean isFor(Context context) {
        return this.context == context;
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            // The table is ensured before values are built, so the first save of a class works on
            // an empty database.
            String table = createTableIfNotExist(type);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                put(values, column(field), field.get(entity));
            }
            // CONFLICT_REPLACE deletes any row with the same primary key and inserts this one,
            // which gives update-by-key. For a class without @Id, every call adds a new row. A
            // return of -1 means SQLite refused the insert.
            if (db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                throw new DbException("save failed: " + table);
            }
        } catch (DbException e) {
            // Rethrown unchanged so the message above is not wrapped again; other exceptions, such
            // as IllegalAccessException from field.get, are wrapped below.
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        // Limit "1" stops after the first row of the ordered result; an empty result gives null.
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            // A null where clause removes every row. The table is created first, so clearing a
            // never-used class does not fail.
            db.delete(createTableIfNotExist(entityType), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            // where must not be null here; its ? placeholders are filled from getArgs in order.
            db.delete(createTableIfNotExist(entityType), where.toSql(), where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhere();
        List<T> list = new ArrayList<>();
        // Null columns selects all columns, and a null where means no filter. try-with-resources
        // closes the cursor even when conversion throws.
        try (Cursor cursor = db.query(createTableIfNotExist(type), null, where == null ? null : where.toSql(),
                where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit)) {
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; one new instance is created per
                // row.
                Object entity = type.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(column(field));
                    // Columns missing from the table or holding NULL leave the field at its
                    // constructor default, for example 0 for an int.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    private String createTableIfNotExist(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        String name = table == null ? type.getSimpleName() : table.name();
        // The name is computed on every call, but the SQL runs only the first time per class.
        if (created.contains(type)) {
            return name;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> t = field.getType();
            // String maps to TEXT, primitive double and float map to REAL, and every other field
            // type maps to INTEGER.
            sql.append(i > 0 ? ", " : "").append('"').append(column(field)).append("\" ")
                    .append(t == String.class ? "TEXT" : t == double.class || t == float.class ? "REAL" : "INTEGER");
            // Only one field per class may carry @Id; SQLite rejects a table with two column-level
            // PRIMARY KEY clauses.
            if (field.isAnnotationPresent(Id.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(")").toString());
        // The class is recorded only after execSQL succeeds, so a failed create is attempted again
        // on the next call.
        created.add(type);
        return name;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        // getFields returns only public fields, inherited ones included, so private fields are
        // never stored or read.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Transient.class)) {
                list.add(field);
            }
        }
        return list;
    }

    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column == null ? field.getName() : column.column();
    }

    /**
     * Booleans become 1 or 0, Double and Float become double, and other Numbers go through
     * longValue, so Integer 7 is stored as 7L. Any other object is stored as its toString text.
     */
    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        // Mirrors put: a boolean reads back as true for any non-zero value, and field types not
        // listed here are read as String.
        if (type == String.class) return cursor.getString(index);
        if (type == int.class) return cursor.getInt(index);
        if (type == long.class) return cursor.getLong(index);
        if (type == boolean.class) return cursor.getInt(index) != 0;
        if (type == double.class) return cursor.getDouble(index);
        if (type == float.class) return cursor.getFloat(index);
        return cursor.getString(index);
    }
}
