/*
 * Database model for the DownloadRC table, which stores one vehicle number per row with its
 * offline detail text. Companion queries list all rows newest first, look up the rows for one
 * number, or delete one number. No query clears the whole table. DownloadRC's static methods
 * forward to the single Companion, so call sites can use either form.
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

@Table(name = "DownloadRC")
public final class DownloadRC extends Model {

    /**
     * Shared Companion instance that backs the static forwarders.
     */
    public static final Companion Companion = new Companion(null);

    // Static forwarders to the Companion, so Kotlin and Java can call DownloadRC.x(...).
    public static void delete_vehicle_number(String number) {
        Companion.delete_vehicle_number(number);
    }

    public static ArrayList<DownloadRC> getDownloadRC() {
        return Companion.getDownloadRC();
    }

    public static ArrayList<DownloadRC> get_vehicle_number(String number) {
        return Companion.get_vehicle_number(number);
    }

    @Column(name = "VehicleDetailOffline")
    private String VehicleDetailOffline;

    /**
     * VehicleNumber is unique, and a conflicting insert replaces the stored row instead of
     * failing. For example, saving the same number with new detail text keeps only the new text.
     */
    @Column(name = "VehicleNumber", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String VehicleNumber;

    public final String getVehicleDetailOffline() {
        return this.VehicleDetailOffline;
    }

    public final String getVehicleNumber() {
        return this.VehicleNumber;
    }

    public final void setVehicleDetailOffline(String vehicleDetailOffline) {
        this.VehicleDetailOffline = vehicleDetailOffline;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        this.VehicleNumber = vehicleNumber;
    }

    public static final class Companion {

        public final void delete_vehicle_number(String number) {

            // Throws on a null number before any SQL is built.
            Intrinsics.checkParameterIsNotNull(number, "number");
            From from = (new Delete()).from(DownloadRC.class);
            // The number is bound as a parameter. With the unique column, the delete affects zero
            // or one row.
            from.where("VehicleNumber=?", number);
            from.execute();
        }

        public final ArrayList<DownloadRC> getDownloadRC() {
            Select select = new Select();
            From from = select.from(DownloadRC.class);
            // Highest Id first, so the most recently inserted row comes first.
            from.orderBy("Id DESC");
            ArrayList list = (ArrayList) from.execute();
            // Throws if the query result is null, so callers get a non-null list, which is empty
            // when nothing is stored.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DownloadRC\u2026erBy(\"Id DESC\").execute()");
            return list;
        }


        public final ArrayList<DownloadRC> get_vehicle_number(String number) {

            Intrinsics.checkParameterIsNotNull(number, "number");
            Select select = new Select();
            From from = select.from(DownloadRC.class);
            from.where("VehicleNumber=?", number);
            ArrayList list = (ArrayList) from.execute();
            // The same check applies; a number with no row gives an empty list rather than null.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(DownloadRC\u2026ber=?\", number).execute()");
            return list;
        }

        private Companion() {
        }

        /**
         * The marker argument is unused; this constructor only serves the static Companion field.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


}
