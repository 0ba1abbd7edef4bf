/*
 * Shows a single-column list of 3D design entries under the shared filter drawer, with a bottom
 * button that opens a fixed page through UrlRouter. It loads label categories with loadLabels and
 * list pages with loadMeituListMore, both through the presenter created in the base initData.
 * Tapping an entry opens that entry's own URL.
 */
package com.selsavex.zixun.ui.meitu.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.widget.filter.FilterCellDrawable;
import com.selsavex.zixun.widget.filter.FilterCellLayout;

import java.util.ArrayList;
import java.util.List;

public class Meitu3DListFragment extends BaseMeituFragment {
    @BindView(R.id.bottom_btn)
    TextView mBottomBtn;

    public static Meitu3DListFragment newInstance() {
        return new Meitu3DListFragment();
    }

    @OnClick(R.id.bottom_btn)
    void makeYour3DPlan() {
        UrlRouter.navigate(getContext(),"http://m.portal.example/zx/vrbm/");
    }

    @Override
    protected void initViews() {
        super.initViews();

        int padding = DensityUtils.dpToPx(9.0F);
        mRecyclerView.setPadding(padding, 0, padding, 0);

        // The button's parent container is made visible, not just the button.
        View btnContainer = (View) mBottomBtn.getParent();
        btnContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshData() {
        // Page 0 makes handleSuccess replace the list instead of appending to it.
        mPageIndex = 0;

        loadData();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseQuickAdapter createCustomAdapter() {
        return new BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder>(R.layout.grid_row_meitu_3d_list_item_layout, mMeituList) {
            @Override
            protected void convert(BaseViewHolder holder, MeituListEntity.MeituBean item) {
                bindItem(holder, item);
            }

            // Each row shows the thumbnail and a caption of layout, area, genre and design name
            // joined by " | ", skipping empty fields. With only layout and genre set, the caption
            // is those two values with one separator.
            protected void bindItem(BaseViewHolder holder, MeituListEntity.MeituBean item) {
                ((JiaSimpleDraweeView) holder.getView(R.id.row_image)).setImageUrl(item.getThumb());

                TextView nameTv = holder.getView(R.id.row_name);
                List<String> labels = new ArrayList<>();
                if (!TextUtils.isEmpty(item.getLayout())) {
                    labels.add(item.getLayout());
                }
                if (!TextUtils.isEmpty(item.getArea())) {
                    labels.add(item.getArea());
                }
                if (!TextUtils.isEmpty(item.getGenre())) {
                    labels.add(item.getGenre());
                }
                if (!TextUtils.isEmpty(item.getDesignName())) {
                    labels.add(item.getDesignName());
                }
                nameTv.setText(TextUtils.join(" | ", labels));
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();

        // Label categories and the first list page are requested together; the list call at the
        // end does not wait for the labels.
        presenter.loadLabels(new CommonModel.Callback2<LabelListEntity, Error>() {
            @Override
            public void onSuccess(LabelListEntity data) {
                handleLabels(data);
            }

            @Override
            public void onError(Error data) {
                handleError(data);
            }

            public void handleLabels(LabelListEntity data) {
                // Each category becomes a tab with an 8dp by 4dp triangle drawable and the
                // category name. Categories are appended, so tab i matches mCategories index i.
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

            // Label failures are ignored; the filter bar is left as it is and the list still
            // loads.
            public void handleError(Error data) {

            }
        });

        loadData();
    }

    private void loadData() {
        presenter.loadMeituListMore(mListCallback);
    }

    /**
     * Loads the page at mPageIndex, which handleSuccess has already advanced.
     */
    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A click on an empty list is ignored; otherwise the clicked entry's url is handed to
        // UrlRouter.
        if (!mMeituList.isEmpty()) {
            final MeituListEntity.MeituBean item = mMeituList.get(position);
            UrlRouter.navigate(getContext(), item.getUrl());
        }
    }

    /**
     * Inflated with no parent; handleSuccess shows it when the first page is empty.
     */
    @Override
    protected View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_view_meitu_3d_list, null);
    }
}
