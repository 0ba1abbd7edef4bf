/*
 * Shows the user's coin level screen: the level icon and its expiry date, the coins needed for the
 * next level, a row of level names joined by progress bars with a pointer at the current coin
 * count, the ID sign status, charge coins, and the rule texts. initListeners creates the presenter
 * and starts the load. The presenter then calls the show* methods, each of which fills one
 * section. The loading view stays up until showLevelInfo or showNetworkError hides it. The error
 * view's refresh button reloads through the same presenter, and the toolbar and text buttons open
 * other activities.
 */
package com.selsavex.zixun.ui.coin.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.coin.CoinLevelProgressEntity;
import com.selsavex.zixun.model.coin.CoinLevelRuleEntity;
import com.selsavex.zixun.network.coin.intro.CoinIntroModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.coin.about_level.CoinAboutLevelActivity;
import com.selsavex.zixun.ui.coin.intro.adapter.CoinIntroRuleAdapter;
import com.selsavex.zixun.ui.task.MedalActivity;
import com.selsavex.zixun.ui.task.TaskCenterActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoinIntroActivity extends BaseActivity implements CoinIntroContract.CoinIntroView {

    @BindView(R.id.view)
    View mStatusBarView;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    JiaNetWorkErrorView mNetWorkErrorView;
    @BindView(R.id.iv_level_icon)
    JiaSimpleDraweeView mIvLevelIcon;
    @BindView(R.id.tv_valid_date)
    TextView mTvValidDate;
    @BindView(R.id.iv_get_more_coin_arrow)
    ImageView mIvGetMoreCoinArrow;
    @BindView(R.id.tv_how_to_next_level_coin_count)
    TextView mTvNextCoin;
    @BindView(R.id.tv_how_to_next_level)
    TextView mTvNextLevel;
    @BindView(R.id.iv_id_sign)
    JiaSimpleDraweeView mIvIDSign;
    @BindView(R.id.tv_id_sign_status)
    TextView mTvIDSignStatus;
    @BindView(R.id.tv_charge_coins)
    TextView mTvChargeCoins;
    @BindView(R.id.tv_rule_list)
    TextView mTvRules;

    /**
     * Two-column grid adapter for the level rules; initViews creates it and showRules fills it.
     */
    private CoinIntroRuleAdapter ruleAdapter;

    @BindView(R.id.recyclerview_get_more_coin_rule)
    RecyclerView mRVGetMoreCoinRule;

    @BindView(R.id.layout_progress_parent)
    LinearLayout mLayoutProgressParent;
    @BindView(R.id.layout_progress_parent_parent)
    RelativeLayout mLayoutProgressParentParent;

    /**
     * Assigned in initListeners. The refresh listener set in initViews also calls it, so it must
     * be assigned before any refresh click.
     */
    private CoinIntroPresenter presenter3;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, CoinIntroActivity.class);
    }

    @OnClick(R.id.layout_toolbar_back)
    public void clickToolbarBack() {
        finish();
    }

    @OnClick(R.id.tv_earn_coin)
    public void clickEarnCoin() {
        startActivity(TaskCenterActivity.createIntent(this));
    }

    @OnClick(R.id.tv_get_more_detail)
    public void clickGetMoreDetail() {
        startActivity(CoinAboutLevelActivity.getStartIntent(getContext()));
    }

    @OnClick(R.id.iv_level_icon)
    public void toMedalPage() {
        startActivity(MedalActivity.newIntent(getContext()));
    }

    /**
     * Runs component injection on this activity from the status-bar setup hook.
     */
    @Override
    protected void initStatusBar() {
        ComponentInjector.inject(this);
    }

    @Override
    protected void initViews() {
        // On KitKat and later, the placeholder view is shown and its height set to the status bar
        // height so content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarView = findViewById(R.id.view);
            mStatusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight((Context) this);
            mStatusBarView.setLayoutParams(layoutParams);
        }
        // Starting state: loading shown and error hidden until the presenter reports data or an
        // error.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetWorkErrorView.setVisibility(View.GONE);
        // A refresh returns to the loading state before reloading, so the error view is hidden
        // while the request runs.
        mNetWorkErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
            @Override
            public void refreshClick() {
                mLoadingView.setVisibility(View.VISIBLE);
                mNetWorkErrorView.setVisibility(View.GONE);

                presenter3.loadCoinIntro();
            }
        });
        // The rule grid starts expanded with the up arrow.
        setRuleExpanded(true);

        mRVGetMoreCoinRule.setLayoutManager(new GridLayoutManager(this, 2));
        ruleAdapter = new CoinIntroRuleAdapter();
        mRVGetMoreCoinRule.setAdapter(ruleAdapter);
    }

    @OnClick(R.id.layout_get_more_coin)
    public void clickGetMoreCoin() {
        // Flips the stored state, so each tap alternates between showing and hiding the grid.
        setRuleExpanded(!expanded);
    }

    /**
     * Current visibility of the rule grid; only setRuleExpanded writes it.
     */
    private boolean expanded;

    private void setRuleExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            mIvGetMoreCoinArrow.setBackgroundResource(R.drawable.ic_drop_arrow_up);
            mRVGetMoreCoinRule.setVisibility(View.VISIBLE);
        } else {
            mIvGetMoreCoinArrow.setBackgroundResource(R.drawable.ic_drop_arrow_down);
            mRVGetMoreCoinRule.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        presenter3 = new CoinIntroPresenter(CoinIntroModel.getInstance(), this);

        presenter3.loadCoinIntro();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_intro;
    }

    @Override
    public void showNetworkError() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLevelInfo(String level, String levelIcon, String validDate) {
        // Together with showNetworkError, this is one of the two calls that end the loading state.
        mLoadingView.setVisibility(View.GONE);
        mIvLevelIcon.setImageUrl(levelIcon);
        mTvValidDate.setText("有效期至：" + validDate);
    }

    @Override
    public void showRules(List<CoinLevelRuleEntity> rules) {
        ruleAdapter.setRules(rules);
    }

    @Override
    public void showNextLevel(int nextCoins, String nextLevelName) {
        mTvNextCoin.setText(String.valueOf(nextCoins));
        mTvNextLevel.setText(nextLevelName);
    }

    @Override
    public void showLevelProgress(List<CoinLevelProgressEntity> progressList, int currentCoins, int nextCoins) {
        // The available row width, taken from the row layout's current width.
        int maxWidth = mLayoutProgressParent.getWidth();

        int titleWidth = 0;
        List<View> titleList = new ArrayList<>();
        // First pass inflates a title for each entry, records its natural width, and picks the
        // finished or unfinished background.
        for (CoinLevelProgressEntity entity : progressList) {
            TextView textView = (TextView) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.coin_intro_progress_textview, null);
            textView.setText(entity.getName());

            int tempW = measureViewWidth(textView);

            if (entity.isFinish()) {
                textView.setBackgroundResource(R.drawable.coin_intro_level_name_bg);
            } else {
                textView.setBackgroundResource(R.drawable.coin_intro_level_name_bg_not_finish);
            }

            titleList.add(textView);

            // The summed title widths are taken from the row width and the rest is split over
            // size-1 gaps. A 600px row with three 100px titles leaves 300px, so each bar is 150px
            // wide. Math.max keeps a one-entry list from dividing by zero; that list gets no bars.
            titleWidth += tempW;
        }

        //有多少段的话，就减掉-1段
        int eachWidth = (maxWidth - titleWidth) / Math.max(1, progressList.size() - 1);

        // Index of the first unfinished entry after index 0. It stays -1 when every later entry is
        // finished.
        int indexMarked = -1;

        List<ProgressBar> progressBarList = new ArrayList<>();
        for (CoinLevelProgressEntity entity : progressList) {
            // Entry 0 gets no bar: the bar for entry k joins title k-1 to title k, so the bar list
            // is one shorter than the title list.
            int index = progressList.indexOf(entity);

            if (index > 0) {
                ProgressBar progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.coin_intro_progress, null);

                // Bars are eachWidth wide and 10px high, with a 20px top margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(eachWidth, 10);
                layoutParams.topMargin = 20;
                progressBar.setLayoutParams(layoutParams);

                if (entity.isFinish()) {
                    progressBar.setMax(100);
                    progressBar.setProgress(100);
                } else {

                    // Only the first unfinished entry gets a partial fill. Its max is current plus
                    // remaining coins, so 300 current and 200 remaining fill it to 60%. Later
                    // unfinished bars stay empty.
                    if (indexMarked < 0) {
                        indexMarked = index;
                        progressBar.setMax(nextCoins + currentCoins);
                        progressBar.setProgress(currentCoins);
                    } else {
                        progressBar.setMax(100);
                        progressBar.setProgress(0);
                    }
                }

                progressBarList.add(progressBar);
            }
        }

        // Title i is followed by bar list item i, which leads to entry i+1. The row reads title0,
        // bar, title1, bar, title2, with no bar after the last title.
        Iterator<View> it = titleList.iterator();

        while (it.hasNext()) {
            View tempView = it.next();
            int index = titleList.indexOf(tempView);

            mLayoutProgressParent.addView(tempView);

            if (index < progressBarList.size()) {
                View v = progressBarList.get(index);
                mLayoutProgressParent.addView(v);
            }
        }

        // The pointer's offset inside the marked bar is the filled share of eachWidth:
        // 300/(300+200)*150 = 90. If both counts are 0, 0/0 gives NaN, which casts to 0.
        int marginLeft = (int) ((float) currentCoins / (float) (currentCoins + nextCoins) * (float) eachWidth);
        View tempProgressPointerView = LayoutInflater.from(getContext()).inflate(R.layout.coin_intro_progress_pointer_view, null);
        TextView tv = (TextView) tempProgressPointerView.findViewById(R.id.tv_progress_pointer);
        tv.setText(String.valueOf(currentCoins));
        // The pointer's own width is measured so it can be centred on the fill end.
        int tvWidth = measureViewWidth(tempProgressPointerView);

        int mLeftWidth = 0;
        {
            int lastWidth = 0;
            for (View tempView : titleList) {
                int index = titleList.indexOf(tempView);
                if (index < indexMarked) {
                    lastWidth += measureViewWidth(tempView);
                }
            }
            mLeftWidth += lastWidth;

            for (View v : progressBarList) {
                int i = progressBarList.indexOf(v);
                if (i < (indexMarked - 1)) {
                    mLeftWidth += eachWidth;
                }
            }
        }

        mLeftWidth += marginLeft - tvWidth / 2;
        // The pointer is placed in the RelativeLayout by left margin alone, with a top margin of
        // 0.
        RelativeLayout.LayoutParams marLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        marLP.setMargins(mLeftWidth, 0, 0, 0);
        tempProgressPointerView.setLayoutParams(marLP);
        mLayoutProgressParentParent.addView(tempProgressPointerView);
    }

    @Override
    public void showIdSignStatus(String iconUrl, boolean getIDSign) {
        mIvIDSign.setImageUrl(iconUrl);
        if (getIDSign) {
            mTvIDSignStatus.setText("已获得");
        } else {
            mTvIDSignStatus.setText("未获得");
        }
    }

    @Override
    public void showChargeCoins(int coins) {
        mTvChargeCoins.setText(String.valueOf(coins));
    }

    @Override
    public void showRuleList(List<String> ruleList) {
        StringBuilder sb = new StringBuilder();
        for (String rule : ruleList) {
            sb.append(rule);
            sb.append("\n");
        }
        mTvRules.setText(sb.toString());
    }

    /**
     * Measures with UNSPECIFIED width and height so the view reports its natural size. This works
     * on views that are not yet attached to a parent.
     */
    private int measureViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }
}
