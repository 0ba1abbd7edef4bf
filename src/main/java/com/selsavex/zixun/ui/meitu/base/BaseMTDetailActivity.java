/*
 * Base screen for a horizontally paged image viewer: pages snap one at a time in a RecyclerView,
 * the tap listener slides the title and bottom bars on and off screen, and the bottom bar offers
 * share, collect and a link-out. Intent extras set the page index, the start index, the label
 * filters and an optional file whose JSON list of items is handed to the subclass's
 * onMeituListLoaded. A MeituDetailLoader created in initListeners sends every request and reads
 * list and collect parameters back from this view. Its callbacks update the free-count text, the
 * collect flag and the collect icon.
 */
package com.selsavex.zixun.ui.meitu.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsavex.common.fresco.photo.OnViewTapListener;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CollectedStatusEntity;
import com.selsavex.zixun.model.meitu.FreePlaceEntity;
import com.selsavex.zixun.model.meitu.LabelBean;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.meitu.contract.MeituContract;
import com.selsavex.zixun.ui.meitu.contract.MeituDetailLoader;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.FileUtils;
import com.selsavex.common.ui.ComponentInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * share only finds an item when mMeituList holds one at mIndex, and this class only creates the
 * list empty, so subclasses decide what it contains.
 */
public abstract class BaseMTDetailActivity extends BaseActivity<MeituDetailLoader> implements MeituContract.MeituView {

    @BindView(R.id.linear_layout)
    protected ViewGroup mBottomContainer;

    @BindView(R.id.title_container)
    protected ViewGroup mTitleContainer;

    @BindView(R.id.text_view3)
    protected TextView mFreeCount;

    @BindView(R.id.view)
    protected View mStatusBarView;


    @BindView(R.id.icon_collect)
    protected ImageView mCollectedIv;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.loading_view)
    protected ImageView mLoadingView;

    /**
     * Page of the list request, from extra_page_index (0 if absent); getListParams sends it as
     * page_index.
     */
    protected int mPageIndex = 0;

    /**
     * Optional label filters from extra_filter_list; when this is null or empty, list requests
     * carry no label_list key.
     */
    protected List<LabelBean> mLabelFilters;
    protected List<MeituListEntity.MeituBean> mMeituList;
    /**
     * Position of the item that share acts on, from extra_index (default 0).
     */
    protected int mIndex;
    protected String mFileName;
    /**
     * Local collect state; it is flipped before a collect or uncollect request is sent, and set
     * from the server's answer by the collect-status callback.
     */
    protected boolean mCollected;

    /**
     * For image views: a tap shows or hides the bars through toggleBars.
     */
    protected final OnViewTapListener mTapListener = new OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            toggleBars();
        }
    };

    /**
     * Used by initLoadCollectStatus; the flag and icon are updated only while mCollectedIv is
     * still bound, because unbinding sets it to null.
     */
    private CommonModel.Callback2<CollectedStatusEntity, Error> mCollectCallback
            = new CommonModel.Callback2<CollectedStatusEntity, Error>() {

        @Override
        public void onError(Error error) {
            handleError(error);
        }

        @Override
        public void onSuccess(CollectedStatusEntity collectedStatusEntity) {
            handleCollectStatus(collectedStatusEntity);
        }

        public void handleCollectStatus(CollectedStatusEntity collectedStatusEntity) {
            if (mCollectedIv != null) {
                mCollected = collectedStatusEntity.isHasCollected();
                mCollectedIv.setSelected(collectedStatusEntity.isHasCollected());
            }
        }

        public void handleError(Error error) {
        }
    };

    /**
     * One handler for the four bound clicks: the click container closes the screen, and collect
     * sends a logged-out user to log in instead of toggling.
     */
    @OnClick({R.id.icon_share, R.id.icon_collect,
            R.id.click_container, R.id.text_view4})
    void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.click_container:
                finish();
                break;
            case R.id.icon_share:
                share();
                break;
            case R.id.icon_collect:
                if (!DataManager.isLogin()) {
                    gotoLogin();
                } else {
                    toggleCollect();
                }
                break;
            case R.id.text_view4:
                openDesignPage();
                break;
            default:
                break;
        }
    }

    protected void openDesignPage() {
        UrlRouter.navigate(getContext(), "http://news.example/page/zxtt/sheji/");
    }




    /**
     * The window flags are set before the superclass onCreate so they are already in place when
     * its setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
//        init status bar
        initLeftButton();
        super.onCreate(savedInstanceState);
    }

    /**
     * On API 21+ the layout is drawn under a transparent status bar; on API 19–20 only the
     * translucent-status flag is available, so that is used instead; older versions keep the
     * default bar.
     */
    private void initLeftButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Empty: the status bar is handled by initLeftButton and initViews instead.
     */
    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void initViews() {
        // Created empty here so that share never sees a null list.
        mMeituList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 22) {
            ComponentInjector.setStatusBarColor(this, Color.TRANSPARENT);
            ComponentInjector.setLightStatusBar(this,
                    false);
        }
        // From API 19 on the layout extends under the status bar, so this view is sized to the
        // status-bar height to fill the space the bar covers.
        if (Build.VERSION.SDK_INT >= 19) {
            mStatusBarView = findViewById(R.id.view);
            mStatusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(this);
            mStatusBarView.setLayoutParams(layoutParams);
        }
        // A horizontal layout manager plus PagerSnapHelper makes each swipe settle on one item.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initListeners() {
        // Intent extras and the presenter only exist once initListeners has run;
        // initLoadCollectStatus and toggleCollect both use the presenter.
        mPageIndex = getIntent().getIntExtra("extra_page_index", 0);
        mIndex = getIntent().getIntExtra("extra_index", 0);
        mFileName = getIntent().getStringExtra("extra_file_name");
        mLabelFilters = getIntent().getParcelableArrayListExtra("extra_filter_list");

        presenter = new MeituDetailLoader(this);
        presenter.loadFreePlace(new CommonModel.Callback2<FreePlaceEntity, Error>() {
            @Override
            public void onError(Error error) {
                handleError(error);
            }

            @Override
            public void onSuccess(FreePlaceEntity freePlaceEntity) {
                handleFreePlace(freePlaceEntity);
            }

            public void handleFreePlace(FreePlaceEntity freePlaceEntity) {
                // The text is set only for a positive count; for 0 the view keeps its layout text.
                // The format string is rendered as HTML, so it may carry markup.
                if (freePlaceEntity.getFreeNumber() > 0) {
                    mFreeCount.setText(Html.fromHtml(getString(R.string.meitu_free_place_count_format,
                            freePlaceEntity.getFreeNumber())));
                }
            }

            public void handleError(Error error) {
            }
        });

        // With a file name, the file's JSON is parsed as a list of items and handed to the
        // subclass; without one, onMeituListLoaded is not called here.
        if (!TextUtils.isEmpty(mFileName)) {
            onMeituListLoaded(new Gson().fromJson(FileUtils.readFile(this, mFileName),
                    new TypeToken<List<MeituListEntity.MeituBean>>() {
                    }.getType()));
        }
    }

    /**
     * Must run after initListeners, which creates the presenter.
     */
    protected void initLoadCollectStatus() {
        presenter.loadCollectStatus(mCollectCallback);
    }

    /**
     * The flag and icon flip before the request is sent, so the change shows at once; a successful
     * reply then sets the flag to the state the request asked for.
     */
    protected void toggleCollect() {
        if (mCollected) {
            mCollected = !mCollected;
            if (mCollectedIv != null) {
                mCollectedIv.setSelected(mCollected);
            }
            presenter.uncollect(new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    handleUncollect(baseEntity);
                }

                public void handleUncollect(BaseEntity baseEntity) {
                    mCollected = false;
                }

                public void handleError(Error error) {
                }
            });
        } else {
            mCollected = !mCollected;
            if (mCollectedIv != null) {
                mCollectedIv.setSelected(mCollected);
            }
            presenter.collect(new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    handleCollect(baseEntity);
                }

                public void handleCollect(BaseEntity baseEntity) {
                    mCollected = true;
                }

                public void handleError(Error error) {
                }
            });
        }
    }

    protected void share() {
        // Bounds and null checks turn an out-of-range mIndex into a no-op; for example, mIndex 3
        // with a 3-item list shares nothing.
        if (mIndex >= 0 && mIndex < mMeituList.size() && mMeituList.get(mIndex) != null) {
            MeituListEntity.MeituBean bean = mMeituList.get(mIndex);
            SharePop.show(this, bean.getTitle(), "",
                    bean.getPageUrl(), bean.getThumb(), "zixun",
                    R.drawable.ic_launcher);
        }
    }

    /**
     * Called from initListeners with the items parsed from the file named by extra_file_name.
     */
    protected abstract void onMeituListLoaded(List<MeituListEntity.MeituBean> list);

    /**
     * True while the bars are slid off screen; false at start because the bars begin shown.
     */
    private boolean mBarsHidden = false;

    /**
     * Hiding moves the bottom bar down 80dp and the title up by 44dp plus the status-bar height,
     * so the title also clears the status-bar strip; for example, if dpToPx(44) is 132 and the
     * status bar is 72 px, the title goes to -204. Showing resets both to 0.
     */
    public void toggleBars() {
        if (!mBarsHidden) {
            mBottomContainer.animate().translationY(DensityUtils.dpToPx(80.0f)).start();
            mTitleContainer.animate().translationY(-DensityUtils.dpToPx(44.0f) - DensityUtils.getStatusBarHeight(this)).start();
            mBarsHidden = true;
        } else {
            mBottomContainer.animate().translationY(DensityUtils.dpToPx(0.0f)).start();
            mTitleContainer.animate().translationY(DensityUtils.dpToPx(0.0f)).start();
            mBarsHidden = false;
        }
    }

    /**
     * A fixed page size of 10, the current page, and label_list only when filters exist; for
     * example, page 2 with no filters gives page_size 10 and page_index 2.
     */
    @Override
    public HashMap getListParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("page_size", 10);
        hashMap.put("page_index", mPageIndex);

        if (mLabelFilters != null && !mLabelFilters.isEmpty()) {
            hashMap.put("label_list", mLabelFilters);
        }
        return hashMap;
    }

    /**
     * Returns null for every index unless a subclass overrides it.
     */
    @Override
    public String getItemId(int index) {
        return null;
    }
}
