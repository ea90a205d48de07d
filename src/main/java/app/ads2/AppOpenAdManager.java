package app.ads2;

import android.os.RemoteException;

import app.ads.AdApplication;

import d.f.b.b.i.a.dk2;
import d.f.b.b.i.a.dn2;
import d.f.b.b.i.a.en2;
import d.f.b.b.i.a.jk2;
import d.f.b.b.i.a.kl2;
import d.f.b.b.i.a.ok2;
import d.f.b.b.i.a.tk2;
import d.f.b.b.i.a.vf2;
import d.f.b.b.i.a.wj2;
import d.f.b.b.i.a.ya;
import d.f.b.b.i.a.yj2;

import java.util.Date;
import java.util.Objects;

public final class AppOpenAdManager {
    public interface OnDelayCallback {
        void onResult(long mls);
    }

    public boolean isLoadingAd;

    public boolean isShowingAd;

    public d.f.b.b.a.v.a.a_2 loadCallback;

    public final AdApplication myApplication;

    public final String adUnitId;

    public d.f.b.b.a.v.a appOpenAd;

    public long loadTime;

    /**
     * The ad unit ID is read once here, so later changes in the helper are not picked up.
     */
    public AppOpenAdManager(AdApplication myApplication) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        this.myApplication = myApplication;
        AdApplication adApplication = AdApplication.INSTANCE;
        this.adUnitId = AdApplication.appHelper.getApp_open_ad();
    }

    /**
     * Starts at most one load at a time. The callback gets the elapsed time negated, so it is zero
     * or below: a load ending after 350 ms reports -350.
     */
    public final void loadAd(final OnDelayCallback callback) {
        final long startTime = System.currentTimeMillis();
        // With a fresh ad or a load in flight, nothing is loaded; the callback fires only if an ad
        // is already available, never while a load is still running.
        if (!this.isAdAvailable() && !this.isLoadingAd) {
            this.isLoadingAd = true;
            // All three outcomes clear isLoadingAd so a later loadAd() can start a new load.
            this.loadCallback = new d.f.b.b.a.v.a.a_2() {
                @Override
                public void a(int errorCode) {
                    AppOpenAdManager.this.isLoadingAd = false;
                    long delta = System.currentTimeMillis() - startTime;
                    OnDelayCallback delayCallback = callback;
                    if (delayCallback != null) {
                        delayCallback.onResult(0 - delta);
                    }
                }

                @Override
                public void c(d.f.b.b.a.v.a ad) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ad, "ad");
                    AppOpenAdManager.this.appOpenAd = ad;
                    // Starts the four-hour window checked by isAdAvailable().
                    AppOpenAdManager.this.loadTime = (new Date()).getTime();
                    AppOpenAdManager.this.isLoadingAd = false;
                    long delta = System.currentTimeMillis() - startTime;
                    OnDelayCallback delayCallback = callback;
                    if (delayCallback != null) {
                        delayCallback.onResult(0 - delta);
                    }
                }

                @Override
                public void b(d.f.b.b.a.n_2 loadAdError) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                    AppOpenAdManager.this.isLoadingAd = false;
                    long delta = System.currentTimeMillis() - startTime;
                    OnDelayCallback delayCallback = callback;
                    if (delayCallback != null) {
                        delayCallback.onResult(0 - delta);
                    }
                }
            };
            dn2 builder = new dn2();
            builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            en2 request = new en2(builder);
            String unitId = this.adUnitId;
            AdApplication context = this.myApplication;
            d.f.b.b.a.v.a.a_2 adLoadCallback = this.loadCallback;
            d.f.b.b.c.a.m(context, "Context cannot be null.");
            d.f.b.b.c.a.m(unitId, "adUnitId cannot be null.");
            // Requests the ad through the remote ad manager
            ya adapterCreator = new ya();
            try {
                yj2 adSize = yj2.x0();
                jk2 clientFactory = tk2.j.b;
                Objects.requireNonNull(clientFactory);
                kl2 adManager = (kl2) new ok2(clientFactory, context, adSize, unitId, adapterCreator).b(context, false);
                adManager.H3(new dk2(1));
                adManager.A3(new vf2(adLoadCallback, unitId));
                adManager.P2(wj2.a(context, request));
            } catch (RemoteException e) {
                d.f.b.b.c.a.V3("#007 Could not call remote method.", e);
            }
            System.out.println("ads fetched open ad");
            return;
        } else {
            if (this.isAdAvailable()) {
                long delta = System.currentTimeMillis() - startTime;
                if (callback != null) {
                    callback.onResult(0 - delta);
                }
            }

        }
    }

    // A loaded ad counts as available for four hours.
    public final boolean isAdAvailable() {
        // 4 × 3,600,000 ms = 14,400,000 ms; at exactly that age the ad no longer counts.
        return this.appOpenAd != null && ((new Date()).getTime() - this.loadTime) < (((long) 4L) * 3600000L);
    }
}
