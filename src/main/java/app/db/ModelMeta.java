/*
 * Reads a model class's table name, from @Table or else the simple class name, and its non-static
 * @Column fields into an ordered map, then builds a CREATE TABLE statement from them. A field
 * whose type has a handler in the registry gets the SQL type of the handler's stored type. Model
 * uses quote and ID_NAME when it builds its own SQL.
 */
package app.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import app.db.annotation.Column;
import app.db.annotation.Table;
import app.db.handler.TypeHandler;

/**
 * A model class's table name and its @Column fields, read once by reflection.
 */
public final class ModelMeta {
    public static final String ID_NAME = "Id";

    public final String tableName;
    /** Field -> column name, in declaration order. */
    public final Map<Field, String> columns = new LinkedHashMap<>();

    public ModelMeta(Class<? extends Model> modelClass) {
        Table table = modelClass.getAnnotation(Table.class);
        this.tableName = table != null ? table.name() : modelClass.getSimpleName();

        // getDeclaredFields returns only fields declared on this class, so @Column fields
        // inherited from a superclass are not collected.
        for (Field field : modelClass.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Made accessible so Model can read and set private fields.
            field.setAccessible(true);
            // An empty name falls back to the field name; for example, @Column String owner
            // becomes column "owner".
            String name = column.name().isEmpty() ? field.getName() : column.name();
            columns.put(field, name);
        }
    }

    /** CREATE TABLE IF NOT EXISTS statement for this model. */
    public String createTableSql(ModelRegistry registry) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName)).append(" (")
                .append(quote(ID_NAME)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> e : columns.entrySet()) {
            Column column = e.getKey().getAnnotation(Column.class);
            sql.append(", ").append(quote(e.getValue())).append(' ')
                    .append(sqlType(e.getKey().getType(), registry));
            if (column.unique()) {
                // For example, unique with REPLACE gives "rc" TEXT UNIQUE ON CONFLICT REPLACE.
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(')').toString();
    }

    static String quote(String identifier) {
        // Embedded double quotes are doubled, so my"tab becomes "my""tab".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    static String sqlType(Class<?> type, ModelRegistry registry) {
        TypeHandler handler = registry.typeHandlers.get(type);
        if (handler != null) {
            type = handler.getSerializedType();
        }
        // Only int and long, boxed or not, map to INTEGER; every other type, such as boolean or
        // double, becomes TEXT. A Date with DateHandler stores Long and so gets INTEGER.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
