// Mobile-ads stand-in (plain; ads are not rebuilt): an ad error.
package com.google.android.gms.ads;

public class AdError {
}
