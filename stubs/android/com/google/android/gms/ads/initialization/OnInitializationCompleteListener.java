// Mobile-ads stand-in (plain; ads are not rebuilt): the initialization-complete listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initStatus);
}
