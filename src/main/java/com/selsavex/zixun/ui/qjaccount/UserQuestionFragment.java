/*
 * Lists the questions a user has asked, ten at a time. onCreateView builds the presenter and
 * adapter and requests page 0. The adapter's load-more listener then calls loadQuestions for later
 * pages using pageIndex. A successful response posts a QuestionCountEvent with the total, replaces
 * the list for the first page or appends for later ones, and shows an empty view linking to
 * QAHomePageActivity when there is nothing to show.
 */
package com.selsavex.zixun.ui.qjaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.qjaccount.InfoQuestionEntity;
import com.selsavex.zixun.model.qjaccount.InfoQuestionResultEntity;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.QAHomePageActivity;
import com.selsavex.zixun.ui.qjaccount.event.QuestionCountEvent;
import com.selsavex.zixun.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserQuestionFragment extends Fragment implements View.OnClickListener, AccountContract.AccountView {
    private View rootView;
    private View tabMyQuestion;
    private TextView tabAnswer;
    private RecyclerView recyclerView;
    /**
     * Built once by createAdapter over the questions list.
     */
    BaseQuickAdapter adapter;

    private UserInfoPresenter presenter;


    /**
     * Next page to request; advances after each "success" response, whether or not it is empty.
     */
    int pageIndex = 0;
    /**
     * The adapter's backing list; the callback changes it before calling notifyDataSetChanged.
     */
    List<InfoQuestionEntity> questions = new ArrayList<>();
    String userId;
    /**
     * One map reused for every request.
     */
    private HashMap<String, Object> params;

    public static UserQuestionFragment newInstance(String userId) {
        UserQuestionFragment fragment = new UserQuestionFragment();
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
        // Runs after initRecyclerView, because the response handler uses the adapter.
        loadQuestions();
        return rootView;
    }

    private void loadQuestions() {
        presenter.loadQuestions(buildParams(), new CommonModel.Callback2<InfoQuestionResultEntity, Error>() {

            @Override
            public void onSuccess(InfoQuestionResultEntity infoQuestionResultEntity) {
                hideProgress();
                // Clears the load-more state first, so another page can be requested later.
                adapter.loadMoreComplete();
                if (infoQuestionResultEntity == null) {
                    showEmptyView();
                } else {
                    // Other statuses leave pageIndex and the list alone and go straight to the
                    // empty check.
                    if (infoQuestionResultEntity.getStatus().equals("success")) {
                        RxBus.getInstance().post(new QuestionCountEvent(infoQuestionResultEntity.getTotalRecords()));
                        List<InfoQuestionEntity> questionList = infoQuestionResultEntity.getList();
                        // Example: page 0 returns 10 questions, pageIndex becomes 1 and the list
                        // is replaced. The next load-more sends page_index 1, and an empty reply
                        // sets pageIndex to 2 and calls loadMoreEnd.
                        if (pageIndex == 0) {
                            pageIndex++;
                            // An empty first page clears old rows, shows the empty view and
                            // returns.
                            if (questionList == null || questionList.isEmpty()) {
                                questions.clear();
                                showEmptyView();
                                return;
                            } else {
                                questions.clear();
                                questions.addAll(questionList);

                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            pageIndex++;
                            if (questionList == null || questionList.isEmpty()) {
                                // Stops further load-more requests.
                                adapter.loadMoreEnd();
                                return;
                            } else {
                                questions.addAll(questionList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    if (adapter.getData().size() == 0) {
                        showEmptyView();
                    }

                }
            }

            // On failure pageIndex stays the same, so the next load-more requests the same page.
            @Override
            public void onError(Error error) {
                hideProgress();
                adapter.loadMoreComplete();
            }
        });
    }

    /**
     * Returns the shared map with page_index taken from pageIndex, page_size 10 and the user id.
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
        // Each load-more request reuses loadQuestions with the pageIndex left by the last
        // response.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadQuestions();
            }
        });
    }


    private void showEmptyView() {
        // The response can arrive after the fragment has left its activity; without an activity
        // there is no context to inflate the empty view, so it returns.
        if (getActivity() == null) {
            return;
        }
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_info_empty, null);
        TextView goList = (TextView) emptyView.findViewById(R.id.go_list);
        goList.setText("专家问答 >");
        goList.setOnClickListener(this);
        adapter.setEmptyView(emptyView);
    }

    /**
     * Returns the existing adapter if one was made; otherwise it builds one over questions using
     * the item_info_question_from_me layout.
     */
    public BaseQuickAdapter createAdapter() {

        if (adapter == null) {

            adapter = new BaseQuickAdapter<InfoQuestionEntity, BaseViewHolder>(R.layout.item_info_question_from_me, questions) {
                @Override
                protected void convert(BaseViewHolder helper, InfoQuestionEntity item) {
                    bindQuestion(helper, item);


                }

                // Fills one row with the title, a divider, the formatted answer count and a click
                // target.
                protected void bindQuestion(BaseViewHolder helper, final InfoQuestionEntity question) {

                    helper.setText(R.id.tv_title, question.getTitle());
                    // Identity check against the last question, so only the final row hides its
                    // divider.
                    if (question == questions.get(questions.size() - 1)) {
                        helper.setGone(R.id.line, false);
                    } else {
                        helper.setGone(R.id.line, true);
                    }

                    helper.setText(R.id.tv_count, String.format("已有%s个回答",FormatUtils.formatCount(question.getAnswerCount())));


                    // Tapping the row opens QADetailActivity with the question id passed as a
                    // string.
                    helper.getView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivity(QADetailActivity.newIntent(getContext(), question.getId() + ""));
                        }
                    });
                }
            };
        }
        return adapter;
    }

    /**
     * Empty progress hooks required by AccountView.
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
            // go_list is the link inside the empty view.
            case R.id.go_list:
                startActivity(QAHomePageActivity.createIntent(getActivity()));
                break;
        }
    }
}
