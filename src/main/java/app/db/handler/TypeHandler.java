package app.db.handler;

/**
 * Converts a field type SQLite cannot store directly to one it can, and back.
 */
public abstract class TypeHandler {
    /** The field's type, e.g. java.util.Date. */
    public abstract Class<?> getDeserializedType();

    /** The stored type: String, Long/Integer/Boolean, Double/Float or byte[]. */
    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
