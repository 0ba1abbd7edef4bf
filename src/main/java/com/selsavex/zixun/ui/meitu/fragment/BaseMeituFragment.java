/*
 * Drives a pull-to-refresh, load-more list of MeituBean items with a top drawer of label filters
 * built from mCategories. initViews sets up both views and initData creates the MeituDetailLoader
 * presenter. Subclasses supply the layout manager and the data loading, and may supply their own
 * adapter and empty view. Tapping a filter tab builds a label grid for that category; picking a
 * label stores it in mSelectedLabels, retitles the tab and starts a refresh. getListParams turns
 * mPageIndex and the chosen labels into request parameters, and mListCallback applies each loaded
 * page to the adapter and advances mPageIndex.
 */
package com.selsavex.zixun.ui.meitu.fragment;

import android.graphics.drawable.Animatable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.meitu.contract.MeituContract;
import com.selsavex.zixun.ui.meitu.contract.MeituDetailLoader;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.model.meitu.LabelBean;
import com.selsavex.zixun.model.meitu.LabelCategoryBean;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.filter.BackEnableNavigationDrawer;
import com.selsavex.zixun.widget.filter.FilterCellLayout;
import com.selsavex.zixun.widget.recycler.GridItemDecoration;
import com.selsavex.zixun.widget.recycler.JiaLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseMeituFragment extends BaseFragment2<MeituDetailLoader>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        MeituContract.MeituView, FilterCellLayout.TrianglesLayoutClickListener {
    @BindView(R.id.filter_layout)
    protected FilterCellLayout mLayout;
    @BindView(R.id.refresh_layout)
    protected PullToRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view1)
    protected RecyclerView mFilterRv;

    @BindView(R.id.drawer_layout)
    BackEnableNavigationDrawer mDrawer;

    /**
     * Index of the tab whose filter grid was opened last. The label click handler, bindLabel and
     * onFilterSelected all read it after showLabelFilter has returned, and it is the key into
     * mSelectedLabels.
     */
    protected int mCurrentTab;
    /**
     * Labels shown in the open filter grid: a catch-all entry at index 0, followed by the
     * category's own labels, so grid positions line up with this list.
     */
    private List<LabelBean> mCurrentLabels;
    /**
     * The single touch listener currently on mFilterRv, kept so it can be removed before a new one
     * is added.
     */
    private OnItemClickListener mFilterItemClickListener;
    /**
     * Chosen label per tab, keyed by tab index, which is also the index into mCategories; a tab
     * with no entry is unfiltered.
     */
    protected SparseArray<LabelBean> mSelectedLabels;
    protected ArrayList<LabelBean> mSelectedLabelList;

    protected List<LabelCategoryBean> mCategories;
    /**
     * List handed to the adapter constructors; subclasses read clicked items from it by position.
     */
    protected List<MeituListEntity.MeituBean> mMeituList;
    protected BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder> mAdapter;

    /**
     * Zero-based page to request next. Subclasses reset it to 0 in refreshData, and handleSuccess
     * adds one after each non-empty page.
     */
    protected int mPageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meitu_base;
    }

    @Override
    protected void initViews() {
        mCategories = new ArrayList<>();
        mMeituList = new ArrayList<>();
        mSelectedLabels = new SparseArray<>(4);

        //filter
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is locked closed, so it cannot be swiped open. FilterCellLayout is given the
        // drawer and also listens to its events.
        mLayout.setDrawerLayout(mDrawer);
        mDrawer.setDrawerListener(mLayout);
        mLayout.setTrianglesLayoutClickListener(this);
        // The 4 here matches the four labels per row used for the grid height in showLabelFilter.
        mFilterRv.addItemDecoration(new GridItemDecoration(getResources(), 4, R.dimen.dp15, true));

        //list
        mRefreshLayout.setPtrHandler(mPtrHandler);
        mRefreshLayout.setPullToRefreshEnabled(true);

        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(createLayoutManager());
        // With no item animator, pages that are replaced or appended show no change animations.
        mRecyclerView.setItemAnimator(null);

        // A subclass adapter takes precedence; otherwise the default image grid adapter below is
        // used.
        if (createCustomAdapter() == null) {
            mAdapter = createAdapter();
        } else {
            mAdapter = createCustomAdapter();
        }
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(new JiaLoadMoreView());
        // Registering with mRecyclerView lets the adapter call onLoadMoreRequested as the list
        // nears its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Shown while the adapter has no data, that is, until the first page arrives.
        // handleSuccess replaces it with an empty-page view if page 0 comes back empty.
        mAdapter.setEmptyView(new JiaLoadingView(getContext()));
    }


    protected abstract void refreshData();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected BaseQuickAdapter createCustomAdapter() {
        return null;
    }

    protected View createEmptyView() {
        return null;
    }

    /**
     * Builds the default grid row: a thumbnail as wide as half the usable screen, with its height
     * set from the image's aspect ratio, and a title cut to two lines.
     */
    private BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder>(R.layout.grid_row_meitu_list_item_layout, mMeituList) {
            @Override
            protected void convert(BaseViewHolder holder, MeituListEntity.MeituBean item) {
                bindItem(holder, item);
            }

            protected void bindItem(BaseViewHolder holder, MeituListEntity.MeituBean item) {
                final JiaSimpleDraweeView image = holder.getView(R.id.row_image);

                // imgInfo holds "width,height". When it is present, the row is sized before the
                // image loads; otherwise sizing waits for the decoded image.
                if (!TextUtils.isEmpty(item.getImgInfo()) && item.getImgInfo().contains(",")) {
                    String[] wh = item.getImgInfo().split(",");

                    // A non-numeric part throws NumberFormatException. If either side is zero or
                    // less, the block is skipped and no URL is set for the row.
                    int width = Integer.parseInt(wh[0]);
                    int height = Integer.parseInt(wh[1]);

                    if (width > 0 && height > 0) {
                        // heightView is the column width and widthView the row height. Example: a
                        // 1080px screen at density 3 gives (1080 - 114) / 2 = 483, and an imgInfo
                        // of "800,1200" gives a ratio of 0.667 and a height of 483 / 0.667 = 724.
                        int heightView = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(38.0F)) / 2;
                        float mAspectRatio = (float) width / (float) height;
                        int widthView = (int) (heightView / mAspectRatio);

                        ViewGroup.LayoutParams lp = image.getLayoutParams();
                        lp.width = heightView;
                        lp.height = widthView;

                        image.setLayoutParams(lp);
                        image.setAspectRatio(mAspectRatio);

                        image.setImageUrl(item.getThumb(), heightView, widthView);
                    }
                } else {
                    // Without size info, the image loads first and onFinalImageSet resizes the
                    // view from the decoded width and height, using the same column width.
                    image.setImageUrl(item.getThumb(), null, new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String s, ImageInfo imageSize, Animatable animatable) {
                            int heightView = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(38.0F)) / 2;

                            if (imageSize.getHeight() > 0 && imageSize.getWidth() > 0) {
                                float mAspectRatio = (float) imageSize.getWidth() / (float) imageSize.getHeight();
                                ViewGroup.LayoutParams lp = image.getLayoutParams();
                                lp.width = heightView;
                                lp.height = (int) (heightView / mAspectRatio);

                                image.setLayoutParams(lp);
                                image.setAspectRatio(mAspectRatio);
                            }
                        }
                    });
                }

                TextView textView = holder.getView(R.id.row_name);
                textView.setText(item.getTitle());
                TextViewUtils.ellipsizeByLines(textView, 2);
            }
        };
    }

    @Override
    protected void initData() {
        // Subclasses call super.initData before using presenter, which is created here with this
        // fragment as its view.
        presenter = new MeituDetailLoader(this);
    }

    /**
     * Does nothing here; both subclasses override it.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onTrianglesTabViewClickToOpen(FilterCellLayout.TrianglesTabView view) {
        showLabelFilter(view.getTab().getPosition());
    }

    protected void showLabelFilter(int position) {
        mCurrentTab = position;

        // Nothing happens if the position is beyond the loaded categories or the category has no
        // labels, so a tap before the labels arrive leaves the grid unchanged.
        if (position < mCategories.size() && mCategories.get(position).getLabelList() != null &&
                !mCategories.get(position).getLabelList().isEmpty()) {
            mCurrentLabels = new ArrayList<>();
            // Index 0 is a catch-all label; choosing it clears the tab's filter in
            // onFilterSelected.
            LabelBean label = new LabelBean();
            label.setName("不限");
            mCurrentLabels.add(label);
            mCurrentLabels.addAll(mCategories.get(position).getLabelList());

            // Only the category named "颜色" (colour) gets swatches beside its labels.
            final boolean isColorFilter = !TextUtils.isEmpty(mCategories.get(position).getName())
                    && "颜色".equals(mCategories.get(position).getName());

            int labelSize = mCurrentLabels.size();
            // Labels are rounded up to rows of four. Each row is 32dp, with 15dp gaps above,
            // between and below the rows, plus 15dp more. Example: 8 labels plus the catch-all
            // make 9 labels, so 3 rows and 3*32 + 4*15 + 15 = 171dp.
            int rowCount = labelSize % 4 == 0 ? labelSize / 4 : labelSize / 4 + 1;

            ViewGroup.LayoutParams lp = mFilterRv.getLayoutParams();
            lp.height = rowCount * DensityUtils.dpToPx(32.0F) + (rowCount + 1) * DensityUtils.dpToPx(15.0F)
                    + DensityUtils.dpToPx(15.0F);
            mFilterRv.setLayoutParams(lp);

            // The old listener is removed first; otherwise each opening would add another, and one
            // tap would run the selection once per opening.
            if (mFilterItemClickListener != null) {
                mFilterRv.removeOnItemTouchListener(mFilterItemClickListener);
            }

            // Picking a label records it, closes the drawer, scrolls the list to the top and
            // starts a refresh on mRefreshLayout, whose handler calls refreshData.
            mFilterItemClickListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onFilterSelected(position);

                    mDrawer.closeDrawer(Gravity.TOP);

                    mRecyclerView.smoothScrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                }
            };
            mFilterRv.addOnItemTouchListener(mFilterItemClickListener);

            mFilterRv.setAdapter(new BaseQuickAdapter<LabelBean, BaseViewHolder>(R.layout.grid_row_label_text_item_layout, mCurrentLabels) {
                @Override
                protected void convert(BaseViewHolder holder, LabelBean item) {
                    bindLabel(holder, item);
                }

                protected void bindLabel(BaseViewHolder holder, LabelBean item) {
                    // Swatches come from R.array.filter_drawables at adapter position minus one,
                    // because position 0 is the catch-all and has no swatch.
                    if (isColorFilter && holder.getLayoutPosition() > 0) {
                        holder.setVisible(R.id.row_image, true);
                        holder.setBackgroundRes(R.id.row_image, mContext.getResources().obtainTypedArray(R.array.filter_drawables).getResourceId(holder.getAdapterPosition() - 1, 0));
                    } else {
                        holder.setVisible(R.id.row_image, false);
                    }

                    holder.setText(R.id.row_name, item.getName());

                    // When a label is chosen for this tab, only the item equal to it is marked
                    // selected; when none is chosen, position 0 is.
                    if (mSelectedLabels.get(mCurrentTab) != null) {
                        holder.itemView.setSelected(mSelectedLabels.get(mCurrentTab).equals(item));
                    } else {
                        if (holder.getLayoutPosition() == 0) {
                            holder.itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 0 is the catch-all: it removes the tab's entry and puts the category name back on the tab.
     * Any other position stores that label under the tab index and shows its name on the tab.
     */
    protected void onFilterSelected(int position) {
        if (position == 0) {
            mSelectedLabels.delete(mCurrentTab);
            ((FilterCellLayout.Tab) mLayout.getTabs().get(mCurrentTab)).setText(mCategories.get(mCurrentTab).getName());
        } else {
            mSelectedLabels.put(mCurrentTab, mCurrentLabels.get(position));
            ((FilterCellLayout.Tab) mLayout.getTabs().get(mCurrentTab)).setText(mCurrentLabels.get(position).getName());
        }
    }

    /**
     * A pull may begin only when PtrUtils.canPullDown allows it for mRecyclerView, and the reload
     * goes through the subclass's refreshData.
     */
    private final PtrHandler mPtrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
            return PtrUtils.canPullDown(frame, mRecyclerView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrame frame) {
            refreshData();
        }
    };

    /**
     * Both subclasses use this callback for every list request. Success applies the page to the
     * adapter; an error ends whichever of refresh or load-more was running.
     */
    protected final CommonModel.Callback2<MeituListEntity, Error> mListCallback = new CommonModel.Callback2<MeituListEntity, Error>() {
        @Override
        public void onSuccess(MeituListEntity data) {
            handleSuccess(data);
        }

        @Override
        public void onError(Error data) {
            handleError(data);
        }

        public void handleSuccess(MeituListEntity data) {
            // Ends the refresh indicator if a refresh was running, whether or not the page has
            // records.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.refreshComplete();
            }

            if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                // Page 0 replaces the list and later pages append. With page_size 10 and 25 total
                // records, pages 0, 1 and 2 bring the list to 10, 20 and 25 items, and at 25
                // loadMoreEnd stops further requests.
                if (mPageIndex == 0) {
                    mAdapter.replaceData(data.getRecords());
                } else {
                    mAdapter.addData(data.getRecords());
                }
                mAdapter.loadMoreComplete();

                if (data.getTotalRecords() <= mAdapter.getData().size()) {
                    mAdapter.loadMoreEnd();
                }

                // Because the index advances only after a non-empty page, the next getListParams
                // asks for the following page.
                mPageIndex += 1;
            } else {
                // An empty first page clears the list and shows the subclass's empty view, or the
                // common empty page if it has none. An empty later page only ends load-more.
                if (mPageIndex == 0) {
                    mMeituList.clear();
                    mAdapter.notifyDataSetChanged();
                    if (createEmptyView() == null) {
                        mAdapter.setEmptyView(R.layout.layout_common_empty_page);
                    } else {
                        mAdapter.setEmptyView(createEmptyView());
                    }
                }

                mAdapter.loadMoreEnd();
            }
        }

        public void handleError(Error data) {
            // A failed refresh just ends the indicator; any other failure is reported to the
            // adapter as a failed load-more.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
        }
    };

    /**
     * Sends ten records per page and the current mPageIndex. If any tab has a chosen label, it
     * adds label_list, tagging each label with its category name through the tab-index key;
     * setCategoryName writes onto the same LabelBean objects held in mSelectedLabels.
     */
    @Override
    public HashMap getListParams() {
        HashMap paramMap = new HashMap();
        paramMap.put("page_size", 10);
        paramMap.put("page_index", mPageIndex);

        if (mSelectedLabels.size() > 0) {
            mSelectedLabelList = new ArrayList<>();

            for (int i = 0; i < mSelectedLabels.size(); i++) {
                LabelBean label = mSelectedLabels.valueAt(i);
                label.setCategoryName(mCategories.get(mSelectedLabels.keyAt(i)).getName());
                mSelectedLabelList.add(label);
            }

            paramMap.put("label_list", mSelectedLabelList);
        }
        return paramMap;
    }

    @Override
    public HashMap getCollectParams() {
        return null;
    }

    /**
     * Does nothing here; each subclass overrides it to load the next page.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public String getItemId(int position) {
        return null;
    }
}
