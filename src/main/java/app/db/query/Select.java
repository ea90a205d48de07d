package app.db.query;

import app.db.Model;

/** {@code new Select().from(C)...execute()} returns the rows of C as models. */
public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
