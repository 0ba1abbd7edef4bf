/*
 * Shows a decoration strategy screen. The launch parameters are parsed from JSON and supply a
 * strategy id and a 1-based step. The id goes into a request through StrategyPresenter, and the
 * returned entity fills a tab layout whose ViewPager holds one StrategyFragment per category.
 * initListeners starts the whole load, so the presenter is created there rather than at
 * construction, and the step then picks the starting tab. Tapping the header's left button acts as
 * back.
 */
package com.selsavex.zixun.ui.home.homepage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.StrategyEntity;
import com.selsavex.zixun.model.article.StrategyOpenParams;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.homepage.fragment.StrategyFragment;
import com.selsavex.zixun.util.CommonUtils;

import java.util.HashMap;

/**
 * 装修攻略
 */

public class StrategyActivity extends BaseActivity<StrategyPresenter> implements View.OnClickListener,StrategyContract.View2 {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleTv;
    /**
     * Set from the parsed launch parameters before buildParams reads it; it stays null until then.
     */
    private String strategyId;

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleTv = (TextView) findViewById(R.id.text_view6);
        findViewById(R.id.left_head_btn).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        initData();
    }

    protected void initData() {
        presenter=new StrategyPresenter(this);
        final StrategyOpenParams params = CommonUtils.fromJson(openParams, StrategyOpenParams.class);
        // If parsing yields null, the screen closes before any request is made.
        if (params == null) {
            finish();
            return;
        }
        // This must be assigned before the buildParams call on the next line, which copies it into
        // the request map.
        strategyId = params.getId();
        showProgress();
        // The anonymous callback reads params and the views later, so params is declared final.
        presenter.loadStrategy(buildParams(), new CommonModel.Callback2<StrategyEntity, Error>() {
            @Override
            public void onSuccess(StrategyEntity data) {
                showStrategy(data);
            }

            @Override
            public void onError(Error error) {
            }

            public void showStrategy(StrategyEntity entity) {
                titleTv.setText(entity.getTitle());
                // The adapter is set before setupWithViewPager so that the tabs take their titles
                // from getPageTitle.
                viewPager.setAdapter(new StrategyPagerAdapter(getSupportFragmentManager(), entity));
                tabLayout.setupWithViewPager(viewPager);
                // decorative step is 1-based; clamp it to the available pages
                if (params.getDecorativeStep() - 1 >= 0 && params.getDecorativeStep() - 1 < entity.getCategoryList().size()) {
                    viewPager.setCurrentItem(params.getDecorativeStep() - 1);
                } else if (params.getDecorativeStep() - 1 < 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(entity.getCategoryList().size() - 1);
                }
            }
        });
    }

    /**
     * Builds a one-entry map keyed "id". The value is null if strategyId has not yet been set.
     */
    HashMap<String,Object> buildParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",strategyId);
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_head_btn:
                onBackPressed();
                break;
        }
    }

    /**
     * Serves one page per category of the loaded entity. Being static, it holds no reference to
     * the activity.
     */
    public static class StrategyPagerAdapter extends FragmentPagerAdapter {
        private StrategyEntity entity;
        public StrategyPagerAdapter(FragmentManager fm, StrategyEntity entity) {
            super(fm);
            this.entity = entity;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // a fragment for the position, so each category's strategy list is handed over when
            // its fragment is created.
            return StrategyFragment.newInstance(entity.getCategoryList().get(position).getStrategyList());
        }

        @Override
        public int getCount() {
            // A null entity yields no pages, and getPageTitle then falls back to an empty title.
            return entity == null ? 0 : entity.getCategoryList().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return entity == null ? "" : entity.getCategoryList().get(position).getCategoryName();
        }
    }
}
