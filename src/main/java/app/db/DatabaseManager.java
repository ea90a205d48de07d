package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import app.db.handler.TypeHandler;

/**
 * Static state shared process-wide. initialize(config) assigns registry, dbHelper and cache; it
 * must run before any accessor is called.
 */
public final class DatabaseManager {
    public static DatabaseHelper dbHelper;

    public static ModelRegistry registry;

    public static Context context;

    public static androidx.collection.LruCache<String, Model> cache;

    public static boolean initialized = false;

    /**
     * Opens the configured database (creating its tables) and sets up the registry and cache.
     * A second call with the same context does nothing; another context re-initializes.
     */
    public static synchronized void initialize(DatabaseConfig config) {
        if (initialized && context == config.context) {
            return;
        }
        dispose();
        context = config.context;
        registry = new ModelRegistry(config);
        cache = new androidx.collection.LruCache<>(config.cacheSize > 0 ? config.cacheSize : ConfigBuilder.DEFAULT_CACHE_SIZE);
        dbHelper = new DatabaseHelper(config, registry);
        dbHelper.getWritableDatabase();
        initialized = true;
    }

    /** Closes the database and clears the static state. */
    public static synchronized void dispose() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = null;
        registry = null;
        cache = null;
        context = null;
        initialized = false;
    }

    public static synchronized TypeHandler getModelInfo(Class<?> clazz) {
        return registry.typeHandlers.get(clazz);
    }

    public static synchronized ModelMeta getModelMeta(Class<? extends Model> clazz) {
        return registry.modelMetas.get(clazz);
    }

    public static synchronized Collection<ModelMeta> getAllModelMeta() {
        return registry.modelMetas.values();
    }

    public static synchronized String getTableName(Class<? extends Model> clazz) {
        // An unregistered class yields null from the map, so reading tableName throws
        // NullPointerException.
        return registry.modelMetas.get(clazz).tableName;
    }

    public static synchronized Model getCachedModel(Class<? extends Model> clazz, long id) {
        return cache.get(buildCacheKey(clazz, id));
    }

    public static String buildCacheKey(Class<? extends Model> modelClass, Long primaryKey) {
        // Example: table "user" and id 7 give "user@7". A null id gives "user@null".
        return getTableName(modelClass) + "@" + primaryKey;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }
}
