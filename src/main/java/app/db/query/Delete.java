package app.db.query;

import app.db.Model;

/** {@code new Delete().from(C).where(...).execute()} deletes the matching rows of C. */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
