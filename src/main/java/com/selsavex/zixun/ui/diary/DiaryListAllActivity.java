/*
 * Shows a paged, pull-to-refresh list of diaries with a drawer of label filters above it. Label
 * categories from the presenter become the tabs of filterLayout. Opening a tab fills the
 * four-column filterList grid with that category's labels. Tapping a label records it in
 * selectedLabels, or in the "area" query entry for tab 1, then rebuilds queryParams, closes the
 * drawer and starts a refresh. A refresh resets pageIndex to 0 and load-more increments it. Both
 * go through loadDiaryList, which sends the shared queryParams and merges the returned records
 * into diaryList, the list the adapter displays.
 */
package com.selsavex.zixun.ui.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.adapter.CheckInDiaryListAdapter;
import com.selsavex.zixun.model.diary.LabelFilterParams;
import com.selsavex.zixun.model.diary.ZMDiaryListBean;
import com.selsavex.zixun.model.diary.ZMDiaryListResultEntity;
import com.selsavex.zixun.model.meitu.LabelBean;
import com.selsavex.zixun.model.meitu.LabelCategoryBean;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.WendaContract;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.filter.BackEnableNavigationDrawer;
import com.selsavex.zixun.widget.filter.FilterCellDrawable;
import com.selsavex.zixun.widget.filter.FilterCellLayout;
import com.selsavex.zixun.widget.recycler.GridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiaryListAllActivity extends BaseActivity<DiaryPresenter> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, PtrHandler, WendaContract.WendaView, FilterCellLayout.TrianglesLayoutClickListener {

    private PullToRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CheckInDiaryListAdapter adapter;

    private RecyclerView filterList;
    private BaseQuickAdapter filterAdapter;
    /**
     * Null until the label categories arrive. The index of each entry is also its tab position and
     * its key in selectedLabels.
     */
    private List<LabelCategoryBean> categories;

    private BackEnableNavigationDrawer drawerLayout;
    private FilterCellLayout filterLayout;
    protected int tabPosition;
    /**
     * Copy of the open tab's labels. selectLabel reads it by grid position, which lines up because
     * the filter adapter shows the same list in the same order.
     */
    private List<LabelBean> currentLabels;
    /**
     * Backing list handed to the adapter in initRecyclerView, so the adapter sees each change made
     * here; the notify calls in handleDiaryList refresh the screen.
     */
    private List<ZMDiaryListBean> diaryList = new ArrayList<>();
    DiaryPresenter diaryPresenter;
    /**
     * Keyed by tab position. A missing key means that tab has no label chosen, which is shown as
     * its first, catch-all entry.
     */
    protected SparseArray<LabelBean> selectedLabels;
    /**
     * One map reused for every request, so filters and area stay in force across pages and
     * refreshes until updateLabelParams or selectLabel change them.
     */
    private final HashMap<String, Object> queryParams = new HashMap<>();
    /**
     * Zero-based page number. Page 0 replaces the list and later pages append to it.
     */
    private int pageIndex = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, DiaryListAllActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_all_list);
        initViews2();
        loadDiaryList();
        initRecyclerView();
        initListeners();
        bindListeners();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_all_list;
    }

    /**
     * Turns every selected label except tab 1's into a label/category id pair. For example,
     * selections {0: A, 1: X, 2: B} give two entries, for categories 0 and 2.
     */
    private void updateLabelParams() {
        List<LabelFilterParams> list = new ArrayList<>();
        if (selectedLabels.size() > 0) {
            for (int j = 0; j < selectedLabels.size(); j++) {
                int index = selectedLabels.keyAt(j);
                // the area tab (position 1) is sent as "area" instead of a label filter
                if (index == 1) continue;
                LabelBean bean = selectedLabels.get(index);
                LabelCategoryBean category = categories.get(index);
                LabelFilterParams params = new LabelFilterParams();
                params.setLabel_id(bean.getId());
                params.setCategory_id(category.getId());
                list.add(params);
            }
        }
        // Tab 1's catch-all entry stores its name as the area, and here that entry is dropped so
        // no area filter is sent.
        if (queryParams.get("area") != null && "全部".equals(queryParams.get("area"))) {
            queryParams.remove("area");
        }
        // Removing the key when the list is empty stops filters from a previous selection being
        // sent again.
        if (list.size() > 0) {
            queryParams.put("label_list", list);
        } else {
            queryParams.remove("label_list");
        }
    }

    @Override
    protected void initListeners() {
        // The presenter is created here with this activity as its view, and loadDiaryList calls
        // through the same field.
        diaryPresenter = new DiaryPresenter(this);
        diaryPresenter.loadLabelCategories(new CommonModel.Callback2<LabelListEntity, Error>() {
            @Override
            public void onError(Error error) {
                handleError(error);
            }

            void handleError(Error error) {
            }

            @Override
            public void onSuccess(LabelListEntity labelListEntity) {
                handleLabels(labelListEntity);
            }

            void handleLabels(LabelListEntity labelListEntity) {
                // The categories are stored before the tabs are built so that tab clicks and
                // updateLabelParams can index into them.
                DiaryListAllActivity.this.categories = labelListEntity.getCategories();
                addCategoryTabs(categories);
            }
        });
    }

    private void loadDiaryList() {
        // Paging and user id are written into the shared map on every call, overwriting the
        // previous page number.
        queryParams.put("page_index", pageIndex);
        queryParams.put("page_size", 10);
        queryParams.put("user_id", DataManager.getId());
        diaryPresenter.loadDiaryList(queryParams, new CommonModel.Callback2<ZMDiaryListResultEntity, Error>() {
            @Override
            public void onError(Error error) {
                handleError(error);
            }

            // Ends both the refresh header and the load-more footer so neither keeps spinning, and
            // shows the empty page only if nothing is listed.
            void handleError(Error error) {
                hideProgress();
                adapter.loadMoreComplete();
                refreshLayout.refreshComplete();
                if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(R.layout.layout_common_empty_page);
                }
            }

            @Override
            public void onSuccess(ZMDiaryListResultEntity diaryListResultEntity) {
                handleDiaryList(diaryListResultEntity);
            }

            void handleDiaryList(ZMDiaryListResultEntity diaryListResultEntity) {
                hideProgress();
                adapter.loadMoreComplete();
                refreshLayout.refreshComplete();
                if (diaryListResultEntity.isSuccess()) {
                    // Page 0 comes from a refresh or the first load, so the old records are
                    // dropped rather than kept.
                    if (pageIndex == 0) {
                        diaryList.clear();
                        diaryList.addAll(diaryListResultEntity.getRecords());
                        adapter.notifyDataSetChanged();
                        // A short page means the server has no more. For example, 7 records is
                        // fewer than the page size of 10, so load-more is switched off.
                        if (diaryListResultEntity.getRecords().size() < 10) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // Only the new range is announced. For example, with 10 items shown and 4
                        // returned, the adapter gets an insert at 10 with a count of 4.
                        int lastPosition = diaryList.size();
                        diaryList.addAll(diaryListResultEntity.getRecords());
                        int positionStart = lastPosition;
                        int itemCount = diaryList.size() - lastPosition;
                        adapter.notifyItemRangeInserted(positionStart, itemCount);
                        if (diaryListResultEntity.getRecords().size() < 10) {
                            adapter.loadMoreEnd();
                        }
                    }
                }
                // Replaces the loading view set in initRecyclerView once a response shows there is
                // nothing to list.
                if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(R.layout.layout_common_empty_page);
                }
            }
        });
    }

    private void bindListeners() {
        filterLayout.setTrianglesLayoutClickListener(this);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
        // The pull handler is the ptrHandler field, not this activity's own PtrHandler methods.
        refreshLayout.setPtrHandler(ptrHandler);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    PtrHandler ptrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
            // Pull-down is allowed only when recyclerView itself can scroll no further up.
            return PtrUtils.canPullDown(frame, recyclerView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrame frame) {
            // Resetting to page 0 before loading makes handleDiaryList replace the list instead of
            // appending to it.
            pageIndex = 0;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            loadDiaryList();
        }
    };

    /**
     * Builds one tab per category and creates selectedLabels sized to match, so a label can only
     * be selected after this has run.
     */
    protected void addCategoryTabs(List<LabelCategoryBean> categories) {
        filterLayout.addTabs(categories.size());
        selectedLabels = new SparseArray<>(categories.size());
        for (int i = 0; i < categories.size(); i++) {
            LabelCategoryBean category = categories.get(i);
            LabelBean labelTest = new LabelBean();
            labelTest.setId("");
            labelTest.setName("全部");
            // Puts a catch-all label with an empty id at position 0 of each non-empty list,
            // changing the category's own list. selectLabel and bindLabel treat position 0 as "no
            // filter".
            if (!category.getLabelList().isEmpty()) {
                category.getLabelList().add(0, labelTest);
            }
            ((FilterCellLayout.Tab) filterLayout.getTabs().get(i))
                    .setIcon(new FilterCellDrawable(
                            getResources().getDimensionPixelSize(R.dimen.dp8),
                            getResources().getDimensionPixelSize(R.dimen.dp4)))
                    .setText(category.getName());
        }
        filterLayout.setDrawerLayout(drawerLayout);
        drawerLayout.setDrawerLockMode(1);
        drawerLayout.setDrawerListener(filterLayout);
        filterLayout.resetTabState();
    }

    private void initRecyclerView() {
        adapter = new CheckInDiaryListAdapter(diaryList);
        // The loading view is the empty view until the first response swaps it for the empty page.
        adapter.setEmptyView(new JiaLoadingView(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items that are diaries open the detail screen, using the diary's id.
                if (adapter.getItem(position) != null && adapter.getItem(position) instanceof ZMDiaryListBean) {
                    ZMDiaryListBean bean = (ZMDiaryListBean) adapter.getItem(position);
                    startActivity(DiaryDetailActivity.newIntent(getContext(), bean.getId()));
                }
            }
        });
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    private void initViews2() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        filterList = (RecyclerView) findViewById(R.id.filter_list);
        findViewById(R.id.linear_layout1).setOnClickListener(this);
        findViewById(R.id.linear_layout2).setOnClickListener(this);
        filterList.setHasFixedSize(false);
        // Four columns, the same number the row count in onTrianglesTabViewClickToOpen divides by.
        filterList.setLayoutManager(new GridLayoutManager(this, 4));
        filterLayout = (FilterCellLayout) findViewById(R.id.trianglesLayout);
        filterLayout.setEnabled(true);
        drawerLayout = (BackEnableNavigationDrawer) findViewById(R.id.id_drawer_layout);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        filterList.addItemDecoration(new GridItemDecoration(getResources(), 4, R.dimen.dp14, true));
    }

    @Override
    public String getPageName() {
        return "final_diary_list";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listeners and the adapter so the views stop referring back to this
        // activity.
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(null);
        }
        if (adapter != null) {
            adapter.setOnLoadMoreListener(null, null);
            recyclerView.setAdapter(null);
            adapter = null;
        }
        refreshLayout = null;
        if (drawerLayout != null) {
            drawerLayout.setDrawerListener(null);
        }
        if (filterLayout != null) {
            filterLayout.setTrianglesLayoutClickListener(null);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
        return PtrUtils.canPullDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrame frame) {
        // The activity's own refresh callback only ends the refresh; it loads nothing.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments before loading, so the request asks for the next page.
        ++pageIndex;
        loadDiaryList();
    }

    @Override
    public void onTrianglesTabViewClickToOpen(FilterCellLayout.TrianglesTabView view) {
        // Kept in a field because the label listener and bindLabel read it later, when the user
        // taps or the rows bind.
        tabPosition = view.getTab().getPosition();
        if (categories != null) {
            currentLabels = new ArrayList<>();
            currentLabels.addAll(categories.get(tabPosition).getLabelList());
            int rownums = 0;
            // Rounds the row count up. For example, 6 labels give 2 rows; the height is then
            // 3×15dp + 2×32dp + 15dp = 124dp, each term converted to pixels on its own.
            if (currentLabels.size() % 4 == 0) {
                rownums = currentLabels.size() / 4;
            } else {
                rownums = (currentLabels.size() / 4) + 1;
            }
            ViewGroup.LayoutParams params = filterList.getLayoutParams();
            // rows of 32dp, a 15dp gap around every row and 15dp extra
            int rowsHeight = DensityUtils.dpToPx(32.0F) * rownums;
            rownums++;
            params.height = rownums * DensityUtils.dpToPx(15.0F) + rowsHeight + DensityUtils.dpToPx(15.0F);
            filterList.setLayoutParams(params);

            // Removes the previous tab's listener first; otherwise every tab opened before would
            // add another listener firing on each tap.
            filterList.removeOnItemTouchListener(labelClickListener);
            labelClickListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectLabel(position);
                    updateLabelParams();
                    drawerLayout.closeDrawer(Gravity.TOP);
                    refreshLayout.autoRefresh();
                }
            };
            filterList.addOnItemTouchListener(labelClickListener);
            filterAdapter = new BaseQuickAdapter(R.layout.grid_row_label_text_item_layout,
                    categories.get(tabPosition).getLabelList()) {
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    this.bindLabel(helper, (LabelBean) item);
                }

                protected void bindLabel(BaseViewHolder holder, LabelBean bean) {
                    holder.setText(R.id.row_name, bean.getName());
                    // Marks the row matching this tab's selected label. With nothing selected, the
                    // catch-all row at position 0 is shown selected.
                    if (selectedLabels.get(tabPosition) != null) {
                        holder.itemView.setSelected(selectedLabels.get(tabPosition).equals(bean));
                    } else if (holder.getLayoutPosition() == 0) {
                        holder.itemView.setSelected(true);
                    }
                }
            };
            filterList.setAdapter(filterAdapter);
            filterAdapter.notifyDataSetChanged();
        }
    }

    protected void selectLabel(int position) {
        // Tab 1 stores the tapped name as the area, including the catch-all name at position 0,
        // which updateLabelParams then removes.
        if (tabPosition == 1) {
            queryParams.put("area", currentLabels.get(position).getName());
        }
        // Position 0 clears this tab's selection and restores the category name as the tab's text.
        if (position == 0) {
            selectedLabels.delete(tabPosition);
            ((FilterCellLayout.Tab) filterLayout.getTabs().get(tabPosition)).setText(categories.get(tabPosition).getName());
            return;
        }
        // Otherwise the tapped label becomes the tab's selection and its name becomes the tab's
        // text.
        selectedLabels.put(tabPosition, currentLabels.get(position));
        ((FilterCellLayout.Tab) filterLayout.getTabs().get(tabPosition)).setText(currentLabels.get(position).getName());
    }

    OnItemClickListener labelClickListener;

    @Override
    public void onClick(View v) {
        // Each of the two header entries records a tracking event and then opens its guide page
        // through the router.
        switch (v.getId()) {
            case R.id.linear_layout1:
                tracker.trackButtonClick("diary_list_sheji");
                UrlRouter.navigate(this.getContext(), "http://portal.site.example/page/guide/sheji/");
                break;
            case R.id.linear_layout2:
                tracker.trackButtonClick("diary_list_baojia");
                UrlRouter.navigate(this.getContext(), "http://portal.site.example/page/guide/baojia/");
                break;
        }
    }
}
