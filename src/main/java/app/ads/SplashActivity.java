/*
 * Decides at launch whether to wait for an app-open ad, then calls proceed at most once. onCreate
 * raises a launch counter kept in default shared preferences and passes the result to startLaunch.
 * startLaunch either schedules proceed at once or sets a fallback and asks the application's
 * AppOpenAdManager for a delay. Every path goes through scheduleProceed on the shared handler.
 */
package app.ads;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import app.ads2.AppOpenAdManager;
import app.storage.CountedState;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

public class SplashActivity extends AppCompatActivity {
    public final Handler handler;
    /**
     * Set just before proceed runs, so any callback that fires later sees it and skips.
     */
    public boolean finished;

    public SplashActivity() {
        super();
        this.handler = new Handler();
    }

    /**
     * The 3000 ms fallback is scheduled first; a later onResult replaces it, because
     * scheduleProceed clears pending callbacks. If the application is not an AdApplication or
     * appOpenAdManager is null, only the fallback runs.
     */
    public final void startLaunch(boolean useAds) {
        if (useAds) {
            // fallback in case the ad manager never reports back
            this.scheduleProceed(3000L);
            Application application = this.getApplication();
            if (application instanceof AdApplication) {
                AppOpenAdManager adManager = ((AdApplication) application).appOpenAdManager;
                if (adManager != null) {
                    adManager.loadAd(new AppOpenAdManager.OnDelayCallback() {
                        public boolean handled;

                        @Override
                        public void onResult(long delay) {
                            if (!this.handled) {
                                this.handled = true;
                                // Negative delays are clamped to zero, so a reported delay of -5
                                // posts proceed with no wait.
                                long delayMs = delay <= 0L ? 0L : delay;
                                try {
                                    SplashActivity.this.scheduleProceed(delayMs);
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    });
                }
            }
            return;
        }
        this.scheduleProceed(0L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // launch counter is stored as JSON under the class name
        String key = CountedState.class.getName();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AdApplication.appContext);
        CountedState state = null;
        String json = preferences.getString(key, null);
        if (json != null) {
            state = new Gson().fromJson(json, CountedState.class);
        } else {
            try {
                // With no stored JSON, a fresh CountedState is created by reflection; if that
                // fails, state stays null and launch goes ahead without ads.
                state = CountedState.class.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean useAds = false;
        if (state != null) {
            int count = state.count;
            // The count is only raised while below 5, so a stored 5 stays 5 and the check below
            // keeps passing.
            if (count < 5) {
                state.count = count + 1;
            }

            state.save();
            // Starting from a count of 0, the fourth launch reaches 4 and is the first to use ads.
            if (state.count > 3) {
                useAds = true;
            }
        }

        this.startLaunch(useAds);
    }

    /**
     * Does nothing here; it is the step every scheduled callback runs, and the class is not final.
     */
    public void proceed() {
    }

    public final void scheduleProceed(long delayMs) {
        // Clearing every pending callback first means only the latest delay counts, so an ad
        // result replaces the 3000 ms fallback.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SplashActivity activity = SplashActivity.this;
                    if (!activity.finished) {
                        activity.finished = true;
                        activity.proceed();
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }, delayMs);
    }
}
