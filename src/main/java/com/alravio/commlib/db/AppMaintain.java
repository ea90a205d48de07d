/*
 * Database model for the AppMaintain table, which holds a CropTimes counter. Its companion lookup
 * returns the row with the highest Id. When the table is empty it returns a fresh instance that
 * this code does not save, so callers read a count of 0 instead of getting null.
 */
package com.alravio.commlib.db;

import app.db.Model;
import app.db.annotation.Column;
import app.db.annotation.Table;
import app.db.query.From;
import app.db.query.Select;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Table(name = "AppMaintain")
public final class AppMaintain extends Model {
    /**
     * Single shared Companion, created through the marker constructor. The static getAppMaintain
     * only forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    // Static forwarders to the Companion, so Kotlin and Java can call AppMaintain.x(...).
    public static AppMaintain getAppMaintain() {
        return Companion.getAppMaintain();
    }

    @Column(name = "CropTimes")
    private int CropTimes;

    public final int getCropTimes() {
        return this.CropTimes;
    }

    public final void setCropTimes(int cropTimes) {
        this.CropTimes = cropTimes;
    }

    public static final class Companion {

        public final AppMaintain getAppMaintain() {
            Select select = new Select();
            From from = select.from(AppMaintain.class);
            // Sorting by Id descending puts the most recently inserted row at index 0, which is
            // the row returned below.
            from.orderBy("Id DESC");
            ArrayList appMainArr = (ArrayList) from.execute();
            Integer size;
            // The size is boxed so that a null result from execute can be told apart from an empty
            // list.
            if (appMainArr != null) {
                size = appMainArr.size();
            } else {
                size = null;
            }

            if (size != null) {
                if (size.intValue() > 0) {
                    Object first = appMainArr.get(0);
                    Intrinsics.checkExpressionValueIsNotNull(first, "app_main_arr.get(0)");
                    return (AppMaintain) first;
                } else {
                    // An empty table gives size 0 and lands here. The new instance keeps CropTimes
                    // at its default of 0.
                    return new AppMaintain();
                }
            } else {
                // A null query result ends in a NullPointerException. The throw that follows
                // exists only so the method has no path without a return or throw.
                Intrinsics.throwNpe();
                throw null;
            }
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one so
         * the static field can create the instance.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
