package app.ads2;

import app.ads.BaseActivity;

public final class AppOpenAdListener extends d.f.b.b.a.l_2 {
    public final BaseActivity application;
    public final AppOpenAdManager manager;

    @Override
    public void a() {
        // Clearing the ad first makes isAdAvailable() false, so the following loadAd() really
        // starts a replacement load.
        this.manager.appOpenAd = null;
        this.manager.isShowingAd = false;
        this.application.onFlagChanged(false);
        this.manager.loadAd((AppOpenAdManager.OnDelayCallback) null);
    }

    @Override
    public void b(d.f.b.b.a.a adError) {
        // On failure only the host flag is reset; the ad stays cached for a later show.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adError, "adError");
        this.application.onFlagChanged(false);
    }

    @Override
    public void c() {
        this.manager.isShowingAd = true;
        this.application.onFlagChanged(true);
    }

    public AppOpenAdListener(AppOpenAdManager manager, BaseActivity activity) {
        super();

        this.manager = manager;
        this.application = activity;
    }
}
