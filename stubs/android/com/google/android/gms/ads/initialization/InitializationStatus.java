// Mobile-ads stand-in (plain; ads are not rebuilt): the initialization status.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
