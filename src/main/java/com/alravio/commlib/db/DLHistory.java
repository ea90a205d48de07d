package com.alravio.commlib.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Licence lookup history, at most one row per LicenceNumber.
 */
@Table(name = "DLHistory")
public final class DLHistory extends Model {

    public static final Companion Companion = new Companion(null);

    @Column(name = "LicenceDetailOffline")
    private String LicenceDetailOffline;

    /**
     * On an insert with an existing number, SQLite deletes the old row and inserts the new one,
     * which gets a new Id and so sorts first in getLicences.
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
         * Removes every history row.
         */
        public final void delete_all() {
            (new Delete()).from(DLHistory.class).execute();
        }

        public final void delete_licence_number(String number) {

            Intrinsics.checkParameterIsNotNull(number, "number");
            From from = (new Delete()).from(DLHistory.class);
            // The number is bound as a query argument, not spliced into the SQL.
            from.where("LicenceNumber=?", number);
            from.execute();
        }

        /**
         * Newest first. Returns an empty list when there are no rows, and throws if the query
         * yields null.
         */
        public final ArrayList<DLHistory> getLicences() {
            Select select = new Select();
            From from = select.from(DLHistory.class);
            from.orderBy("Id DESC");
            ArrayList list = (ArrayList) from.execute();
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DLHistory:\u2026erBy(\"Id DESC\").execute()");
            return list;
        }


        /**
         * The unique column means the list holds zero or one row.
         */
        public final ArrayList<DLHistory> get_licence_number(String number) {

            Intrinsics.checkParameterIsNotNull(number, "number");
            Select select = new Select();
            From from = select.from(DLHistory.class);
            from.where("LicenceNumber=?", number);
            ArrayList list = (ArrayList) from.execute();
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DLHistory:\u2026ber=?\", number).execute()");
            return list;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


}
