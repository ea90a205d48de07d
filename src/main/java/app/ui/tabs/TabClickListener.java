/*
 * Handles clicks on the three header buttons of TabsFragment. Each click first offers an
 * interstitial through showAdIfReady, then opens the screen that tabIndex selects on the base
 * activity.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.view.View;

import app.ads2.HistoryType;
import app.ads2.RcOrDl;
import app.ui.base.BaseFragment;
import app.fuel.citydetail.FuelPriceHostFragment;
import app.vehicle.history.VehicleHistoryFragment;
import app.settings.SettingsFragment;

public final class TabClickListener implements android.view.View.OnClickListener {
    /**
     * Typed as Object but cast to TabsFragment in every branch, so passing any other object fails
     * with ClassCastException on click.
     */
    public final Object tabsFragment;
    public final int tabIndex;

    public TabClickListener(int tabIndex, Object fragment) {
        super();
        this.tabIndex = tabIndex;
        this.tabsFragment = fragment;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Index 0 opens settings, 1 the history list for downloaded RC records, and 2 the fuel
        // price screen.
        switch(this.tabIndex) {
        case 0: {
            BaseFragment baseFragment = (BaseFragment)((TabsFragment)this.tabsFragment);
            ((TabsFragment)baseFragment).getBaseActivity().getMyApplication().showAdIfReady();
            ((TabsFragment)baseFragment).getBaseActivity().showFragment(new SettingsFragment(), true);
            return;
        }
        case 1: {
            Bundle bundle = new Bundle();
            bundle.putSerializable("History_or_Downloaded", HistoryType.DownloadedEnum);
            bundle.putSerializable("rc_or_dl", RcOrDl.RCEnum);
            ((BaseFragment)(TabsFragment)this.tabsFragment).getBaseActivity().getMyApplication().showAdIfReady();
            ((BaseFragment)(TabsFragment)this.tabsFragment).getBaseActivity().showFragment(VehicleHistoryFragment.newInstance(bundle), true);
            return;
        }
        case 2: {
            // Only this branch catches exceptions, which are printed instead of reaching the click
            // dispatcher.
            try {
                ((BaseFragment)(TabsFragment)this.tabsFragment).getBaseActivity().getMyApplication().showAdIfReady();
                ((BaseFragment)(TabsFragment)this.tabsFragment).getBaseActivity().showFragment(new FuelPriceHostFragment(), true);
            }
            catch(Exception exception) {
                ((Throwable)exception).printStackTrace();
            }
            return;
        }
        default: {
            // Throwing null raises NullPointerException for any index other than 0, 1 or 2.
            throw null;
        }
        }
    }
}
