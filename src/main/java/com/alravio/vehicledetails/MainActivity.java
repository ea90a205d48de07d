/*
 * Lays out the main screen, registers its frame container with the shared helper and opens the
 * tabs fragment. It then reads a saved CountedState from the default shared preferences. When the
 * count is above 3, it shows an app-open ad if one is ready and none is showing, and otherwise
 * asks the manager to load one. onFlagChanged shows or hides the ad overlay, which is fetched
 * through a per-activity view cache.
 */
package com.alravio.vehicledetails;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.AdApplication;
import androidx.preference.PreferenceManager;

import app.ads.BaseActivity;
import app.ads2.AppOpenAdListener;
import app.ads2.AppOpenAdManager;
import app.storage.CountedState;
import app.ui.tabs.TabsFragment;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.gson.Gson;

import java.util.HashMap;

public final class MainActivity extends BaseActivity {
    /**
     * Maps view ids to views and is created on first use in findCachedViewById.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CountedState countedState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before showFragment, so the helper already holds the container id when the tabs
        // fragment is added.
        AdApplication.appHelper.setActivity_frameContainer_id(R.id.frameContainer);
        showFragment(new TabsFragment(), false);
        AppOpenAdManager appOpenAdManager = getMyApplication().appOpenAdManager;
        if (appOpenAdManager != null) {
            // The state is stored as JSON under its class name; a fresh instance stands in when none is saved
            String name = CountedState.class.getName();
            String stringPref = PreferenceManager.getDefaultSharedPreferences(AdApplication.appContext).getString(name, null);
            // With nothing saved, a new instance is built by reflection; if that throws, the trace
            // is printed and the state stays null, so no ad step runs.
            if (stringPref == null) {
                try {
                    countedState = CountedState.class.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    countedState = null;
                }
            } else {
                countedState = new Gson().fromJson(stringPref, CountedState.class);
            }
            CountedState data = countedState;
            if (data != null) {
                // Only a count of 4 or more acts; a count of 3 leaves the ad untouched.
                if (data.count > 3) {
                    if (!appOpenAdManager.isShowingAd && appOpenAdManager.isAdAvailable()) {
                        AppOpenAdListener listener = new AppOpenAdListener(appOpenAdManager, this);
                        AppOpenAd appOpenAd = appOpenAdManager.appOpenAd;
                        appOpenAd.show(this, listener);
                    } else {
                        // Reached when an ad is already showing or none is available.
                        appOpenAdManager.loadAd(null);
                    }
                }
            }
        }
    }

    @Override
    public void onFlagChanged(boolean showingAd) {
        // When true, the overlay is made VISIBLE; when false, it is made GONE and takes no space.
        if (showingAd) {
            RelativeLayout appOpenAdOverlay = (RelativeLayout) findCachedViewById(R.id.appOpenAdOverlay);
            appOpenAdOverlay.setVisibility(View.VISIBLE);
            return;
        }
        RelativeLayout appOpenAdOverlay2 = (RelativeLayout) findCachedViewById(R.id.appOpenAdOverlay);
        appOpenAdOverlay2.setVisibility(View.GONE);
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The boxed id is the key. A null from findViewById is stored too, but since get then
        // returns null, the next call searches again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View found = findViewById(id);
            this.viewCache.put(id, found);
            return found;
        }
        return view;
    }
}
