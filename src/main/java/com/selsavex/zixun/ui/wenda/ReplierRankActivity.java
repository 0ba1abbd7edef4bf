/*
 * Shows replier rankings as one tab per category, each tab holding a ReplierListFragment for that
 * category's id. Tabs are built at once from the categories held by MyApp. initListeners then
 * fetches categories, and when the fetched list is non-empty and differs from the one shown, it
 * saves it through DataManager, stores it on MyApp and calls presenter.clearCache. refresh
 * rebuilds the pager from MyApp's current list.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.ReplierCategoryEntity;
import com.selsavex.zixun.model.wenda.ReplierCategoryListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.wenda.fragment.ReplierListFragment;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

import java.util.List;

public class ReplierRankActivity extends BaseActivity<ReplierCategoryPresenter> implements WendaCategoryContract.ReplierCategoryView {

    /**
     * Both views are assigned by ReplierRankActivity_ViewBinding.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    JiaViewPager mViewPager;
    /**
     * The same list instance the pager adapter uses; hasCategoriesChanged compares fetched data
     * against it.
     */
    private List<ReplierCategoryEntity> categories;
    private CategoryPagerAdapter pagerAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ReplierRankActivity.class);
    }

    @Override
    protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setTitle2(getString(R.string.replier_rank));
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPager();
    }

    /**
     * Reads the list MyApp holds at this moment, so a refresh after setReplierCategories picks up
     * the new categories.
     */
    private void initPager() {
        categories = MyApp.getInstance().getReplierCategories().getRecords();
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initListeners() {
        presenter = new ReplierCategoryPresenter(this);
        presenter.loadReplierCategories(new CommonModel.Callback2<ReplierCategoryListEntity, Error>() {
            @Override
            public void onSuccess(ReplierCategoryListEntity replierCategoryListEntity) {
                // Null or unchanged responses are ignored, so nothing is saved and no cache is
                // cleared.
                if (replierCategoryListEntity != null && hasCategoriesChanged(replierCategoryListEntity)) {
                    DataManager.saveReplierCategories(ReplierRankActivity.this, replierCategoryListEntity);
                    MyApp.getInstance().setReplierCategories(replierCategoryListEntity);
                    presenter.clearCache();
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replier_rank;
    }

    /**
     * A null or empty fetch returns false, which keeps the current list from being replaced by
     * nothing. Otherwise a size difference or any position-wise inequality counts as a change:
     * with [A, B] shown, a fetched [B, A] returns true.
     */
    private boolean hasCategoriesChanged(ReplierCategoryListEntity replierCategoryListEntity) {
        if (replierCategoryListEntity.getRecords() == null || replierCategoryListEntity.getRecords().isEmpty()) {
            return false;
        }

        if (categories.size() != replierCategoryListEntity.getRecords().size()) {
            return true;
        }

        for (int i = 0; i < categories.size(); i++) {
            if (!categories.get(i).equals(replierCategoryListEntity.getRecords().get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Drops the old adapter and clears the pager's views and tabs before initPager builds a new
     * adapter and new tabs.
     */
    @Override
    public void refresh() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
            mViewPager.removeAllViews();
            mTabLayout.removeAllTabs();
        }
        initPager();
    }

    static class CategoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private final List<ReplierCategoryEntity> categories;

        public CategoryPagerAdapter(FragmentManager fm, List<ReplierCategoryEntity> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is attached for the position's
            // item id.
            return ReplierListFragment.newInstance(categories.get(position).getId());
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the category id rather than the position, so after reordering a
            // fragment is found by its category.
            return String.valueOf(categories.get(position).getId()).hashCode();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public int getCount() {
            return categories.size();
        }
    }
}
