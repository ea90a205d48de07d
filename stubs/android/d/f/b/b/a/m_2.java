// Mobile-ads stand-in (plain; ads are not rebuilt): the interstitial ad. A load succeeds at once; f() shows it
// (counted in shown) and reports closed straight after.
package d.f.b.b.a;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import d.f.b.b.i.a.in2;

public class m_2 {
    public final in2 a_4 = new in2();
    private String adUnitId;
    private c listener;
    private boolean loaded;
    /** How many times an ad was shown. */
    public int shown;

    public m_2(Context context) {
    }

    /** Is an ad loaded. */
    public boolean a() {
        return loaded;
    }

    /** Loads an ad for the request. */
    public void b(AdRequest request) {
        loaded = true;
    }

    /** Sets the ad listener. */
    public void c(c listener) {
        this.listener = listener;
    }

    /** Sets the ad unit id. */
    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows the loaded ad: it is shown and at once dismissed. */
    public void f() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown++;
        if (listener != null) {
            listener.e();
        }
    }
}
