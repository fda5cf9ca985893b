/*
 * Maps plain classes to tables by reflection over one shared SQLiteDatabase, opened at version 1
 * with no schema of its own. Each public operation first calls table(), which creates the table
 * from the class's fields on that class's first use in the process, then works from the same field
 * list. insert and update turn field values into ContentValues through put, and queryList builds
 * each row with the no-argument constructor and fills it through read. Adding a field to a class
 * does not change a table that already exists, because only CREATE TABLE IF NOT EXISTS is ever
 * run.
 */
package com.bramevia.zsan.plugin.bluetooth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's one SQLite database. Each table is made from its {@link Table} class on first use: every
 * instance field is a column, the {@link Column} id field the key. WHERE texts come from the page and
 * are used as given; the values written here go in as parameters.
 */
public class DbUtils {
    private static final String DB_NAME = "zsan.db";
    private static DbUtils instance;
    private final SQLiteDatabase db;
    /**
     * Holds the names already created in this process, so the CREATE statement runs at most once
     * per name.
     */
    private final Set<String> tables = new HashSet<>();

    private DbUtils(Context context) {
        // The helper's callbacks are empty because table() makes each table when it is first
        // needed.
        db = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * The method is synchronized so that concurrent first calls make only one instance; the
     * context passed on later calls is ignored.
     */
    public static synchronized DbUtils create(Context context) {
        if (instance == null) {
            instance = new DbUtils(context);
        }
        return instance;
    }

    public long insert(Object entity) throws IllegalAccessException {
        String table = table(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            Column c = f.getAnnotation(Column.class);
            // A null field marked auto is left out so SQLite assigns the key. Every other field is
            // written, null or not; for example, an auto id of null is omitted, while id 5 is
            // inserted as 5.
            if (c == null || !c.auto() || f.get(entity) != null) {
                put(values, f.getName(), f.get(entity));
            }
        }
        // insertOrThrow returns the new rowid and throws SQLException on a constraint failure
        // instead of returning -1.
        return db.insertOrThrow(table, null, values);
    }

    public int delete(Class<?> cls, WhereBuilder where) {
        // The builder's text becomes the WHERE clause, and an empty text becomes null, which
        // deletes every row of the table.
        return db.delete(table(cls), emptyToNull(where.toString()), null);
    }

    public int update(Object entity) throws IllegalAccessException {
        // The class must have a field marked id, because key returns null when there is none and
        // the key is used below.
        Field key = key(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            if (f != key) {
                put(values, f.getName(), f.get(entity));
            }
        }
        // The key is passed as a string argument: id 7 gives "id = ?" with "7". The result is the
        // number of rows changed, which is 0 when no row has that key.
        return db.update(table(entity.getClass()), values, key.getName() + " = ?",
                new String[]{String.valueOf(key.get(entity))});
    }

    public <T> List<T> queryList(Class<T> cls, String where) throws ReflectiveOperationException {
        List<T> rows = new ArrayList<>();
        // A null column list selects every column, and an empty where reads every row;
        // try-with-resources closes the cursor.
        try (Cursor c = db.query(table(cls), null, emptyToNull(where), null, null, null, null)) {
            while (c.moveToNext()) {
                // Each entity class needs a declared no-argument constructor.
                T row = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    // A column that is missing from the result or holds NULL leaves the field at
                    // its constructor value.
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(row, read(c, i, f.getType()));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Synchronized so that adding the name and running its CREATE happen together for one thread
     * at a time.
     */
    private synchronized String table(Class<?> cls) {
        Table t = cls.getAnnotation(Table.class);
        // Without @Table, the simple class name is the table name.
        String name = t != null ? t.name() : cls.getSimpleName();
        // add returns false for a name already seen, which skips the CREATE.
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            List<Field> fields = fields(cls);
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                Column c = f.getAnnotation(Column.class);
                sql.append(i > 0 ? ", " : "").append(f.getName()).append(' ').append(sqlType(f.getType()));
                if (c != null && c.id()) {
                    // For example, a Long id marked id and auto gives "id INTEGER PRIMARY KEY
                    // AUTOINCREMENT".
                    sql.append(" PRIMARY KEY").append(c.auto() ? " AUTOINCREMENT" : "");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            // Static, transient and synthetic fields are not columns, and setAccessible lets
            // private fields be read and written.
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field key(Class<?> cls) {
        for (Field f : fields(cls)) {
            Column c = f.getAnnotation(Column.class);
            if (c != null && c.id()) {
                return f;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        // Only int and long types, boxed or not, become INTEGER, and only double becomes REAL;
        // every other type, such as boolean, float or short, becomes TEXT.
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class) {
            return "INTEGER";
        }
        return type == Double.class || type == double.class ? "REAL" : "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            // Any other value is stored as its toString text, so true is stored as "true".
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == Integer.class || type == int.class) {
            return c.getInt(i);
        }
        if (type == Long.class || type == long.class) {
            return c.getLong(i);
        }
        // Every type except int, long and double reads the column as a string.
        return type == Double.class || type == double.class ? (Object) c.getDouble(i) : c.getString(i);
    }

    private static String emptyToNull(String where) {
        // Text made only of whitespace also counts as no condition.
        return where == null || where.trim().isEmpty() ? null : where;
    }
}
