/*
 * Lets the user type a question title, lists related questions while they type, and on submit
 * checks the title's length and asks the server whether the question already exists before opening
 * the content page. Each text change stores the trimmed text in titleText, and that value drives
 * the next button, the paging state and the related list. A saved draft fills in the title at
 * start. Leaving with a non-empty title offers to save a draft. An OK result from the content page
 * clears the draft and closes this screen.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.wenda.QuestionCheckEntity;
import com.selsavex.zixun.model.wenda.QuestionEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.model.wenda.QuestionWritingEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.wenda.adapter.QuestionListAdapter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.DialogUtils;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;
import com.selsavex.zixun.widget.recycler.DefaultItemDecoration;
import com.selsavex.zixun.wxapi.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问答标题页
 */
public class WriteQuestionTitleActivity extends BaseActivity<QuestionPublishPresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, WendaPublishContract.QuestionPublishView {

    /**
     * Taken from the intent extra, or else from "user_id" in openParams. When set, it goes to the
     * content page and into the draft.
     */
    private String invitedUserId;

    public static Intent createIntent(Context context) {
        return new Intent(context, WriteQuestionTitleActivity.class);
    }

    /**
     * The extra written here is read back in initListeners.
     */
    public static Intent createIntentForUser(Context context, String userId) {
        Intent intent = createIntent(context);
        intent.putExtra("extra_user_id", userId);
        return intent;
    }

    @BindView(R.id.edit_text1)
    ClearEditText mTitleEditText;
    @BindView(R.id.recycle_view1)
    RecyclerView mRelevantListView;
    @BindView(R.id.divider)
    View mDivider;
    private QuestionListAdapter relevantAdapter;
    private List<QuestionEntity> relevantList;
    /**
     * Next page to request. Each title change resets it to 0, and each accepted non-empty page
     * raises it by one.
     */
    private int pageIndex;
    /**
     * Trimmed title text. Empty means nothing typed, and then back or cancel closes the screen
     * without a dialog.
     */
    private String titleText = "";
    /**
     * Set once a draft is saved, so later exits skip the save dialog.
     */
    private boolean draftSaved;

    @Override
    protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setTitle2(getString(R.string.quiz));

        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the back key share one rule: an empty title closes at once, otherwise
                // the save dialog decides.
                if (TextUtils.isEmpty(titleText)){
                    finish();
                    overridePendingTransition(R.anim.slide_stay, R.anim.slide_bottom_out);
                }else{
                    initLeftButton();
                }
            }
        });

        setRightText(getString(R.string.next_item));
        setRightTextColorRes(R.color.submit_text_color);
        setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onSubmitClicked();
            }
        });

        // A "cancel" label goes into the left button, and the nav icon is hidden below, so the
        // left side shows only this text.
        TextView mCancelTextView = new TextView(this);
        FrameLayout.LayoutParams lPar = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lPar.gravity = Gravity.CENTER_VERTICAL;
        mCancelTextView.setLayoutParams(lPar);
        mCancelTextView.setText(R.string.cancel);
        mCancelTextView.setTextSize(17);
        leftButton.addView(mCancelTextView);

        setNavIconVisibility(View.GONE);

        mTitleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE); // 键盘显示完成键
        mTitleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 键盘完成键点击事件监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSubmitClicked();
                }

                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes blank input count as empty and keeps spaces out of the 5 to 40
                // length check. For example, "  abc  " becomes "abc", which has length 3.
                titleText = s.toString().trim();
                if (getRightText() != null) {
                    getRightText().setEnabled(!TextUtils.isEmpty(titleText));
                }
                if (TextUtils.isEmpty(titleText)) {
                    mDivider.setVisibility(View.GONE);
                    clearRelevantQuestions();
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                    // Every edit restarts at page 0, so the reply for a new title replaces the
                    // list instead of adding to it.
                    pageIndex = 0;
                    loadRelevantQuestions();
                }
            }
        });

        initRelevantList();
    }

    private void initRelevantList() {
        relevantList = new ArrayList<>();
        mRelevantListView.setHasFixedSize(true);
        mRelevantListView.addItemDecoration(new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.color_white),
                ContextCompat.getColor(getContext(), R.color.color_divider),
                getResources().getDimensionPixelSize(R.dimen.divider)));
        // Positions index relevantList, the list handed to the adapter as its data.
        mRelevantListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(QuestionDetailActivity.createIntent(getContext(),
                        relevantList.get(position).getId()));
            }
        });
        mRelevantListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /*隐藏软键盘*/
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    KeyboardUtils.hideKeyboard(WriteQuestionTitleActivity.this);
                }
                // Returning false lets the RecyclerView still handle the scroll after the keyboard
                // is hidden.
                return false;
            }
        });
        relevantAdapter = new QuestionListAdapter(R.layout.list_row_relevant_question_item_layout, relevantList);
        relevantAdapter.setEmptyView(new JiaLoadingView(getContext()));
        // Load-more stays off until a first page arrives.
        relevantAdapter.setEnableLoadMore(false);
        relevantAdapter.setOnLoadMoreListener(this);
        mRelevantListView.setAdapter(relevantAdapter);
    }

    @Override
    protected void initListeners() {
        invitedUserId = getIntent().getStringExtra("extra_user_id");
        // The intent extra wins, and openParams is parsed only when the extra is empty.
        if (TextUtils.isEmpty(invitedUserId) && !TextUtils.isEmpty(openParams)) {
            invitedUserId = JSON.parseObject(openParams).getString("user_id");
        }
        // The presenter must exist before the draft title is set below, because setText fires the
        // text watcher, which requests related questions through the presenter.
        presenter = new QuestionPublishPresenter(this);

        QuestionWritingEntity draft = DataManager.getWritingQuestion();
        if (draft != null){
            mTitleEditText.setText(draft.getTitle());
            mTitleEditText.setSelection(draft.getTitle().length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_question_title;
    }

    private void loadRelevantQuestions() {
        // The title and page are captured at request time so that the reply can be matched against
        // the current state.
        final String requestTitle = titleText;
        final int requestPage = pageIndex;
        presenter.loadQuestionList(new CommonModel.Callback2<QuestionListEntity, Error>() {

            @Override
            public void onSuccess(QuestionListEntity data) {
                // The title was cleared while the request was in flight.
                if (TextUtils.isEmpty(titleText)) {
                    clearRelevantQuestions();
                    return;
                }
                // A reply for an older title or page is dropped.
                if (!requestTitle.equals(titleText) || requestPage != pageIndex) {
                    return;
                }
                // An empty page ends paging; an empty first page also clears the list.
                if (data.getRecords() == null || data.getRecords().isEmpty()) {
                    if (pageIndex == 0) {
                        clearRelevantQuestions();
                    }
                    relevantAdapter.loadMoreEnd();
                    return;
                }

                // The list may have been hidden by an earlier clear.
                mRelevantListView.setVisibility(View.VISIBLE);
                // Page 0 replaces the list and turns on load-more. Later pages end the loading
                // state and append. For example, an accepted page 0 sets pageIndex to 1, so the
                // next load-more asks for page 1.
                if (pageIndex == 0) {
                    relevantList.clear();
                    relevantList.addAll(data.getRecords());
                    relevantAdapter.notifyDataSetChanged();
                    relevantAdapter.setEnableLoadMore(true);
                } else {
                    relevantAdapter.loadMoreComplete();
                    relevantAdapter.addData(data.getRecords());
                }
                pageIndex++;
            }

            // Failures are ignored, and the list keeps what it shows.
            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * Resets paging, turns load-more off and hides the list, ready for the next non-empty title.
     */
    private void clearRelevantQuestions() {
        pageIndex = 0;
        relevantList.clear();
        relevantAdapter.setEnableLoadMore(false);
        mRelevantListView.setVisibility(View.GONE);
    }

    /**
     * A valid title restores the normal header text. An invalid one replaces the header with a
     * length message in the accent color.
     */
    private void onSubmitClicked() {
        if (isTitleValid()) {
            setTitle2(getString(R.string.quiz));
            setTitleColor(R.color.color_333333);
            checkDuplicateQuestion();
        } else {
            /*显示错误提示*/
            String titleError = "";
            // An empty title also lands here, because its length is 0. A 3-character title gets
            // the "less" message, and a 41-character title gets the "more" message.
            if (titleText.length() < 5) {
                titleError = getString(R.string.question_title_limit_less);
            } else if (titleText.length() > 40) {
                titleError = getString(R.string.question_title_limit_more);
            }

            if (!TextUtils.isEmpty(titleError)) {
                setTitle2(titleError);
                setTitleColor(R.color.colorAccent);
            }
        }
    }

    private void goToContentPage() {
        Intent intent ;
        if (!TextUtils.isEmpty(invitedUserId)) {
            intent = WriteQuestionContentActivity.createIntentForUser(getContext(), invitedUserId, titleText);
        } else {
            intent = WriteQuestionContentActivity.createIntent(getContext(), titleText);
        }
        // Request code 1000 is the one onActivityResult checks.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(WriteQuestionTitleActivity.this);
    }

    private void checkDuplicateQuestion() {
        presenter.checkQuestion(new CommonModel.Callback2<QuestionCheckEntity, Error>() {

            @Override
            public void onSuccess(final QuestionCheckEntity data) {
                // Status 201 shows a dialog with two choices: open data's related question, or
                // ignore it and go on to the content page. Any other status goes on only when
                // isSuccess is true.
                if (data.getStatusCode() == 201) {
                    DialogUtils.showDialogWithColor(getContext(), R.string.has_asked_this_question, R.string.to_see, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(QuestionDetailActivity.createIntent(getContext(), data.getRelatedQuestionId()));
                        }
                    }, R.string.ignore, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.getDialog().dismiss();
                            goToContentPage();
                        }
                    });
                } else if (data.isSuccess()) {
                    goToContentPage();
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    public HashMap getCheckParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("title", titleText);
        return hashMap;
    }

    private boolean isTitleValid() {
        // Bounds are inclusive on the trimmed length. For example, 5 and 40 characters pass, while
        // 4 and 41 fail.
        return !TextUtils.isEmpty(titleText) && titleText.length() >= 5 && titleText.length() <= 40;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1000 clears the stored draft and closes this screen. Any
        // other result leaves the user here to edit the title.
        if (resultCode ==  RESULT_OK){
            switch (requestCode){
                case 1000:
                    DataManager.clearWritingQuestion();
                    finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed(){
        if (TextUtils.isEmpty(titleText)){
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_bottom_out);
        }else {
            initLeftButton();
        }
    }

    private void initLeftButton() {
        // After a draft has been saved once, exiting skips the dialog.
        if (draftSaved){
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_bottom_out);
            return;
        }

        // "Continue writing" only dismisses the dialog. "Exit" saves the draft, then closes with
        // the slide-out animation.
        DialogUtils.showDialogWithColor(this, R.string.exit_and_save, R.string.continue_writing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getDialog().dismiss();
            }
        }, R.string.exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getDialog().dismiss();
                saveDraft();
                finish();
                overridePendingTransition(R.anim.slide_stay, R.anim.slide_bottom_out);
            }
        });
    }

    private void saveDraft() {
        DataManager.saveWritingQuestion(buildDraft(null));
        draftSaved = true;
    }

    /**
     * The draft holds titleText and, when present, invitedUserId.
     */
    private QuestionWritingEntity buildDraft(List<ImageEntity> list) {
        QuestionWritingEntity draft = new QuestionWritingEntity();
        draft.setTitle(titleText);
        if (!TextUtils.isEmpty(invitedUserId)) {
            draft.setInvitedUserId(invitedUserId);
        }
        return draft;
    }

    @Override
    public void onLoadMoreRequested() {
        loadRelevantQuestions();
    }

    @Override
    public HashMap getPublishParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("label", titleText);
        hashMap.put("page_index", pageIndex);
        hashMap.put("page_size", 10);
        return hashMap;
    }
}
