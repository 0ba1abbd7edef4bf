/*
 * Lists hot picture sets in a two-column grid and lets the user narrow them with category tabs.
 * initData first asks the presenter for labels, building one filter tab per category, and then
 * starts the first list load. Refresh and load-more use the same loadData call; the page index,
 * loaded list and list callback are kept in the base class. A tap writes the current list to a
 * file before the detail screen opens.
 */
package com.selsavex.zixun.ui.meitu.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.meitu.MultiPicDetailActivity;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.FileUtils;
import com.selsavex.zixun.widget.filter.FilterCellDrawable;
import com.selsavex.zixun.widget.filter.FilterCellLayout;

/**
 * Two-column staggered grid of picture sets. It opens MultiPicDetailActivity with the loaded list.
 */
public class MeituTaotuFragment extends BaseMeituFragment {
    public static MeituTaotuFragment newInstance() {
        return new MeituTaotuFragment();
    }

    @Override
    protected void refreshData() {
        // Resetting the index makes the next load start again from the first page.
        mPageIndex = 0;

        loadData();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical spans, and each cell keeps its own height.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // 9dp on the sides and 5dp on top; the bottom padding is 0.
        int padding0 = DensityUtils.dpToPx(9.0F);
        int padding1 = DensityUtils.dpToPx(5.0F);
        mRecyclerView.setPadding(padding0, padding1, padding0, 0);
    }

    @Override
    protected void initData() {
        super.initData();

        presenter.loadLabelsByTag(new CommonModel.Callback2<LabelListEntity, Error>() {
            @Override
            public void onSuccess(LabelListEntity data) {
                handleLabels(data);
            }

            @Override
            public void onError(Error data) {
                handleError(data);
            }

            public void handleLabels(LabelListEntity data) {
                // When the server sends a null or empty category list, the tab bar stays hidden
                // and no tabs are added.
                if (data.getCategories() != null && !data.getCategories().isEmpty()) {
                    mLayout.setVisibility(View.VISIBLE);
                    mCategories.addAll(data.getCategories());
                    // Tab i must line up with mCategories index i.
                    mLayout.addTabs(mCategories.size());
                    // Each tab gets a new 8dp by 4dp drawable as its icon, and the name of the
                    // category at the same index.
                    for (int i = 0; i < mCategories.size(); i++) {
                        ((FilterCellLayout.Tab) mLayout.getTabs().get(i))
                                .setIcon(new FilterCellDrawable(DensityUtils.dpToPx(8.0F),
                                        DensityUtils.dpToPx(4.0F)))
                                .setText(mCategories.get(i).getName());
                    }
                }
            }

            public void handleError(Error data) {

            }
        });

        loadData();
    }

    private void loadData() {
        // One hot-list request serves first load, refresh and load-more. Which page comes back
        // depends on mPageIndex as the base class and its callback keep it.
        presenter.loadMeituListHot(mListCallback);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen reads the loaded sets back from taotu_list.json and pages on from
        // mPageIndex with the same labels.
        if (!mMeituList.isEmpty() && FileUtils.saveStringToFile(getContext(), CommonUtils.toJson(mMeituList), "taotu_list.json")) {
            startActivity(MultiPicDetailActivity.buildPagerIntent(getContext(), position, "taotu_list.json", mPageIndex, mSelectedLabelList));
        }
    }
}
