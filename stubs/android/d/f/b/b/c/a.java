// Mobile-ads stand-in (plain; ads are not rebuilt): logging and argument-check helpers.
package d.f.b.b.c;

import android.util.Log;

public final class a {
    private static final String TAG = "Ads";

    private a() {
    }

    /** Checks that obj is not null. */
    public static <T> T m(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static void V3(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void a4(String message) {
        Log.i(TAG, message);
    }

    public static void K3(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
