/*
 * Collects database settings through chained setters, each returning the same builder, and
 * create() copies them into a new DatabaseConfig. The model and handler lists are copied at
 * create(), so adding to the builder afterwards does not change a config already made.
 */
package app.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.db.handler.DateHandler;
import app.db.handler.TypeHandler;

/**
 * Builds a {@link DatabaseConfig}. The Date type handler is always registered.
 */
public class ConfigBuilder {
    public static final String DEFAULT_DB_NAME = "Application.db";
    public static final int DEFAULT_CACHE_SIZE = 1024;

    final Context context;
    String databaseName = DEFAULT_DB_NAME;
    /**
     * Passed on to SQLiteOpenHelper, so raising it runs onUpgrade, which only creates the tables
     * that are missing.
     */
    int databaseVersion = 1;
    int cacheSize = DEFAULT_CACHE_SIZE;
    final List<Class<? extends Model>> modelClasses = new ArrayList<>();
    final List<Class<? extends TypeHandler>> typeHandlers = new ArrayList<>();

    public ConfigBuilder(Context context) {
        // Only the application context is stored, so an activity passed in is not held by the
        // builder or its configs.
        this.context = context.getApplicationContext();
        typeHandlers.add(DateHandler.class);
    }

    public ConfigBuilder setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    public ConfigBuilder setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
        return this;
    }

    public ConfigBuilder setDatabaseVersion(int databaseVersion) {
        this.databaseVersion = databaseVersion;
        return this;
    }

    @SafeVarargs
    public final ConfigBuilder addModelClasses(Class<? extends Model>... classes) {
        // A class passed twice is added twice, but ModelRegistry keys its map by class, so it
        // still yields one table.
        for (Class<? extends Model> c : classes) {
            modelClasses.add(c);
        }
        return this;
    }

    /** The constructor sets only the context; the other fields are set here. */
    public DatabaseConfig create() {
        DatabaseConfig config = new DatabaseConfig(context, this);
        config.databaseName = databaseName;
        config.version = databaseVersion;
        config.cacheSize = cacheSize;
        config.modelClasses = new ArrayList<>(modelClasses);
        // tableClasses receives the type handler classes, and ModelRegistry instantiates them as
        // handlers.
        config.tableClasses = new ArrayList<>(typeHandlers);
        return config;
    }
}
