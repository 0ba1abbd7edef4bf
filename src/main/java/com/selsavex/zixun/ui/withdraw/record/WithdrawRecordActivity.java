/*
 * Shows the withdraw history list. initViews starts with the loading view shown, sets up the retry
 * button, and gives the RecyclerView a sectioned adapter with an empty view. initListeners creates
 * the presenter and starts the first load. The presenter then calls showContent or showError, and
 * showRecords with sections. The refresh callback uses the presenter, and showRecords uses the
 * adapter.
 */
package com.selsavex.zixun.ui.withdraw.record;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.api.withdraw.WithdrawRecordApi;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordAdapter;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordSection;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.List;

public class WithdrawRecordActivity extends BaseActivity implements WithdrawRecordContract.WithdrawRecordView {

    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;

    @BindView(R.id.error_view)
    JiaNetWorkErrorView mNetWorkErrorView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private WithdrawRecordPresenter presenter;
    private WithdrawRecordAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, WithdrawRecordActivity.class);
    }

    @OnClick(R.id.layout_toolbar_back)
    public void clickToolbarBack() {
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
                // A retry shows the loading view again and reruns the same request.
                presenter.loadRecords();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data (null); content rows and month header rows use the two given
        // layouts.
        adapter = new WithdrawRecordAdapter(R.layout.withdraw_record_item_content, R.layout.withdraw_record_item_header, null);
        mRecyclerView.setAdapter(adapter);
        // Inflated with no parent; its withdraw button only closes this activity.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.withdraw_record_empty_view, null);
        emptyView.findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The empty view appears while the adapter holds no sections, for example after a 200
        // reply with an empty list.
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void initListeners() {
        presenter = new WithdrawRecordPresenter(WithdrawRecordApi.getInstance(), this);
        presenter.loadRecords();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void showError() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        // Hides both overlays, leaving the list or its empty view visible.
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showRecords(List<WithdrawRecordSection> sections) {
        // addData appends to the adapter, so a second successful load adds its sections after the
        // existing ones.
        adapter.addData(sections);
    }
}
