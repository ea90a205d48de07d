/*
 * Database model for the FuelHistory table. It holds fuel prices as text for a city and state, a
 * combined prices string, and a last-update Date. The companion getFuel returns the row with the
 * highest Id. When the table is empty it returns a fresh instance that this code does not save, so
 * every field reads null.
 */
package com.alravio.commlib.db;

import app.db.Model;
import app.db.annotation.Column;
import app.db.annotation.Table;
import app.db.query.From;
import app.db.query.Select;

import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Table(name = "FuelHistory")
public final class FuelHistory extends Model {
    /**
     * Shared Companion; the static getFuel forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    // Static forwarders to the Companion, so Kotlin and Java can call FuelHistory.x(...).
    public static FuelHistory getFuel() {
        return Companion.getFuel();
    }

    /**
     * Each price is stored as a String, not a number, so callers receive the text exactly as it
     * was saved.
     */
    @Column(name = "AutoGas")
    private String AutoGas;
    @Column(name = "CNG")
    private String CNG;
    @Column(name = "CityName")
    private String CityName;
    @Column(name = "Diesel")
    private String Diesel;
    /**
     * The column name matches the lowercase field name, unlike the capitalised price columns.
     */
    @Column(name = "fuel_prices_str")
    private String fuel_prices_str;
    /**
     * Stored as a Date, so the database layer must map this type to a column value.
     */
    @Column(name = "last_update")
    private Date last_update;
    @Column(name = "Petrol")
    private String Petrol;
    @Column(name = "StateName")
    private String StateName;

    public final String getAutoGas() {
        return this.AutoGas;
    }

    public final String getCNG() {
        return this.CNG;
    }

    public final String getCityName() {
        return this.CityName;
    }

    public final String getDiesel() {
        return this.Diesel;
    }

    public final String getFuel_prices_str() {
        return this.fuel_prices_str;
    }

    public final Date getLast_update() {
        return this.last_update;
    }

    public final String getPetrol() {
        return this.Petrol;
    }

    public final String getStateName() {
        return this.StateName;
    }

    public final void setAutoGas(String autoGas) {
        this.AutoGas = autoGas;
    }

    public final void setCNG(String cng) {
        this.CNG = cng;
    }

    public final void setCityName(String cityName) {
        this.CityName = cityName;
    }

    public final void setDiesel(String diesel) {
        this.Diesel = diesel;
    }

    public final void setFuel_prices_str(String fuelPricesStr) {
        this.fuel_prices_str = fuelPricesStr;
    }

    public final void setLast_update(Date lastUpdate) {
        this.last_update = lastUpdate;
    }

    public final void setPetrol(String petrol) {
        this.Petrol = petrol;
    }

    public final void setStateName(String stateName) {
        this.StateName = stateName;
    }

    public static final class Companion {


        public final FuelHistory getFuel() {
            Select select = new Select();
            From from = select.from(FuelHistory.class);
            // Descending Id makes index 0 the most recently inserted row.
            from.orderBy("Id DESC");
            ArrayList fuelList = (ArrayList) from.execute();
            // Unlike AppMaintain, a null result fails here through this check instead of through a
            // null size.
            Intrinsics.checkExpressionValueIsNotNull(fuelList, "Select().from(\n         \u2026erBy(\"Id DESC\").execute()");
            // For example, with three rows whose Ids are 1, 2 and 3, the list is [3, 2, 1] and the
            // row with Id 3 is returned. With no rows, the else branch runs.
            if (fuelList.size() > 0) {
                Object first = fuelList.get(0);
                Intrinsics.checkExpressionValueIsNotNull(first, "fuel_list[0]");
                return (FuelHistory) first;
            } else {
                // A new object with all fields null, so callers never receive null from getFuel.
                return new FuelHistory();
            }
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor is used only for the static field.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
