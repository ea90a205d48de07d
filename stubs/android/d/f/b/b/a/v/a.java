// Mobile-ads stand-in (plain; ads are not rebuilt): the app-open ad; showing it reports shown, and
// it stays on screen for SHOWN_MS (main-looper time) before it reports dismissed.
package d.f.b.b.a.v;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import d.f.b.b.a.l_2;
import d.f.b.b.a.n_2;

public class a {
    /** How long a shown ad stays up before it is dismissed, as a user closing it would. */
    public static final long SHOWN_MS = 5000L;

    /** Shows the ad over the activity. */
    public void a(Activity activity, l_2 callback) {
        callback.c();
        new Handler(Looper.getMainLooper()).postDelayed(callback::a, SHOWN_MS);
    }

    /** Load callback: a(code) and b(error) fail, c(ad) loaded. */
    public abstract static class a_2 {
        public void a(int errorCode) {
        }

        public void b(n_2 loadAdError) {
        }

        public void c(a ad) {
        }
    }
}
