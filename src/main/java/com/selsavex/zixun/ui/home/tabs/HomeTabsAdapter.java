/*
 * Supplies the main screen's tab fragments, titles and icons to a ViewPager. Titles and icons come
 * from the tab_titles and tab_icons resource arrays, and the number of titles sets the tab count.
 * The first getItem call builds and caches every fragment at once. instantiateItem then replaces
 * each slot with the fragment the FragmentManager actually holds, so getFragment returns the live
 * instance even after the manager restores state.
 */
package com.selsavex.zixun.ui.home.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.home.HomeFragment;
import com.selsavex.zixun.ui.home.SecondTabFragment;
import com.selsavex.zixun.ui.home.ThirdTabFragment;
import com.selsavex.zixun.ui.home.community.CommunityFragment;
import com.selsavex.zixun.ui.home.user.MeFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeTabsAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<Fragment> fragments;

    /**
     * Kept for the adapter's whole lifetime and read by getIconResId.
     */
    private final TypedArray icons;

    public HomeTabsAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        titles = context.getResources().getStringArray(R.array.tab_titles);
        icons = context.getResources().obtainTypedArray(R.array.tab_icons);
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments.isEmpty()) {
            // Declared outside the loop: an unknown tab index reuses the previous fragment
            Fragment fragment = null;
            // Each title index maps to a fixed fragment type, so the order of tab_titles must
            // match this switch.
            for(int i=0; i<titles.length; i++) {
                switch (i) {
                    case 0:
                        fragment = HomeFragment.newInstance();
                        break;
                    case 1:
                        fragment = new SecondTabFragment();
                        break;
                    case 2:
                        fragment = CommunityFragment.newInstance();
                        break;
                    case 3:
                        fragment = new ThirdTabFragment();
                        break;
                    case 4:
                        fragment = MeFragment.newInstance();
                        break;
                    default:
                        break;
                }
                fragments.add(fragment);
            }
        }
        // position must be below titles.length, or the list lookup throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keep the fragment actually attached (possibly restored by the fragment manager).
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // getItem builds the list on its first call, so the slot exists before it is replaced.
        getItem(position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The tab fragment at position, built on first use like getItem.
     */
    public Fragment getFragment(int position) {
        return getItem(position);
    }

    public int getIconResId(int position) {
        // Returns -1 when tab_icons has no resource at that position.
        return icons.getResourceId(position, -1);
    }

}
