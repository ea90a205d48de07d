package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the configured database file and creates one table per registered model.
 * An upgrade creates the tables that do not exist yet and keeps existing rows.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private final ModelRegistry registry;

    public DatabaseHelper(DatabaseConfig config, ModelRegistry registry) {
        super(config.context, config.databaseName, null, config.version);
        this.registry = registry;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (ModelMeta meta : registry.modelMetas.values()) {
                db.execSQL(meta.createTableSql(registry));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
