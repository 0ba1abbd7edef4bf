/*
 * Shows a question list that the caller supplies, inside a fragment that can be dismissed. Tapping
 * a row opens that question's detail screen and closes the fragment; the close icon also closes
 * it. The list must be passed through setQuestions before initViews runs, because initViews hands
 * that list to the adapter and the click handler indexes into the same field when tapped. No data
 * is loaded here, since initData is empty.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.QuestionEntity;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.ui.wenda.QuestionDetailActivity;
import com.selsavex.zixun.ui.wenda.adapter.QuestionListAdapter;
import com.selsavex.zixun.widget.recycler.DefaultItemDecoration;

import java.util.List;

public class MoreReplyFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private List<QuestionEntity> questions;

    public static MoreReplyFragment newInstance() {
        MoreReplyFragment fragment = new MoreReplyFragment();
        return fragment;
    }

    @OnClick(R.id.close_icon)
    void close() {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_reply;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // The position indexes the questions field, which is the list object the adapter
                // was built with.
                MoreReplyFragment.this.startActivity(QuestionDetailActivity.createIntent(getContext(), questions.get(position).getId()));
                // Dismissing right after starting the detail activity keeps the fragment from
                // staying open when the user returns.
                dismiss();
            }
        });
        mRecyclerView.setAdapter(new QuestionListAdapter(R.layout.list_row_question_item_layout, questions));
    }

    /**
     * Only the reference is stored. initViews builds the adapter from it, so it must be set before
     * the views are built.
     */
    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions;
    }
}
