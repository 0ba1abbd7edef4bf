/*
 * Shows the home feed by having a presenter load a HomePageEntity and turning it into up to five
 * header rows above the article rows in a RecyclerView, with each header row carrying the whole
 * entity. Taps on rows lead to the article, web, login or decoration-progress screens. Returns
 * from some of those screens, and login FlagEvents from RxBus, call refreshList, which scrolls to
 * the top and starts the pull-to-refresh. The callbacks share state: homePageEntity and
 * selectedStage hold the latest load, sectionCount holds the number of header rows, and
 * pendingAction holds a tap to replay after login. loadingView is created in initViews and used in
 * initData, so initViews has to run first.
 */
package com.selsavex.zixun.ui.home.homepage.fragment;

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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.CheckDecorationEntity;
import com.selsavex.zixun.model.home.HomePageEntity;
import com.selsavex.zixun.model.home.InformationEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.article.ArticleDetailActivity;
import com.selsavex.zixun.ui.home.homepage.DecorationProgressActivity;
import com.selsavex.zixun.ui.home.homepage.HomePageAdapter;
import com.selsavex.zixun.ui.home.homepage.HomePageContract;
import com.selsavex.zixun.ui.home.homepage.HomePagePresenter;
import com.selsavex.zixun.ui.home.parent.PullRefreshFragment;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DialogUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

public class HomePageFragment extends PullRefreshFragment<HomePagePresenter> implements BaseQuickAdapter
        .RequestLoadMoreListener, HomePageContract.View2 {

    /**
     * Request code for the decoration-progress screen; only a RESULT_OK from it refreshes the
     * list.
     */
    private static final int REQUEST_DECORATION_PRO = 12;
    /**
     * Request code for the user-message web page; any result for this code refreshes the list,
     * whatever the result code.
     */
    private static final int REQUEST_WEB = 102;
    @BindView(R.id.pull_to_refresh_view)
    protected PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    private JiaNetWorkErrorView errorView;
    private HomePageAdapter adapter;
    /**
     * Backing list handed to the adapter; showHomePage clears it and rebuilds the header rows on
     * each successful load.
     */
    private ArrayList<InformationEntity> items = new ArrayList<>();
    /**
     * Stage flagged as selected in a load; it supplies next_stage when a decoration update is
     * submitted.
     */
    private HomePageEntity.StageListBean selectedStage;
    private Runnable loadMoreRunnable;

    private JiaLoadingView loadingView;
    /**
     * Action to replay after a login: 1 means open the coins link. handlePendingAction resets it
     * to -1.
     */
    private int pendingAction;
    /**
     * Set by login events when the shown page's login state no longer matches; it is consumed on
     * the next onFragmentVisible.
     */
    private boolean needsRefresh;
    private boolean isLoadingMore;
    /**
     * Number of header rows at the top of the list; the scroll listener compares against it to
     * show or hide the back-to-top button.
     */
    private int sectionCount;

    @BindView(R.id.image_view1)
    protected ImageView fabView;

    /**
     * When true, a successful page load is followed by a decoration check; it is cleared once the
     * check succeeds.
     */
    private boolean pendingDecorationCheck;
    private HomePageEntity homePageEntity;

    @OnClick(R.id.image_view1)
    void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_page_fragment;
    }

    @Override
    protected void refreshData() {
        loadHomePage();
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        return pullToRefreshLayout;
    }

    @Override
    protected View getRefreshTargetView() {
        return recyclerView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created here because initData installs it as the adapter's empty view until data
        // arrives.
        loadingView = new JiaLoadingView(getContext());
    }

    @Override
    protected void initData() {
        presenter = new HomePagePresenter(this);
        adapter = new HomePageAdapter(items);

        adapter.setOnLoadMoreListener(this);
        adapter.setEmptyView(loadingView);
        // Row taps are dispatched on the row's item type; types 25, 26 and 28 are header rows
        // whose links come from the HomePageEntity they carry.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                InformationEntity informationEntity = HomePageFragment.this.adapter.getData().get(i);

                switch (informationEntity.getItemType()) {
                    // article, info and video items
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Marking the item read before notifyItemChanged lets the row redraw in
                        // its read state.
                        informationEntity.setHasRead(true);

                        // Only entity type 1 with a modal type other than 2 opens the native
                        // article screen with id and link; every other combination opens the link
                        // in WebActivity.
                        if (informationEntity.getEntityType() == 1 && informationEntity.getModalType() != 2) {
                            HomePageFragment.this.adapter.notifyItemChanged(i);
                            getContext().startActivity(ArticleDetailActivity.newIntent(getContext(), informationEntity.getId(), informationEntity.getLink
                                    ()));
                        } else {
                            HomePageFragment.this.adapter.notifyItemChanged(i);
                            WebActivity.launch(getContext(), informationEntity.getLink());
                        }
                        break;
                    // circle
                    case 25:
                        // The cast relies on a type-25 row being a HomePageMutipleItem.
                        HomePageAdapter.HomePageMutipleItem homePageMutipleItem = (HomePageAdapter.HomePageMutipleItem) informationEntity;
                        UrlRouter.navigate(getActivity(), homePageMutipleItem.getHomePageEntity().getCircle().getLink());
                        break;
                    // coins
                    case 26:
                        HomePageAdapter.HomePageMutipleItem homePageMutipleItem1 = (HomePageAdapter.HomePageMutipleItem)
                                informationEntity;
                        // A logged-out user is sent to phone login and pendingAction remembers the
                        // coins tap, so a later login event can open the coins link.
                        if (homePageMutipleItem1.getHomePageEntity().isHasLogin()) {
                            UrlRouter.navigate(getActivity(), homePageMutipleItem1.getHomePageEntity().getCoins().getLink());
                        } else {
                            startActivity(LoginByPhoneActivity.createIntent(getContext()));
                            pendingAction = 1;
                        }
                        break;
                    // user message
                    case 28:
                        HomePageAdapter.HomePageMutipleItem homePageMutipleItem2 = (HomePageAdapter.HomePageMutipleItem)
                                informationEntity;
                        // Opened for a result so that coming back with REQUEST_WEB reloads the
                        // page.
                        UrlRouter.navigateForResult(getActivity(), null, homePageMutipleItem2.getHomePageEntity().getUserMessage().getLink(), REQUEST_WEB,
                                HomePageFragment.this);
                        break;
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                InformationEntity informationEntity = HomePageFragment.this.adapter.getData().get(position);
                switch (informationEntity.getItemType()) {
                    case 25:
                        switch (view.getId()) {
                            case R.id.text_view5:
                                HomePageAdapter.HomePageMutipleItem circleItem = (HomePageAdapter.HomePageMutipleItem) informationEntity;
                                break;
                        }
                        break;
                    // decoration progress
                    case 27:
                        switch (view.getId()) {
                            // Either region of the decoration-progress row opens
                            // DecorationProgressActivity for a result.
                            case R.id.linear_layout:
                            case R.id.relative_layout1:
                                startActivityForResult(DecorationProgressActivity.newIntent(getActivity(), null), REQUEST_DECORATION_PRO);
                                break;
                        }
                        break;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The last attached child is the lowest visible row. With three header rows at
                // positions 0 to 2, a last position of 3 shows the button and a last position of 2
                // hides it.
                View itemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                int lastItemPosition = layoutManager.getPosition(itemView);

                fabView.setVisibility(lastItemPosition >= sectionCount ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so its rows land in the shown
        // list.
        loadHomePage();
    }

    @Override
    protected Subscription subscribeLoginEvent() {
        // Events are handled on the main thread because the handler may navigate. Only FlagEvent
        // is acted on; other event types pass through.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object e) {
                if (e instanceof FlagEvent) {
                    final boolean login = ((FlagEvent) e).isFlag();
                    // A refresh is needed when nothing has loaded yet or when the login state
                    // differs from that of the shown page. For example, a page loaded with
                    // hasLogin false plus a login event with flag true gives false ^ true = true.
                    needsRefresh = homePageEntity == null || homePageEntity.isHasLogin() ^ login;
                    if (login) {
                        // Only a login, not a logout, replays the remembered action.
                        handlePendingAction();
                    }
                }
            }
        }).subscribe();
    }

    private void handlePendingAction() {
        switch (pendingAction) {
            case 1:
                // Without a loaded page there is no coins link, so the action is dropped; it is
                // reset to -1 either way, so it runs at most once.
                if (homePageEntity != null)
                    UrlRouter.navigate(getActivity(), homePageEntity.getCoins().getLink());
                break;
        }
        pendingAction = -1;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The reload waits until the fragment is visible, and the flag is cleared so that one
        // event causes one reload.
        if (needsRefresh) {
            refreshList();
            needsRefresh = false;
        }
    }

    private void refreshList() {
        recyclerView.scrollToPosition(0);
        // autoRefresh is posted to the layout's message queue, so it runs after the scroll request
        // instead of inside the current call.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while more items are requested.
        pullToRefreshLayout.setEnabled(false);
        if (recyclerView.removeCallbacks(loadMoreRunnable)) {
            recyclerView.post(loadMoreRunnable);
        }
    }

    public void loadHomePage() {
        // Load-more stays off during the request; showHomePage turns it back on after rebuilding
        // the list.
        adapter.setEnableLoadMore(false);
        ((HomePagePresenter) presenter).loadHomePage(new CommonModel.Callback2() {
            @Override
            public void onError(Object o) {
                showError((Error) o);
            }

            @Override
            public void onSuccess(Object o) {
                showHomePage((HomePageEntity) o);
            }

            public void showHomePage(final HomePageEntity data) {
                // Kept for the login-event handler and the coins replay, which read it later.
                homePageEntity = data;
                pullToRefreshLayout.refreshComplete();
                // A fresh load resets paging state and the header count before the rows are
                // rebuilt.
                isLoadingMore = false;
                sectionCount = 0;
                // items is the list already given to the adapter, so clearing it and passing it
                // back empties the adapter before addData appends the new rows.
                items.clear();
                adapter.setNewData(items);
                adapter.setEnableLoadMore(true);
                adapter.reset();

                if (data.getStageList() != null) {
                    // If several stages are flagged, the last one wins; if none is, selectedStage
                    // keeps its earlier value.
                    for (HomePageEntity.StageListBean stageListBean : data.getStageList()) {
                        if (stageListBean.isIsSelected()) {
                            selectedStage = stageListBean;
                        }
                    }
                }

                // Header rows are added in a fixed order (27 for tips or stages, 29 for banners,
                // 25 for the circle, 28 for the user message, 26 for coins), each only when its
                // data is present. sectionCount therefore ends equal to the number of rows added,
                // from 0 to 5.
                if (!TextUtils.isEmpty(data.getTips())
                        || (data.getStageList() != null && data.getStageList().size() > 0) || (data.getStageList() != null &&
                        data.getStageList()
                                .size() > 0)) {
                    sectionCount++;
                    HomePageAdapter.HomePageMutipleItem mutipleItem = new HomePageAdapter.HomePageMutipleItem();
                    mutipleItem.setImgStyle(27);
                    mutipleItem.setHomePageEntity(data);
                    adapter.addData(mutipleItem);
                }
                if ((data.getBannerList() != null && data.getBannerList().size() > 0)) {
                    sectionCount++;
                    HomePageAdapter.HomePageMutipleItem mutipleItem = new HomePageAdapter.HomePageMutipleItem();
                    mutipleItem.setImgStyle(29);
                    mutipleItem.setHomePageEntity(data);
                    adapter.addData(mutipleItem);
                }
                if (data.getCircle() != null) {
                    sectionCount++;
                    HomePageAdapter.HomePageMutipleItem mutipleItem = new HomePageAdapter.HomePageMutipleItem();
                    mutipleItem.setImgStyle(25);
                    mutipleItem.setHomePageEntity(data);
                    adapter.addData(mutipleItem);


                }
                if (data.getUserMessage() != null) {
                    sectionCount++;
                    HomePageAdapter.HomePageMutipleItem mutipleItem = new HomePageAdapter.HomePageMutipleItem();
                    mutipleItem.setImgStyle(28);
                    mutipleItem.setHomePageEntity(data);
                    adapter.addData(mutipleItem);
                }
                if (data.getCoins() != null) {
                    sectionCount++;
                    HomePageAdapter.HomePageMutipleItem mutipleItem = new HomePageAdapter.HomePageMutipleItem();
                    mutipleItem.setImgStyle(26);
                    mutipleItem.setHomePageEntity(data);
                    adapter.addData(mutipleItem);
                }
                // The decoration check runs only after the page data, and with it selectedStage,
                // is in place.
                if (pendingDecorationCheck) {
                    checkDecoration();
                }

            }

            public void showError(final Error e) {
                pullToRefreshLayout.refreshComplete();
                // The error view is created and installed as the empty view on the first failure
                // only; later failures just end the refresh.
                if (errorView == null) {
                    errorView = new JiaNetWorkErrorView(getContext());
                    errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                        @Override
                        public void refreshClick() {
                            refreshList();
                        }
                    });
                    adapter.setEmptyView(errorView);
                }
            }
        });
    }

    private void checkDecoration() {
        ((HomePagePresenter) presenter).checkDecoration(new CommonModel.Callback2() {
            @Override
            public void onError(Object o) {
                showError((Error) o);
            }

            @Override
            public void onSuccess(Object o) {
                showDecorationDialog((CheckDecorationEntity) o);
            }

            public void showDecorationDialog(CheckDecorationEntity checkDecorationEntity) {
                // The flag is cleared on any successful check, so later loads skip the check
                // unless it is set again.
                pendingDecorationCheck = false;
                // Only a status code of 500 shows the dialog, using the response's message.
                // Confirming submits the stage change, and the other button just dismisses the
                // dialog.
                if (checkDecorationEntity.getStatusCode() == 500) {
                    DialogUtils.showTextDialog(getActivity(), getString(R.string.note), checkDecorationEntity.getMessage(), getString(R.string.yes), getString(R.string
                                    .wait), new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitDecoration();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.getDialog().dismiss();
                                }
                            }
                            , false
                    );
                }
            }

            public void showError(final Error e) {
            }
        });
    }

    private void submitDecoration() {
        ((HomePagePresenter) presenter).postProgress(buildDecorationParams(), new CommonModel.Callback2() {
            @Override
            public void onError(Object o) {
                showError((Error) o);
            }

            @Override
            public void onSuccess(Object o) {
                onDecorationSubmitted((BaseEntity) o);
            }

            public void onDecorationSubmitted(BaseEntity baseEntity) {
                // A successful submit reloads the page so the new stage shows.
                refreshList();
            }

            public void showError(final Error e) {
            }
        });
    }

    /**
     * With no selected stage the map is empty, so the request carries no next_stage.
     */
    HashMap<String, Object> buildDecorationParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (selectedStage != null) {
            params.put("next_stage", selectedStage.getNextStage());
        }
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DECORATION_PRO:
                    refreshList();
                    break;
            }
        }

        // Unlike the decoration request, this code refreshes on any result, including a cancel.
        if (requestCode == REQUEST_WEB) {
            refreshList();
        }
    }
}
