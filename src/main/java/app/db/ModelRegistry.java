/*
 * Builds, from a DatabaseConfig, one instance of each handler class keyed by the type it converts,
 * and one ModelMeta per model class. DatabaseHelper creates a table from each meta.
 */
package app.db;

import java.util.LinkedHashMap;
import java.util.Map;

import app.db.handler.TypeHandler;

/**
 * The registered model classes (with their metadata) and type handlers of one database.
 */
public final class ModelRegistry {
    public final Map<Class<? extends Model>, ModelMeta> modelMetas = new LinkedHashMap<>();
    public final Map<Class<?>, TypeHandler> typeHandlers = new LinkedHashMap<>();

    public ModelRegistry(DatabaseConfig config) {
        if (config.tableClasses != null) {
            for (Class<? extends TypeHandler> handlerClass : config.tableClasses) {
                try {
                    // Each handler class needs a no-argument constructor; any reflection failure
                    // is rethrown as IllegalStateException.
                    TypeHandler handler = handlerClass.getDeclaredConstructor().newInstance();
                    // Keyed by deserialized type, so when two handlers convert the same type, the
                    // later one replaces the earlier.
                    typeHandlers.put(handler.getDeserializedType(), handler);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create type handler " + handlerClass, e);
                }
            }
        }
        if (config.modelClasses != null) {
            for (Class<? extends Model> modelClass : config.modelClasses) {
                modelMetas.put(modelClass, new ModelMeta(modelClass));
            }
        }
    }
}
