/*
 * Lists related questions using the relevant-question row layout and opens a question's detail
 * screen on tap. The adapter is built in initViews from the questions field, with a loading view
 * as its empty view. Load-more is switched off right after its listener is registered, so
 * onLoadMoreRequested is not called while that setting holds. initData loads nothing.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.QuestionEntity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.wenda.QuestionDetailActivity;
import com.selsavex.zixun.ui.wenda.adapter.QuestionListAdapter;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.DefaultItemDecoration;

import java.util.List;

public class RelevantListFragment extends BaseFragment2 implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private List<QuestionEntity> questions;
    private QuestionListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview_with_titlebar;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.color_white),
                ContextCompat.getColor(getContext(), R.color.color_divider), getResources().getDimensionPixelSize(R.dimen.divider)));
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the questions field, which is the same list the adapter
                // displays.
                RelevantListFragment.this.startActivity(QuestionDetailActivity.createIntent(getContext(), questions.get(position).getId()));
            }
        });
        adapter = new QuestionListAdapter(R.layout.list_row_relevant_question_item_layout, questions);
        // Using the loading indicator as the empty view makes an empty list read as still loading
        // rather than as having no results.
        adapter.setEmptyView(new JiaLoadingView(getContext()));
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
