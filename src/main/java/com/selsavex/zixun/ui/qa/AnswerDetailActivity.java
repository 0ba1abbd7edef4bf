/*
 * Resolves the answer and question ids from intent extras or, failing that, from the openParams
 * JSON, then asks ReplyPresenter for the ids of the answers after the current one. The result
 * fills nextIds, the state shared between the fetch callback and onNextClick. Each next click
 * moves answerId to the first id, repeats the whole fetch and replaces the fragment.
 * getReplyParams reads the current answerId, so it always follows the answer being shown.
 */
package com.selsavex.zixun.ui.qa;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.ReplyIdsEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.qa.contract.ReplyContract;
import com.selsavex.zixun.ui.qa.contract.ReplyPresenter;
import com.selsavex.zixun.ui.qa.fragment.AnswerDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one answer in an AnswerDetailFragment. When the answer's question is known, the ids of the
 * following answers are fetched, and the fragment's "next" footer opens the next one in place.
 */
public class AnswerDetailActivity extends BaseQAActivity<ReplyPresenter>
        implements ReplyContract.ReplyView, AnswerDetailFragment.OnNextClickListener {

    private static final String KEY_ID = "extra_id";
    private static final String KEY_QUESTION_ID = "extra_question_id";

    private String answerId;
    private String questionId;
    /**
     * Ids following answerId from the last fetch; cleared on every result, success or error, so a
     * stale list never survives a failed fetch.
     */
    private List<String> nextIds = new ArrayList<>();

    /**
     * A launch from the router carries only the open params JSON, read in initViews.
     */
    public static Intent createIntent(Context context, String answerId, String questionId) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra(KEY_ID, answerId);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    protected void initViews() {
        answerId = getIntent().getStringExtra(KEY_ID);
        questionId = getIntent().getStringExtra(KEY_QUESTION_ID);
        // The JSON is read only when no answer id came as an extra. It then overwrites both ids,
        // so a question id extra is lost if the JSON has none.
        if (TextUtils.isEmpty(answerId) && !TextUtils.isEmpty(openParams)) {
            JSONObject params = JSON.parseObject(openParams);
            answerId = params.getString("id");
            questionId = params.getString("question_id");
        }
        // showAnswer, run from initListeners, uses this presenter, so it has to exist before
        // initListeners.
        presenter = new ReplyPresenter(this);
    }

    @Override
    protected void initListeners() {
        showAnswer();
    }

    /**
     * Without a question id there is no "next" footer; otherwise the footer is shown only when a
     * following answer exists.
     */
    private void showAnswer() {
        if (TextUtils.isEmpty(questionId)) {
            showFragment(false);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", answerId);
        params.put("question_id", questionId);
        // page_size 5 is sent, but onNextClick only ever reads the first returned id.
        params.put("page_size", 5);
        presenter.loadReplyIds(params, new CommonModel.Callback2<ReplyIdsEntity, Error>() {
            @Override
            public void onSuccess(ReplyIdsEntity entity) {
                nextIds.clear();
                if (entity.getNextList() != null) {
                    nextIds.addAll(entity.getNextList());
                }
                showFragment(!nextIds.isEmpty());
            }

            @Override
            public void onError(Error error) {
                nextIds.clear();
                showFragment(false);
            }
        });
    }

    private void showFragment(boolean showNext) {
        // Network callbacks can arrive after finish(), and then no fragment is shown.
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved.
        if (isFinishing()) {
            return;
        }
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AnswerDetailFragment.newInstance(answerId, showNext))
                .commitAllowingStateLoss();
    }

    @Override
    public void onNextClick() {
        // Example: nextIds [a7, a9] sets answerId to a7 and refetches with id a7, so the footer
        // then depends on what follows a7; an empty list makes the click do nothing.
        if (!nextIds.isEmpty()) {
            answerId = nextIds.get(0);
            showAnswer();
        }
    }

    @Override
    public HashMap<String, Object> getReplyParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity_id", answerId);
        map.put("entity_type", 11);
        return map;
    }

    @Override
    public String getPageName() {
        return "answer_detail";
    }
}
