/*
 * Converts a Date to its epoch milliseconds for storage and back again, passing null through in
 * both directions.
 */
package app.db.handler;

import java.util.Date;

/**
 * Stores java.util.Date as its epoch milliseconds (INTEGER).
 */
public final class DateHandler extends TypeHandler {
    @Override
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return Long.class;
    }

    @Override
    public Object serialize(Object data) {
        return data == null ? null : ((Date) data).getTime();
    }

    @Override
    public Object deserialize(Object data) {
        // Any Number is accepted; for example, 1000L gives a Date one second after the epoch.
        return data == null ? null : new Date(((Number) data).longValue());
    }
}
