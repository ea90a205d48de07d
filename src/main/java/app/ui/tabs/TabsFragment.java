/*
 * Hosts a three-page pager with RC search, DL search and e-challan pages, plus three header
 * buttons. onCreateView inflates the pager layout. onViewCreated builds each page with its
 * arguments, links the tab strip to the pager and wires the buttons to TabClickListener. Every
 * view is reached through findCachedView, whose map onResume and clearFindViewByIdCache empty.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.alravio.vehicledetails.R;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;
import app.ads2.RcOrDl;
import app.ui.base.BaseFragment;
import app.challan.detail.EChallanFragment;
import app.vehicle.search.VehicleSearchFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

public final class TabsFragment extends BaseFragment {
    /**
     * Maps boxed view ids to found views; it is a raw HashMap, created on the first lookup.
     */
    public HashMap viewCache;

    /**
     * Views are looked up once per id and cached. When getView() is null, null is returned and nothing is
     * cached. A cached null is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // The int id is autoboxed to Integer, the same key type that put uses below.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Drops views from the old root, so later lookups read getView() again.
        super.onResume();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) this.findCachedView(R.id.viewPager);
        // With three pages, a limit of 2 keeps both other pages alive from any position, so no
        // page is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);

        // Both search pages use the same fragment class and differ only in the rc_or_dl argument;
        // the challan page gets show_nav_bar set to false.
        Bundle rcArgs = new Bundle();
        rcArgs.putSerializable("rc_or_dl", RcOrDl.RCEnum);
        Bundle dlArgs = new Bundle();
        dlArgs.putSerializable("rc_or_dl", RcOrDl.DLEnum);
        Bundle challanArgs = new Bundle();
        challanArgs.putBoolean("show_nav_bar", false);
        ViewPager viewPager2 = (ViewPager) this.findCachedView(R.id.viewPager);
        FragmentManager fm = this.getChildFragmentManager();
        Fragment[] fragments = new Fragment[3];
        Fragment rcFragment = new VehicleSearchFragment();
        rcFragment.setArguments(rcArgs);
        fragments[0] = rcFragment;
        Fragment dlFragment = new VehicleSearchFragment();
        dlFragment.setArguments(dlArgs);
        fragments[1] = dlFragment;
        Fragment challanFragment = new EChallanFragment();
        challanFragment.setArguments(challanArgs);
        fragments[2] = challanFragment;
        String[] titles = new String[]{this.getString(R.string.rc), this.getString(R.string.dl), this.getString(R.string.e_challan)};
        // Fragments and titles are parallel arrays, so index 0 pairs RC, 1 pairs DL and 2 pairs
        // e-challan.
        viewPager2.setAdapter(new TabPagerAdapter(fm, fragments, titles));
        ((TabLayout) this.findCachedView(R.id.tabLayout)).setupWithViewPager((ViewPager) this.findCachedView(R.id.viewPager));
        AppCompatTextView navbartitle = (AppCompatTextView) this.findCachedView(R.id.nav_bar_title);
        navbartitle.setText(this.getString(R.string.app_name));

        ((AppCompatImageView) this.findCachedView(R.id.menu_btn)).setOnClickListener(new TabClickListener(0, this));
        ((AppCompatImageView) this.findCachedView(R.id.sec_btn)).setPadding(30, 30, 30, 30);
        ((AppCompatImageView) this.findCachedView(R.id.sec_btn)).setImageResource(R.mipmap.fat_downlad);
        ((AppCompatImageView) this.findCachedView(R.id.sec_btn)).setOnClickListener(new TabClickListener(1, this));
        ((AppCompatImageView) this.findCachedView(R.id.first_btn)).setPadding(30, 30, 30, 30);
        ((AppCompatImageView) this.findCachedView(R.id.first_btn)).setImageResource(R.mipmap.fuel_pump);
        ((AppCompatImageView) this.findCachedView(R.id.first_btn)).setOnClickListener(new TabClickListener(2, this));
    }

    @Override
    public void clearFindViewByIdCache() {
        // Same clearing as onResume; a null map means no lookup has happened yet.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
