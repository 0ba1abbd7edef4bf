// Stand-in for the breezes ORM OrmSQLiteHelper: a small SQLite helper that stores plain objects by their fields, one table per class.
package info.breezes.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class is stored in a table named after its simple name, created on first use. Every
 * non-static, non-transient field of a simple type (String, numbers, boolean) is a column; other
 * fields are not stored. Each table also has an "_id" row id; the helper remembers it for each
 * object (by identity) that a query returned or insert stored, and update uses it. Classes read
 * back need a no-argument constructor (it may be private).
 */
public class OrmSQLiteHelper extends SQLiteOpenHelper {
    private static final String ROW_ID = "_id";

    private final Set<Class<?>> createdTables = new HashSet<>();
    private final RowIds rowIds = new RowIds();

    public OrmSQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Stored objects are a cache of server data, so an upgrade drops the tables; they are made
     * again from the current fields on next use.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('android_metadata','sqlite_sequence')", null);
        List<String> tables = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        synchronized (this) {
            createdTables.clear();
        }
    }

    public <T> Query<T> query(Class<T> type) {
        return new Query<>(this, type);
    }

    public synchronized long insert(Object object) {
        SQLiteDatabase db = tableFor(object.getClass());
        long rowId = db.insert(tableName(object.getClass()), null, toValues(object));
        if (rowId != -1) {
            rowIds.put(object, rowId);
        }
        return rowId;
    }

    /**
     * All objects are stored in one transaction; nothing is stored if one fails.
     */
    public synchronized <T> void insertAll(T[] objects) {
        if (objects == null || objects.length == 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (T object : objects) {
                tableFor(object.getClass());
                long rowId = db.insertOrThrow(tableName(object.getClass()), null, toValues(object));
                rowIds.put(object, rowId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the object's fields over the row it was read from or stored to; returns the number
     * of rows changed (0 when the object has no row).
     */
    public synchronized int update(Object object) {
        Long rowId = rowIds.get(object);
        if (rowId == null) {
            return 0;
        }
        SQLiteDatabase db = tableFor(object.getClass());
        return db.update(tableName(object.getClass()), toValues(object), ROW_ID + "=?",
                new String[]{String.valueOf(rowId)});
    }

    public synchronized int clear(Class<?> type) {
        SQLiteDatabase db = tableFor(type);
        return db.delete(tableName(type), "1", null);
    }

    synchronized <T> List<T> find(Class<T> type, String selection, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = tableFor(type);
        Cursor cursor = db.query(tableName(type), null, selection, args, null, null, orderBy, limit);
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T object = newInstance(type);
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readField(cursor, index, field, object);
                    }
                }
                rowIds.put(object, cursor.getLong(cursor.getColumnIndex(ROW_ID)));
                result.add(object);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private SQLiteDatabase tableFor(Class<?> type) {
        SQLiteDatabase db = getWritableDatabase();
        if (!createdTables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(tableName(type)).append("\" (").append(ROW_ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            sql.append(")");
            db.execSQL(sql.toString());
            createdTables.add(type);
        }
        return db;
    }

    private static String tableName(Class<?> type) {
        return type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || ROW_ID.equals(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues toValues(Object object) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(object.getClass())) {
                Object value = field.get(object);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void readField(Cursor cursor, int index, Field field, Object object) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(object, null);
                }
            } else if (type == String.class) {
                field.set(object, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(object, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(object, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(object, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(object, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(object, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(object, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(object, cursor.getDouble(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    /**
     * Row ids by object identity, held weakly so remembered objects can still be collected.
     */
    private static final class RowIds {
        private final Map<Key, Long> ids = new HashMap<>();
        private final ReferenceQueue<Object> queue = new ReferenceQueue<>();

        void put(Object object, long rowId) {
            purge();
            ids.put(new Key(object, queue), rowId);
        }

        Long get(Object object) {
            purge();
            return ids.get(new Key(object, null));
        }

        private void purge() {
            Object key;
            while ((key = queue.poll()) != null) {
                ids.remove(key);
            }
        }

        private static final class Key extends WeakReference<Object> {
            private final int hash;

            Key(Object referent, ReferenceQueue<Object> queue) {
                super(referent, queue);
                hash = System.identityHashCode(referent);
            }

            @Override
            public int hashCode() {
                return hash;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Key)) {
                    return false;
                }
                Object referent = get();
                return referent != null && referent == ((Key) other).get();
            }
        }
    }
}
