/*
 * Hosts two pages in a pager linked to a TabLayout: ForumIndexFragment first, then
 * QuanziIndexFragment. It also subscribes to the RxBus stream and, depending on the event,
 * switches back to the first page or shows a popup anchored on the tab bar.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.IndexEvent;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.util.PopWindowHelper;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

import rx.functions.Action1;
import rx.Subscription;

@Deprecated
public class QuanziNewFragment extends BaseFragment2 {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    JiaViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initViews() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // setupWithViewPager takes tab labels from the adapter's getPageTitle, so it must come
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }

    // Returns to the first tab after a post is sent and shows a popup on index events.
    @Override
    protected Subscription createSubscription() {
        // Events are observed on the main thread because the handler touches views. Only a
        // PosterSendEvent of type 1 or an IndexEvent of value 1 does anything; all other objects
        // are ignored.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PosterSendEvent) {
                    int type = ((PosterSendEvent) o).getType();
                    if (type == 1) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (o instanceof IndexEvent) {
                    int val = ((IndexEvent) o).getValue();
                    if (val == 1) {
                        PopWindowHelper.showSuccessPopup(tabLayout, getActivity());
                    }
                }
            }
        }).subscribe();
    }

    static class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The page count comes from this array, so its length must match getItem; any position
         * other than 0 yields a QuanziIndexFragment.
         */
        private static String[] TITLES = new String[]{"推荐", "圈子"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new instance is built each time this is called; FragmentPagerAdapter calls getItem
            // only when it holds no fragment for that position.
            return position == 0 ? ForumIndexFragment.newInstance() : QuanziIndexFragment.newInstance();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
