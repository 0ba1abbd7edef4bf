/*
 * Shows one user's answers as a paged vertical list. onCreateView builds a UserInfoPresenter,
 * reads the user id from the arguments, sets up the RecyclerView with a BaseQuickAdapter backed by
 * the answers list, then asks for the first page. The adapter's load-more listener calls
 * loadAnswers again for each later page. Each request carries the current pageIndex through
 * buildParams. The success callback replaces or appends rows, advances pageIndex and posts the
 * total count on the RxBus, and with nothing to show it sets an empty view whose link opens
 * QAHomePageActivity.
 */
package com.selsavex.zixun.ui.qjaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.qjaccount.InfoAnswerEntity;
import com.selsavex.zixun.model.qjaccount.InfoAnswerResultEntity;
import com.selsavex.zixun.ui.qa.AnswerDetailActivity;
import com.selsavex.zixun.ui.qa.QAHomePageActivity;
import com.selsavex.zixun.ui.qjaccount.event.AnswerCountEvent;
import com.selsavex.zixun.ui.wenda.QuestionSearchActivity;
import com.selsavex.zixun.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserAnswerFragment extends Fragment implements View.OnClickListener, AccountContract.AccountView {
    private View rootView;
    private View tabMyQuestion;
    private TextView tabAnswer;
    private RecyclerView recyclerView;
    /**
     * Built once by createAdapter around the answers list itself, so changes to answers appear
     * after notifyDataSetChanged.
     */
    BaseQuickAdapter adapter;
    /**
     * One map reused by every request; buildParams overwrites its three keys each time.
     */
    private HashMap<String, Object> params;

    private UserInfoPresenter presenter;


    /**
     * Index of the next page to request; starts at 0 and grows by one after every response with
     * status "success", even an empty one.
     */
    int pageIndex = 0;
    /**
     * Backing list of the adapter: cleared when page 0 arrives, appended to for later pages.
     */
    List<InfoAnswerEntity> answers = new ArrayList<>();
    String userId;

    /**
     * Stores the user id under "user_id" in the arguments bundle, which is where onCreateView
     * reads it back.
     */
    public static UserAnswerFragment newInstance(String userId) {
        UserAnswerFragment fragment = new UserAnswerFragment();
        Bundle b = new Bundle();
        b.putString("user_id", userId);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new UserInfoPresenter(this);
        userId = getArguments().getString("user_id");
        rootView = inflater.inflate(R.layout.fragment_info_question_tab, container, false);
        initRecyclerView(rootView);
        // The first page is requested only after initRecyclerView has made the adapter, because
        // the callback calls loadMoreComplete and setEmptyView on it.
        loadAnswers();
        return rootView;
    }

    private void loadAnswers() {
        presenter.loadAnswers(buildParams(), new CommonModel.Callback2<InfoAnswerResultEntity, Error>() {

            @Override
            public void onSuccess(InfoAnswerResultEntity infoAnswerResultEntity) {
                hideProgress();
                // Ends the adapter's load-more state on every successful response, so the next
                // scroll to the bottom can request again.
                adapter.loadMoreComplete();
                // A null result shows the empty view and leaves pageIndex unchanged.
                if (infoAnswerResultEntity == null) {
                    showEmptyView();
                } else {
                    if (infoAnswerResultEntity.getStatus().equals("success")) {
                        // The total is posted on every successful page, not just the first.
                        RxBus.getInstance().post(new AnswerCountEvent(infoAnswerResultEntity.getTotalRecords()));
                        List<InfoAnswerEntity> answerList = infoAnswerResultEntity.getList();
                        // Example: a first response with 10 answers moves pageIndex from 0 to 1
                        // and replaces the list. A load-more then sends page_index 1; if that page
                        // is empty, pageIndex becomes 2 and loadMoreEnd stops further paging.
                        if (pageIndex == 0) {
                            pageIndex++;
                            // An empty first page clears old rows and returns before the size
                            // check below, showing the empty view directly.
                            if (answerList == null || answerList.isEmpty()) {
                                answers.clear();
                                showEmptyView();
                                return;
                            } else {
                                answers.clear();
                                answers.addAll(answerList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            pageIndex++;
                            if (answerList == null || answerList.isEmpty()) {
                                // Tells the adapter there is no more data, so it stops calling
                                // onLoadMoreRequested.
                                adapter.loadMoreEnd();
                                return;
                            } else {
                                answers.addAll(answerList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    // Reached when the status is not "success" or a page was added; shows the
                    // empty view if the adapter still holds no rows.
                    if (adapter.getData().size() == 0) {
                        showEmptyView();
                    }

                }
            }

            // A failed request only clears the load-more state; pageIndex stays the same, so the
            // next load-more asks for the same page again.
            @Override
            public void onError(Error error) {
                hideProgress();
                adapter.loadMoreComplete();
            }
        });
    }

    /**
     * Returns the same params map on every call, with the page size fixed at 10.
     */
    private HashMap buildParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        params.put("user_id", userId);
        return params;
    }

    private void initRecyclerView(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list triggers loadAnswers, which uses the pageIndex left by the
        // previous response.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadAnswers();
            }
        });
    }


    /**
     * Builds a new empty view on each call from rootView's context; its link is routed through
     * onClick to QAHomePageActivity.
     */
    private void showEmptyView() {
        View emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.view_info_empty, null);
        TextView goList = (TextView) emptyView.findViewById(R.id.go_list);
        goList.setText("专家问答 >");
        goList.setOnClickListener(this);
        adapter.setEmptyView(emptyView);
    }

    /**
     * Creates the adapter only when none exists, so repeated calls return the same instance bound
     * to answers.
     */
    public BaseQuickAdapter createAdapter() {

        if (adapter == null) {

            adapter = new BaseQuickAdapter<InfoAnswerEntity, BaseViewHolder>(R.layout.item_info_question, answers) {
                @Override
                protected void convert(BaseViewHolder helper, InfoAnswerEntity item) {
                    bindAnswer(helper, item);


                }

                // Fills one answer row: question title, answer content, first label, divider,
                // answer and browse counts, and click targets.
                protected void bindAnswer(BaseViewHolder helper, final InfoAnswerEntity answer) {

                    helper.setText(R.id.tv_title, answer.getQuestionTitle());
                    String answerContent = answer.getContent();
                    // setGone with true shows the view and with false hides it, so an empty answer
                    // body removes the subtitle row.
                    if (!TextUtils.isEmpty(answerContent)) {
                        helper.setText(R.id.tv_sub_title, answerContent);
                        helper.setGone(R.id.tv_sub_title, true);

                    } else {
                        helper.setGone(R.id.tv_sub_title, false);

                    }
                    final List<String> labels = answer.getQuestionLabelList();
                    // Only the first label is displayed; tapping it opens a question search for
                    // that label.
                    if (labels != null && !labels.isEmpty()) {
                        helper.setText(R.id.tv_label, labels.get(0));
                        helper.setGone(R.id.tv_label, true);
                        helper.getView(R.id.tv_label).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(QuestionSearchActivity.createSearchIntent(mContext, labels.get(0)));
                            }
                        });
                    } else {
                        helper.setGone(R.id.tv_label, false);

                    }

                    // Compares by identity with the last element of answers, hiding the divider
                    // under the final row only.
                    if (answer == answers.get(answers.size() - 1)) {
                        helper.setGone(R.id.line, false);
                    } else {
                        helper.setGone(R.id.line, true);
                    }

                    helper.setText(R.id.tv_answer_count, FormatUtils.formatCount(answer.getAnswerCount()) + " 回答");
                    helper.setText(R.id.tv_preview_count, FormatUtils.formatCount(answer.getBrowseCount()) + " 浏览");


                    // Tapping the row opens AnswerDetailActivity with the answer id and question
                    // id passed as strings.
                    helper.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(AnswerDetailActivity.createIntent(getActivity(), answer.getId() + "", answer.getQuestionId() + ""));
                        }
                    });
                }
            };
        }
        return adapter;
    }

    /**
     * Progress hooks required by AccountView; both are empty, so the hideProgress calls in the
     * callback have no effect.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_answer:
                tabAnswer.setSelected(true);
                tabMyQuestion.setSelected(false);
                break;
            case R.id.tv_my_question:
                tabAnswer.setSelected(false);
                tabMyQuestion.setSelected(true);
                break;
            // go_list is the link inside the empty view built by showEmptyView.
            case R.id.go_list:
                startActivity(QAHomePageActivity.createIntent(getActivity()));
                break;
        }
    }
}
