/*
 * Builds a scrolling home feed from a top block (banner carousel, icon grid, free and paid service
 * lists, brand row) and seven content sections. Each part is filled by its own presenter request.
 * initViews looks up each part's views, wires its click routing and hides the seven content
 * sections. initData then creates the presenter and fires the banner request plus every section
 * request, and each success callback shows and binds its section only when it gets items.
 * Pull-to-refresh repeats the same requests, and the first of the seven section replies, success
 * or error, ends the spinner. A floating bonus icon slides toward the right edge while the scroll
 * view moves and returns once scrolling has been quiet for half a second, driven through the
 * shared RxBus.
 */
package com.selsavex.zixun.ui.home.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.generic.RoundingParams;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.EmptyEvent;
import com.selsavex.zixun.event.NullEvent;
import com.selsavex.zixun.event.PlainEvent;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.home.homepage.feed.FeedContract;
import com.selsavex.zixun.ui.home.homepage.feed.FeedPresenter;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.DesignCaseListEntity;
import com.selsavex.zixun.model.home.DiaryListEntity;
import com.selsavex.zixun.model.home.NoteListEntity;
import com.selsavex.zixun.model.home.SpecialArticleEntity;
import com.selsavex.zixun.model.home.VideoListEntity;
import com.selsavex.zixun.model.home.WendaHomeListEntity;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.community.CommunityDetailActivity;
import com.selsavex.zixun.ui.community.ForumActivity;
import com.selsavex.zixun.ui.diary.DiaryDetailActivity;
import com.selsavex.zixun.ui.diary.DiaryListAllActivity;
import com.selsavex.zixun.ui.meitu.MeituListActivity;
import com.selsavex.zixun.ui.meitu.MultiPicDetailActivity;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.QAHomePageActivity;
import com.selsavex.zixun.ui.special.SpecialTopicsActivity;
import com.selsavex.zixun.ui.video.VideoListActivity;
import com.selsavex.zixun.ui.warm.WarmHomeActivity;
import com.selsavex.zixun.widget.recycler.GridItemDecoration;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.selsavex.zixun.widget.viewpager.transforms.ZoomPaddingPageTransformer;
import com.segment.analytics.ObjectInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscription;

/**
 * ButterKnife binds only the four annotated views. Every section view is looked up by hand in the
 * setup methods and kept in plain fields, so the asynchronous load and bind callbacks can reach it
 * later.
 */
public class RecommendFragment extends BaseFragment2<FeedPresenter> implements FeedContract.View2 {
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.warm_img)
    JiaSimpleDraweeView mWarmImg;

    /**
     * These fields are assigned by the setup methods that initViews calls, and are read again by
     * the load and bind callbacks. Those callbacks therefore assume initViews has already run.
     */
    private ConvenientBanner bannerView;
    private RecyclerView iconRecycler;
    private RecyclerView freeServiceRecycler;
    private RecyclerView chargeServiceRecycler;
    private ViewGroup brandContainer;
    private JiaSimpleDraweeView brandImage;
    private TextView brandTitle;
    /**
     * Target of the brand row click. It stays null until bindBrand stores the link from the banner
     * response, and the click handler ignores taps while it is empty.
     */
    private String brandLinkUrl;

    private View specialSection;
    private RecyclerView specialRecycler;
    private RecyclerView articleRecycler;

    private View designCaseSection;
    private RecyclerView designCaseRecycler;

    private View inspirationSection;
    private RecyclerView inspirationRecycler;

    private View diarySection;
    private RecyclerView diaryRecycler;

    private View videoSection;
    private JiaSimpleDraweeView videoCover;
    private TextView videoTitle;
    private RecyclerView videoRecycler;

    private View noteSection;
    /**
     * Unlike most sections, the description view is kept in a field because loadNotes later
     * rewrites it with the total record count.
     */
    private TextView noteDesc;
    private RecyclerView noteRecycler;

    private View wendaSection;
    /**
     * Kept in a field so loadWendas can rewrite it with the total record count once the response
     * arrives.
     */
    private TextView wendaDesc;
    private RecyclerView wendaRecycler;

    @BindView(R.id.bonus_icon)
    ImageView bonusIcon;

    /**
     * The no-argument constructor ties this handler to the looper of the thread that builds the
     * fragment. It carries the delayed icon measurement, the quiet-scroll checks and the snap-back
     * runnable, and onDestroy clears all of them.
     */
    Handler handler = new Handler();

    /**
     * These pixel positions are measured once, 500 ms after initViews: the icon's resting X and
     * the X it reaches after moving out. The 5 px proximity checks in moveBonusIconOut and
     * bonusSnapBackRunnable compare bonusIcon.getX() against them.
     */
    int bonusIconOriginX;
    int bonusIconEndX;
    /**
     * Distance of the move-out translation, which is also the starting translation of the
     * snap-back.
     */
    private int bonusIconOffsetX;
    /**
     * Both sets stay null until the delayed measurement builds them, so moveBonusIconOut and
     * scheduleBonusSnapBack check for null before touching them.
     */
    private com.nineoldandroids.animation.AnimatorSet snapBackAnimator;
    private com.nineoldandroids.animation.AnimatorSet moveOutAnimator;
    private AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * A pull may start only when PtrUtils says the scroll view can be pulled down. The pull then
     * reloads everything through refreshData. The spinner is ended by the section callbacks, not
     * here.
     */
    private final PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
            return PtrUtils.canPullDown(frame, mScrollView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrame frame) {
            refreshData();
        }
    };

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads its
     * arguments.
     */
    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.warm_img)
    void toWarmHomePage() {
        // Opens the warm-home screen on a tap of the image that loadHomeData shows only when the
        // response carries a banner for it.
        startActivity(WarmHomeActivity.newIntent(getActivity()));
    }

    /**
     * Routes to a fixed web page through UrlRouter. The icon's visibility is not changed here; it
     * is re-read from preferences when an EmptyEvent arrives.
     */
    @OnClick(R.id.bonus_icon)
    protected void getBonus() {
        UrlRouter.navigate(getContext(), "http://m.decor.example/page/zxyhq.html");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initViews() {
        // The refresh layout defers both the pull check and the reload to refreshHandler.
        mRefreshLayout.setPtrHandler(refreshHandler);
        mRefreshLayout.setPullToRefreshEnabled(true);

        // Every scroll step, however small, posts a NullEvent. The subscription from
        // createSubscription turns that stream into the bonus icon's move-out and delayed
        // snap-back.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                RxBus.getInstance().post(new NullEvent());
            }
        });

        // Each content section's setup ends by hiding that section, so a section appears only
        // after its loader gets items. The top block stays visible until loadHomeData decides each
        // of its parts.
        setupBannerSection();
        setupSpecialSection();
        setupDesignCaseSection();
        setupInspirationSection();
        setupDiarySection();
        setupVideoSection();
        setupNoteSection();
        setupWendaSection();
        // The flag defaults to false, so the icon shows unless the preference has been set to
        // true. The same lookup runs again on every EmptyEvent.
        boolean hasGetBonus = getActivity().getSharedPreferences("com_selsavex_zixun", Context.MODE_PRIVATE)
                .getBoolean("has_get_bonus", false);
        if (hasGetBonus) {
            bonusIcon.setVisibility(View.GONE);
        } else {
            bonusIcon.setVisibility(View.VISIBLE);
        }

        // The 500 ms delay gives the icon time to be laid out, so getX and getWidth return real
        // values. The context check skips the work if the fragment was detached during the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                bonusIconOriginX = (int) bonusIcon.getX();
                // The icon moves until its centre reaches the right screen edge. Example: with a
                // 1080 px screen, the icon at X 960 and 100 px wide, the offset is 1080 - 960 - 50
                // = 70 and the end X is 1030.
                bonusIconOffsetX = screenWidth - bonusIconOriginX - bonusIcon.getWidth() / 2;
                bonusIconEndX = bonusIconOriginX + bonusIconOffsetX;
                // The animators are built only here, with the measured offset built into them.
                // Until this runs both are null, and scroll events leave the icon where it is.
                buildMoveOutAnimator();
                buildSnapBackAnimator();
            }
        }, 500);
    }

    /**
     * Sets up the top block's views and click handling only; its content arrives later through
     * loadHomeData and the bind methods.
     */
    private void setupBannerSection() {
        View sectionView = findView(R.id.section1);

        bannerView = sectionView.findViewById(R.id.banner);
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        bannerView.setPointViewVisible(false);
        bannerView.getLoPageTurningPoint().setPadding(0, 0, 20, 0);
        // The side padding centres one page as wide as BannerHolder's image, which is 100 dp tall
        // and 75/23 as wide. Example at 3 px per dp on a 1080 px screen: 300 * 75 / 23 ≈ 978, so
        // the padding is (1080 - 978.26) / 2 ≈ 50 px per side.
        int padding = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(100) * 75f / 23) / 2);
        bannerView.getViewPager().setPadding(padding, 0, padding, 0);
        // With clipToPadding off, neighbouring pages are drawn inside the padding, so they show at
        // the sides while the transformer scales them.
        bannerView.getViewPager().setClipToPadding(false);
        bannerView.getViewPager().setPageTransformer(false, new ZoomPaddingPageTransformer(0.95f, 0.86f));
        // Pages advance automatically every 5000 ms.
        bannerView.startTurning(5000L);

        ViewGroup indicator = bannerView.getLoPageTurningPoint();
        if (indicator != null) {
            // The cast assumes the indicator's parent is a RelativeLayout. The 13 dp margin adds
            // to the 20 px right padding set just above.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            layoutParams.rightMargin += DensityUtils.dpToPx(13);
            indicator.setLayoutParams(layoutParams);
        }

        iconRecycler = sectionView.findViewById(R.id.recycler_view);
        iconRecycler.setHasFixedSize(true);
        // Each handler here checks the item for null and for its expected type before casting, so
        // a foreign or missing item is ignored. For icons, the tracked id is the list position,
        // not an entity id.
        iconRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof BannerAdEntity.BannerBean)) {
                    return;
                }
                BannerAdEntity.BannerBean icon = (BannerAdEntity.BannerBean) adapter.getItem(position);
                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", position);
                    tracker.trackAction("icon_click", objectInfo);
                }

                if (!TextUtils.isEmpty(icon.getAddress())) {
                    try {
                        // Icon addresses are URL-decoded before routing. Every Java platform must
                        // support UTF-8, so the catch is not expected to run.
                        UrlRouter.navigate(getContext(), URLDecoder.decode(icon.getAddress(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        freeServiceRecycler = sectionView.findViewById(R.id.recycler_view1);
        freeServiceRecycler.setHasFixedSize(true);
        // Follows the icon handler's pattern, and also sends a button-click event picked by an
        // exact title match. A title outside the three known ones tracks nothing but still
        // navigates.
        freeServiceRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof BannerAdEntity.BannerBean)) {
                    return;
                }
                BannerAdEntity.BannerBean service = (BannerAdEntity.BannerBean) adapter.getItem(position);
                if (!TextUtils.isEmpty(service.getTitle())) {
                    String action = "";
                    if ("智能报价".equals(service.getTitle())) {
                        action = "service_baojia";
                    } else if ("量房验房".equals(service.getTitle())) {
                        action = "service_liangfang";
                    } else if ("户型设计".equals(service.getTitle())) {
                        action = "service_sheji";
                    }

                    if (!TextUtils.isEmpty(action)) {
                        tracker.trackButtonClick(action);
                    }
                }
                if (!TextUtils.isEmpty(service.getAddress())) {
                    try {
                        UrlRouter.navigate(getContext(), URLDecoder.decode(service.getAddress(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        chargeServiceRecycler = sectionView.findViewById(R.id.recycler_view2);
        chargeServiceRecycler.setHasFixedSize(true);
        // Paid-service counterpart of the free-service handler, with its own three title-to-event
        // pairs; navigation likewise does not depend on a match.
        chargeServiceRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof BannerAdEntity.BannerBean)) {
                    return;
                }
                BannerAdEntity.BannerBean service = (BannerAdEntity.BannerBean) adapter.getItem(position);
                if (!TextUtils.isEmpty(service.getTitle())) {
                    String action = "";
                    if ("3D 全景家装".equals(service.getTitle())) {
                        action = "service_3d";
                    } else if ("装修保障".equals(service.getTitle())) {
                        action = "service_baozhang";
                    } else if ("装修贷款".equals(service.getTitle())) {
                        action = "service_daikuan";
                    }

                    if (!TextUtils.isEmpty(action)) {
                        tracker.trackButtonClick(action);
                    }
                }
                if (!TextUtils.isEmpty(service.getAddress())) {
                    try {
                        UrlRouter.navigate(getContext(), URLDecoder.decode(service.getAddress(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        brandContainer = sectionView.findViewById(R.id.brand_container);
        brandImage = sectionView.findViewById(R.id.brand_iv);
        brandTitle = sectionView.findViewById(R.id.brand_tv);

        // The click target is the title's parent layout, so a tap anywhere in that row counts.
        // Nothing happens until bindBrand has stored a non-empty link.
        ViewGroup linearLayout = (ViewGroup) brandTitle.getParent();
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(brandLinkUrl)) {
                    tracker.trackButtonClick("index_brand_recommend");
                    UrlRouter.navigate(getContext(), brandLinkUrl);
                }
            }
        });
    }

    /**
     * One response feeds two lists in this section, the topic images and the article rows. Either
     * list having items reveals the section.
     */
    private void setupSpecialSection() {
        specialSection = findView(R.id.section3);

        TextView mTitleTv = specialSection.findViewById(R.id.title_tv);
        mTitleTv.setText("小编精选");

        TextView mDesTv = specialSection.findViewById(R.id.des_tv);
        mDesTv.setText("你喜欢的内容都在这里");

        View seeMoreView = specialSection.findViewById(R.id.linear_layout);
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("index_topic_more");
                }
                // The more-link opens the topic list screen directly instead of routing a URL.
                startActivity(SpecialTopicsActivity.createIntent(getContext()));
            }
        });

        specialRecycler = specialSection.findViewById(R.id.recycler_view1);
        specialRecycler.setHasFixedSize(true);
        specialRecycler.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white,
                R.dimen.dp12, 0));
        specialRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Topic clicks are tracked by list position, and the link is routed as given, with
                // no URL decoding as in the top block.
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof SpecialArticleEntity.SpecialArticleBean)) {
                    return;
                }
                SpecialArticleEntity.SpecialArticleBean article = (SpecialArticleEntity.SpecialArticleBean) adapter.getItem(position);
                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", position);
                    tracker.trackAction("index_topic_banner_click", objectInfo);
                }

                UrlRouter.navigate(getContext(), article.getLink());
            }
        });

        articleRecycler = specialSection.findViewById(R.id.recycler_view2);
        articleRecycler.setHasFixedSize(true);
        articleRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof SpecialArticleEntity.ArticleBean)) {
                    return;
                }
                // Article clicks are tracked by the entity id rather than the list position.
                SpecialArticleEntity.ArticleBean article = (SpecialArticleEntity.ArticleBean) adapter.getItem(position);
                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", article.getId());
                    tracker.trackAction("index_article_click", objectInfo);
                }

                UrlRouter.navigate(getContext(), article.getLink());
            }
        });

        // Hidden until loadSpecialArticles receives at least one non-empty list.
        specialSection.setVisibility(View.GONE);
    }

    /**
     * Case section: a grid of design cases with a more-link that routes to a city-specific web
     * list.
     */
    private void setupDesignCaseSection() {
        designCaseSection = findView(R.id.section4);

        TextView mTitleTv = designCaseSection.findViewById(R.id.title_tv);
        mTitleTv.setText("看案例");

        TextView mDesTv = designCaseSection.findViewById(R.id.des_tv);
        mDesTv.setText("明筑设计师精选作品");

        View seeMoreView = designCaseSection.findViewById(R.id.linear_layout);
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("index_anli_more");
                }
                // The city pinyin is read at click time, so the URL uses the current city even if
                // the city changed after setup.
                UrlRouter.navigate(getContext(), "http://zixun.m.decor.example/zx/anli/" + DataManager.getCityPinyin());
            }
        });

        designCaseRecycler = designCaseSection.findViewById(R.id.recycler_view);
        designCaseRecycler.setHasFixedSize(true);
        designCaseRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cases open by routing their own link, tracked with the case id.
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof DesignCaseListEntity.DesignCaseBean)) {
                    return;
                }
                DesignCaseListEntity.DesignCaseBean targetEntity = (DesignCaseListEntity.DesignCaseBean) adapter.getItem(position);
                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", targetEntity.getId());
                    tracker.trackAction("index_anli_click", objectInfo);
                }
                UrlRouter.navigate(getContext(), targetEntity.getLink());
            }
        });
        designCaseRecycler.addItemDecoration(new GridItemDecoration(getResources(), 2, R.dimen.dp12, false));
        designCaseSection.setVisibility(View.GONE);
    }

    /**
     * Picture section: a three-column grid whose items open the in-app multi-picture screen by id.
     */
    private void setupInspirationSection() {
        inspirationSection = findView(R.id.section5);

        TextView mTitleTv = inspirationSection.findViewById(R.id.title_tv);
        mTitleTv.setText("找灵感");

        TextView mDesTv = inspirationSection.findViewById(R.id.des_tv);
        mDesTv.setText("风格 空间 布局 都在这里");

        View seeMoreView = inspirationSection.findViewById(R.id.linear_layout);
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("index_picture_more");
                }
                startActivity(MeituListActivity.createIntent(getContext()));
            }
        });

        inspirationRecycler = inspirationSection.findViewById(R.id.recycler_view);
        inspirationRecycler.setHasFixedSize(true);
        inspirationRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof MeituListEntity.MeituBean)) {
                    return;
                }
                MeituListEntity.MeituBean inspiration = (MeituListEntity.MeituBean) adapter.getItem(position);

                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", inspiration.getId());
                    tracker.trackAction("index_picture_click", objectInfo);
                }

                // Opens the detail screen by id instead of routing a link.
                startActivity(MultiPicDetailActivity.buildIdIntent(getContext(), inspiration.getId()));
            }
        });
        inspirationRecycler.addItemDecoration(new GridItemDecoration(getResources(), 3, R.dimen.dp3, false));

        inspirationSection.setVisibility(View.GONE);
    }

    /**
     * Diary section: a list of owner diaries whose items open the diary detail screen by id.
     */
    private void setupDiarySection() {
        diarySection = findView(R.id.section6);

        TextView mTitleTv = diarySection.findViewById(R.id.title_tv);
        mTitleTv.setText("业主日记");

        TextView mDesTv = diarySection.findViewById(R.id.des_tv);
        mDesTv.setText("装修过来人的真实记录");

        View seeMoreView = diarySection.findViewById(R.id.linear_layout);
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("index_diary_more");
                }
                startActivity(DiaryListAllActivity.createIntent(getContext()));
            }
        });

        diaryRecycler = diarySection.findViewById(R.id.recycler_view);
        diaryRecycler.setHasFixedSize(true);
        diaryRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof DiaryListEntity.DiaryBean)) {
                    return;
                }
                DiaryListEntity.DiaryBean diary = (DiaryListEntity.DiaryBean) adapter.getItem(position);
                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", diary.getId());
                    tracker.trackAction("index_diary_click", objectInfo);
                }

                startActivity(DiaryDetailActivity.newIntent(getContext(), diary.getId()));
            }
        });
        diaryRecycler.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white,
                R.dimen.dp12, 0));
        diarySection.setVisibility(View.GONE);

    }

    /**
     * The section pairs a large cover for the first video with a list for the rest. The cover and
     * title views are kept in fields so bindVideos can fill them.
     */
    private void setupVideoSection() {
        videoSection = findView(R.id.section7);

        TextView mTitleTv = videoSection.findViewById(R.id.title_tv);
        mTitleTv.setText("视频学装修");

        TextView mDesTv = videoSection.findViewById(R.id.des_tv);
        mDesTv.setText("专家面对面传授");

        View seeMoreView = videoSection.findViewById(R.id.linear_layout);
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("index_video_more");
                }
                startActivity(VideoListActivity.newIntent(getContext()));
            }
        });

        videoCover = videoSection.findViewById(R.id.cover_image);
        videoTitle = videoSection.findViewById(R.id.text_view);

        videoRecycler = videoSection.findViewById(R.id.recycler_view);
        videoRecycler.setHasFixedSize(true);
        // List items open the video detail by id. The cover click for the first video is wired
        // separately in bindVideos.
        videoRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof VideoListEntity.VideoBean)) {
                    return;
                }
                VideoListEntity.VideoBean video = (VideoListEntity.VideoBean) adapter.getItem(position);

                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", video.getId());
                    tracker.trackAction("index_video_click", objectInfo);
                }

                startActivity(VideoDetailActivity.newIntent(getContext(), video.getId()));
            }
        });
        videoRecycler.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white,
                R.dimen.dp15, 1));
        videoSection.setVisibility(View.GONE);
    }

    /**
     * Forum section: its description is left for loadNotes to fill, and its items open the
     * community detail screen by id.
     */
    private void setupNoteSection() {
        noteSection = findView(R.id.section8);

        TextView mTitleTv = noteSection.findViewById(R.id.title_tv);
        mTitleTv.setText("聊装修");

        noteDesc = noteSection.findViewById(R.id.des_tv);

        View seeMoreView = noteSection.findViewById(R.id.linear_layout);
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("index_luntan_more");
                }
                startActivity(ForumActivity.newIntent(getContext()));
            }
        });

        noteRecycler = noteSection.findViewById(R.id.recycler_view);
        noteRecycler.setHasFixedSize(true);
        noteRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof NoteListEntity.NoteBean)) {
                    return;
                }
                NoteListEntity.NoteBean note = (NoteListEntity.NoteBean) adapter.getItem(position);

                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", note.getId());
                    tracker.trackAction("index_note_click", objectInfo);
                }

                startActivity(CommunityDetailActivity.newIntent(getContext(), note.getId()));
            }
        });
        noteSection.setVisibility(View.GONE);
    }

    /**
     * Q&A section: its description is left for loadWendas to fill, and its items open the question
     * detail screen by id.
     */
    private void setupWendaSection() {
        wendaSection = findView(R.id.section9);

        TextView mTitleTv = wendaSection.findViewById(R.id.title_tv);
        mTitleTv.setText("装修问答");

        wendaDesc = wendaSection.findViewById(R.id.des_tv);

        View seeMoreView = wendaSection.findViewById(R.id.linear_layout);
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither this more-link nor the item taps below send tracking events, unlike the
                // other sections.
                startActivity(QAHomePageActivity.createIntent(getContext()));
            }
        });

        wendaRecycler = wendaSection.findViewById(R.id.recycler_view);
        wendaRecycler.setHasFixedSize(true);
        wendaRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof WendaHomeListEntity.WendaBean)) {
                    return;
                }
                WendaHomeListEntity.WendaBean wenda = (WendaHomeListEntity.WendaBean) adapter.getItem(position);

                startActivity(QADetailActivity.newIntent(getContext(), wenda.getId()));
            }
        });
        wendaSection.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The presenter must exist before any loader runs, because each loader casts this shared
        // field and calls it. The loaders also use the section views that initViews looked up.
        presenter = new FeedPresenter(this);
        loadHomeData();
        loadAllSections();
    }

    public void onFragmentVisible() {
    }

    /**
     * Fills the top block from one banner response. The carousel, icon grid and brand row are
     * bound when their data is present and hidden otherwise. The free and paid service lists are
     * simply left unchanged when their lists are empty.
     */
    private void loadHomeData() {
        ((FeedPresenter) presenter).loadBanners(new CommonModel.Callback2<BannerAdEntity, Error>() {
            @Override
            public void onSuccess(BannerAdEntity data) {
                // PlainEvent is posted only when the guide is not being shown and the view is
                // still bound. This class's own subscriber ignores PlainEvent.
                if (!DataManager.isShowGuide() && mScrollView != null) {
                    RxBus.getInstance().post(new PlainEvent());
                }

                if (data.getBannerList() != null && !data.getBannerList().isEmpty()) {
                    bindBanners(data.getBannerList());
                } else {
                    if (bannerView != null) {
                        bannerView.setVisibility(View.GONE);
                    }
                }
                if (TextUtils.isEmpty(data.getWarmHomeBanner())) {
                    mWarmImg.setVisibility(View.GONE);
                } else {
                    mWarmImg.setVisibility(View.VISIBLE);
                    // The width is the screen minus 28 dp, capped at 350 dp, with a 3.85:1 aspect
                    // ratio. Example: on a 360 dp screen the width is 332 dp and the height is 332
                    // / 3.85 ≈ 86 dp.
                    int mTargetWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(28);
                    if (mTargetWidth > DensityUtils.dpToPx(350)) {
                        mTargetWidth = DensityUtils.dpToPx(350);
                    }
                    mWarmImg.setImageUrl(data.getWarmHomeBanner(), mTargetWidth, (int) (mTargetWidth / 3.85f));
                }
                if (data.getIconList() != null && !data.getIconList().isEmpty()) {
                    bindIcons(data.getIconList());
                } else {
                    if (iconRecycler != null) {
                        iconRecycler.setVisibility(View.GONE);
                    }
                }

                if (data.getFreeList() != null && !data.getFreeList().isEmpty()) {
                    bindFreeServices(data.getFreeList());
                }

                if (data.getChargeList() != null && !data.getChargeList().isEmpty()) {
                    bindChargeServices(data.getChargeList());
                }

                // A brand object makes the row visible before it is filled; without one, the row
                // is hidden.
                if (data.getBrand() != null) {
                    brandContainer.setVisibility(View.VISIBLE);
                    bindBrand(data.getBrand());
                } else {
                    if (brandContainer != null) {
                        brandContainer.setVisibility(View.GONE);
                    }
                }
            }

            // Errors are ignored: the block keeps whatever it showed before, and ending the
            // refresh spinner is left to the section loaders.
            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * Stores the click target and draws the logo at a 1.92:1 box 38 dp tall, which is about 73 dp
     * wide.
     */
    private void bindBrand(BannerAdEntity.BrandBean brand) {
        brandLinkUrl = brand.getLinkUrl();
        brandImage.setImageUrl(brand.getImageUrl(), (int) (DensityUtils.dpToPx(38) * 1.92f), DensityUtils.dpToPx(38));
        brandTitle.setText(brand.getTitle());
    }

    /**
     * Replaces the carousel pages and click listener with the new list on every response, so a
     * refresh rebinds both together.
     */
    private void bindBanners(final List<BannerAdEntity.BannerBean> banners) {
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, banners).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner addresses are routed without URL decoding, unlike the icon and service
                // addresses, and the click is tracked by page position.
                BannerAdEntity.BannerBean ad = banners.get(position);
                UrlRouter.navigate(getContext(), ad.getAddress());

                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", position);
                    tracker.trackAction("banner_click", objectInfo);
                }
            }
        });
        // With several banners, pages keep turning and 26 dp side padding leaves neighbours
        // peeking. With one banner, looping is switched off and the padding shrinks to 5 dp so the
        // page nearly fills the width. Either way, this replaces the padding computed in
        // setupBannerSection.
        if (banners.size() > 1) {
            bannerView.setPointViewVisible(false);
            bannerView.startTurning(5000L);
            bannerView.getViewPager().setPadding(DensityUtils.dpToPx(26), 0, DensityUtils.dpToPx(26), 0);
        } else {
            bannerView.setCanLoop(false);
            bannerView.setPointViewVisible(false);
            bannerView.setPointViewVisible(false);
            bannerView.getViewPager().setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
        }
    }

    /**
     * Each item is forced to a fifth of the screen width, so five icons span the row. Example: a
     * 1080 px screen gives 216 px per item, each with a 46 dp square image.
     */
    private void bindIcons(final List<BannerAdEntity.BannerBean> icons) {
        iconRecycler.setVisibility(View.VISIBLE);
        iconRecycler.setAdapter(new BaseQuickAdapter<BannerAdEntity.BannerBean, BaseViewHolder>(R.layout.grid_row_icon_item_layout, icons) {
            @Override
            protected void convert(BaseViewHolder viewHolder, BannerAdEntity.BannerBean entity) {
                int mTargetWidth = DensityUtils.getScreenWidth() / 5;
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.width = mTargetWidth;
                viewHolder.itemView.setLayoutParams(layoutParams);

                JiaSimpleDraweeView image = viewHolder.getView(R.id.row_icon);
                image.setImageUrl(entity.getImageUrl(), DensityUtils.dpToPx(46), DensityUtils.dpToPx(46));

                viewHolder.setText(R.id.row_name, entity.getTitle());
            }
        });
    }

    /**
     * Binds the free-service rows with 34 dp images, a title and a description.
     */
    private void bindFreeServices(final List<BannerAdEntity.BannerBean> freeServices) {
        freeServiceRecycler.setAdapter(new BaseQuickAdapter<BannerAdEntity.BannerBean, BaseViewHolder>(R.layout.list_row_service_item_layout, freeServices) {
            @Override
            protected void convert(BaseViewHolder viewHolder, BannerAdEntity.BannerBean entity) {
                JiaSimpleDraweeView image = viewHolder.getView(R.id.row_image);
                image.setImageUrl(entity.getImageUrl(), DensityUtils.dpToPx(34), DensityUtils.dpToPx(34));
                viewHolder.setText(R.id.row_name, entity.getTitle());
                viewHolder.setText(R.id.row_des, entity.getDescription());
            }
        });
    }

    /**
     * Same row layout as the free services, but with smaller 26 dp images.
     */
    private void bindChargeServices(final List<BannerAdEntity.BannerBean> chargeServices) {
        chargeServiceRecycler.setAdapter(new BaseQuickAdapter<BannerAdEntity.BannerBean, BaseViewHolder>(R.layout.list_row_service_item_layout, chargeServices) {
            @Override
            protected void convert(BaseViewHolder viewHolder, BannerAdEntity.BannerBean entity) {
                JiaSimpleDraweeView image = viewHolder.getView(R.id.row_image);
                image.setImageUrl(entity.getImageUrl(), DensityUtils.dpToPx(26), DensityUtils.dpToPx(26));
                viewHolder.setText(R.id.row_name, entity.getTitle());
                viewHolder.setText(R.id.row_des, entity.getDescription());
            }
        });
    }

    /**
     * Like the other six section loaders, this one ends the refresh spinner whichever way the
     * request finishes. It reveals its section only for data that has items, and never hides it
     * again.
     */
    private void loadSpecialArticles() {
        ((FeedPresenter) presenter).loadSpecialArticles(new CommonModel.Callback2<SpecialArticleEntity, Error>() {
            @Override
            public void onSuccess(SpecialArticleEntity entity) {
                // Whichever section responds first ends the pull-to-refresh spinner. A failed
                // section ends it too, in its onError.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                // The two lists are checked separately, so either one alone shows the section, and
                // each recycler gets an adapter only when its own list has items.
                if (entity.getSpecialList() != null && !entity.getSpecialList().isEmpty()) {
                    specialSection.setVisibility(View.VISIBLE);
                    bindSpecialArticles(entity.getSpecialList());
                }
                if (entity.getRecords() != null && !entity.getRecords().isEmpty()) {
                    specialSection.setVisibility(View.VISIBLE);
                    bindArticles(entity.getRecords());
                }
            }

            @Override
            public void onError(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Each topic image is two thirds of the screen wide and half as tall. Example: 1080 px gives
     * 720 × 360 px, set both on the layout and as the image request size.
     */
    private void bindSpecialArticles(final List<SpecialArticleEntity.SpecialArticleBean> articles) {
        specialRecycler.setAdapter(new BaseQuickAdapter<SpecialArticleEntity.SpecialArticleBean, BaseViewHolder>(R.layout.list_row_special_article_item_layout, articles) {
            @Override
            protected void convert(BaseViewHolder viewHolder, SpecialArticleEntity.SpecialArticleBean entity) {
                int imageWidth = DensityUtils.getScreenWidth() * 2 / 3;
                JiaSimpleDraweeView imageView = viewHolder.getView(R.id.row_image);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageWidth / 2;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageUrl(entity.getImg(), imageWidth, imageWidth / 2);
            }
        });
    }

    /**
     * Article rows show a title and, for two modal types, a coloured badge.
     */
    private void bindArticles(final List<SpecialArticleEntity.ArticleBean> articles) {
        articleRecycler.setAdapter(new BaseQuickAdapter<SpecialArticleEntity.ArticleBean, BaseViewHolder>(R.layout.list_row_article_item_layout, articles) {
            @Override
            protected void convert(BaseViewHolder viewHolder, SpecialArticleEntity.ArticleBean entity) {
                // Modal type 1 gets the recommend text, colour and background, and type 6 gets the
                // essence ones. Rows are recycled, so the else branch must hide a badge left over
                // from an earlier row.
                if (entity.getModalType() == 1 || entity.getModalType() == 6) {
                    viewHolder.setVisible(R.id.row_icon, true);
                    viewHolder.setText(R.id.row_icon, entity.getModalType() == 1 ? R.string.recommend : R.string.essence);
                    viewHolder.setTextColor(R.id.row_icon, ContextCompat.getColor(RecommendFragment.this.getContext(), entity.getModalType() == 1 ? R.color.color_cb8a05 : R.color.color_ee2d1b));
                    viewHolder.setBackgroundRes(R.id.row_icon, entity.getModalType() == 1 ? R.drawable.bg_recommend_icon : R.drawable.bg_essence_icon);
                } else {
                    viewHolder.setGone(R.id.row_icon, false);
                }
                viewHolder.setText(R.id.row_name, entity.getTitle());
            }
        });
    }

    /**
     * Reveals the case section only for records that have items, and ends the refresh spinner on
     * either outcome.
     */
    private void loadDesignCases() {
        ((FeedPresenter) presenter).loadDesignCases(new CommonModel.Callback2<DesignCaseListEntity, Error>() {
            @Override
            public void onSuccess(DesignCaseListEntity data) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                    designCaseSection.setVisibility(View.VISIBLE);
                    bindDesignCases(data.getRecords());
                }
            }

            @Override
            public void onError(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    private void bindDesignCases(final List<DesignCaseListEntity.DesignCaseBean> designCases) {
        designCaseRecycler.setAdapter(new BaseQuickAdapter<DesignCaseListEntity.DesignCaseBean, BaseViewHolder>(R.layout.grid_row_case_index_item_layout, designCases) {
            @Override
            protected void convert(BaseViewHolder viewHolder, DesignCaseListEntity.DesignCaseBean entity) {
                JiaSimpleDraweeView image = viewHolder.getView(R.id.cover_image);
                // Cover images are half the screen wide with a 1.67:1 ratio. Example: a 1080 px
                // screen gives 540 × 323 px.
                int targetWidth = DensityUtils.getScreenWidth() / 2;
                image.setImageUrl(entity.getCoverUrl(), targetWidth, (int) (targetWidth / 1.67f));
                viewHolder.setText(R.id.row_title, entity.getTitle());

                // Present parts are joined in the order area, house type, budget, style, with a
                // slash after each of the first three. Example: area A, house type H, budget B and
                // style S give "A/H/B/S".
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(entity.getArea())) {
                    builder.append(entity.getArea()).append("/");
                }
                if (!TextUtils.isEmpty(entity.getHouseType())) {
                    builder.append(entity.getHouseType()).append("/");
                }
                if (!TextUtils.isEmpty(entity.getBudget())) {
                    builder.append(entity.getBudget()).append("/");
                }
                if (!TextUtils.isEmpty(entity.getStyle())) {
                    builder.append(entity.getStyle());
                }
                viewHolder.setText(R.id.row_des, builder.toString());

                JiaSimpleDraweeView iconImage = viewHolder.getView(R.id.portrait);
                iconImage.setImageUrl(entity.getAvatar(), DensityUtils.dpToPx(19), DensityUtils.dpToPx(19));

                // Nickname N and shop S give "N / S", which becomes the row's name line.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(entity.getNickName())) {
                    sb.append(entity.getNickName()).append(" / ");
                }
                if (!TextUtils.isEmpty(entity.getShopName())) {
                    sb.append(entity.getShopName());
                }
                viewHolder.setText(R.id.row_name, sb.toString());

                // setVisible switches between VISIBLE and INVISIBLE, so the 3D mark keeps its
                // space in rows without it.
                viewHolder.setVisible(R.id.row_icon, entity.getFlag3d() == 1);
            }
        });
    }

    /**
     * Loads the picture grid through the presenter's meitu request, reveals the section only for
     * records with items, and ends the refresh spinner on either outcome.
     */
    private void loadInspirations() {
        ((FeedPresenter) presenter).loadMeitu(new CommonModel.Callback2<MeituListEntity, Error>() {
            @Override
            public void onSuccess(MeituListEntity data) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                    inspirationSection.setVisibility(View.VISIBLE);
                    bindInspirations(data.getRecords());
                }
            }

            @Override
            public void onError(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    private void bindInspirations(final List<MeituListEntity.MeituBean> inspirations) {
        inspirationRecycler.setAdapter(new BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder>(R.layout.grid_row_inspiration_item_layout, inspirations) {
            @Override
            protected void convert(BaseViewHolder viewHolder, MeituListEntity.MeituBean entity) {
                // Three square cells share the screen width minus 32 dp. Example at 3 px per dp on
                // 1080 px: (1080 - 96) / 3 = 328 px per side.
                int imageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(32)) / 3;
                JiaSimpleDraweeView image = viewHolder.getView(R.id.row_image);
                // round the outer corners of the 3x3 grid
                if (viewHolder.getAdapterPosition() == 0) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(5),
                            0, 0, 0);
                    image.getHierarchy().setRoundingParams(roundingParams);
                } else if (viewHolder.getAdapterPosition() == 2) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadii(0,
                            DensityUtils.dpToPx(5), 0, 0);
                    image.getHierarchy().setRoundingParams(roundingParams);
                } else if (viewHolder.getAdapterPosition() == 6) {
                    // RoundingParams.fromCornersRadii takes top-left, top-right, bottom-right and
                    // bottom-left in that order. So position 6 rounds its bottom-left corner and
                    // position 8 its bottom-right.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadii(0, 0, 0, DensityUtils.dpToPx(5));
                    image.getHierarchy().setRoundingParams(roundingParams);
                } else if (viewHolder.getAdapterPosition() == 8) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadii(0, 0, DensityUtils.dpToPx(5), 0);
                    image.getHierarchy().setRoundingParams(roundingParams);
                }
                image.setImageUrl(entity.getThumb(), imageSize, imageSize);
                // The picture count is formatted with %s, so any count type prints as text before
                // the suffix.
                viewHolder.setText(R.id.row_count, String.format("%s张", entity.getImgNum()));
            }
        });
    }

    /**
     * Reveals the diary section only for records with items, and ends the refresh spinner on
     * either outcome.
     */
    private void loadDiaries() {
        ((FeedPresenter) presenter).loadDiaries(new CommonModel.Callback2<DiaryListEntity, Error>() {
            @Override
            public void onSuccess(DiaryListEntity data) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                    diarySection.setVisibility(View.VISIBLE);
                    bindDiaries(data.getRecords());
                }
            }

            @Override
            public void onError(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    private void bindDiaries(final List<DiaryListEntity.DiaryBean> diaries) {
        diaryRecycler.setAdapter(new BaseQuickAdapter<DiaryListEntity.DiaryBean, BaseViewHolder>(R.layout.list_row_owner_diary_item_layout, diaries) {
            @Override
            protected void convert(BaseViewHolder viewHolder, DiaryListEntity.DiaryBean entity) {
                // Each diary card is two thirds of the screen wide, and its cover keeps a 1.67:1
                // ratio. Example: 1080 px gives a 720 px card with a 431 px tall cover.
                int imageWidth = DensityUtils.getScreenWidth() * 2 / 3;
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                layoutParams.width = imageWidth;
                viewHolder.itemView.setLayoutParams(layoutParams);

                JiaSimpleDraweeView image = viewHolder.getView(R.id.cover_image);
                ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
                imageLayoutParams.width = imageWidth;
                imageLayoutParams.height = (int) (imageWidth / 1.67f);
                image.setLayoutParams(imageLayoutParams);
                image.setImageUrl(entity.getCoverUrl());

                viewHolder.setText(R.id.row_title, entity.getTitle());

                // Present parts are joined in the order city, style, house type, area, budget,
                // with a slash after each of the first four. Example: all five present, as C, S,
                // H, A and B, gives "C/S/H/A/B".
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(entity.getCity())) {
                    builder.append(entity.getCity()).append("/");
                }
                if (!TextUtils.isEmpty(entity.getStyle())) {
                    builder.append(entity.getStyle()).append("/");
                }
                if (!TextUtils.isEmpty(entity.getHouseType())) {
                    builder.append(entity.getHouseType()).append("/");
                }
                if (!TextUtils.isEmpty(entity.getArea())) {
                    builder.append(entity.getArea()).append("/");
                }
                if (!TextUtils.isEmpty(entity.getBudget())) {
                    builder.append(entity.getBudget());
                }
                viewHolder.setText(R.id.row_des, builder.toString());
            }
        });
    }

    /**
     * Reveals the video section only for records with items, and ends the refresh spinner on
     * either outcome.
     */
    private void loadVideos() {
        ((FeedPresenter) presenter).loadVideos(new CommonModel.Callback2<VideoListEntity, Error>() {
            @Override
            public void onSuccess(VideoListEntity data) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                    videoSection.setVisibility(View.VISIBLE);
                    bindVideos(data.getRecords());
                }
            }

            @Override
            public void onError(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * The caller passes only a non-empty list, which get(0) below relies on.
     */
    private void bindVideos(final List<VideoListEntity.VideoBean> videos) {

        // the first video is shown as the cover, the rest go into the list
        if (videos.size() == 1) {
            videoRecycler.setVisibility(View.GONE);
        } else {
            videoRecycler.setVisibility(View.VISIBLE);
            videoRecycler.setAdapter(new BaseQuickAdapter<VideoListEntity.VideoBean,
                    BaseViewHolder>(R.layout.list_row_video_item_layout, videos.subList(1, videos.size())) {
                @Override
                protected void convert(BaseViewHolder viewHolder, VideoListEntity.VideoBean entity) {
                    JiaSimpleDraweeView image = viewHolder.getView(R.id.row_image);
                    int size = DensityUtils.dpToPx(75);
                    // Thumbnails are 75 dp tall and 1.67 times as wide, about 125 dp.
                    image.setImageUrl(entity.getCoverImage(), (int) (size * 1.67f), size);

                    TextView title = viewHolder.getView(R.id.row_title);
                    title.setText(entity.getTitle());
                    // Titles are cut to two lines through TextViewUtils after the text is set,
                    // because the trimming works on the text already in the view.
                    TextViewUtils.ellipsizeByLines(title, 2);

                    viewHolder.setText(R.id.row_time, entity.getTime());
                    TextView countText = viewHolder.getView(R.id.row_count);
                    countText.setText(entity.getViewCount());
                    countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_browse2, 0, 0, 0);
                }
            });
        }

        final VideoListEntity.VideoBean video = videos.get(0);

        // The cover is at most 375 dp wide and never wider than the screen. Example: on a 360 dp
        // screen the cover is 360 dp wide and 360 / 1.67 ≈ 215 dp tall.
        int imageWidth = DensityUtils.dpToPx(375);

        if (DensityUtils.getScreenWidth() < imageWidth) {
            imageWidth = DensityUtils.getScreenWidth();
        }

        videoCover.setImageUrl(video.getCoverImage(), imageWidth, (int) (imageWidth / 1.67f));
        videoTitle.setText(video.getTitle());

        // The click target is the cover's parent, so the whole hot-video area opens the first
        // video. Each rebind replaces the listener with one for the new first video.
        ViewGroup hotVideo = (ViewGroup) videoCover.getParent();
        hotVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoDetailActivity.newIntent(getContext(), video.getId()));
            }
        });
    }

    /**
     * Besides revealing the section, this loader rewrites the section description with the total
     * record count whenever that count is positive.
     */
    private void loadNotes() {
        ((FeedPresenter) presenter).loadNotes(new CommonModel.Callback2<NoteListEntity, Error>() {
            @Override
            public void onSuccess(NoteListEntity data) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                if (data.getTotalRecords() > 0 && noteDesc != null) {
                    // %d needs an integral total, and the check above keeps a zero count from
                    // replacing the existing description.
                    noteDesc.setText(String.format("%d位装友为你出谋划策", data.getTotalRecords()));
                }
                if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                    noteSection.setVisibility(View.VISIBLE);
                    bindNotes(data.getRecords());
                }
            }

            @Override
            public void onError(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Each forum row shows a title, a description and a comment count with a discussion icon
     * placed at its start.
     */
    private void bindNotes(final List<NoteListEntity.NoteBean> notes) {
        noteRecycler.setAdapter(new BaseQuickAdapter<NoteListEntity.NoteBean, BaseViewHolder>(R.layout.list_row_note_index_item_layout, notes) {
            @Override
            protected void convert(BaseViewHolder viewHolder, NoteListEntity.NoteBean entity) {
                viewHolder.setText(R.id.row_title, entity.getTitle());
                TextView countText = viewHolder.getView(R.id.row_count);
                countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_discuss, 0, 0, 0);
                viewHolder.setText(R.id.row_des, entity.getDescription());
                viewHolder.setText(R.id.row_count, String.format("%s人讨论", entity.getCommentCount()));
            }
        });
    }

    /**
     * Rewrites the Q&A description with the total record count when it is positive, then reveals
     * the section only for records with items.
     */
    private void loadWendas() {
        ((FeedPresenter) presenter).loadWendaList(new CommonModel.Callback2<WendaHomeListEntity, Error>() {
            @Override
            public void onSuccess(WendaHomeListEntity data) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                if (data.getTotalRecords() > 0 && wendaDesc != null) {
                    wendaDesc.setText(String.format("%d位装修行家在线解答", data.getTotalRecords()));
                }
                if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                    wendaSection.setVisibility(View.VISIBLE);
                    bindWendas(data.getRecords());
                }
            }

            @Override
            public void onError(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Each Q&A row shows a two-line title, up to three avatars and a reply count.
     */
    private void bindWendas(final List<WendaHomeListEntity.WendaBean> wendas) {
        wendaRecycler.setAdapter(new BaseQuickAdapter<WendaHomeListEntity.WendaBean, BaseViewHolder>(R.layout.list_row_wenda_index_item_layout, wendas) {
            @Override
            protected void convert(BaseViewHolder viewHolder, WendaHomeListEntity.WendaBean entity) {
                TextView title = viewHolder.getView(R.id.row_title);
                title.setText(entity.getTitle());
                TextViewUtils.ellipsizeByLines(title, 2);
                if (entity.getPhotoUrls() != null && !entity.getPhotoUrls().isEmpty()) {
                    // show at most three avatars
                    for (int i = 0; i < entity.getPhotoUrls().size(); i++) {
                        // Each of the first three URLs makes its own icon view visible and loads
                        // 16 dp images into it. Icon views without a matching URL are not changed
                        // here.
                        if (i == 0) {
                            JiaSimpleDraweeView icon1 = viewHolder.getView(R.id.row_icon1);
                            icon1.setVisibility(View.VISIBLE);
                            icon1.setImageUrl(entity.getPhotoUrls().get(0), DensityUtils.dpToPx(16), DensityUtils.dpToPx(16));
                        }
                        if (i == 1) {
                            JiaSimpleDraweeView icon2 = viewHolder.getView(R.id.row_icon2);
                            icon2.setVisibility(View.VISIBLE);
                            icon2.setImageUrl(entity.getPhotoUrls().get(1), DensityUtils.dpToPx(16), DensityUtils.dpToPx(16));
                        }
                        if (i == 2) {
                            JiaSimpleDraweeView icon3 = viewHolder.getView(R.id.row_icon3);
                            icon3.setVisibility(View.VISIBLE);
                            icon3.setImageUrl(entity.getPhotoUrls().get(2), DensityUtils.dpToPx(16), DensityUtils.dpToPx(16));
                            // Stopping at the third avatar means longer photo lists add nothing.
                            break;
                        }
                    }
                }

                // %d needs an integral reply count.
                viewHolder.setText(R.id.row_count, String.format("%d个回答", entity.getReplyCount()));
            }
        });
    }

    /**
     * Repeats exactly what initData loads, reusing the existing presenter instead of creating a
     * new one.
     */
    private void refreshData() {
        loadHomeData();
        loadAllSections();
    }

    /**
     * The seven requests start back to back and may reply in any order. The first reply to arrive,
     * success or error, ends the refresh spinner.
     */
    private void loadAllSections() {
        loadSpecialArticles();
        loadDesignCases();
        loadInspirations();
        loadDiaries();
        loadVideos();
        loadNotes();
        loadWendas();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 2001 routes to a fixed page; every other result just
        // goes to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            UrlRouter.navigate(getContext(), "http://zixun.m.decor.example/zx/weixin/decorbao/");
        }
    }

    @Override
    public void onDestroy() {
        // Dropping every pending callback stops the delayed measurement, the quiet-scroll checks
        // and the snap-back from running after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String getTitleTag() {
        return "index_recommend";
    }

    @Override
    protected Subscription createSubscription() {
        // Delivery on the main thread lets the handlers touch views directly. The chain is started
        // with an empty subscribe, and the returned subscription goes back to the base class.
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object t) {
                        if (t instanceof NullEvent) {
                            if (bonusIcon.getVisibility() == View.VISIBLE) {
                                moveBonusIconOut();
                                // Each scroll event stamps the time and posts its own check. Only
                                // a check that finds 500 ms without a newer scroll brings the icon
                                // back. Example: scrolls at 0 and 300 ms give checks at 500 ms
                                // (200 ms since the last scroll, skipped) and 800 ms (500 ms, snap
                                // back).
                                lastScrollTime = System.currentTimeMillis();
                                // bring the icon back once scrolling has stopped for 500 ms
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (System.currentTimeMillis() - lastScrollTime >= 500) {
                                            scheduleBonusSnapBack();
                                        }
                                    }
                                }, 500);
                            }
                        } else if (t instanceof EmptyEvent) {
                            // Re-reads the same preference flag as initViews, so the icon's
                            // visibility can change without recreating the fragment.
                            SharedPreferences preferences = getActivity().getSharedPreferences("com_selsavex_zixun", Context.MODE_PRIVATE);
                            boolean hasGetBonus = preferences.getBoolean("has_get_bonus", false);
                            if (hasGetBonus) {
                                bonusIcon.setVisibility(View.GONE);
                            } else {
                                bonusIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Time of the most recent NullEvent, compared by the delayed checks. It is static, so one
     * value is shared by every instance of the class.
     */
    private static long lastScrollTime;

    /**
     * Starts the move-out only when the animator exists, is not already running and the icon sits
     * within 5 px of its resting X. Repeated scroll events therefore do not restart it halfway.
     */
    private void moveBonusIconOut() {
        if (moveOutAnimator != null && Math.abs(bonusIcon.getX() - bonusIconOriginX) <= 5 && !moveOutAnimator.isRunning()) {
            moveOutAnimator.start();
        }
    }

    /**
     * Removing the runnable before posting it again collapses repeated calls within 100 ms into a
     * single snap-back attempt.
     */
    private void scheduleBonusSnapBack() {
        if (snapBackAnimator != null) {
            handler.removeCallbacks(bonusSnapBackRunnable);
            handler.postDelayed(bonusSnapBackRunnable, 100);
        }
    }

    /**
     * Snaps back only when the icon has reached its moved-out X, within 5 px, and the snap-back is
     * not already running. An icon still travelling out is left alone.
     */
    Runnable bonusSnapBackRunnable = new Runnable() {
        @Override
        public void run() {

            if (Math.abs(bonusIcon.getX() - bonusIconEndX) <= 5 && !snapBackAnimator.isRunning()) {
                snapBackAnimator.start();
            }
        }
    };

    /**
     * Moves the icon right by the measured offset while shrinking it to 70 %, all four animations
     * running together over 500 ms.
     */
    private void buildMoveOutAnimator() {
        com.nineoldandroids.animation.ObjectAnimator translation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "translationX", 0f, bonusIconOffsetX);
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "scaleX", 1f, 0.7f);
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "scaleY", 1f, 0.7f);
        com.nineoldandroids.animation.ObjectAnimator rotation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "rotation", 0f, -0f);

        moveOutAnimator = new com.nineoldandroids.animation.AnimatorSet();
        moveOutAnimator.playTogether(translation, scaleX, scaleY, rotation);
        moveOutAnimator.setDuration(500);
    }

    /**
     * Exact reverse of the move-out: it starts from the offset and 70 % scale and returns to 0 and
     * full size over the same 500 ms.
     */
    private void buildSnapBackAnimator() {
        com.nineoldandroids.animation.ObjectAnimator translation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "translationX", bonusIconOffsetX, 0f);
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "scaleX", 0.7f, 1f);
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "scaleY", 0.7f, 1f);
        com.nineoldandroids.animation.ObjectAnimator rotation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bonusIcon, "rotation", -0f, 0f);

        snapBackAnimator = new com.nineoldandroids.animation.AnimatorSet();
        snapBackAnimator.playTogether(translation, scaleX, scaleY, rotation);
        snapBackAnimator.setDuration(500);
    }

    /**
     * Carousel page holder. createView must run before UpdateUI, which reads the view it stored.
     */
    static class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerAdEntity.BannerBean> {

        private View coverView;

        @Override
        public View createView(Context context) {
            coverView = LayoutInflater.from(context).inflate(R.layout.layout_ad_corner_banner, null, false);
            return coverView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerAdEntity.BannerBean data) {
            if (data != null) {
                JiaSimpleDraweeView img = coverView.findViewById(R.id.cover_image);
                // The page image is 100 dp tall and 75/23 as wide, the same size
                // setupBannerSection uses for its padding. Example at 3 px per dp: 300 px tall and
                // about 978 px wide.
                int height = DensityUtils.dpToPx(100);//target height
                img.setImageUrl(data.getImageUrl(), (int) (height * 75f / 23), height);
            }
        }
    }
}
