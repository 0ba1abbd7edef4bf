/*
 * Lists questions waiting for an answer in a paged RecyclerView. initData creates a
 * QuestionListPresenter, which asks this fragment's getParams for the current pageIndex.
 * loadData's callback then fills or extends the questions list behind the adapter and advances
 * pageIndex, and the adapter's load-more hook calls loadData again for the next page. Tapping a
 * row opens its link, and tapping its reply button records the row and starts the reply screen.
 * removeSelectedItem can later drop that row. The host context must implement ScrollListener,
 * which is told about scroll-state changes.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.WriteReplyOpenParams;
import com.selsavex.zixun.model.wenda.QuestionEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.WriteReplyActivity;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.selsavex.zixun.widget.textview.span.CenterImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待回答
 *
 */
public class RetainAnswerFragment extends BaseFragment2<QuestionListPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, QuestionListContract.QuestionListView {
    /**
     * Filled in by RetainAnswerFragment_ViewBinding from R.id.recycler_view.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    /**
     * This is the adapter's own backing list, so clearing or filling it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<QuestionEntity> questions;
    /**
     * The zero-based page to request next. It is sent as page_index and increases by one after
     * every successful response, including empty ones.
     */
    private int pageIndex = 0;
    /**
     * Adapter position of the row whose reply button was last tapped, or -1 before any tap.
     */
    private int selectedPosition = -1;
    private ScrollListener scrollListener;

    /**
     * Receives true when the list's scroll state becomes idle and false for any other scroll
     * state.
     */
    public interface ScrollListener {
        void onAtTopChanged(boolean isAtTop);
    }

    public static RetainAnswerFragment newInstance(String title) {
        RetainAnswerFragment fragment = new RetainAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host context is cast to ScrollListener here. A context that does not implement it causes
     * a ClassCastException, which names the package.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            scrollListener = (ScrollListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement OnSearchButtonDisplayListener");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retain_answer;
    }

    @Override
    protected void initViews() {
        questions = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionEntity question = (QuestionEntity) adapter.getItem(position);
                if (null != question && !TextUtils.isEmpty(question.getLink())) {
                    UrlRouter.navigate(getContext(), question.getLink());
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.row_btn) {
                    QuestionEntity question = (QuestionEntity) adapter.getItem(position);
                    if (null != question) {
                        // The position is recorded so removeSelectedItem can later drop this row.
                        selectedPosition = position;
                        WriteReplyOpenParams params = new WriteReplyOpenParams();
                        params.setQuestion_id(question.getId());
                        params.setQuestion_title(question.getTitle());
                        // Started through getActivity() with request code 2001, so that object's
                        // onActivityResult receives the reply result.
                        getActivity().startActivityForResult(WriteReplyActivity.createIntent(getContext(), CommonUtils.toJson(params)), 2001);
                    }
                }
            }
        });
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_f0f0f0, R.dimen.dp7, 1));
        // Every row uses list_row_my_wenda_item_layout, and convert casts each item to
        // QuestionEntity before binding it.
        adapter = new BaseQuickAdapter(R.layout.list_row_my_wenda_item_layout, questions) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (QuestionEntity) item);

            }

            protected void bindItem(BaseViewHolder helper, QuestionEntity item) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(item.getTitle());
                    // Four characters are prefixed and the icon span covers only the first three,
                    // which leaves a space. For example, "Why?" becomes "### Why?": positions 0–2
                    // draw ic_ask, and position 3 is a blank before the title.
                    ssb.insert(0, "### ");
                    ssb.setSpan(new CenterImageSpan(mContext, R.drawable.ic_ask),
                            0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.row_title, ssb);
                    TextViewUtils.ellipsizeByLines((TextView) helper.getView(R.id.row_title), 2);
                } else {
                    helper.setText(R.id.row_title, "");
                }
                // The answer preview is hidden entirely when there is no content, rather than left
                // blank.
                if (!TextUtils.isEmpty(item.getAnswerContent())) {
                    helper.setVisible(R.id.row_des, true);
                    helper.setText(R.id.row_des, item.getAnswerContent());
                    TextViewUtils.ellipsizeByLines((TextView) helper.getView(R.id.row_des), 2);
                } else {
                    helper.setVisible(R.id.row_des, false);
                }
                // A count of 3 gives "已有3个回答", and a count of 0 or less gives "暂无回答".
                helper.setText(R.id.row_count, item.getAnswerCount() > 0
                        ? String.format("已有%d个回答", item.getAnswerCount()) : "暂无回答");
                helper.setText(R.id.row_time, item.getTime());
                // Registers the reply button so that taps on it reach onItemChildClick instead of
                // the row click.
                helper.addOnClickListener(R.id.row_btn);
            }
        };
        // Load-more stays off until the first page returns records, so an empty first result never
        // triggers paging.
        adapter.loadMoreEnd();
        adapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(adapter);
        JiaLoadingView emptyView = new JiaLoadingView(getContext());
        // The empty view fills the screen minus the status bar and two fixed bands of 44dp and
        // 145dp. For example, a 1920px screen with a 72px status bar at density 3 gives 1920 − 72
        // − 132 − 435 = 1281px.
        int height = DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight(getContext())
                - DensityUtils.dpToPx(44.0F) - DensityUtils.dpToPx(145.0F);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        emptyView.setLayoutParams(params);
        adapter.setEmptyView(emptyView);
        // Every scroll-state change is forwarded, so the host hears idle (true) and dragging or
        // settling (false) alike.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (null != scrollListener) {
                    scrollListener.onAtTopChanged(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });
        ((BaseQuickAdapter) mRecyclerView.getAdapter()).setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadData, because loadData calls it straight away for
        // page 0.
        presenter = new QuestionListPresenter(this);
        loadData();
    }

    private void loadData() {
        presenter.loadQuestionList(new CommonModel.Callback2<QuestionListEntity, Error>() {
            @Override
            public void onSuccess(QuestionListEntity questionListEntity) {
                // A non-empty first page replaces the list and enables paging. A non-empty later
                // page ends the load-more spinner and appends. An empty page marks loading as
                // finished.
                if (null != questionListEntity.getRecords()
                        && !questionListEntity.getRecords().isEmpty()) {
                    if (pageIndex == 0) {
                        questions.clear();
                        questions.addAll(questionListEntity.getRecords());
                        adapter.notifyDataSetChanged();
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.loadMoreComplete();
                        adapter.addData(questionListEntity.getRecords());
                    }
                } else {
                    adapter.loadMoreEnd();
                }
                // A null or empty record list on the first page swaps in the reply-empty layout.
                if (pageIndex == 0 && (questionListEntity.getRecords() == null
                        || questionListEntity.getRecords().isEmpty())) {
                    adapter.setEmptyView(R.layout.layout_reply_empty_page);
                }
                // The index advances even after an empty page, so the next request asks for the
                // following page.
                pageIndex++;
            }

            // Failures leave pageIndex in place, so a load-more retry repeats the same page.
            @Override
            public void onError(Error error) {
                if (pageIndex == 0) {
                    adapter.setEmptyView(R.layout.layout_reply_empty_page);
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    /**
     * Does nothing before any reply tap or before initViews creates the adapter. selectedPosition
     * is kept after removal, so each call removes whichever row is at that position at the time.
     */
    public void removeSelectedItem() {
        if (selectedPosition != -1 && adapter != null) {
            adapter.remove(selectedPosition);
        }
    }

    @Override
    public HashMap getParams() {
        // The page index is sent as it stands, and the page size is fixed at 10. For example,
        // after two successful loads the request is page_index 2, page_size 10.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }
}
