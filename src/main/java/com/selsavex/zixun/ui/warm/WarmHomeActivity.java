/*
 * Builds a screen whose content draws behind a transparent status bar, with a toolbar that fades
 * from transparent to white as the app bar collapses. initListeners creates the presenter and
 * loads category records. Each record becomes a pager page holding a WarmHomeListFragment, with a
 * sliding tab titled by the category name. onTabSelect enlarges and bolds the current tab and
 * restores the previous one. It runs for both tab clicks and page swipes, and selectedTab holds
 * the state it shares between calls. A button opens warmHomeLink through UrlRouter, and a
 * successful load can replace that link.
 */
package com.selsavex.zixun.ui.warm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.ui.ComponentInjector;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selsavex.common.DeviceUtils;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.warm.WarmHomeBean;
import com.selsavex.zixun.model.warm.WarmHomeListEntity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.warm.fragment.WarmHomeListFragment;
import com.selsavex.zixun.ui.warm.home.WarmHomeContract;
import com.selsavex.zixun.ui.warm.home.WarmHomePresenter;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

import java.util.List;

public class WarmHomeActivity extends BaseActivity<WarmHomePresenter> implements OnTabSelectListener, WarmHomeContract.WarmHomeView {

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.view_pager)
    JiaViewPager mViewPager;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;

    @BindView(R.id.icon_left)
    ImageView mLeftIcon;

    @BindView(R.id.text_view)
    TextView mAdTv;

    @BindView(R.id.view)
    View mStatusBarView;

    @BindView(R.id.title_tv)
    TextView mTitleTv;

    /**
     * -1 means no tab has been highlighted yet, so onTabSelect has no previous tab to restore.
     */
    private int selectedTab = -1;

    /**
     * Default target of acceptAward; it stays in use until a load returns a non-empty link.
     */
    private String warmHomeLink = "http://m.homedecor.example/zx/nndxj6.html";

    public static Intent newIntent(Context context) {
        return new Intent(context, WarmHomeActivity.class);
    }

    @OnClick(R.id.click_container)
    void back() {
        finish();
    }

    /**
     * The click is tracked before navigating, and the link used is whatever warmHomeLink holds at
     * click time.
     */
    @OnClick(R.id.button1)
    void acceptAward() {
        tracker.trackButtonClick("rj_index_coupon");
        UrlRouter.navigate(getContext(), warmHomeLink);
    }

    /**
     * The window flags are set before super.onCreate, so they already apply during the base
     * class's creation work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Example with a 24px status bar, 44dp = 132px and ad text at y = 400: at offset 0 the
        // value is 0+132+24-400 = -244, giving the transparent state. At -300 it is 56, so scale
        // is about 0.42 and alpha 108, and the title stays hidden. At -400 it is 156, above 132,
        // giving the shadow state.
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // How far the ad text has scrolled under the toolbar
                int alphaOffset = (int) (Math.abs(verticalOffset) + DensityUtils.dpToPx(44f) + mStatusBarView.getHeight() - mAdTv.getY());
                if (alphaOffset > 0 && alphaOffset <= DensityUtils.dpToPx(44f)) {
                    float scale = (float) alphaOffset / DensityUtils.dpToPx(44f);
                    // The title appears only past the halfway point of the fade; this branch never
                    // hides it again.
                    if (scale > 0.5f && mTitleTv.getVisibility() == View.INVISIBLE) {
                        mTitleTv.setVisibility(View.VISIBLE);
                    }
                    int alpha = (int) (scale * 255);
                    mLeftIcon.setImageResource(R.drawable.ic_back);
                    mToolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    // Dark status bar icons are turned on only where the device supports them and
                    // the API is Lollipop or later, to stay readable over the whitening toolbar.
                    if (DeviceUtils.isLightStatusBarSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ComponentInjector.setStatusBarColor(WarmHomeActivity.this, Color.TRANSPARENT);
                        ComponentInjector.setLightStatusBar(WarmHomeActivity.this, true);
                    }
                } else if (alphaOffset <= 0) {
                    // Fully expanded: the toolbar is transparent, the back icon turns white, the
                    // title is hidden, and the status bar gets the transparent_20 color with light
                    // icons turned off.
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    mLeftIcon.setImageResource(R.drawable.ic_back_white);
                    if (mTitleTv.getVisibility() == View.VISIBLE) {
                        mTitleTv.setVisibility(View.INVISIBLE);
                    }
                    if (DeviceUtils.isLightStatusBarSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ComponentInjector.setStatusBarColor(WarmHomeActivity.this, ContextCompat.getColor(getContext(), R.color.transparent_20));
                        ComponentInjector.setLightStatusBar(WarmHomeActivity.this, false);
                    }
                } else {
                    // Scrolled past the fade range: the toolbar switches to the shadow background.
                    // The back icon and status bar keep what the fade branch last set.
                    mToolbar.setBackgroundResource(R.drawable.bg_bottom_shadow);
                    if (mTitleTv.getVisibility() == View.INVISIBLE) {
                        mTitleTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * On KitKat and later, the placeholder view is sized to the status bar height, and the toolbar
     * grows by the same amount so its 44dp content clears the bar. With a 24px bar and 44dp =
     * 132px, the toolbar becomes 156px tall.
     */
    @Override
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ComponentInjector.setStatusBarColor(WarmHomeActivity.this, Color.TRANSPARENT);
            ComponentInjector.setLightStatusBar(WarmHomeActivity.this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams statusParam = mStatusBarView.getLayoutParams();
            statusParam.height = DensityUtils.getStatusBarHeight(WarmHomeActivity.this);
            mStatusBarView.setLayoutParams(statusParam);
            ViewGroup.LayoutParams toolBarParam = mToolbar.getLayoutParams();
            toolBarParam.height = DensityUtils.getStatusBarHeight(WarmHomeActivity.this) + DensityUtils.dpToPx(44f);
            mToolbar.setLayoutParams(toolBarParam);
        }
    }

    private void setTransparentStatusBar() {
        // On Lollipop and later, the layout flags let content draw under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes setStatusBarColor take effect. On KitKat
        // only a translucent status bar is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initListeners() {
        // The presenter is created here rather than injected, so it exists only once initListeners
        // has run.
        presenter = new WarmHomePresenter(this);
        ((WarmHomePresenter) presenter).loadWarmHomeList(new CommonModel.Callback2() {

            @Override
            public void onSuccess(Object result) {
                WarmHomeListEntity entity = (WarmHomeListEntity) result;
                // With null or empty records the pager and tabs are never set up, so the screen
                // shows no pages.
                if (entity.getRecords() != null && !entity.getRecords().isEmpty()) {
                    WarmHomePagerAdapter adapter = new WarmHomePagerAdapter(getSupportFragmentManager(), entity.getRecords());
                    mViewPager.setAdapter(adapter);
                    // Swiping pages has to update the tab styling as well, because the tab
                    // listener below only covers tab clicks.
                    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            onTabSelect(position);
                        }
                    });
                    mTabLayout.setViewPager(mViewPager);
                    mTabLayout.setOnTabSelectListener(WarmHomeActivity.this);
                    // Highlights the first tab at once, since no page-selected event fires for the
                    // initial page.
                    onTabSelect(0);
                }

                // An empty link keeps the current value, so the default survives responses without
                // a link.
                if (!TextUtils.isEmpty(entity.getWarmHomeLink())) {
                    warmHomeLink = entity.getWarmHomeLink();
                }
            }

            @Override
            public void onError(Object error) {
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warming_house;
    }

    @Override
    public void onTabSelect(int position) {
        // Example: selecting tab 2 after tab 0 returns tab 0 to 15sp normal, makes tab 2 18sp
        // bold, and stores 2.
        if (selectedTab != -1) {
            if (mTabLayout.getTitleView(selectedTab) != null) {
                TextView tab = (TextView) mTabLayout.getTitleView(selectedTab);
                tab.setTextSize(15f);
                tab.setTypeface(null, Typeface.NORMAL);
                tab.invalidate();
            }
        }
        // selectedTab is updated only when the new tab's title view exists, so a missing view
        // leaves the old index in place.
        if (mTabLayout.getTitleView(position) != null) {
            TextView tab = (TextView) mTabLayout.getTitleView(position);
            tab.setTextSize(18f);
            tab.setTypeface(null, Typeface.BOLD);
            tab.invalidate();
            selectedTab = position;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Gives one page per WarmHomeBean, in list order. Each page's fragment is built from the
     * bean's list, and its tab title comes from the category name.
     */
    static class WarmHomePagerAdapter extends FragmentPagerAdapter {

        private final List<WarmHomeBean> categories;

        public WarmHomePagerAdapter(FragmentManager fm, List<WarmHomeBean> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            return WarmHomeListFragment.newInstance(categories.get(position).getList());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getCategoryName();
        }
    }


}
