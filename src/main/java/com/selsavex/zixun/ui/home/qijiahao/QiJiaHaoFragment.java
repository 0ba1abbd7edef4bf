/*
 * Shows a pull-to-refresh, paged list whose header holds a banner carousel and two navigation
 * buttons, with a recommended-users block placed among the entries. loadData creates a
 * QiJiaHaoPresenter and sends three requests: the banner, the current list page and the
 * recommended users. The replies can arrive in any order, so both the list handler and the users
 * handler insert the shared recmdUserItem only when it is missing. pageIndex is the page that
 * buildPageParams sends: a refresh resets it to 0, each successful list reply increments it, and a
 * failure leaves it unchanged. Adapter positions are list indices plus one because of the header.
 */
package com.selsavex.zixun.ui.home.qijiahao;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.RxBus;
import com.selsavex.core.network.event.LoginRequiredEvent;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.adapter.QiJiaHaoListAdapter;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoEntity;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoItemBean;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoMutiItemEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.home.DarenCategotyActivity;
import com.selsavex.zixun.ui.home.MyFollowsActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.viewpager.transforms.ZoomPaddingPageTransformer;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QiJiaHaoFragment extends BaseFragment2 implements CommonModel.Callback2, QiJiaHaoContract.QiJiaHaoView {


    @BindView(R.id.refresh_layout)
    PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private QiJiaHaoListAdapter adapter;
    private ConvenientBanner bannerView;
    /**
     * Entries shown by the adapter, which initViews builds on this list; the field is null until
     * then, and handleRecmdUsers checks for that.
     */
    private List<QiJiaHaoMutiItemEntity> items;
    /**
     * Filled by the recommended-users reply; it is declared before recmdUserItem so that the field
     * initializer below receives this list rather than null.
     */
    List<RecmdUserBean> recmdUsers = new ArrayList<>();
    /**
     * Zero-based page number sent with the next list request.
     */
    private int pageIndex = 0;
    /**
     * One entry that stands for the whole recommended-users block; the code finds it with indexOf,
     * so it must stay this same instance.
     */
    private QiJiaHaoMutiItemEntity recmdUserItem = new QiJiaHaoMutiItemEntity(null, recmdUsers);

    public static QiJiaHaoFragment newInstance() {
        QiJiaHaoFragment fragment = new QiJiaHaoFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qijiahao;
    }

    /**
     * A pull is allowed only when PtrUtils reports that the recycler can be pulled down; a started
     * refresh reloads everything from page 0.
     */
    private final PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(final PtrFrame frame, final View content, final View header) {
            return PtrUtils.canPullDown(frame, mRecyclerView, header);
        }

        @Override
        public void onRefreshBegin(final PtrFrame frame) {
            reloadFirstPage();
        }
    };

    /**
     * Resetting to 0 first makes showQiJiaHaoList clear the old entries when the reply arrives.
     */
    private void reloadFirstPage() {
        pageIndex = 0;
        loadData();

    }

    @Override
    protected void initViews() {
        mRefreshLayout.setPtrHandler(refreshHandler);
        mRefreshLayout.setPullToRefreshEnabled(true);
        items = new ArrayList<>();
        adapter = new QiJiaHaoListAdapter(items);
        adapter.bindToRecyclerView(mRecyclerView);
        // The header is inflated without a parent; adapter.addHeaderView later makes it adapter
        // position 0.
        View headerView = getLayoutInflater().inflate(R.layout.header_qijiahao_list, null);
        bannerView = (ConvenientBanner) headerView.findViewById(R.id.banner);

        headerView.findViewById(R.id.my_follows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the follows screen is not opened, and a LoginRequiredEvent is
                // posted on RxBus instead.
                if (DataManager.isLogin()) {
                    QiJiaHaoFragment.this.startActivity(MyFollowsActivity.newIntent(getContext()));
                } else {
                    RxBus.getInstance().post(new LoginRequiredEvent());
                }
            }
        });
        headerView.findViewById(R.id.find_daren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QiJiaHaoFragment.this.startActivity(DarenCategotyActivity.newIntent(getContext()));
            }
        });

        //设置底部指示器位置
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        bannerView.setPointViewVisible(false);
        //自定义指示器离右边包裹 padding
        bannerView.getLoPageTurningPoint().setPadding(0, 0, 20, 0);
        // 左右留白，使前后两页露出一部分
        int padding = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(100) * 75f / 23f) / 2);
        // The banner image width is 100dp times 75/23, as in BannerViewHolder. At 3px per dp that
        // is 300*75/23 ≈ 978px, so on a 1080px screen each side gets (1080-978.26)/2 ≈ 50px.
        // showBanner replaces this padding once banners arrive.
        bannerView.getViewPager().setPadding(padding, 0, padding, 0);
        // Without clipToPadding false, the neighbouring pages that lie inside the padding would
        // not be drawn.
        bannerView.getViewPager().setClipToPadding(false);
        bannerView.getViewPager().setPageTransformer(false, new ZoomPaddingPageTransformer(0.95f, 0.86f));
        bannerView.startTurning(5000L);

        //给指示器动态加margin
        ViewGroup pointsContainerView = bannerView.getLoPageTurningPoint();
        if (pointsContainerView != null) {
            // The cast assumes the indicator container sits inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                    .LayoutParams) pointsContainerView.getLayoutParams();
            layoutParams.rightMargin += DensityUtils.dpToPx(13);
            pointsContainerView.setLayoutParams(layoutParams);
        }

        adapter.addHeaderView(headerView);


        // Load-more requests the page in pageIndex through the presenter that loadData created, so
        // it relies on loadData having run first.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                ((QiJiaHaoPresenter) presenter).loadQiJiaHaoList(buildPageParams(), QiJiaHaoFragment.this);

            }
        });

        mRecyclerView.addItemDecoration(new QiJiaHaoFragment.SpaceItemDecoration());
    }

    /**
     * Adds a dp50 top gap above every row after position 1; the header at position 0 and the row
     * at position 1 get no gap.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildPosition(view);
            if (position > 1) {
                outRect.top = (int) getResources().getDimension(R.dimen.dp50);
            }
        }
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Each call creates a new presenter and sends three independent requests; only the list reply
     * goes to this fragment's own onSuccess and onError.
     */
    protected void loadData() {
        presenter = new QiJiaHaoPresenter(this);
        ((QiJiaHaoPresenter) presenter).loadBanner(18, new CommonModel.Callback2() {
            @Override
            public void onSuccess(Object o) {
                handleBanner((BannerAdEntity) o);
            }

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            public void handleBanner(BannerAdEntity bannerAdEntity) {


                // A null or empty banner list hides the banner instead of showing an empty
                // carousel.
                if (bannerAdEntity.getBannerList() != null && !bannerAdEntity.getBannerList().isEmpty()) {
                    showBanner(bannerAdEntity.getBannerList());
                } else {
                    if (bannerView != null) {
                        bannerView.setVisibility(View.GONE);
                    }
                }

            }

            // A banner failure leaves the header as it is.
            public void handleError(Error error) {
            }
        });

        ((QiJiaHaoPresenter) presenter).loadQiJiaHaoList(buildPageParams(), this);

        (((QiJiaHaoPresenter) presenter)).loadRecmdUsers(new CommonModel.Callback2() {
            @Override
            public void onSuccess(Object o) {
                handleRecmdUsers((RecmdUserEntity) o);
            }

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            public void handleRecmdUsers(RecmdUserEntity recmdUserBeans) {
                // A null reply or null records leaves both the stored users and the list
                // untouched.
                if (null != recmdUserBeans && null != recmdUserBeans.getRecords()) {
                    recmdUsers.clear();
                    recmdUsers.addAll(recmdUserBeans.getRecords());

                    // items stays null until initViews runs; the users are still stored, and
                    // showQiJiaHaoList inserts the block when a first page arrives.
                    if (items == null) {
                        return;
                    }

                    // 位置加 1 是因为列表有一个头部
                    int position = items.indexOf(recmdUserItem);
                    // If the block is already shown, it is removed when the new user list is empty
                    // and redrawn otherwise.
                    if (position >= 0) {
                        if (recmdUsers.isEmpty()) {
                            items.remove(recmdUserItem);
                            adapter.notifyItemRemoved(position + 1);
                        } else {
                            adapter.notifyItemChanged(position + 1);
                        }
                    } else {
                        if (recmdUsers.isEmpty()) {
                            return;
                        }
                        // Inserts at min(size, 2), which is after the second entry or at the end
                        // of a shorter list. With 5 entries the block goes to list index 2,
                        // adapter position 3; with 1 entry it goes to index 1, position 2.
                        int index = items.size();
                        if (index >= 2) {
                            index = 2;
                        } else {
                            index = items.size();
                        }
                        items.add(index, recmdUserItem);
                        adapter.notifyItemInserted(index + 1);
                    }
                }
            }

            public void handleError(Error error) {
            }
        });
    }

    /**
     * The page size is fixed at 10; pageIndex is read at call time, so the latest increment is
     * sent.
     */
    public HashMap<String, Object> buildPageParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }

    private void showBanner(final List<BannerAdEntity.BannerBean> banners) {

        bannerView.setVisibility(View.VISIBLE);
        bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerViewHolder();
            }
        }, banners).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // position indexes the list given to setPages; a click opens the banner address
                // through UrlRouter and, when a tracker exists, records banner_click with that
                // position.
                BannerAdEntity.BannerBean bannerAdImage = banners.get(position);
                UrlRouter.navigate(getContext(), bannerAdImage.getAddress());

                if (tracker != null) {
                    ObjectInfo objectInfo = new ObjectInfo();
                    objectInfo.put("action_object_id", position);
                    tracker.trackAction("banner_click", objectInfo);
                }
            }
        });

        // With several banners the carousel turns every 5 seconds with 26dp side padding; a single
        // banner turns off looping and uses 5dp padding.
        if (banners.size() > 1) {
            bannerView.setPointViewVisible(false);
            bannerView.startTurning(5000L);
            bannerView.getViewPager().setPadding(DensityUtils.dpToPx(26), 0, DensityUtils.dpToPx(26), 0);
        } else {
            bannerView.setCanLoop(false);
            bannerView.setPointViewVisible(false);
            bannerView.getViewPager().setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
        }

    }


    /**
     * The holder keeps the view made in createView, so UpdateUI must follow createView on the same
     * instance.
     */
    static class BannerViewHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerAdEntity.BannerBean> {

        private View rootView;

        @Override
        public View createView(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_corner_banner, null, false);
            return rootView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerAdEntity.BannerBean banner) {

            if (banner != null) {
                // The image is 100dp high and 100*75/23 ≈ 326dp wide, the same ratio that
                // initViews uses for the banner padding.
                int height = DensityUtils.dpToPx(100);
                JiaSimpleDraweeView simpleDraweeView = (JiaSimpleDraweeView) rootView.findViewById(R.id.cover_image);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (height * 75f /
                        23f), height);
                simpleDraweeView.setLayoutParams(layoutParams);
                simpleDraweeView.setImageUrl(banner.getImageUrl());

            }
        }
    }

    @Override
    public void onError(Object o) {
        // The casts rely on the presenter delivering an Error on failure and a QiJiaHaoEntity on
        // success.
        onLoadFailed((Error) o);
    }

    @Override
    public void onSuccess(Object o) {
        showQiJiaHaoList((QiJiaHaoEntity) o);
    }

    /**
     * Handles both the first-page reply and the load-more replies.
     */
    public void showQiJiaHaoList(QiJiaHaoEntity qiJiaHaoEntity) {
        // Both the refresh spinner and the load-more footer are stopped, whichever request
        // produced this reply.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
        adapter.loadMoreComplete();

        // Page 0 replaces everything, including the recommended-users block, which is put back
        // below if users are already known.
        if (pageIndex == 0) {
            items.clear();
        }

        // Adapter position of the first new entry; it equals 1 only when the list was empty before
        // this reply.
        int itemPosition = items.size() + 1;
        int displayCount = 0;
        List<QiJiaHaoItemBean> newses = qiJiaHaoEntity.getRecords();
        if (null != newses && !newses.isEmpty()) {
            displayCount = newses.size();
            QiJiaHaoMutiItemEntity mutiItemEntity;
            for (QiJiaHaoItemBean records : newses) {
                mutiItemEntity = new QiJiaHaoMutiItemEntity(records, null);

                items.add(mutiItemEntity);
            }
        } else {
            // An empty or null page ends load-more for this list.
            adapter.loadMoreEnd();
        }

        // On a first page the block is inserted at min(size, 2) if it is missing, and the whole
        // adapter is redrawn. Later pages notify only the appended range: with 10 entries shown
        // and 10 arriving, itemPosition is 11 and the range covers positions 11 to 20.
        if (itemPosition == 1) {
            if (null != recmdUsers && !recmdUsers.isEmpty()) {
                int index = items.size();
                if (index > 2) {
                    index = 2;
                } else {
                    index = items.size();
                }
                int position = items.indexOf(recmdUserItem);
                if (position == -1) {
                    items.add(index, recmdUserItem);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            if (displayCount > 0) {
                adapter.notifyItemRangeInserted(itemPosition, displayCount);
            }
        }
        // Incremented even after an empty page.
        pageIndex++;
    }

    /**
     * pageIndex is left unchanged, so the next load-more repeats the failed page.
     */
    public void onLoadFailed(Error error) {
        adapter.loadMoreComplete();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
    }
}
