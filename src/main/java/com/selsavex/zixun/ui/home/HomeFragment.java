/*
 * Builds the home screen's tab strip and pager of channel pages, and keeps the location label and
 * the second tab's title in step with the stored city or a newly chosen one. initViews creates
 * ChannelPagerAdapter from the application's channel list and wires it to the pager and the tab
 * layout. initData, and later each CityEvent, rewrites the title at index 1. The adapter records
 * each fragment it instantiates by position, and refreshCurrentPage and loadPage use that record
 * to reach live pages. onTabSelect picks the page name that doSearch posts.
 */
package com.selsavex.zixun.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.CityEvent;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.fragment.HomeWebFragment;
import com.selsavex.zixun.model.ChannelEntity;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.ui.base.BaseHomeMsgFragment;
import com.selsavex.zixun.ui.base.BaseWebFragment;
import com.selsavex.zixun.ui.city.CityListActivity;
import com.selsavex.zixun.ui.home.homepage.fragment.RecommendFragment;
import com.selsavex.zixun.ui.home.parent.PullRefreshRecyclerViewFragment;
import com.selsavex.zixun.ui.home.qijiahao.QiJiaHaoFragment;
import com.selsavex.zixun.ui.home.topic.home.HomeTopicFragment;
import com.selsavex.zixun.util.DataManager;
import com.segment.analytics.ObjectInfo;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseHomeMsgFragment implements OnTabSelectListener {

    @BindView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.tv_location) TextView tvLocation;

    private ChannelPagerAdapter adapter;
    /**
     * Posted by doSearch; onTabSelect switches it between "Home" and "Question" based on the
     * selected tab's title.
     */
    private String pageName = "Home";

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @OnClick(R.id.tv_location)
    void switchCity() {
        tracker.trackButtonClick("index_city_select");
        startActivity(CityListActivity.newIntent(getContext()));
    }

    @Override
    protected void doSearch() {
        tracker.trackButtonClick("index_search");
        // A search started while the tab titled 问答 is selected posts "Question"; any other tab
        // posts "Home".
        RxBus.getInstance().post(new StringEvent(pageName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_arrow_down_black, 0);

        // Keeps up to three pages on each side of the current one attached, so their fragments
        // stay instantiated while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        adapter = new ChannelPagerAdapter(getContext(), getChildFragmentManager(), buildChannels());
        mViewPager.setAdapter(adapter);

        mTabLayout.setOnTabSelectListener(this);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.onPageSelected(0);
    }

    private List<ChannelEntity> buildChannels() {
        // Rewrites the first channel's url to "/" plus the stored pinyin, e.g. pinyin "hangzhou"
        // gives "/hangzhou"; get(0) throws on an empty list.
        List<ChannelEntity> channels = MyApp.getInstance().getChannels();
        String cityPinyin = DataManager.getCityPinyin();
        channels.get(0).setUrl("/" + cityPinyin);
        return channels;
    }

    @Override
    protected void initData() {
        tvLocation.setText(DataManager.getCityName());
        // Index 1 is the city channel. Its name is set both in the adapter's list, which
        // getPageTitle reads, and on the tab title view that has already been built. With fewer
        // than two channels, get(1) throws.
        adapter.channels.get(1).setChannelName(DataManager.getCityName());
        mTabLayout.getTitleView(1).setText(DataManager.getCityName());
    }

    /**
     * Makes the same three updates as initData, but from the chosen CityInfo; handleEvent calls it
     * for each CityEvent that carries a city.
     */
    public void updateCity(CityInfo city) {
        tvLocation.setText(city.getCityName());
        adapter.channels.get(1).setChannelName(city.getCityName());
        mTabLayout.getTitleView(1).setText(city.getCityName());
    }

    @Override
    public void handleEvent(Object evObject) {
        if (evObject instanceof CityEvent) {
            CityEvent cityEvent = (CityEvent) evObject;
            if (cityEvent == null || cityEvent.getCity() == null) {
                return;
            }
            updateCity(cityEvent.getCity());
        }
    }

    public void refreshCurrentPage() {
        // Null when the current position has not been instantiated yet; only pull-refresh list
        // pages reload, and other page types are left as they are.
        Fragment fragment = adapter.getCurrentFragment(mViewPager);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof PullRefreshRecyclerViewFragment) {
            ((PullRefreshRecyclerViewFragment) fragment).reloadData();
        }
    }

    /**
     * True once the view is built, so pages can be switched.
     */
    public boolean isPageReady() {
        return mViewPager != null;
    }

    public void loadPage(final int position, String url) {
        // Builds the adapter on demand when loadPage runs before initViews has created one.
        if (adapter == null) {
            adapter = new ChannelPagerAdapter(getContext(), getChildFragmentManager(), buildChannels());
            mViewPager.setAdapter(adapter);
            mTabLayout.notifyDataSetChanged();
        }

        // If no fragment exists yet at the target position, the url goes to the page currently
        // shown instead.
        Fragment fragment = adapter.getFragmentAt(position);
        if (fragment == null) {
            fragment = adapter.getCurrentFragment(mViewPager);
        }
        // A HomeWebFragment gets the url under "HttpUrl", merged into its existing arguments. Any
        // other BaseWebFragment gets a new bundle holding only "extra_url". Pages of other types
        // are not changed.
        if (fragment instanceof HomeWebFragment) {
            Bundle bundle = ((HomeWebFragment) fragment).getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("HttpUrl", url);
            ((HomeWebFragment) fragment).readArguments(bundle);
        } else if (fragment instanceof BaseWebFragment) {
            BaseWebFragment webFragment = (BaseWebFragment) fragment;
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", url);
            webFragment.readArguments(bundle);
        }

        // The switch runs 300 ms later on the calling thread's looper; the null check skips it if
        // the view was unbound in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }
        }, 300);
    }

    public void reloadTabs(int tabPos) {
        // Discards the old adapter and its page views, then builds a fresh one with the current
        // city pinyin. The tab strip re-reads the titles and the pager jumps to tabPos.
        if (adapter != null) {
            adapter = null;
            mViewPager.removeAllViews();
        }

        adapter = new ChannelPagerAdapter(getContext(), getChildFragmentManager(), buildChannels());
        mViewPager.setAdapter(adapter);
        mTabLayout.notifyDataSetChanged();
        mViewPager.setCurrentItem(tabPos);
    }

    @Override
    public void onTabSelect(int position) {
        // A missing title view skips both the tracking call and the pageName update.
        TextView tabTitleView = mTabLayout.getTitleView(position);
        if (tabTitleView != null) {
            String tabTitle = tabTitleView.getText().toString();
            ObjectInfo ext = new ObjectInfo();
            ext.put("action_object_id", tabTitle);
            tracker.trackAction("tab_banner_click", ext);

            if ("问答".equals(tabTitleView.getText().toString())) {
                pageName = "Question";
            } else {
                pageName = "Home";
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    static class ChannelPagerAdapter extends FragmentPagerAdapter {

        final FragmentManager fragmentManager;
        final Context context;
        final List<ChannelEntity> channels;
        /**
         * Filled in instantiateItem; an entry is overwritten when its position is instantiated
         * again, and entries are never removed.
         */
        private final SparseArray<Fragment> createdFragments = new SparseArray<>();

        public ChannelPagerAdapter(Context context, FragmentManager fm, List<ChannelEntity> channelList) {
            super(fm);
            fragmentManager = fm;
            this.context = context;
            channels = channelList;
        }

        @Override
        public Fragment getItem(int position) {
            // The checks run in order. Because isIsNative is tested before ids 3 and 5, a native
            // channel with id 3 or 5 gets ChannelInformationFragment. Id 1 gets an address ending
            // in the channel url plus the city pinyin.
            ChannelEntity bean = channels.get(position);
            if (bean.getId() == 0) {
                return RecommendFragment.newInstance();
            } else if (1 == bean.getId()) {
                return CityWebFragment.newInstance2("http://m.news.example" + bean.getUrl() +
                        DataManager.getCityPinyin(), bean.getChannelName());
            } else if (bean.isIsNative()) {
                return ChannelInformationFragment.newInstance(bean);
            } else if (3 == bean.getId()) {
                return QiJiaHaoFragment.newInstance();
            } else if (5 == bean.getId()) {
                return HomeTopicFragment.newInstance();
            } else {
                return HomeWebFragment.newInstance("http://m.news.example" + bean.getUrl(),
                        bean.getChannelName());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class either reattaches an existing fragment or creates one through
            // getItem; in both cases the result is recorded for its position.
            Object item = super.instantiateItem(container, position);
            if (item instanceof Fragment) {
                createdFragments.put(position, (Fragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by this id. Channels that share an id therefore
            // share one fragment, and an adapter rebuilt on the same FragmentManager reattaches
            // existing fragments without calling getItem.
            return channels.get(position).getId();
        }

        public Fragment getCurrentFragment(ViewPager viewPager) {
            // Looks up the fragment the adapter created for the current pager position.
            return createdFragments.get(viewPager.getCurrentItem());
        }

        public Fragment getFragmentAt(int position) {
            // Returns null when no fragment has been created for that position yet.
            return createdFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getChannelName();
        }
    }
}
