/*
 * Hosts three image-list fragments in a swipeable pager, with a sliding tab strip bound to it and
 * the first tab selected at start. The pager adapter serves the fragments by position and makes
 * every page rebuild after notifyDataSetChanged.
 */
package com.selsavex.zixun.ui.meitu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.meitu.fragment.Meitu3DListFragment;
import com.selsavex.zixun.ui.meitu.fragment.MeituFragment;
import com.selsavex.zixun.ui.meitu.fragment.MeituTaotuFragment;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

import java.util.ArrayList;

public class MeituListActivity extends BaseActivity {

    /**
     * Filled in initViews; its order (image list, image sets, 3D) matches the page titles by
     * position.
     */
    private ArrayList<BaseFragment2> fragments = new ArrayList<>();
    @BindView(R.id.view_pager)
    JiaViewPager mViewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, MeituListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meitu_list;
    }

    @Override
    protected void initViews() {
        fragments.add(MeituFragment.newInstance());
        fragments.add(MeituTaotuFragment.newInstance());
        fragments.add(Meitu3DListFragment.newInstance());
        mViewPager.setScrollEnable(true);
        mViewPager.setAdapter(new MeituPagerAdapter(getSupportFragmentManager(), fragments));
        mTabLayout.setViewPager(mViewPager);
        // Explicitly marks the first tab as selected so the tab strip shows it at start.
        mTabLayout.onPageSelected(0);

    }

    @Override
    protected void initListeners() {

    }

    @OnClick(R.id.click_container)
    void back() {
        finish();
    }

    static class MeituPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment2> fragments;

        // After a data change, every current page is reported as gone once so the pager rebuilds it
        private int pendingRefreshCount = 0;

        public MeituPagerAdapter(FragmentManager fm, ArrayList<BaseFragment2> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Arms the counter with the current page count, so with three pages the next three
         * getItemPosition calls return POSITION_NONE.
         */
        @Override
        public void notifyDataSetChanged() {
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Once the counter runs out, positions fall back to the default handling, so later
            // updates don't rebuild pages again.
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Positions 0 to 2 get fixed Chinese titles; any other position gets an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "美图";
                case 1:
                    return "套图";
                case 2:
                    return "3D图";
            }

            return "";
        }
    }
}
