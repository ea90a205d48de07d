// Mobile-ads stand-in (plain; ads are not rebuilt): an ad load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
