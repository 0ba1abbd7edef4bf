/*
 * A FragmentPagerAdapter over two parallel lists: a position picks the fragment from one list and
 * the page id and title from the category at the same index, so both lists need the same length
 * and order.
 */
package com.selsavex.zixun.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selsavex.zixun.model.raiders.RaidersCategoryEntity;
import com.selsavex.zixun.ui.base.BaseFragment2;

import java.util.List;

/**
 * One page per category, titled with the category name; the fragment list is in category order.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment2> fragments;
    private List<RaidersCategoryEntity> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<BaseFragment2> fragments, List<RaidersCategoryEntity> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no fragment for the item id.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Pages are kept by category, so another stage's categories get their own fragments. */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags stored fragments with this id, so the same id in a later
        // category list reuses the stored fragment.
        return categories.get(position).getId();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
