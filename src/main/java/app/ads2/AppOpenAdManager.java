/*
 * Loads one app-open ad at a time and keeps it, with its load time, until it is used or goes
 * stale. loadAd starts a request only when no fresh ad is held and none is in flight. The
 * isLoadingAd flag is set before the request and cleared in every load outcome, which keeps loads
 * from overlapping. A caller may pass a callback that receives the negated elapsed time in
 * milliseconds.
 */
package app.ads2;

import app.ads.AdApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenAdManager {
    public interface OnDelayCallback {
        void onResult(long mls);
    }

    public boolean isLoadingAd;

    public boolean isShowingAd;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public final AdApplication myApplication;

    public final String adUnitId;

    public AppOpenAd appOpenAd;

    public long loadTime;

    public AppOpenAdManager(AdApplication myApplication) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        this.myApplication = myApplication;
        this.adUnitId = AdApplication.appHelper.getApp_open_ad();
    }

    public final void loadAd(final OnDelayCallback callback) {
        final long startTime = System.currentTimeMillis();
        // If a load is already in flight and no fresh ad is held, the else branch reports nothing,
        // so this caller's callback is never called.
        if (!this.isAdAvailable() && !this.isLoadingAd) {
            this.isLoadingAd = true;
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdFailedToLoad(int errorCode) {
                    AppOpenAdManager.this.isLoadingAd = false;
                    // The reported value is the negated elapsed time, so a load that took 250 ms
                    // reports -250.
                    long delta = System.currentTimeMillis() - startTime;
                    if (callback != null) {
                        callback.onResult(-delta);
                    }
                }

                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ad, "ad");
                    AppOpenAdManager.this.appOpenAd = ad;
                    // isAdAvailable compares against this timestamp to expire the ad.
                    AppOpenAdManager.this.loadTime = (new Date()).getTime();
                    AppOpenAdManager.this.isLoadingAd = false;
                    long delta = System.currentTimeMillis() - startTime;
                    if (callback != null) {
                        callback.onResult(-delta);
                    }
                }

                @Override
                public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                    AppOpenAdManager.this.isLoadingAd = false;
                    long delta = System.currentTimeMillis() - startTime;
                    if (callback != null) {
                        callback.onResult(-delta);
                    }
                }
            };
            AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            // Requests a portrait ad. The outcome arrives later through loadCallback, which is
            // kept in a field.
            AppOpenAd.load(this.myApplication, this.adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
            System.out.println("ads fetched open ad");
            return;
        } else {
            // A fresh held ad is reported at once, with a value near zero because almost no time
            // has passed since startTime.
            if (this.isAdAvailable()) {
                long delta = System.currentTimeMillis() - startTime;
                if (callback != null) {
                    callback.onResult(-delta);
                }
            }

        }
    }

    // A loaded ad counts as available for four hours.
    public final boolean isAdAvailable() {
        // An ad loaded 3 hours 59 minutes ago still counts. At 14,400,000 ms or more it does not,
        // and a null ad never counts.
        return this.appOpenAd != null && ((new Date()).getTime() - this.loadTime) < (4L * 3600000L);
    }
}
