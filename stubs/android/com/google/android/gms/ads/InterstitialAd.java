// Mobile-ads stand-in (plain; ads are not rebuilt): the interstitial ad. A load succeeds at once; show()
// shows it (counted in shown) and reports closed straight after.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    /** How many times an ad was shown. */
    public int shown;

    public InterstitialAd(Context context) {
    }

    /** Never: a load completes within loadAd. */
    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows the loaded ad: it is shown and at once dismissed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown++;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
