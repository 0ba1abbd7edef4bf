/*
 * Lets the user pick a raiders stage from a toolbar drop-down and shows that stage's categories as
 * swipeable tabs, one RaidersListFragment each. initListeners creates the stage presenter and
 * calls onAttach. The StageView methods then switch between loading, error and content, and
 * showStages fills the popup and loads the first stage's categories. Picking another stage
 * retitles the toolbar and rebuilds the pager. The title colour and arrow icon swap between an
 * open and a closed look as the popup shows and is dismissed.
 */
package com.selsavex.zixun.ui.raiders;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.raiders.RaidersCategoryEntity;
import com.selsavex.zixun.model.raiders.RaidersStageEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.CategoryPagerAdapter;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.popupwindow.TextListPopupWindow;
import com.mikepenz.iconics.IconicsDrawable;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class RaidersStageActivity extends BaseActivity implements RaidersStageContract.StageView {
    /**
     * Created in initViews. showStages later gives it the stage list and the selected stage, then
     * builds it.
     */
    private TextListPopupWindow categoryPopup;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    JiaNetWorkErrorView mNetWorkErrorView;
    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_center_title)
    TextView mTvToolbarCenterTitle;
    @BindView(R.id.iv_toolbar_arrow)
    ImageView mIvToolbarCenterArrow;
    @BindView(R.id.layout_toolbar)
    View mLayoutToolbar;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Created in initListeners, and attached again by the error view's retry button.
     */
    private RaidersPresenter stagePresenter;

    @OnClick(R.id.layout_toolbar_search)
    public void clickToolbarSearch() {
        stagePresenter.openSearch();
    }

    @OnClick(R.id.layout_toolbar_back)
    public void clickToolbarBack() {
        finish();
    }

    @OnClick({R.id.iv_toolbar_arrow, R.id.tv_toolbar_center_title})
    public void clickCenterTitle() {
        // Open look: red title and up arrow. The dismiss listener restores the closed look.
        mTvToolbarCenterTitle.setTextColor(getResources().getColor(R.color.color_ee2d1b));
        mIvToolbarCenterArrow.setBackgroundResource(R.drawable.ic_drop_arrow_up_red);
        categoryPopup.showAsDropDown(mLayoutToolbar);
    }

    @Override
    protected void initViews() {
        // Closed look, the same one the dismiss listener restores.
        mTvToolbarCenterTitle.setTextColor(getResources().getColor(R.color.color_333333));
        mIvToolbarCenterArrow.setBackgroundResource(R.drawable.ic_drop_arrow_down_black);
        // The back icon is drawn from an icon font at 24dp in color_333333, the title's colour.
        IconicsDrawable iconDrawable = new IconicsDrawable(getContext()).icon(ZxttFont.Icon.ico_back).sizeDp(24).colorRes(R.color.color_333333);
        mIvToolbarBack.setImageDrawable(iconDrawable);
        // Choosing a stage rebuilds the tabs when its category list is not null. An empty list is
        // not checked.
        categoryPopup = new TextListPopupWindow(getContext(), new TextListPopupWindow.OnTextListPopupWindowItemClickListener() {
            @Override
            public void onTextListPopupWindowItemClick(RaidersStageEntity stageEntity) {
                mTvToolbarCenterTitle.setText(stageEntity.getName());
                ObjectInfo objectInfo = new ObjectInfo();
                objectInfo.put("action_object_id", stageEntity.getName());
                tracker.trackAction("strategy_stage_click", objectInfo);
                if (null != stageEntity.getRaidersCategoryList()) {
                    loadCategories(stageEntity.getRaidersCategoryList());
                }
            }
        });
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvToolbarCenterTitle.setTextColor(getResources().getColor(R.color.color_333333));
                mIvToolbarCenterArrow.setBackgroundResource(R.drawable.ic_drop_arrow_down_black);
            }
        });
    }

    @Override
    protected void initListeners() {
        stagePresenter = new RaidersPresenter(this);
        stagePresenter.onAttach();
        mNetWorkErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
            @Override
            public void refreshClick() {
                // Retry calls onAttach again, the same entry point used at start-up.
                stagePresenter.onAttach();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_raiders_stage;
    }

    @Override
    public void showLoadingView() {
        // Hiding the error view first keeps the loading and error views from showing together.
        mNetWorkErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingAndError() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Unlike hideLoadingAndError, this leaves the error view as it is.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showStages(List<RaidersStageEntity> list) {
        // Expects at least one stage: the first is preselected and its name becomes the title. An
        // empty list throws at get(0).
        RaidersStageEntity selectOne = list.get(0);
        mTvToolbarCenterTitle.setText(selectOne.getName());
        categoryPopup.setDataSource(list);
        categoryPopup.setSelectData(selectOne);
        categoryPopup.build();
        // Tabs are built only when the first stage has a non-empty category list; otherwise the
        // pager keeps what it had.
        if (null != selectOne.getRaidersCategoryList() && selectOne.getRaidersCategoryList().size() > 0) {
            loadCategories(selectOne.getRaidersCategoryList());
        }
    }

    private void loadCategories(List<RaidersCategoryEntity> categoryEntityList) {
        if (null != mViewPager) {
            // Clears the pager's existing child views before the new adapter is set.
            mViewPager.removeAllViews();
        }
        List<BaseFragment2> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (RaidersCategoryEntity entity : categoryEntityList) {
            // One list fragment per category, each given that category's id, in the same order as
            // the tabs.
            fragmentList.add(RaidersListFragment.newInstance(entity.getId()));
            titleList.add(entity.getName());
        }
        // The adapter receives the category entities alongside the fragments, in matching order.
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(fragmentManager, fragmentList, categoryEntityList);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        pagerAdapter.notifyDataSetChanged();
        // Selects the first tab in the tab layout for the new set of pages.
        mTabLayout.onPageSelected(0);
    }

}
