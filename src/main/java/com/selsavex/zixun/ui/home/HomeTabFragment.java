package com.selsavex.zixun.ui.home;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PageEvent;
import com.selsavex.zixun.fragment.CategoryListFragment;
import com.selsavex.zixun.model.CategoryEntity;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment;
import com.selsavex.zixun.ui.home.parent.PullRefreshRecyclerViewFragment;
import com.selsavex.zixun.util.AppDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tabs built from the stored category list, one pager page per category, with the tab text
 * enlarged for the selected tab.
 */
public class HomeTabFragment extends BaseTitleBarFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private TabPagerAdapter pagerAdapter;

    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void initViews() {
        showTitleBar(true);
        setLeftIcon(ContextCompat.getDrawable(getContext(), R.drawable.nav_icon_logo));
        setRightIcon(ContextCompat.getDrawable(getContext(), R.drawable.nav_icon_search));
        setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new PageEvent("Home"));
            }
        });
        // The tab count comes from AppDataManager.getCategories at build time.
        pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), AppDataManager.getCategories());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates the tabs first, so custom views can only be attached after
        // it.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }
        mTabLayout.addOnTabSelectedListener(this);

        // 先切到第 1 页再切回第 0 页，触发第 0 页的选中回调
        mViewPager.setCurrentItem(1);
        mViewPager.setCurrentItem(0);
        // Keeping every page alive means the fragments list fills on first load and each tab keeps
        // its state.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    protected void initData() {

    }

    /**
     * Only pull-to-refresh list pages can be refreshed; other tab types are skipped.
     */
    public void refreshCurrentFragment() {
        Fragment fragment = pagerAdapter.getFragment(currentPosition);
        if (fragment != null && fragment instanceof PullRefreshRecyclerViewFragment) {
            ((PullRefreshRecyclerViewFragment) fragment).refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        // Keeps the tab strip in step when the page is changed by swiping.
        mTabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_cell_text);
            // Selected tab text is 18sp; unselected tabs go back to 16sp in the next callback.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_cell_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    static class TabPagerAdapter extends FragmentStatePagerAdapter {
        final List<CategoryEntity> categories;
        final Context context;
        /**
         * Fragments are appended in the order the pager creates them, so an index matches only
         * while pages are created in index order and exactly once.
         */
        private List<Fragment> fragments;
        private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public TabPagerAdapter(Context context, FragmentManager fm, List<CategoryEntity> categories) {
            super(fm);
            this.context = context;
            this.categories = categories;
            fragments = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            String cate_name = categories.get(position).getCate_name();
            Fragment f;
            // These category names open a topic tab, and 热点 opens the hot topic page; both get
            // position + 1. Any other name opens a list fragment loaded from the category's URL.
            if ("推荐".equals(cate_name)
                    || "风水".equals(cate_name)
                    || "选材".equals(cate_name)
                    || "案例".equals(cate_name)
                    || "家居".equals(cate_name)
                    || "设计".equals(cate_name)
                    || "攻略".equals(cate_name)) {
                f = TopicTabFragment.newInstance(cate_name, position + 1);
                fragments.add(f);
                return f;
            } else if (cate_name.equals("热点")) {
                f = HotTopicFragment.newInstance(position + 1);
                fragments.add(f);
            } else {
                f = CategoryListFragment.newInstance(categories.get(position).getUrl(), cate_name);
                fragments.add(f);
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            registeredFragments.put(position, (Fragment) item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        public View createTabView(int position) {
            View tab = LayoutInflater.from(context).inflate(R.layout.tab_cell_layout, null);
            TextView tabTextView = (TextView) tab.findViewById(R.id.tab_cell_text);
            tabTextView.setText(categories.get(position).getCate_name());

            return tab;
        }
        public Fragment getFragment(int position) {
            // Returns null if the page at this position has not been created yet.
            return registeredFragments.get(position);
        }

    }

}
