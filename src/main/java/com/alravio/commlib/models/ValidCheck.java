/*
 * Exposes two static helpers through a Companion singleton: an API-level test and the shared
 * application Context read from AdApplication.
 */
package com.alravio.commlib.models;

import android.content.Context;
import android.os.Build;

import app.ads.AdApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ValidCheck {
    public static final Companion Companion = new Companion(null);

    public static final Context getContext() {
        return Companion.getContext();
    }

    public static final boolean getSignatureCheck() {
        return Companion.getSignatureCheck();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean getSignatureCheck() {
            // Compares only Build.VERSION.SDK_INT: 28 or higher gives true, and 27 gives false.
            return Build.VERSION.SDK_INT >= 28;
        }

        public final Context getContext() {
            AdApplication instance = AdApplication.INSTANCE;
            Context context = AdApplication.appContext;
            // Throws NullPointerException when AdApplication.appContext is still unset, so callers
            // must wait until that field is assigned.
            if (context == null) {
                throw new NullPointerException();
            }
            return context;
        }
    }
}
