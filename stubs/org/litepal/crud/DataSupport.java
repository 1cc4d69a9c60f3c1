/*
 * Stand-in for LitePal 1.x (org.litepal.android:core, org.litepal.crud.DataSupport), which is not
 * served on Maven Central. Only the members the feedback code calls: save(), where(...).find(Class)
 * and findLast(Class). Rows are stored for real in the app's SQLite database "litepal.db": one table
 * per model class (its simple name in lower case), an "id" key, and one column per stored field
 * (name in lower case; String, numbers and booleans), as LitePal maps them.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> tablesReady = new HashSet<>();

    /** Row id once saved; 0 while the object has never been saved. */
    long baseObjId;

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        synchronized (DataSupport.class) {
            return insertOrUpdate();
        }
    }

    private boolean insertOrUpdate() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            for (Field field : storedFields(getClass())) {
                if (!field.getName().equalsIgnoreCase("id")) put(values, column(field), field.get(this));
            }
            String table = tableName(getClass());
            if (baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insert(table, null, values);
                if (id == -1) return false;
                setId(this, id);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** conditions[0] is the WHERE clause with ? placeholders, the rest are its values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** The most recently inserted row of the class, or null when there is none. */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, null, "id DESC", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String selection, String[] args, String orderBy, String limit) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(tableName(modelClass), null, selection, args, null, null, orderBy, limit)) {
            List<Field> fields = storedFields(modelClass);
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(column(field));
                    if (index >= 0 && !cursor.isNull(index)) field.set(row, read(cursor, index, field.getType()));
                }
                setId(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    private static void setId(Object row, long id) throws IllegalAccessException {
        ((DataSupport) row).baseObjId = id;
        for (Field field : storedFields(row.getClass())) {
            if (field.getName().equalsIgnoreCase("id")) {
                field.set(row, field.getType() == int.class || field.getType() == Integer.class ? (Object) (int) id : (Object) id);
            }
        }
    }

    /** Opens the database on first use and creates the class's table, adding any missing column. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        if (database == null) {
            database = application().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (tablesReady.add(modelClass)) {
            String table = tableName(modelClass);
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor info = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (info.moveToNext()) existing.add(info.getString(info.getColumnIndexOrThrow("name")));
            }
            for (Field field : storedFields(modelClass)) {
                if (!existing.contains(column(field))) {
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column(field) + " " + sqlType(field.getType()));
                }
            }
        }
        return database;
    }

    /** LitePal is normally handed the application; the app never does, so it is looked up. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to open the LitePal database", e);
        }
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    private static List<Field> storedFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type.isPrimitive() && type != char.class && type != void.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Boolean.class) return "INTEGER";
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) values.putNull(column);
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Number && (value instanceof Float || value instanceof Double)) values.put(column, ((Number) value).doubleValue());
        else if (value instanceof Number) values.put(column, ((Number) value).longValue());
        else values.put(column, value.toString());
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        return cursor.getInt(index) != 0;
    }
}
