/*
 * Lists account categories as a vertical tab bar, and each tab shows its own DarenListFragment in
 * the fragment container. initListeners builds the presenter and asks it to load categories, with
 * this activity as the callback. onSuccess passes the entity to showCategories, which fills
 * categoryBeans, builds one fragment per bean and wires up the tab adapter and the selection
 * styling. categoryBeans and selectedTabIndex are shared by the adapter, the tab listener and the
 * initial selection, so the list must be filled before setupWithFragment reads its size.
 */
package com.selsavex.zixun.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.SearchDarenActivity;
import com.selsavex.zixun.model.home.daren.AccountCategoryBean;
import com.selsavex.zixun.model.home.daren.AccountCategoryEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.daren.DarenContract;
import com.selsavex.zixun.ui.home.daren.DarenListFragment;
import com.selsavex.zixun.ui.home.daren.DarenPresenter;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class DarenCategotyActivity extends BaseActivity<DarenPresenter> implements CommonModel.Callback2, DarenContract.DarenView {

    /**
     * Backing list for the tab adapter; its positions match the fragment order produced by
     * createFragments.
     */
    List<AccountCategoryBean> categoryBeans = new ArrayList<>();
    @BindView(R.id.tab_layout)
    VerticalTabLayout mTabLayout;
    /**
     * Index of the tab currently styled as selected; it starts at 0, so the first selection change
     * un-styles tab 0.
     */
    private int selectedTabIndex = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, DarenCategotyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daren_categoty;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getContext(), SearchDarenActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListeners() {
        // The presenter is built here with this activity as its view, then asked to load; results
        // come back through onSuccess or onError.
        presenter = new DarenPresenter(this);
        presenter.loadCategories(this);
    }

    @Override
    public void onSuccess(Object model) {
        // The cast assumes the callback model is an AccountCategoryEntity; any other type throws
        // ClassCastException.
        showCategories((AccountCategoryEntity) model);
    }

    @Override
    public void onError(Object error) {
        showError((Error) error);
    }


    /**
     * Null entity or null records leaves the existing tabs untouched; an empty record list clears
     * the tabs and returns before any tab is selected.
     */
    public void showCategories(AccountCategoryEntity accountCategoryEntity) {
        if (accountCategoryEntity == null || accountCategoryEntity.getRecords() == null) {
            return;
        }
        // Clearing before addAll replaces the categories instead of appending, so a second load
        // does not duplicate tabs.
        categoryBeans.clear();
        categoryBeans.addAll(accountCategoryEntity.getRecords());
        List<Fragment> fragments = createFragments();
        mTabLayout.setupWithFragment(this.getSupportFragmentManager(), R.id.fragment_container, fragments, new TabAdapter() {
            @Override
            public int getCount() {
                return categoryBeans.size();
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                return (new ITabView.TabTitle.Builder())
                        .setContent(categoryBeans.get(position).getCategoryName())
                        .setTextColor(getResources().getColor(R.color.color_333333), getResources().getColor(R.color.color_333333)).setTextSize(13).build();
            }

            @Override
            public int getBackground(int position) {
                return 0;
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }
        });
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabView tab, int position) {
                // Restores the previously selected tab to normal style (no icon, 13sp, regular
                // weight) before styling the new one. For example, moving from tab 0 to tab 2
                // un-styles tab 0, records 2, then styles tab 2.
                if (selectedTabIndex >= 0) {
                    final TextView textView = mTabLayout.getTabAt(selectedTabIndex).getTitleView();
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    textView.getPaint().setFakeBoldText(false);
                }
                selectedTabIndex = position;
                final TextView mTvTitle = tab.getTitleView();
                // -1 is MATCH_PARENT, so the selected title spans the full tab width.
                mTvTitle.getLayoutParams().width = -1;
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tab_selected, 0, 0, 0);
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mTvTitle.getPaint().setFakeBoldText(true);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        if (categoryBeans.isEmpty()) {
            return;
        }
        // Tab 0 is then styled directly with the same width, icon, 15sp size and bold text that
        // onTabSelected applies.
        mTabLayout.setTabSelected(selectedTabIndex);
        final TextView mTvTitle = mTabLayout.getTabAt(0).getTitleView();
        mTvTitle.getLayoutParams().width = -1;
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tab_selected, 0, 0, 0);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvTitle.getPaint().setFakeBoldText(true);
    }

    public void showError(Error error) {

    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (AccountCategoryBean bean : categoryBeans) {
            Fragment fragment = new DarenListFragment();
            Bundle bundle = new Bundle();
            // The id is concatenated into a string and passed under the "category_id" key. One
            // fragment is made per bean in list order, so each fragment's index matches its tab
            // position.
            bundle.putString("category_id", bean.getId() + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }
}
