/*
 * Database model for the RCHistory table: one row per vehicle number with its offline detail text.
 * Companion queries list all rows newest first, fetch the rows for one number, delete one number,
 * or empty the table. The static methods on RCHistory forward to the single Companion, so call
 * sites can use either form.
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

@Table(name = "RCHistory")
public final class RCHistory extends Model {
    /**
     * Single shared Companion that all the static forwarders below call into.
     */
    public static final Companion Companion = new Companion(null);

    // Static forwarders to the Companion, so Kotlin and Java can call RCHistory.x(...).
    public static void delete_all() {
        Companion.delete_all();
    }

    public static void delete_vehicle_number(String number) {
        Companion.delete_vehicle_number(number);
    }

    public static ArrayList<RCHistory> getVehicles() {
        return Companion.getVehicles();
    }

    public static ArrayList<RCHistory> get_vehicle_number(String number) {
        return Companion.get_vehicle_number(number);
    }

    /**
     * Free-form detail text saved with each vehicle number. Nothing in this class parses it.
     */
    @Column(name = "VehicleDetailOffline")
    private String VehicleDetailOffline;
    /**
     * An insert with an existing number replaces the old row. The new row gets a new Id and sorts
     * first in getVehicles.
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

        /**
         * No where clause is given, so every RCHistory row is deleted.
         */
        public final void delete_all() {
            (new Delete()).from(RCHistory.class).execute();
        }

        public final void delete_vehicle_number(String number) {

            // Throws on a null number before the delete is built, so no query runs with a null
            // argument.
            Intrinsics.checkParameterIsNotNull(number, "number");

            From from = (new Delete()).from(RCHistory.class);
            // The number fills the ? placeholder as a bound value. Since VehicleNumber is unique,
            // at most one row is deleted.
            from.where("VehicleNumber=?", number);
            from.execute();
        }

        public final ArrayList<RCHistory> getVehicles() {
            Select select = new Select();
            From from = select.from(RCHistory.class);
            // Sorting by descending Id lists the most recently inserted rows first.
            from.orderBy("Id DESC");
            ArrayList list = (ArrayList) from.execute();
            // Throws if execute returned null. Otherwise the list is returned unchanged, and it is
            // empty when the table has no rows.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(RCHistory:\u2026erBy(\"Id DESC\").execute()");
            return list;
        }

        public final ArrayList<RCHistory> get_vehicle_number(String number) {

            Intrinsics.checkParameterIsNotNull(number, "number");
            Select select = new Select();
            From from = select.from(RCHistory.class);
            // Matches the exact number only. With the unique column, the result holds zero or one
            // row.
            from.where("VehicleNumber=?", number);
            ArrayList list = (ArrayList) from.execute();
            // A number with no stored row yields an empty list here, not null.
            Intrinsics.checkExpressionValueIsNotNull(list, "Select().from(RCHistory:\u2026ber=?\", number).execute()");
            return list;
        }

        private Companion() {
        }

        /**
         * The marker argument is unused; this constructor only lets the static field build the
         * Companion.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


}
