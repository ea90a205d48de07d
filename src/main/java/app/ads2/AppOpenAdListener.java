/*
 * Reacts to an app-open ad's full-screen lifecycle by updating the shared manager's state and
 * telling the activity whether an ad is covering it. Dismissal clears the used ad and starts
 * loading a new one, while a failed show only resets the activity's flag.
 */
package app.ads2;

import app.ads.BaseActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAdListener extends FullScreenContentCallback {
    public final BaseActivity activity;
    public final AppOpenAdManager manager;

    @Override
    public void onAdDismissedFullScreenContent() {
        this.manager.appOpenAd = null;
        this.manager.isShowingAd = false;
        this.activity.onFlagChanged(false);
        // Passing null means nobody is told when this reload finishes.
        this.manager.loadAd(null);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adError, "adError");
        this.activity.onFlagChanged(false);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.manager.isShowingAd = true;
        this.activity.onFlagChanged(true);
    }

    public AppOpenAdListener(AppOpenAdManager manager, BaseActivity activity) {
        super();

        this.manager = manager;
        this.activity = activity;
    }
}
