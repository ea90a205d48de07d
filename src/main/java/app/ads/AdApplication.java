package app.ads;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.alravio.commlib.db.VehicleInfoDatabase;
import com.alravio.commlib.models.AppHelper;

import app.ads2.AppOpenAdManager;
import app.db.DatabaseManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

/**
 * Application subclass that owns the single interstitial and limits how often it is shown.
 * intervalSeconds and lastAdTime together gate showAdIfReady.
 */
public class AdApplication extends MultiDexApplication {
    public static final AdApplication INSTANCE;
    public static Context appContext;
    public static AppHelper appHelper;
    public InterstitialAd mInterstitialAd;
    public int intervalSeconds;
    public long lastAdTime;
    public AppOpenAdManager appOpenAdManager;
    public boolean adsEnabled = true;

    static {
        INSTANCE = null;
        AdApplication.appHelper = new AppHelper();
    }

    public AdApplication() {
        super();
        // Minimum gap between interstitials, compared in whole seconds in showAdIfReady.
        this.intervalSeconds = 30;
    }

    /**
     * A new request is built only when the interstitial is neither loading nor loaded.
     */
    public final void loadInterstitial() {
        // skip when an ad is already loading
        if (!this.mInterstitialAd.isLoading()) {
            if (!this.mInterstitialAd.isLoaded()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                this.mInterstitialAd.loadAd(builder.build());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so static readers such as SplashActivity find it. It stays null until onCreate
        // runs.
        AdApplication.appContext = this;
        DatabaseManager.initialize(VehicleInfoDatabase.Companion.getDBConfiguration(this));
        // initializes the Mobile Ads SDK with an empty completion listener
        MobileAds.initialize(this, EmptyInitListener.INSTANCE);
        InterstitialAd interstitialAd = new InterstitialAd(this);
        this.mInterstitialAd = interstitialAd;
        // The ad unit id is set before the first load request below.
        interstitialAd.setAdUnitId(AdApplication.appHelper.getInterstitialAdId());
        this.loadInterstitial();
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The interval is also counted from this callback, and the next interstitial is
                // requested right away.
                AdApplication.this.lastAdTime = System.currentTimeMillis();
                AdApplication.this.loadInterstitial();
            }
        });
        appOpenAdManager = new AppOpenAdManager(this);
    }

    /**
     * Returns true only when the interstitial was shown. lastAdTime starts at 0, so the first check
     * passes on elapsed time. With an interval of 30 and lastAdTime 10000: now 41000 gives 31 s and shows;
     * now 40999 gives 30 s and does not, because toSeconds truncates.
     */
    public final boolean showAdIfReady() {
        long now = System.currentTimeMillis();
        boolean showed = false;
        if (this.adsEnabled) {
            if (this.mInterstitialAd.isLoaded()) {
                if (TimeUnit.MILLISECONDS.toSeconds(now - this.lastAdTime) > this.intervalSeconds) {
                    this.mInterstitialAd.show();
                    this.lastAdTime = now;
                    showed = true;
                    return showed;
                }
            }
        }
        return showed;
    }
}
