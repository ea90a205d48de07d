/*
 * Database model for the DLHistory table: one row per licence number with its offline detail text.
 * Companion queries list all rows newest first, fetch the rows for a number, delete one number, or
 * clear the table. The static methods on DLHistory forward to the single Companion, so call sites
 * can use either form.
 */
package com.alravio.commlib.db;

import app.db.Model;
import app.db.annotation.Column;
import app.db.annotation.Table;
import app.db.query.Delete;
import app.db.query.From;
import app.db.query.Select;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Table(name = "DLHistory")
public final class DLHistory extends Model {

    /**
     * Shared Companion instance. DLHistory.getLicences() and DLHistory.Companion.getLicences() run
     * the same query.
     */
    public static final Companion Companion = new Companion(null);

    // Static forwarders to the Companion, so Kotlin and Java can call DLHistory.x(...).
    public static void delete_all() {
        Companion.delete_all();
    }

    public static void delete_licence_number(String number) {
        Companion.delete_licence_number(number);
    }

    public static ArrayList<DLHistory> getLicences() {
        return Companion.getLicences();
    }

    public static ArrayList<DLHistory> get_licence_number(String number) {
        return Companion.get_licence_number(number);
    }

    @Column(name = "LicenceDetailOffline")
    private String LicenceDetailOffline;

    /**
     * Unique with REPLACE on conflict: inserting a row whose LicenceNumber already exists removes
     * the old row first. For example, saving number X twice leaves one X row, holding the later
     * detail text.
     */
    @Column(name = "LicenceNumber", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String LicenceNumber;

    public final String getLicenceDetailOffline() {
        return this.LicenceDetailOffline;
    }

    public final String getLicenceNumber() {
        return this.LicenceNumber;
    }

    public final void setLicenceDetailOffline(String licenceDetailOffline) {
        this.LicenceDetailOffline = licenceDetailOffline;
    }

    public final void setLicenceNumber(String licenceNumber) {
        this.LicenceNumber = licenceNumber;
    }

    public static final class Companion {

        /**
         * With no where clause, every DLHistory row is removed.
         */
        public final void delete_all() {
            (new Delete()).from(DLHistory.class).execute();
        }

        public final void delete_licence_number(String number) {

            // Throws at once on a null number, before the delete is built.
            Intrinsics.checkParameterIsNotNull(number, "number");
            From from = (new Delete()).from(DLHistory.class);
            // The number is bound to the ? placeholder rather than joined into the SQL text.
            // Because the column is unique, at most one row matches.
            from.where("LicenceNumber=?", number);
            from.execute();
        }

        public final ArrayList<DLHistory> getLicences() {
            Select select = new Select();
            From from = select.from(DLHistory.class);
            // Highest Id first, so the most recently inserted rows lead the list.
            from.orderBy("Id DESC");
            ArrayList list = (ArrayList) from.execute();
            // Throws if execute returned null, so callers always get a list, which is empty when
            // the table has no rows.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DLHistory:\u2026erBy(\"Id DESC\").execute()");
            return list;
        }


        public final ArrayList<DLHistory> get_licence_number(String number) {

            Intrinsics.checkParameterIsNotNull(number, "number");
            Select select = new Select();
            From from = select.from(DLHistory.class);
            from.where("LicenceNumber=?", number);
            ArrayList list = (ArrayList) from.execute();
            // The same null check applies here; an unknown number yields an empty list, not null.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DLHistory:\u2026ber=?\", number).execute()");
            return list;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor exists only for the static field above.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


}
