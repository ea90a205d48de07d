/*
 * Supplies, through its Companion, the settings the app.db layer needs to open VehicleInfo.db: a
 * cache size of 1024, database version 2, and the six model classes whose tables it holds. The
 * config is built from the application context rather than the caller's context.
 */
package com.alravio.commlib.db;

import android.content.Context;

import app.db.ConfigBuilder;
import app.db.DatabaseConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the app.db configuration for VehicleInfo.db.
 */
public final class VehicleInfoDatabase {
    /**
     * Shared Companion that holds the only method, getDBConfiguration.
     */
    public static  final Companion Companion = new Companion(null);


    public static final class Companion{
         public  final  DatabaseConfig getDBConfiguration(Context context){
                     Intrinsics.checkParameterIsNotNull(context, "context");
                     Integer cacheSize = new Integer(1024);

                     int databaseVersion = (new Integer(2)).intValue();

                     // These are the six Model subclasses declared alongside this class, so each
                     // one's table belongs to VehicleInfo.db.
                     Class[] modelClasses = new  Class[]{RCHistory.class, DLHistory.class, FuelHistory.class, DownloadRC.class, DownloadDL.class,
                             AppMaintain.class};

                     // No type handlers are set here; ConfigBuilder always registers the Date handler
                     ConfigBuilder builder = new ConfigBuilder(context.getApplicationContext());
                     builder.setCacheSize(cacheSize.intValue());
                     builder.setDatabaseName("VehicleInfo.db");
                     builder.setDatabaseVersion(databaseVersion);
                     builder.addModelClasses(modelClasses);
                     // create() turns the builder settings into the DatabaseConfig; the check
                     // below throws if it returned null.
                     DatabaseConfig configuration = builder.create();

                     Intrinsics.checkExpressionValueIsNotNull(configuration, "Configuration.\n         \u2026               ).create()");
                     return configuration;
         }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor exists only for the static Companion
         * field.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
