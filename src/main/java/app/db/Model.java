package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Map;

import app.db.handler.TypeHandler;

/**
 * Base class of the tables. Subclasses mark their fields with @Column; every table also has an
 * integer primary key "Id", null until the model is saved or loaded.
 */
public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the model when it has no Id yet, otherwise updates its row. Values are bound as
     * parameters. Returns the row's Id (-1 when the insert failed).
     */
    public final Long save() {
        ModelMeta meta = DatabaseManager.getModelMeta(getClass());
        ContentValues values = new ContentValues();
        for (Map.Entry<Field, String> e : meta.columns.entrySet()) {
            putValue(values, e.getValue(), readField(e.getKey()));
        }
        SQLiteDatabase db = DatabaseManager.getDatabase();
        if (mId == null) {
            mId = db.insert(ModelMeta.quote(meta.tableName), null, values);
        } else {
            db.update(ModelMeta.quote(meta.tableName), values, ModelMeta.quote(ModelMeta.ID_NAME) + "=?",
                    new String[]{String.valueOf(mId)});
        }
        if (mId != null && mId >= 0) {
            DatabaseManager.cache.put(DatabaseManager.buildCacheKey(getClass(), mId), this);
        }
        return mId;
    }

    /** Fills the Id and the @Column fields from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        ModelMeta meta = DatabaseManager.getModelMeta(getClass());
        int idIndex = cursor.getColumnIndex(ModelMeta.ID_NAME);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        for (Map.Entry<Field, String> e : meta.columns.entrySet()) {
            int index = cursor.getColumnIndex(e.getValue());
            if (index < 0) {
                continue;
            }
            Field field = e.getKey();
            Class<?> type = field.getType();
            TypeHandler handler = DatabaseManager.getModelInfo(type);
            Class<?> stored = handler != null ? handler.getSerializedType() : type;
            Object value = cursor.isNull(index) ? null : readColumn(cursor, index, stored);
            if (handler != null) {
                value = handler.deserialize(value);
            }
            if (value == null && type.isPrimitive()) {
                continue;
            }
            try {
                field.set(this, value);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private Object readField(Field field) {
        try {
            Object value = field.get(this);
            TypeHandler handler = DatabaseManager.getModelInfo(field.getType());
            return handler != null ? handler.serialize(value) : value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored column types: String and int, and long for a Date through its handler. */
    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        return cursor.getString(index);
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) values.putNull(column);
        else if (value instanceof Integer) values.put(column, (Integer) value);
        else if (value instanceof Long) values.put(column, (Long) value);
        else values.put(column, value.toString());
    }
}
