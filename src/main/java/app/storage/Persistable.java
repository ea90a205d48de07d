/*
 * Base class that lets a subclass store its fields as JSON in the default shared preferences,
 * keyed by its runtime class name. save serializes with Gson using the actual subclass type, so
 * the subclass's own fields are included, and it commits synchronously.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.ads.AdApplication;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;

import kotlin.jvm.internal.Intrinsics;

public class Persistable {
    // Serializes this object and stores it under its class name in the default preferences.
    @SuppressLint("ApplySharedPref")
    public final void save() {
        final String name = this.getClass().getName();
        Intrinsics.checkNotNullExpressionValue(name, "this.javaClass.name");
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AdApplication.appContext).edit();
        Gson gson = new Gson();
        Class clz = this.getClass();
        final StringWriter writer = new StringWriter();
        try {
            // A write failure surfaces as an unchecked JsonIOException instead of a checked
            // IOException.
            gson.toJson(this, clz, gson.newJsonWriter(writer));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        editor.putString(name, writer.toString()).commit();
    }
}
