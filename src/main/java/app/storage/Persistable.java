package app.storage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.ads.AdApplication;

import d.f.e.k_2;
import d.f.e.r;

import java.io.IOException;
import java.io.StringWriter;

import l.q.c.i_2;

public class Persistable {
    // Serializes this object and stores it under its class name in the default preferences.
    @SuppressLint("ApplySharedPref")
    public final void save() {
        // The class name is the key, so each subclass keeps one saved copy and a save overwrites
        // the last; renaming a class leaves its old value unread.
        final String name = this.getClass().getName();
        i_2.b(name, "this.javaClass.name");
        AdApplication adApplication = AdApplication.INSTANCE;
        final SharedPreferences.Editor editor = i.t.a.a(AdApplication.appContext).edit();
        k_2 albumStore = new k_2();
        Class clz = this.getClass();
        final StringWriter writer = new StringWriter();
        try {
            albumStore.f(this, clz, albumStore.e(writer));
        } catch (IOException e) {
            throw new r(e);
        }
        // commit() writes synchronously, hence the lint suppression.
        editor.putString(name, writer.toString()).commit();
    }
}
