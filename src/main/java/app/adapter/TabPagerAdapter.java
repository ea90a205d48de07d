package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The adapter for established pager for tabs.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /** The titles on the tabs. */
    public String[] titles;

    /** The fragments as tabs. */
    public  Fragment []fragments;
    public TabPagerAdapter(FragmentManager fragmentManager, Fragment [] fragments, String[] titles) {
        // 0 is BEHAVIOR_SET_USER_VISIBLE_HINT. Tabs other than the visible one are also resumed.
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * @return The amount of tabs
     */
    @Override
    public int getCount() {
        // The tab count comes only from fragments; titles are matched to them by index.
        return fragments.length;
    }

    /**
     * Gets the title for a given tab postion
     * @param position The tab position
     * @return The title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // titles may be null or shorter than fragments, in which case the tab has no title.
        if (null != titles && position < titles.length)
            return titles[position];
        else
            return null;
    }

    /**
     * Gets the fragment for given tab position
     *
     * @param position The tab position
     * @return The fragment of the tab
     */
    @Override
    public Fragment getItem(int position) {
        // position must be below fragments.length.
        return fragments[position];
    }
}
