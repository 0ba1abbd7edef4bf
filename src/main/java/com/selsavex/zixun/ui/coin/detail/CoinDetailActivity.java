/*
 * Shows the user's coin total and a list of coin records, loaded through CoinDetailPresenter, and
 * links to the task center. initViews sets the loading state and wires the error view's refresh
 * button. initListeners creates the presenter and starts the load. The presenter answers through
 * showTotal and then either showItems or showEmpty, or through showNetworkError. The loading,
 * error, list and empty views are toggled to match each outcome.
 */
package com.selsavex.zixun.ui.coin.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.coin.CoinDetailItemEntity;
import com.selsavex.zixun.network.coin.detail.CoinDetailModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.task.TaskCenterActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.List;

public class CoinDetailActivity extends BaseActivity implements CoinDetailContract.View2 {
    @BindView(R.id.layout_item_parent)
    ViewGroup mLayoutItemParent;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    JiaNetWorkErrorView mNetWorkErrorView;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.layout_empty_list)
    ViewGroup mLayoutEmptyList;

    private CoinDetailPresenter mPresenter;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, CoinDetailActivity.class);
        return intent;
    }

    @OnClick(R.id.layout_toolbar_back)
    public void clickToolbarBack() {
        finish();
    }

    /**
     * Opens the task center on top of this screen, so this activity stays in the back stack.
     */
    @OnClick(R.id.tv_earn_coin)
    public void clickEarnCoin(){
        startActivity(TaskCenterActivity.createIntent(this));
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
                // Restores the loading state, then asks the presenter created in initListeners for
                // the data again.
                mPresenter.loadData();
            }
        });
    }

    @Override
    protected void initListeners() {
        mPresenter = new CoinDetailPresenter(CoinDetailModel.getInstance(), this);
        mPresenter.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_detail;
    }

    @Override
    public void showNetworkError() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTotal(int total) {
        // The total is shown as its plain decimal value, so 250 becomes "250".
        mTvTotal.setText(String.valueOf(total));
    }

    @Override
    public void showItems(List<CoinDetailItemEntity> coinDetailItemEntities) {
        // The presenter calls this only with a non-empty list. One CoinDetailItemView per entry is
        // appended to mLayoutItemParent, and earlier rows are not removed.
        mLayoutEmptyList.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mLayoutItemParent.setVisibility(View.VISIBLE);
        for (CoinDetailItemEntity coinDetailItemEntity : coinDetailItemEntities) {
            CoinDetailItemView coinDetailItemView = new CoinDetailItemView(getContext());
            coinDetailItemView.setData(coinDetailItemEntity);
            mLayoutItemParent.addView(coinDetailItemView);
        }
    }

    @Override
    public void showEmpty() {
        // Used when the server returns no records. It swaps the list container for the empty
        // layout, which holds the earn-coin link.
        mLoadingView.setVisibility(View.GONE);
        mLayoutEmptyList.setVisibility(View.VISIBLE);
        mLayoutItemParent.setVisibility(View.GONE);
    }
}
