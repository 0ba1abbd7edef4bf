package com.selsavex.zixun.ui.home.community;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.base.BaseWebFragment;
import com.selsavex.zixun.ui.base.LazyLoadFragment;
import com.selsavex.zixun.ui.home.quanzi.ForumIndexFragment;
import com.selsavex.zixun.ui.home.wenda.WendaWebFragment;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

import java.util.List;

/**
 * Community tab: a forum index page and a question-and-answer web page in a pager, plus an unread
 * badge fed by the forum page.
 */
public class CommunityFragment extends LazyLoadFragment implements ForumIndexFragment.CountListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    JiaViewPager viewPager;

    @BindView(R.id.unread_count)
    TextView mTvUnreadCount;


    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @OnClick(R.id.image_view)
    void jumpToSearchPage() {
        RxBus.getInstance().post(new StringEvent("Forum"));
    }

    @OnClick(R.id.toolbar_notification)
    void clickToToolbarNotification() {
        // Logged-out users are sent to phone login instead of their forum page.
        if (DataManager.isLogin()) {
            UrlRouter.navigate(getContext(), "http://community.example/user/my_forum/");
        } else {
            startActivity(LoginByPhoneActivity.createIntent(getContext()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void loadFirst() {

    }

    @Override
    protected void initViews() {
        CommunityPagerAdapter adapter = new CommunityPagerAdapter(getContext(), getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void loadAgain() {

    }


    /**
     * Counts above 99 show as "99+"; zero or negative hides the badge.
     */
    @Override
    public void setUnreadCount(int count) {
        if(count > 0) {
            if(count > 99) {
                mTvUnreadCount.setText("99+");
            } else {
                mTvUnreadCount.setText(String.valueOf(count));
            }
            mTvUnreadCount.setVisibility(View.VISIBLE);
        } else {
            mTvUnreadCount.setVisibility(View.GONE);
        }
    }

    /**
     * 加载指定Tab页的url
     */
    public void loadUrlInTab(int position, String url) {
        // Only the two pager positions, 0 and 1, are accepted; any other position is ignored.
        if (position != 0 && position != 1) {
            return;
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        if (viewPager.getAdapter() != null) {
            CommunityPagerAdapter adapter = (CommunityPagerAdapter) viewPager.getAdapter();
            // This builds a new fragment only to test its type; the URL is delivered to the
            // fragment the manager already holds.
            Object fragment = adapter.getItem(position);
            if (fragment instanceof WendaWebFragment) {
                // getFragmentAt indexes the manager's fragment list, so it relies on that list
                // matching pager order and returns null when it is shorter than the index.
                BaseWebFragment webFragment = (BaseWebFragment) adapter.getFragmentAt(position);
                Bundle arguments = new Bundle();
                arguments.putString("extra_url", url);
                webFragment.readArguments(arguments);
            }
        }
    }

    /**
     * Creates a new fragment on every getItem() call; position 0 is the forum index and every other
     * position is the web page.
     */
    static class CommunityPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;
        private final FragmentManager fragmentManager;
        private CommunityFragment parentFragment;

        public CommunityPagerAdapter(Context context, FragmentManager fragmentManager, CommunityFragment parent) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
            titles = context.getResources().getStringArray(R.array.community_tab_names);
            this.parentFragment = parent;

        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment2 fragment;
            if (position == 0) {
                fragment = ForumIndexFragment.newInstance();
                ((ForumIndexFragment) fragment).setCountListener((ForumIndexFragment.CountListener) parentFragment);
            }else {
                fragment = WendaWebFragment.newInstance();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null title array gives zero pages and an empty title.
            return titles != null ? titles.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles != null ? titles[position] : "";
        }

        public Fragment getFragmentAt(int index) {
            Fragment fragment = null;
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if(fragmentList != null && fragmentList.size() > index) {
                fragment = fragmentList.get(index);
            }
            return fragment;
        }
    }

}
