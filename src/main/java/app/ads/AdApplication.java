package app.ads;

import android.content.Context;
import android.os.RemoteException;

import androidx.multidex.MultiDexApplication;

import com.alravio.commlib.db.VehicleInfoDatabase;
import com.alravio.commlib.models.AppHelper;

import app.ads2.AppOpenAdManager;
import app.db.DatabaseManager;

import com.google.android.gms.ads.AdRequest;

import d.f.b.b.a.m_2;
import d.f.b.b.c.a;
import d.f.b.b.i.a.em2;
import d.f.b.b.i.a.hn2;
import d.f.b.b.i.a.ik;
import d.f.b.b.i.a.in2;
import d.f.b.b.i.a.jn2;
import d.f.b.b.i.a.k0;
import d.f.b.b.i.a.kl2;
import d.f.b.b.i.a.kn2;
import d.f.b.b.i.a.mn2;
import d.f.b.b.i.a.ra;
import d.f.b.b.i.a.tk2;
import d.f.b.b.i.a.x;
import d.f.b.b.i.a.ya;

import java.util.concurrent.TimeUnit;

/**
 * Application subclass that owns the single interstitial and limits how often it is shown.
 * intervalSeconds and lastAdTime together gate showAdIfReady.
 */
public class AdApplication extends MultiDexApplication {
    public static final AdApplication INSTANCE;
    public static Context appContext;
    public static AppHelper appHelper;
    public m_2 mInterstitialAd;
    public int intervalSeconds;
    public long lastAdTime;
    public AppOpenAdManager interstitialTimer;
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
     * A new request is built only when the loading check returns false and mInterstitialAd.a()
     * returns false. A RemoteException during the check is logged and counts as not loading, so a
     * request can still go out.
     */
    public final void loadInterstitial() {
        // skip when an ad is already loading
        in2 adManager = this.mInterstitialAd.a_4;
        boolean loading = false;
        try {
            // keeps the RemoteException handler valid for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            kl2 adView = adManager.e;
            if (adView != null) {
                loading = adView.y();
            }
        } catch (RemoteException e) {
            a.V3("#007 Could not call remote method.", e);
        }
        if (!loading) {
            if (!this.mInterstitialAd.a()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                this.mInterstitialAd.b(new AdRequest(builder));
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
        EmptyInitListener listener = EmptyInitListener.INSTANCE;
        hn2 settings = hn2.e();
        // All three branches run under settings.b. d_5 is set before the work starts, so a later
        // caller takes the first branch and only adds its listener.
        synchronized (settings.b) {
            if (settings.d_5) {
                hn2.e().a_4.add(listener);
            } else if (settings.e) {
                settings.a();
            } else {
                settings.d_5 = true;
                hn2.e().a_4.add(listener);
                try {
                    // keeps the RemoteException handler valid for the compiler
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (ra.b == null) {
                        ra.b = new ra();
                    }
                    ra.b.a(this, null);
                    settings.d(this);
                    settings.c.N0(settings.new a(null));
                    settings.c.J4(new ya());
                    settings.c.R();
                    em2 service = settings.c;
                    kn2 initTask = new kn2(settings, this);
                    service.r6(null, new d.f.b.b.f.b<>(initTask));
                    k0.a(this);
                    x<Boolean> flag = k0.R2;
                    // This branch runs only when the flag is false and settings.b() does not end
                    // in "0"; the listener is then posted to ik.b.
                    if (!tk2.j.f.a(flag).booleanValue() && !settings.b().endsWith("0")) {
                        a.a4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settings.h = new mn2(settings);
                        ik.b.post(new jn2(settings, listener));
                    }
                } catch (RemoteException e) {
                    // A failure here is only logged; the interstitial below is still created and
                    // loaded.
                    a.K3("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        m_2 interstitialAd = new m_2(this);
        this.mInterstitialAd = interstitialAd;
        // The ad unit id is set before the first load request below.
        interstitialAd.d(AdApplication.appHelper.getIntertitialAdId());
        this.loadInterstitial();
        this.mInterstitialAd.c(new d.f.b.b.a.c() {
            @Override
            public void C() {
                System.out.print("");
            }

            @Override
            public void e() {
                // The interval is also counted from this callback, and the next interstitial is
                // requested right away.
                AdApplication.this.lastAdTime = System.currentTimeMillis();
                AdApplication.this.loadInterstitial();
            }

            @Override
            public void q(int i) {
                System.out.print("");
            }

            @Override
            public void w() {
                System.out.print("");
            }

            @Override
            public void l() {
                System.out.print("");
            }
        });
        interstitialTimer = new AppOpenAdManager(this);
    }

    /**
     * Returns true only when f() was called. lastAdTime starts at 0, so the first check passes on
     * elapsed time. With an interval of 30 and lastAdTime 10000: now 41000 gives 31 s and shows;
     * now 40999 gives 30 s and does not, because toSeconds truncates.
     */
    public final boolean showAdIfReady() {
        long now = System.currentTimeMillis();
        boolean showed = false;
        if (this.adsEnabled) {
            if (this.mInterstitialAd.a()) {
                if (TimeUnit.MILLISECONDS.toSeconds(now - this.lastAdTime) > this.intervalSeconds) {
                    this.mInterstitialAd.f();
                    this.lastAdTime = now;
                    showed = true;
                    return showed;
                }
            }
        }
        return showed;
    }
}
