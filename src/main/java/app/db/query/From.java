/*
 * Holds the table class, an optional where clause with its arguments as strings, and an order, and
 * execute() then runs either a delete or a query on DatabaseManager's database. Query rows become
 * models, and a cached instance is reused for an Id already in the cache, so two queries for the
 * same row return the same object.
 */
package app.db.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseManager;
import app.db.Model;
import app.db.handler.TypeHandler;

/**
 * The FROM part of a Select or Delete. where() takes SQL with '?' placeholders and binds its
 * arguments as parameters.
 */
public final class From {
    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    /**
     * Kept as strings because SQLite takes its selection arguments as a String array.
     */
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... whereArgs) {
        where = clause;
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                args.add(toArg(arg));
            }
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * Select: an ArrayList of the models (loaded models also go into the cache).
     * Delete: deletes the rows and returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = DatabaseManager.getDatabase();
        // Quoted the same way as ModelMeta.quote, so names containing quotes still match the
        // created table.
        String tableName = "\"" + DatabaseManager.getTableName(table).replace("\"", "\"\"") + "\"";
        String selection = where;
        String[] selectionArgs = args.toArray(new String[0]);
        if (delete) {
            // The number of deleted rows is discarded.
            db.delete(tableName, selection, selectionArgs);
            return null;
        }
        ArrayList<T> result = new ArrayList<>();
        // Null columns selects every column; orderBy is passed through as raw SQL.
        try (Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy)) {
            // Must match ModelMeta.ID_NAME, or no row finds its cached model.
            int idIndex = cursor.getColumnIndex("Id");
            while (cursor.moveToNext()) {
                Model model = null;
                if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                    // A cached model is reused and then reloaded, so its fields reflect the
                    // current row.
                    model = DatabaseManager.getCachedModel(table, cursor.getLong(idIndex));
                }
                if (model == null) {
                    model = newInstance(table);
                }
                model.loadFromCursor(cursor);
                if (model.getId() != null) {
                    DatabaseManager.cache.put(DatabaseManager.buildCacheKey(table, model.getId()), model);
                }
                result.add((T) model);
            }
        }
        return result;
    }

    private static Model newInstance(Class<? extends Model> table) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = table.getDeclaredConstructor();
            // Made accessible so that models with a private no-argument constructor can still be
            // created.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + table.getName(), e);
        }
    }

    private static String toArg(Object arg) {
        if (arg == null) {
            return null;
        }
        TypeHandler handler = DatabaseManager.getModelInfo(arg.getClass());
        if (handler != null) {
            arg = handler.serialize(arg);
        }
        // A handled type is first serialized; for example, new Date(1000) becomes "1000", which
        // matches the INTEGER column. A null argument stays null.
        return String.valueOf(arg);
    }
}
