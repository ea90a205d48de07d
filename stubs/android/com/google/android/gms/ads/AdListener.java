// Mobile-ads stand-in (plain; ads are not rebuilt): the interstitial's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
