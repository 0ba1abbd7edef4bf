package com.selsavex.zixun.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.model.HighLight;
import com.selsavex.dialog.CustomAlertDialog;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.LocationHelper;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.SearchActivity;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.config.ServerUrls;
import com.selsavex.zixun.event.CityEvent;
import com.selsavex.zixun.event.CodeEvent;
import com.selsavex.zixun.event.PlainEvent;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.event.TypeEvent;
import com.selsavex.zixun.event.ValueEvent;
import com.selsavex.zixun.model.VersionUpEntity;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.model.forum.ForumPostEntity;
import com.selsavex.zixun.model.usercenter.MessageUnReadEntity;
import com.selsavex.zixun.network.home.MainModel;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.service.KeepLiveService;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.channel.ChannelActivity;
import com.selsavex.zixun.ui.dialog.PublishForumDialog;
import com.selsavex.zixun.ui.home.community.CommunityFragment;
import com.selsavex.zixun.ui.home.contract.HomeContract;
import com.selsavex.zixun.ui.home.contract.HomePresenter;
import com.selsavex.zixun.ui.home.tabs.HomeTabsAdapter;
import com.selsavex.zixun.ui.post.NewWritePosterActivity;
import com.selsavex.zixun.ui.post.VideoActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.AppUpdateUtils;
import com.selsavex.zixun.util.CityUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.DialogUtils;
import com.selsavex.zixun.util.SettingsStore;
import com.selsavex.zixun.widget.JiaWebView;
import com.selsavex.zixun.widget.ZXWebView;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import rx.Subscription;

public class HomeActivity extends BaseActivity<HomePresenter> implements HomeContract.HomeView, ViewPager.OnPageChangeListener {

    public static final ArrayList mainTabNames = new ArrayList(5);
    public static final ArrayList communityTabNames = new ArrayList(2);
    public static final ArrayList homeChannelNames = new ArrayList(8);

    @BindView(R.id.view_pager)
    JiaViewPager mViewPager;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.frameLayout)
    FrameLayout mFloatingWindow;

    @BindView(R.id.web_view)
    JiaWebView mWebView;

    @BindView(R.id.close_icon)
    ImageView mCloseIcon;

    @BindView(R.id.iv_tab_center)
    ImageView mIvTabCenter;

    private boolean webShowing;

    private TextView tabPoint;

    private int backPressCount = 1;

    private HomeTabsAdapter homePagerAdapter;

    private String openTabKey;

    private String openLink;

    private LocationHelper.CityCallback cityChangeListener;

    private Handler handler = new Handler();

    private Runnable resetBackPressRunnable = new Runnable() {
        @Override
        public void run() {
            backPressCount = 1;
        }
    };

    private boolean cityChecking = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @OnClick(R.id.iv_tab_center)
    public void clickTabPlug() {
        tracker.trackButtonClick("tab_post");
        presenter.loadForumPosts();
    }

    @OnClick(R.id.close_icon)
    void closeWindow() {
        hideFloatingWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(MyApp.getInstance().getStartUrl())) {
            startActivity(WebActivity.createIntent(this, MyApp.getInstance().getStartUrl()));
        }
    }

    @Override
    protected void initViews() {
        initTabs();
        initCloseIcon();
        registerCityListener();
    }

    @Override
    protected void initListeners() {
        initData();
    }

    private void showPublishDialog(ForumPostEntity entity) {
        PublishForumDialog publishForumDialog = PublishForumDialog.newInstance();
        publishForumDialog.setListener(new PublishForumDialog.PublishForumListener() {
            @Override
            public void onPost() {
                tracker.trackButtonClick("create_new_note");
                startActivity(NewWritePosterActivity.createIntentFromForum(getContext(), false));
            }

            @Override
            public void onVideo() {
                tracker.trackButtonClick("create_new_video");
                startActivity(VideoActivity.newIntent(getContext(), false));
            }
        });
        publishForumDialog.setForumPost(entity);
        showDialog(publishForumDialog);
    }

    private void initTabs() {
        mViewPager.setScrollEnable(false);
        homePagerAdapter = new HomeTabsAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(homePagerAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        for (int k = 0; k < homePagerAdapter.getCount(); ++k) {
            TabLayout.Tab tab = mTabLayout.getTabAt(k);
            if (tab != null) {
                View view = createTabView(homePagerAdapter.getPageTitle(k), homePagerAdapter.getIconResId(k));
                if (k == homePagerAdapter.getCount() - 1) {
                    tabPoint = (TextView) view.findViewById(R.id.tab_point);
                }
                tab.setCustomView(view);
                if (tab.getPosition() == 0) {
                    tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
                                mViewPager.setCurrentItem(0, true);
                            }
                            if (homePagerAdapter.getFragment(0) != null && homePagerAdapter.getFragment(0) instanceof HomeFragment) {
                                loadHomeChannel();
                            }
                        }
                    });
                }
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 2) {
                    setCenterTabSelected(tab);
                }
                switch (tab.getPosition()) {
                    case 0:
                        tracker.trackButtonClick("tab_index");
                        break;
                    case 1:
                        tracker.trackButtonClick("tab_zhuangxiu");
                        break;
                    case 2:
                        tracker.trackButtonClick("tab_luntan");
                        break;
                    case 3:
                        tracker.trackButtonClick("tab_jiancai");
                        break;
                    case 4:
                        tracker.trackButtonClick("tab_mine");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    loadHomeChannel();
                }

                if (tab.getPosition() == 2) {
                    setCenterTabNormal(tab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (homePagerAdapter.getPageTitle(tab.getPosition()).equals(getString(R.string.home))) {
                    ((HomeFragment) homePagerAdapter.getFragment(tab.getPosition())).refreshCurrentPage();
                }
            }
        });
        mIvTabCenter.setVisibility(View.GONE);

        mViewPager.setCurrentItem(1);
        mViewPager.setCurrentItem(0);
    }

    private void setCenterTabSelected(TabLayout.Tab tab) {
        mIvTabCenter.setVisibility(View.VISIBLE);
        View tabView = tab.getCustomView();
        ((TextView) tabView.findViewById(R.id.tab_text)).setText("");
        ((ImageView) tabView.findViewById(R.id.tab_icon)).setBackgroundResource(0);
    }

    private void setCenterTabNormal(TabLayout.Tab tab) {
        mIvTabCenter.setVisibility(View.GONE);
        View tabView = tab.getCustomView();
        ((TextView) tabView.findViewById(R.id.tab_text)).setText(homePagerAdapter.getPageTitle(2));
        ((ImageView) tabView.findViewById(R.id.tab_icon)).setBackgroundResource(homePagerAdapter.getIconResId(2));
    }

    private View createTabView(final CharSequence title, final int drawableResId) {
        View view = LayoutInflater.from(this).inflate(R.layout.home_tab_layout, null);
        ((TextView) view.findViewById(R.id.tab_text)).setText(title);
        ((ImageView) view.findViewById(R.id.tab_icon)).setBackgroundResource(drawableResId);
        return view;
    }

    private void loadHomeChannel() {
        if (homePagerAdapter.getFragment(0) != null && homePagerAdapter.getFragment(0) instanceof HomeFragment) {
            HomeFragment fragment = (HomeFragment) homePagerAdapter.getFragment(0);
            if (fragment.isPageReady()) {
                fragment.loadPage(0, openLink);
            }
        }
    }

    private void initCloseIcon() {
        mCloseIcon.setImageResource(R.drawable.ic_baocuo);
    }

    protected void initData() {
        mainTabNames.clear();
        communityTabNames.clear();
        homeChannelNames.clear();

        String[] mainTabs = new String[]{"index", "tab_zzx", "ask_home", "tab_xjc", "tab_mine"};
        String[] communityTabs = new String[]{"tab_luntan"};
        String[] channelNames = new String[]{"tab_recmd", "tab_local", "tab_brand", "tab_qijiahao", "tab_fangchan", "tab_zhuanti", "tab_video", "tab_xuancai", "tab_fengshui"};

        Collections.addAll(mainTabNames, mainTabs);
        Collections.addAll(communityTabNames, communityTabs);
        Collections.addAll(homeChannelNames, channelNames);

        parseOpenParams(getIntent());

        MyApp.getInstance().setHomeStarted(true);
        presenter = new HomePresenter(MainModel.getInstance(), this);
        presenter.loadAll();
        if (TextUtils.isEmpty(openTabKey)) {
            onPageSelected(0);
        } else {
            applyOpenTab();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public String getPageName() {
        return "HomePage";
    }

    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object msg) {
                        if (msg instanceof StringEvent) {
                            StringEvent stringEvent = (StringEvent) msg;
                            openSearch(stringEvent.getText());
                        } else if (msg instanceof ValueEvent) {
                            ValueEvent Event = (ValueEvent) msg;
                            startActivity(ChannelActivity.newIntent(HomeActivity.this, Event.getValue()));
                            HomeActivity.this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.slide_left_out);
                        } else if (msg instanceof CodeEvent) {
                            CodeEvent codeEvent = (CodeEvent) msg;
                            if (homePagerAdapter != null) {
                                ((HomeFragment) homePagerAdapter.getFragment(0)).reloadTabs(codeEvent.getValue());
                            }
                        } else if (msg instanceof PlainEvent) {
                            PlainEvent plainEvent = (PlainEvent) msg;
                            initLeftButton();
                        }
                    }
                }).subscribe();
    }

    private void initLeftButton() {
        DataManager.setShowGuide(true);
        View homeTab = mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab_container);
        View sekinTab = mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.tab_container);
        com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel("guide")
                .setShowCounts(1)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(homeTab, HighLight.Shape.CIRCLE).setLayoutRes(R.layout.layout_guide_page_1)
                ).addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                .addHighLight(sekinTab, HighLight.Shape.CIRCLE).setLayoutRes(R.layout.layout_guide_page_2)
        ).setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
            @Override
            public void onShowed(com.app.hubert.guide.core.Controller controller) {

            }

            @Override
            public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                HomeActivity.this.getWindow().getDecorView().requestLayout();
                SharedPreferences preferences = getSharedPreferences("com_selsavex_zixun",Context.MODE_PRIVATE);
                boolean has = preferences.getBoolean("has_get_bonus",false);
                boolean is_first = preferences.getBoolean("is_first_show",true);
                if ((!has) && is_first) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("is_first_show",false);
                    editor.commit();
                    Intent intent = new Intent(HomeActivity.this, BonusActivity.class);
                    HomeActivity.this.startActivity(intent);
                    HomeActivity.this.overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
                }
            }
        }).show();
    }

    private void openSearch(String channelCode) {
        Intent intent = new Intent(this, SearchActivity.class);
        if (!TextUtils.isEmpty(channelCode)) {
            if (channelCode.equals("Home") || channelCode.equals("Tuku")) { // 家居, 图库
                intent.putExtra("extra_index", "1");
            } else if (channelCode.equals("Question")) { // 问答
                intent.putExtra("extra_index", "2");
            } else if (channelCode.equals("Subscription")) { // 自媒体
                intent.putExtra("extra_index", "3");
            } else if (channelCode.equals("Forum")) { // 帖子
                intent.putExtra("extra_is_from_forum", true);
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tracker != null) {
            ObjectInfo info = new ObjectInfo();
            info.put("action_object_id", homePagerAdapter.getPageTitle(position));
            tracker.trackAction("tab_home_click", info);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadUnreadMessages();
        if (webShowing && mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    UrlRouter.navigate(HomeActivity.this, "http://m.site.example/member/information");
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseOpenParams(intent);
        applyOpenTab();
    }

    private void applyOpenTab() {
        if (!TextUtils.isEmpty(openTabKey)) {
            if (mainTabNames.indexOf(openTabKey) != -1) {
                mViewPager.setCurrentItem(mainTabNames.indexOf(openTabKey));
            } else if (communityTabNames.indexOf(openTabKey) != -1) {
                jumpToCommunity(communityTabNames.indexOf(openTabKey));
            } else if (homeChannelNames.indexOf(openTabKey) != -1) {
                jumpToHomeChannel(homeChannelNames.indexOf(openTabKey));
            }
        }
    }

    private void jumpToHomeChannel(int position) {
        ((HomeFragment) homePagerAdapter.getFragment(0)).loadPage(position, openLink);
        openLink = "";
        mViewPager.setCurrentItem(0);
    }

    private void jumpToCommunity(int position) {
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 2) mViewPager.setCurrentItem(2);
            CommunityFragment fragment = (CommunityFragment) homePagerAdapter.getFragment(2);
            fragment.loadUrlInTab(position, openLink);
            openLink = "";
        }
    }

    @Override
    public void onBackPressed() {
        if (webShowing && mWebView != null) {
            hideFloatingWindow();
        } else {
            if (backPressCount == 1) {
                ToastUtils.show(getString(R.string.exist_app_or_not));
                handler.postDelayed(resetBackPressRunnable, 2000);
                backPressCount++;
            } else if (backPressCount == 2) {
                handler.removeCallbacks(resetBackPressRunnable);
                finish();
            }
        }
    }

    private void parseOpenParams(Intent intent) {
        openParams = intent.getStringExtra("open_params_key");
        if (!TextUtils.isEmpty(openParams)) {
            JSONObject jsonObject = JSON.parseObject(openParams);
            openTabKey = jsonObject.getString("open_tab_key");
            openLink = jsonObject.getString("link");
        } else {
            openTabKey = "";
            openLink = "";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webShowing && mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (KeepLiveService.getInstance() != null) {
                KeepLiveService.getInstance().stop();
            }

        }
        MyApp.getInstance().onHomeDestroyed();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("package_name", "com.selsavex.zixun");
        map.put("channel_code", DataManager.getChannel(true));
        map.put("version_code", "1.9.4");
        map.put("platform", "Android");
        return map;
    }

    @Override
    public String getCityId() {
        return ServerUrls.versionCheckUrl;
    }

    @Override
    public Context getContext() {
        return MyApp.getAppContext();
    }

    @Override
    public void showVersionUp(final VersionUpEntity versionUp) {
        if ("100".equals(versionUp.status)) {
            DialogUtils.showVersionDialog(this, versionUp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUpdateUtils.downloadUpdate(HomeActivity.this, versionUp);
                }
            });
        }
    }

    @Override
    public void showUnreadMessage(MessageUnReadEntity messageUnReadEntity) {
        if (messageUnReadEntity.getUnreadCount() > 0) {
            tabPoint.setVisibility(View.VISIBLE);
            tabPoint.setText(messageUnReadEntity.getUnreadCount() > 99 ? "99+" : String.valueOf(messageUnReadEntity.getUnreadCount()));
            RxBus.getInstance().post(new TypeEvent(tabPoint.getText().toString()));
        } else {
            tabPoint.setVisibility(View.INVISIBLE);
            RxBus.getInstance().post(new TypeEvent(3));
        }
    }

    @Override
    public void showPromotion(String promotionUrl) {
        if (!TextUtils.isEmpty(promotionUrl)) {
            webShowing = true;
            mWebView.loadUrl(promotionUrl);
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(2);
            mWebView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {
                @Override
                public void onLodingState(ZXWebView view, int newProgress, boolean hasFailed, boolean loadScuess) {
                    if (!hasFailed && loadScuess) {
                        if (mFloatingWindow != null) {
                            mFloatingWindow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String u) {
                    if (!SchemeHandler.handle(HomeActivity.this, u)) {
                        UrlRouter.navigate(HomeActivity.this, u);
                        hideFloatingWindow();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean isInPromotionPeriod(String highLightCenter) {
        boolean inPromotionPeriod;
        String currentDate = highLightCenter.substring(0, 10);
        if (TextUtils.isEmpty(SettingsStore.getString("check_promotion_date"))) {
            SettingsStore.putString("check_promotion_date", currentDate);
            inPromotionPeriod = true;
        } else {
            if (!currentDate.equals(SettingsStore.getString("check_promotion_date"))) {
                SettingsStore.putString("check_promotion_date", currentDate);
                inPromotionPeriod = true;
            } else {
                inPromotionPeriod = false;
            }
        }
        return inPromotionPeriod;
    }

    @Override
    public void showForumPost(ForumPostEntity entity) {
        showPublishDialog(entity);
    }

    private void hideFloatingWindow() {
        if (webShowing && mWebView != null) {
            webShowing = false;
            mFloatingWindow.setVisibility(View.GONE);
        }
    }

    public void registerCityListener() {
        if (!cityChecking) {
            cityChangeListener = new LocationHelper.CityCallback() {
                @Override
                public void onCityResolved(final CityInfo cityInfo) {
                    if (cityInfo != null) {
                        if (!cityInfo.getPinyin().equalsIgnoreCase(DataManager.getCityPinyin())) {
                            if (TextUtils.isEmpty(DataManager.getDecryptedValue("CITY_PINYIN"))) {
                                CityUtils.saveLastUsedCity(cityInfo);
                                RxBus.getInstance().post(new CityEvent(cityInfo));
                            } else {
                                cityChecking = true;
                                new CustomAlertDialog(HomeActivity.this).build().setMessage("您当前选择的城市为" + DataManager.getCityName() + "\n是否切换至" + cityInfo.getCityName() + "?")
                                        .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CityUtils.saveLastUsedCity(cityInfo);
                                        RxBus.getInstance().post(new CityEvent(cityInfo));
                                    }
                                }).setCancelable(false).show();
                                cityChangeListener = null;
                            }
                        }
                    }
                }
            };
            LocationHelper.getInstance().requestCity(cityChangeListener);
        }
    }
}
