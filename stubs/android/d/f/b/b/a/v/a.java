// Mobile-ads stand-in (plain; ads are not rebuilt): the app-open ad; showing it reports shown, then dismissed.
package d.f.b.b.a.v;

import android.app.Activity;

import d.f.b.b.a.l_2;
import d.f.b.b.a.n_2;

public class a {
    /** Shows the ad over the activity. */
    public void a(Activity activity, l_2 callback) {
        callback.c();
        callback.a();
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
