/*
 * Shows the coin level table and rule text, loaded through CoinAboutLevelPresenter. initViews puts
 * the screen in its loading state and wires the error view's refresh button. initListeners creates
 * the presenter and starts the first load. The presenter answers through showLevels on success or
 * showNetworkError on failure, and refresh repeats the load on the same presenter.
 */
package com.selsavex.zixun.ui.coin.about_level;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.coin.CoinAboutLevelItemEntity;
import com.selsavex.zixun.network.coin.level.CoinLevelModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.List;

public class CoinAboutLevelActivity extends BaseActivity implements CoinAboutLevelContract.View2{
    @BindView(R.id.layout_level_parent)
    LinearLayout mLayoutLevelParent;
    @BindView(R.id.tv_rule)
    TextView mTvRule;

    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    JiaNetWorkErrorView mNetWorkErrorView;

    private CoinAboutLevelPresenter mPresenter;

    /**
     * The intent carries no extras, because the screen fetches everything it shows by itself.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, CoinAboutLevelActivity.class);
        return intent;
    }
    @OnClick(R.id.layout_toolbar_back)
    public void clickToolbarBack(){
        finish();
    }

    @Override
    protected void initViews() {
        mLoadingView.setVisibility(View.VISIBLE);
        mNetWorkErrorView.setVisibility(View.GONE);
        mNetWorkErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
            @Override
            public void refreshClick() {
                mLoadingView.setVisibility(View.VISIBLE);
                mNetWorkErrorView.setVisibility(View.GONE);
                // mPresenter is assigned in initListeners, and this tap reuses it to request the
                // data again after restoring the loading state.
                mPresenter.loadData();
            }
        });
    }

    @Override
    protected void initListeners() {
        mPresenter= new CoinAboutLevelPresenter(CoinLevelModel.getInstance(),this);
        mPresenter.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_about_level;
    }

    @Override
    public void showNetworkError() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLevels(List<CoinAboutLevelItemEntity> data,List<String>ruleItems) {
        mLoadingView.setVisibility(View.GONE);
        // One CoinAboutLevelItemView per entry is appended to mLayoutLevelParent, showing its id,
        // name and value. A null or empty list adds no rows, and rows added earlier are not
        // removed.
        if(data != null && data.size() > 0){
            for(CoinAboutLevelItemEntity entity : data) {
                CoinAboutLevelItemView coinAboutLevelItemView = new CoinAboutLevelItemView(getContext());
                coinAboutLevelItemView.setData(entity.getId(), entity.getName(), entity.getValue());
                mLayoutLevelParent.addView(coinAboutLevelItemView);
            }
        }
        if(ruleItems != null && ruleItems.size() > 0){
            // Each rule is followed by a newline, so the rules ["a", "b"] become "a\nb\n" with a
            // trailing break. With no rules, mTvRule keeps whatever text it already had.
            StringBuilder result = new StringBuilder();
            for(String rule :ruleItems){
                result.append(rule);
                result.append("\n");
            }
            mTvRule.setText(result.toString());
        }
    }

}
