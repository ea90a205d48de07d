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
        if (meta == null) {
            throw new IllegalStateException(getClass().getName() + " is not a registered model");
        }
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

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s == null || s.isEmpty() ? null : s.charAt(0);
        }
        if (type == byte[].class) return cursor.getBlob(index);
        if (type.isEnum()) return enumValue(type, cursor.getString(index));
        return cursor.getString(index);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) values.putNull(column);
        else if (value instanceof String) values.put(column, (String) value);
        else if (value instanceof Integer) values.put(column, (Integer) value);
        else if (value instanceof Long) values.put(column, (Long) value);
        else if (value instanceof Short) values.put(column, (Short) value);
        else if (value instanceof Byte) values.put(column, (Byte) value);
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Double) values.put(column, (Double) value);
        else if (value instanceof Float) values.put(column, (Float) value);
        else if (value instanceof byte[]) values.put(column, (byte[]) value);
        else if (value instanceof Enum) values.put(column, ((Enum<?>) value).name());
        else values.put(column, value.toString());
    }
}
