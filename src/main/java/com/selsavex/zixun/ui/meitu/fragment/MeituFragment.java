/*
 * Shows the image list as a two-column staggered grid using the base class's default adapter.
 * Label categories come from loadLabelsByType and pages from loadMeituList. Tapping an image
 * writes the whole loaded list as JSON to meitu_list.json, then opens MeituDetailActivity with the
 * tapped position, that file name, mPageIndex and the selected labels.
 */
package com.selsavex.zixun.ui.meitu.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.meitu.MeituDetailActivity;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.FileUtils;
import com.selsavex.zixun.widget.filter.FilterCellDrawable;
import com.selsavex.zixun.widget.filter.FilterCellLayout;

public class MeituFragment extends BaseMeituFragment {
    public static MeituFragment newInstance() {
        return new MeituFragment();
    }

    @Override
    protected void refreshData() {
        // Page 0 makes handleSuccess replace the list instead of appending to it.
        mPageIndex = 0;

        loadData();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, matching the half-screen width that the default adapter gives each image.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initViews() {
        super.initViews();

        int padding0 = DensityUtils.dpToPx(9.0F);
        int padding1 = DensityUtils.dpToPx(5.0F);
        mRecyclerView.setPadding(padding0, padding1, padding0, 0);
    }

    @Override
    protected void initData() {
        super.initData();

        presenter.loadLabelsByType(new CommonModel.Callback2<LabelListEntity, Error>() {
            @Override
            public void onSuccess(LabelListEntity data) {
                handleLabels(data);
            }

            @Override
            public void onError(Error data) {
                handleError(data);
            }

            // Same tab setup as Meitu3DListFragment: one tab per category, with a triangle
            // drawable and the category name.
            public void handleLabels(LabelListEntity data) {
                if (data.getCategories() != null && !data.getCategories().isEmpty()) {
                    mLayout.setVisibility(View.VISIBLE);
                    mCategories.addAll(data.getCategories());
                    mLayout.addTabs(mCategories.size());
                    for (int i = 0; i < mCategories.size(); i++) {
                        ((FilterCellLayout.Tab) mLayout.getTabs().get(i))
                                .setIcon(new FilterCellDrawable(DensityUtils.dpToPx(8.0F),
                                        DensityUtils.dpToPx(4.0F)))
                                .setText(mCategories.get(i).getName());
                    }
                }
            }

            // Failures leave the filter bar as it is.
            public void handleError(Error data) {

            }
        });

        // List loading starts without waiting for the labels.
        loadData();
    }

    private void loadData() {
        presenter.loadMeituList(mListCallback);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page at mPageIndex, which handleSuccess has already advanced.
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen starts only if the list was written to the file. mSelectedLabelList is
        // whatever getListParams last built.
        if (!mMeituList.isEmpty() && FileUtils.saveStringToFile(getContext(), CommonUtils.toJson(mMeituList), "meitu_list.json")) {
            startActivity(MeituDetailActivity.createIntent(getContext(), position, "meitu_list.json", mPageIndex, mSelectedLabelList));
        }
    }
}
