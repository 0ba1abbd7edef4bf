/*
 * Shows the home feed: a pull-to-refresh list whose top rows summarise the user's home data
 * (stage, banner, circle, messages, coins), followed by recommendation records loaded a page at a
 * time. loadHomePage fetches the home data through the presenter, clears the shared items list and
 * rebuilds the summary rows, counting them in headerCount. The adapter's load-more then drives
 * loadRecommendList, which appends records until a page of fewer than ten ends paging. Login
 * changes arrive over RxBus and set needsRefresh, which onResume turns into refreshHome; activity
 * results and the stage dialog also call refreshHome, and pendingAction carries a coins click
 * across a login.
 */
package com.selsavex.zixun.ui.home.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.callback.ResultCallback;
import com.selsavex.zixun.event.BusEvent;
import com.selsavex.zixun.event.CirclePageEvent;
import com.selsavex.zixun.event.DefaultPageEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.CheckDecorationEntity;
import com.selsavex.zixun.model.home.HomePageEntity;
import com.selsavex.zixun.model.home.HomeRecommendEntity;
import com.selsavex.zixun.model.home.InformationEntity;
import com.selsavex.zixun.ui.article.ArticleDetailActivity;
import com.selsavex.zixun.ui.home.parent.HomeParentFragment;
import com.selsavex.zixun.ui.login.LoginActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DialogHelper;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row styles set in loadHomePage and loadRecommendList are 27 stage, 29 banner, 25 circle, 28
 * message, 26 coins and 24 the stage title above the records; the click handler treats types 1 to
 * 4 as readable content.
 */
public class HomePageFragment extends HomeParentFragment<HomePagePresenter> implements BaseQuickAdapter.RequestLoadMoreListener, HomePageContract.HomeRefreshListener {

    /**
     * Stored in pendingAction when a coins click needs a login first; -1 means nothing is pending.
     */
    private static final int LOGIN_INTEGRAL = 1;
    /**
     * Request code for DecorationProgressActivity; onActivityResult refreshes for it only on
     * RESULT_OK.
     */
    private static final int REQ_REFRESH = 12;
    /**
     * Request code for the messages page opened through UrlRouter.
     */
    private static final int REQ_MESSAGE = 102;

    @BindView(R.id.pull_to_refresh_view)
    protected PullToRefreshLayout pullToRefreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.image_view1)
    protected ImageView fabView;

    /**
     * Backing list given to the adapter and cleared on every successful home load, so it holds the
     * summary rows first and the recommendation records after them.
     */
    private ArrayList<InformationEntity> items = new ArrayList<>();
    private HomePageAdapter adapter;
    private JiaLoadingView loadingView;
    private JiaNetWorkErrorView networkErrorView;
    /**
     * Action to run after a login event; handlePendingAction consumes it and sets it back to -1.
     */
    private int pendingAction = -1;

    /**
     * Set by login events when the shown data's login state no longer matches; onResume consumes
     * it once.
     */
    private boolean needsRefresh;
    /**
     * Last stage marked selected in home data; it keeps its earlier value when a load selects
     * none, and feeds both the recommendation and next-stage parameters.
     */
    private HomePageEntity.StageListBean currentStage;
    private boolean hasMoreData = true;

    /**
     * A single shared instance, so onLoadMoreRequested can remove an already queued load before
     * posting it again.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            loadRecommendList();
        }
    };

    /**
     * Latest successful home data, null until the first success; compared with login events and
     * used for the coins link after a login.
     */
    private HomePageEntity homeEntity;
    /**
     * Limits the type-24 title row to one per home reload.
     */
    private boolean stageHeaderAdded = false;
    /**
     * Stays true until a decoration check succeeds, so each successful home load repeats the check
     * until then.
     */
    private boolean checkDecorationPending = true;

    /**
     * Number of summary rows ahead of the recommendations; the scroll listener compares positions
     * against it.
     */
    private int headerCount;

    @OnClick(R.id.image_view1)
    void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public static HomePageFragment newInstance() {

        return new HomePageFragment();
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.home_page_fragment;
    }

    @Override
    protected void initData() {

        loadHomePage();
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {

        return pullToRefreshLayout;
    }

    @Override
    protected View getScrollTarget() {

        return recyclerView;
    }

    @Override
    protected void initLoadingView() {

        super.initLoadingView();
        loadingView = new JiaLoadingView(getContext());
    }

    @Override
    protected void initViews() {

        // The presenter must exist before loadHomePage at the end of this method uses it.
        presenter = new HomePagePresenter(this);
        adapter = new HomePageAdapter(items);
        adapter.setOnLoadMoreListener(this);
        // The loading header stays until a successful home load removes all headers.
        adapter.addHeaderView(loadingView);

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {

                // The position indexes the adapter's data list directly, so summary rows, the
                // title row and records share one index space.
                InformationEntity entity = (InformationEntity) adapter.getData().get(position);
                switch (entity.getItemType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        //标注已读
                        entity.setHasRead(true);
                        // Rebinds the row so its read state shows at once.
                        adapter.notifyItemChanged(position);
                        //实体类型为文章且 modal_type 不为 2 时打开文章详情
                        if (entity.getEntityType() == 1 && entity.getModalType() != 2) {
                            getContext().startActivity(ArticleDetailActivity.newIntent(getContext(), entity.getId(), entity.getLink()));
                        } else {
                            WebActivity.start(getContext(), entity.getLink());
                        }
                        break;
                    case 25:
                        //圈子
                        HomePageAdapter.HomePageMutipleItem item = (HomePageAdapter
                            .HomePageMutipleItem) entity;
                        UrlRouter.open(getActivity(), item.getHomeEntity().getCircle().getLink());
                        break;
                    case 26:
                        //积分
                        HomePageAdapter.HomePageMutipleItem integral = (HomePageAdapter
                            .HomePageMutipleItem) entity;
                        if (integral.getHomeEntity().isHasLogin()) {
                            UrlRouter.open(getActivity(), integral.getHomeEntity().getCoins().getLink());
                        } else {
                            LoginActivity.start(getActivity());
                            // Remembered so that the login BusEvent, via handlePendingAction,
                            // opens the coins link without a second tap.
                            pendingAction = LOGIN_INTEGRAL;
                        }
                        break;
                    case 28:
                        //消息
                        HomePageAdapter
                            .HomePageMutipleItem message = (HomePageAdapter.HomePageMutipleItem)
                            entity;
                        // Opened for a result so that returning from messages always triggers a
                        // refresh in onActivityResult(), whatever the result code.
                        UrlRouter.openForResult(getActivity(), null, message.getHomeEntity().getUserMessage().getLink(), REQ_MESSAGE
                            , HomePageFragment.this);
                        break;
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {

                InformationEntity entity = (InformationEntity) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.relative_layout1:
                    case R.id.linear_layout:
                        // Only the stage row (type 27) opens decoration progress; its result comes
                        // back under REQ_REFRESH.
                        if (entity.getItemType() == 27)
                            HomePageFragment.this.startActivityForResult(DecorationProgressActivity
                                .newIntent(getActivity(), null), REQ_REFRESH);
                        break;
                    case R.id.text_view5:
                        if (entity.getItemType() == 25) {
                            HomePageAdapter.HomePageMutipleItem circle = (HomePageAdapter
                                .HomePageMutipleItem) entity;
                            // A circle whose entity type is 3 posts CirclePageEvent; any other
                            // type posts DefaultPageEvent.
                            RxBus.getInstance().post(circle.getHomeEntity().getCircle().getEntityType() == 3 ? new
                                CirclePageEvent() : new DefaultPageEvent());
                        }
                        break;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The last attached child is the lowest visible row. With three summary rows
                // (headerCount 3), the button shows once position 3 or later, the title row or a
                // record, is on screen, and hides while only summary rows are visible.
                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() -
                    1);
                int lastChildIndex = recyclerView.getLayoutManager().getPosition(lastChild);
                if (lastChildIndex >= headerCount) {
                    fabView.setVisibility(View.VISIBLE);
                } else {
                    fabView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadHomePage();

    }

    @Override
    protected rx.Subscription subscribeEvents() {

        // Events are observed on the main thread, so the fields written here are touched on the
        // same thread as the UI callbacks.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {

                if (o instanceof BusEvent) {
                    boolean isLogin = ((BusEvent) o).isLogin();
                    // With no data yet a refresh is always needed; otherwise XOR flags a mismatch.
                    // Data loaded logged out (false) and an event with isLogin true gives true,
                    // while matching states give false. Each event overwrites the flag.
                    needsRefresh = homeEntity == null ? true : isLogin ^ homeEntity
                        .isHasLogin();

                    if (isLogin) {
                        // Runs right away, before any refresh, so it uses the coins link from the
                        // data already loaded.
                        handlePendingAction();
                    }
                }
            }
        }).subscribe();
    }

    private void handlePendingAction() {
        switch (pendingAction) {
            case LOGIN_INTEGRAL:
                if (homeEntity != null) {
                    UrlRouter.open(getActivity(), homeEntity.getCoins().getLink());
                }
        }

        // Reset on every call, whether or not an action ran, so one login consumes the pending
        // action.
        pendingAction = -1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh once per change: the flag is cleared here so later calls to onResume() skip it.
        if (needsRefresh) {
            refreshHome();
            needsRefresh = false;
        }
    }

    private void refreshHome() {
        recyclerView.scrollToPosition(0); //滚到第一个
        // autoRefresh is posted to the layout's queue rather than called here, so it runs after
        // the current call has returned.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {

        // Pull-to-refresh is off while a page loads; both loadRecommendList callbacks turn it back
        // on.
        pullToRefreshLayout.setEnabled(false);
        // A queued load is removed before posting again, so repeated requests before it runs leave
        // one pending load; nothing is posted when removeCallbacks returns false.
        if (recyclerView.removeCallbacks(refreshTask)) {
            recyclerView.post(refreshTask);
        }
    }

    public void loadHomePage() {

        // Paging stays off until the home data succeeds, so no recommendations load while the
        // request is outstanding or after it fails.
        adapter.setEnableLoadMore(false);

        presenter.getHomePage(new ResultCallback.ResultListener<HomePageEntity, Error>() {
            @Override
            public void onFailure(Error error) {

                pullToRefreshLayout.refreshComplete();
                // The error header is built only when networkErrorView is still null; its refresh
                // button goes through refreshHome.
                if (networkErrorView == null) {
                    networkErrorView = new JiaNetWorkErrorView(getContext());
                    networkErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                        @Override
                        public void refreshClick() {
                            refreshHome();
                        }
                    });
                    adapter.addHeaderView(networkErrorView);
                }
            }

            @Override
            public void onSuccess(final HomePageEntity data) {

                homeEntity = data;
                pullToRefreshLayout.refreshComplete();

                // Cleared so the first recommendation page after this reload adds the title row
                // again.
                stageHeaderAdded = false;
                headerCount = 0; // 需要将添加的头数量重置.
                items.clear();
                adapter.setNewData(items); //清除条目
                adapter.setEnableLoadMore(true); // 开启上拉加载更多
                adapter.removeAllHeaderView(); //清除错误及加载更多的提示

                //stage
                if (data.getStageList() != null) {
                    // If more than one bean is selected, the last one wins.
                    for (HomePageEntity.StageListBean bean : data.getStageList()) {
                        if (bean.isIsSelected()) {
                            currentStage = bean;
                        }
                    }
                }

                // The stage row appears when there are tips or a non-empty stage list.
                if (!TextUtils.isEmpty(data.getTips()) || (data.getStageList() != null && data
                    .getStageList().size() > 0) || (data.getStageList() !=
                    null && data.getStageList().size() > 0)) {
                    headerCount++;
                    HomePageAdapter.HomePageMutipleItem stageheader = new HomePageAdapter
                        .HomePageMutipleItem();
                    stageheader.setImgStyle(27);
                    stageheader.setHomeEntity(data);
                    adapter.addData(stageheader);
                }

                //banner
                if (data.getBannerList() != null && data.getBannerList().size() > 0) {
                    // Each summary row added increments headerCount; tips plus a banner and coins,
                    // for example, gives 3.
                    headerCount++;
                    HomePageAdapter.HomePageMutipleItem banner = new HomePageAdapter
                        .HomePageMutipleItem();
                    banner.setImgStyle(29);
                    banner.setHomeEntity(data);
                    adapter.addData(banner);
                }

                //circle
                if (data.getCircle() != null) {
                    headerCount++;
                    HomePageAdapter.HomePageMutipleItem circle = new HomePageAdapter
                        .HomePageMutipleItem();
                    circle.setImgStyle(25);
                    circle.setHomeEntity(data);
                    adapter.addData(circle);
                }

                //message
                if (data.getUserMessage() != null) {
                    headerCount++;
                    HomePageAdapter.HomePageMutipleItem message = new HomePageAdapter
                        .HomePageMutipleItem();
                    message.setImgStyle(28);
                    message.setHomeEntity(data);
                    adapter.addData(message);
                }

                //coins
                if (data.getCoins() != null) {
                    headerCount++;
                    HomePageAdapter.HomePageMutipleItem coins = new HomePageAdapter
                        .HomePageMutipleItem();
                    coins.setImgStyle(26);
                    coins.setHomeEntity(data);
                    adapter.addData(coins);
                }

                // checkDecoration
                if (checkDecorationPending) {
                    // The check starts only after the home rows are in place.
                    checkDecoration();
                }
            }
        });
    }

    private void checkDecoration() {
        presenter.checkDecoration(new ResultCallback.ResultListener<CheckDecorationEntity, Error>() {
            @Override
            public void onFailure(Error error) {

            }

            @Override
            public void onSuccess(final CheckDecorationEntity data) {

                // Cleared on success only; a failed check stays pending for the next home load.
                checkDecorationPending = false;

                // The dialog depends on a status code of 500 inside a successful response; any
                // other code does nothing.
                if (data.getStatusCode() == 500) {
                    DialogHelper.showDialog(getActivity(), getString(R.string.note), data.getMessage(), getString(R
                        .string.yes), getString(R.string.wait), new View
                        .OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Confirming moves to the next stage and refreshes on success; the
                            // other button only dismisses the dialog.
                            submitNextStage();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DialogHelper.getInstance().dismiss();
                        }
                    }, false);
                }
            }
        });
    }

    private void submitNextStage() {
        // Failure is ignored; success refreshes so the new stage shows.
        presenter.updateStage(buildNextStageParams(), new ResultCallback.ResultListener<BaseEntity, Error>() {
            @Override
            public void onFailure(Error error) {

            }

            @Override
            public void onSuccess(BaseEntity data) {

                refreshHome();
            }
        });
    }

    HashMap<String, Object> buildNextStageParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Without a current stage the map is empty and no next_stage is sent.
        if (currentStage != null) {
            params.put("next_stage", currentStage.getNextStage());
        }
        return params;
    }

    private HashMap<String, String> buildRecommendParams() {

        HashMap<String, String> params = new HashMap<>();
        // The stage is left out when none is selected or its name is empty.
        if (currentStage != null && !TextUtils.isEmpty(currentStage.getName())) {
            params.put("stage", currentStage.getName());
        }
        // Page size 10 matches the threshold in loadRecommendList that decides whether more pages
        // exist.
        params.put("page_size", "10");

        return params;
    }

    public void loadRecommendList() {

        presenter.getRecommendList(buildRecommendParams(), new ResultCallback.ResultListener<HomeRecommendEntity, Error>() {
            @Override
            public void onFailure(Error error) {

                pullToRefreshLayout.setEnabled(true);

                adapter.loadMoreFail(); //加载失败
            }

            @Override
            public void onSuccess(HomeRecommendEntity data) {

                pullToRefreshLayout.setEnabled(true);

                // The title row, labelled with the current stage name when there is one, is added
                // only when the page has records, so an empty first page adds no title.
                if (!stageHeaderAdded) {
                    if (data.getRecords() != null && data.getRecords().size() > 0) {
                        HomePageAdapter.HomePageMutipleItem item = new HomePageAdapter
                            .HomePageMutipleItem();
                        item.setImgStyle(24);
                        if (currentStage != null) {
                            item.setTitle(currentStage.getName());
                        }
                        adapter.addData(item);
                        stageHeaderAdded = true;
                    }
                }

                if (data.getRecords() != null) adapter.addData(data.getRecords()); // 加到条目后面.

                // Fewer than 10 records, or none, ends paging: a page of 7 calls loadMoreEnd,
                // while a page of 10 calls loadMoreComplete and allows another request.
                hasMoreData = data.getRecords() == null || data.getRecords()
                    .size() < 10 ? false : true;
                if (hasMoreData) adapter.loadMoreComplete(); //加载完成
                else adapter.loadMoreEnd(); //加载完成,但是没有更多数据了

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // REQ_REFRESH refreshes only when the activity returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_REFRESH:
                    refreshHome();
                    break;
            }
        }

        if (requestCode == REQ_MESSAGE) {
            refreshHome();
        }
    }
}
