/*
 * Database model for the DownloadDL table, which pairs a unique licence number with its offline
 * detail text. Companion queries list every row newest first, fetch the rows for one number, or
 * delete one number. There is no clear-all query here. DownloadDL's static methods forward to the
 * single Companion, so call sites can use either form.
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

@Table(name = "DownloadDL")
public final class  DownloadDL extends Model {

    /**
     * Shared Companion instance that backs the static forwarders below.
     */
    public static final Companion Companion = new Companion(null);

    // Static forwarders to the Companion, so Kotlin and Java can call DownloadDL.x(...).
    public static void delete_licence_number(String number) {
        Companion.delete_licence_number(number);
    }

    public static ArrayList<DownloadDL> getDownloadDL() {
        return Companion.getDownloadDL();
    }

    public static ArrayList<DownloadDL> get_licence_number(String number) {
        return Companion.get_licence_number(number);
    }

    @Column(name = "LicenceDetailOffline")
    private String LicenceDetailOffline;

    /**
     * REPLACE on a unique conflict means a second insert for the same number removes the earlier
     * row. The table therefore never holds two rows for one number.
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

        public final void delete_licence_number(String number) {

            // Throws on a null number before the delete is built.
            Intrinsics.checkParameterIsNotNull(number, "number");
            From from = (new Delete()).from(DownloadDL.class);
            // The bound ? parameter keeps the number out of the SQL text. The unique column means
            // at most one row is removed.
            from.where("LicenceNumber=?", number);
            from.execute();
        }

        public final ArrayList<DownloadDL> getDownloadDL() {
            Select select = new Select();
            From from = select.from(DownloadDL.class);
            // Descending Id puts the most recently inserted row at index 0.
            from.orderBy("Id DESC");
            ArrayList list = (ArrayList) from.execute();
            // Throws if execute gave null; otherwise the list is returned as is, which may be
            // empty.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DownloadDL\u2026erBy(\"Id DESC\").execute()");
            return list;
        }


        public final ArrayList<DownloadDL> get_licence_number(String number) {

            Intrinsics.checkParameterIsNotNull(number, "number");
            Select select = new Select();
            From from = select.from(DownloadDL.class);
            from.where("LicenceNumber=?", number);
            ArrayList list = (ArrayList) from.execute();
            // An unmatched number returns an empty list. Because of the unique column, a match
            // returns exactly one row.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DownloadDL\u2026ber=?\", number).execute()");
            return list;
        }

        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private constructor; it is used only by the
         * static field.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


}
