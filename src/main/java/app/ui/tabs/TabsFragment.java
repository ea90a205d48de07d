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
import app.ui.BaseFragment;
import app.challan.detail.EChallanFragment;
import app.vehicle.search.VehicleSearchFragment;

import i.m.b.c0;
import i.m.b.m_2;

import java.util.HashMap;

/**
 * Host fragment with a three-page pager (RC search, DL search, e-challan) and three toolbar
 * buttons.
 */
public final class TabsFragment extends BaseFragment {
    public HashMap viewCache;

    /**
     * Views are looked up once per id and cached. When K is null, null is returned and nothing is
     * cached. A cached null is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = K;
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void T() {
        // Drops views from the old root, so later lookups read K again.
        super.T();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_base, container, false);
    }

    @Override
    public void k0(View view, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) this.findCachedView(R.id.viewPager);
        // A limit of 2 with three pages keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        Bundle rcArgs = new Bundle();
        // Both search pages are the same fragment class; only the "rc_or_dl" argument differs.
        rcArgs.putSerializable("rc_or_dl", RcOrDl.RCEnum);
        Bundle dlArgs = new Bundle();
        dlArgs.putSerializable("rc_or_dl", RcOrDl.DLEnum);
        Bundle challanArgs = new Bundle();
        challanArgs.putBoolean("show_nav_bar", false);
        ViewPager viewPager2 = (ViewPager) this.findCachedView(R.id.viewPager);
        c0 fm = this.g();
        m_2[] fragments = new m_2[3];
        m_2 rcFragment = new VehicleSearchFragment();
        rcFragment.y0(rcArgs);
        fragments[0] = rcFragment;
        m_2 dlFragment = new VehicleSearchFragment();
        dlFragment.y0(dlArgs);
        fragments[1] = dlFragment;
        m_2 challanFragment = new EChallanFragment();
        challanFragment.y0(challanArgs);
        fragments[2] = challanFragment;
        // Titles follow the fragments array order: title i labels page i.
        String[] titles = new String[]{this.B(R.string.rc), this.B(R.string.dl), this.B(R.string.e_challan)};
        viewPager2.setAdapter(new TabPagerAdapter(fm, fragments, titles));
        ((TabLayout) this.findCachedView(R.id.tabLayout)).setupWithViewPager((ViewPager) this.findCachedView(R.id.viewPager));
        AppCompatTextView navbartitle = (AppCompatTextView) this.findCachedView(R.id.nav_bar_title);
        navbartitle.setText(this.B(R.string.app_name));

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
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
