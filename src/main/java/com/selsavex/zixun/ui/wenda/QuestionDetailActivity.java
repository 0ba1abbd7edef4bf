/*
 * Shows one question with its header details and a paged, sortable list of answers. initListeners
 * reads the question id from the intent or, failing that, from the JSON open parameters, then asks
 * the presenter for the question detail and for the first answer page. The answer callbacks use
 * the adapter, header views and scroll listener that initViews creates. getAnswerParams builds the
 * paging query from the shared questionId, sortIndexValue and pageIndex fields, while
 * loadAnswerList itself is given only a callback. Changing the sort or returning from writing an
 * answer resets pageIndex to 0 and reloads, and the follow button and FlagEvent bus messages both
 * go through toggleAttention.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.htmltextview.HtmlImageLoader;
import com.selsavex.common.htmltextview.HtmlTextView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.WriteReplyOpenParams;
import com.selsavex.zixun.model.wenda.AnswerEntity;
import com.selsavex.zixun.model.wenda.AnswerListEntity;
import com.selsavex.zixun.model.wenda.QuestionDetailEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.adapter.AnswerListAdapter;
import com.selsavex.zixun.ui.wenda.adapter.ImageListAdapter;
import com.selsavex.zixun.ui.wenda.adapter.LabelListAdapter;
import com.selsavex.zixun.ui.wenda.popup.FilterPopupWindow;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.HideShowScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class QuestionDetailActivity extends BaseActivity<QuestionDetailPresenter> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, WendaDetailContract.QuestionDetailView {

    /**
     * Sort keys sent with the answer query and to ReplyDetailActivity; sortIndexValue 0 picks
     * "POINT" and any other value picks "DATE".
     */
    private static final String[] SORT_KEYS = new String[]{"POINT", "DATE"};

    /**
     * The question id travels under "extra_id", the key initListeners reads back.
     */
    public static Intent createIntent(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("extra_id", questionId);
        return intent;
    }

    public static Intent createIntentFromStayReply(Context context, String questionId, boolean fromStayReplayPage) {
        Intent intent = createIntent(context, questionId);
        intent.putExtra("from_stay_reply", true);
        return intent;
    }

    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_bar)
    View mBottomBar;
    @BindView(R.id.button1)
    View mInviteBtn;

    @BindView(R.id.to_answer)
    TextView tvAnswer;

    @BindView(R.id.tv_invite)
    TextView tvInvite;

    /**
     * Bound to button1 by the generated binding; tracking is skipped when tracker is null, and
     * opening the invite screen does not check login.
     */
    @OnClick(R.id.button1)
    void toReplyPage() {
        if (tracker != null) {
            tracker.trackButtonClick("request_answer");
        }

        startActivity(InviteToReplyActivity.newIntent(QuestionDetailActivity.this, questionId));
    }

    /**
     * Logged-in users go to the write-answer screen under request 1001, whose OK result reloads
     * the answers; everyone else is sent to phone login under request 1002.
     */
    @OnClick(R.id.button2)
    void toWriteAnswerPage() {
        if (tracker != null) {
            tracker.trackButtonClick("to_answer");
        }

        if (DataManager.isLogin()) {
            WriteReplyOpenParams params = new WriteReplyOpenParams();
            params.setQuestion_id(questionId);
            // The title is added only once the detail has loaded; before that the write screen
            // gets just the question id.
            if (questionDetail != null) {
                params.setQuesTitle(questionDetail.getTitle());
            }
            // The open parameters are passed as a JSON string, not as separate extras.
            startActivityForResult(WriteReplyActivity.createIntent(getContext(), CommonUtils.toJson(params)), 1001);
        } else {
            startActivityForResult(LoginByPhoneActivity.createIntent(getContext()), 1002);
        }
    }

    /**
     * Identifies the question in every request: detail, answer list and follow.
     */
    private String questionId;
    /**
     * totalAnswers is the record count reported with page 0; pageIndex is the next page to
     * request, advanced after each non-empty page and reset to 0 by reloadAnswers.
     */
    private int totalAnswers, pageIndex;
    /**
     * Read from the "from_stay_reply" extra; when true the invite button is hidden.
     */
    private boolean fromStayReply;

    @Override
    protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setTitle2(getString(R.string.question_title));
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightIcon(ContextCompat.getDrawable(this, R.drawable.ic_share));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("share_question");
                }

                // Share does nothing until the detail has loaded, since the share data comes from
                // it.
                if (questionDetail != null) {
                    SharePop.show(QuestionDetailActivity.this, questionDetail.getShare().getShareTitle() ,
                            questionDetail.getShare().getShareDesc(), questionDetail.getShare().getShareLink(),
                            questionDetail.getShare().getShareImgUrl(),
                            "zixun", R.drawable.ic_launcher);
                }
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The reply screen opens with the same sort key as this list, so it follows the
                // order the user chose.
                startActivity(ReplyDetailActivity.createIntentWithSort(getContext(), ((AnswerEntity) answerAdapter.getItem(position)).getId(), sortIndexValue == 0 ? SORT_KEYS[0] : SORT_KEYS[1]));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on row_container navigate, to the answer author's link through
                // UrlRouter.
                if (view.getId() == R.id.row_container) {
                    UrlRouter.navigate(getContext(), ((AnswerEntity) answerAdapter.getItem(position)).getUser().getUserLink());
                }
            }
        });
        // Slides the bottom bar down by its own height on hide and back to 0 on show, each over
        // 500 ms; its max count is set when page 0 arrives.
        scrollListener = new HideShowScrollListener() {
            @Override
            public void onHide() {
                mBottomBar.animate().translationY(mBottomBar.getHeight()).setDuration(500).start();
            }

            @Override
            public void onShow() {
                mBottomBar.animate().translationY(0).setDuration(500).start();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        // The adapter is built over the answers list, so clearing and refilling answers changes
        // what it shows.
        answerAdapter = new AnswerListAdapter(this, answers);
        // Header and empty view show together, so the question header stays visible above the
        // empty page.
        answerAdapter.setHeaderAndEmpty(true);
        // Load-more stays off until a first page with answers arrives, so it cannot fire before
        // pageIndex and totalAnswers are set.
        answerAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(answerAdapter);

        // The header is attached to answerAdapter, so it can only be built after the adapter
        // exists.
        initHeaderView();

        tvInvite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_invite, 0, 0, 0);
        tvAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tiwen, 0, 0, 0);
    }


    /**
     * Header views, found in initHeaderView and filled when the detail loads.
     */
    private RecyclerView labelRecyclerView, imageRecyclerView;
    private TextView titleView, browseCountView;
    private HtmlTextView complementView;
    private View arrowBtn;
    private ImageView arrowImage;
    private TextView attentionBtn;
    private TextView filterBtn;

    /**
     * Guards the filter header so it is added once, on the first non-empty page, and not again
     * after reloads.
     */
    private boolean filterHeaderAdded;
    private View emptyView, progressLayout;
    private AnswerListAdapter answerAdapter;
    private List<AnswerEntity> answers = new ArrayList<>();
    /**
     * Copy of the detail's images handed to the large-image viewer; stays null when the question
     * has none.
     */
    private ArrayList<ImageEntity> imageList;
    private FilterPopupWindow filterPopup;
    private HideShowScrollListener scrollListener;
    /**
     * sortIndexValue is the index picked in FilterPopupWindow, 0 meaning hot (POINT);
     * contentLineCount is the complement's line count measured before it is first drawn.
     */
    private int sortIndexValue = 0, contentLineCount;
    private QuestionDetailEntity questionDetail;

    /**
     * Inflates the question header and keeps its views in fields; it becomes the adapter's first
     * header, and the filter header is added after it later.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_question_detail_header, mRecyclerView, false);
        labelRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycle_view1);
        labelRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each label item is a String naming the category to open.
                startActivity(AnswerCategoryActivity.newIntent(getContext(), (String) adapter.getItem(position)));
            }
        });
        labelRecyclerView.setHasFixedSize(true);
        imageRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycle_view2);
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer gets the whole image list with the tapped position as its start, not
                // just the tapped image.
                if (adapter.getItem(position) != null && imageList != null && !imageList.isEmpty()) {
                    startActivity(ShowLargeImageActivity.createIntent(getContext(), imageList, position, false));
                    overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
                }
            }
        });
        arrowBtn = headerView.findViewById(R.id.arrow_btn);
        arrowBtn.setOnClickListener(this);
        arrowImage = (ImageView) headerView.findViewById(R.id.image_view);
        titleView = (TextView) headerView.findViewById(R.id.text_view1);
        complementView = (HtmlTextView) headerView.findViewById(R.id.text_view2);
        browseCountView = (TextView) headerView.findViewById(R.id.text_view3);
        attentionBtn = (TextView) headerView.findViewById(R.id.attention_btn);
        attentionBtn.setOnClickListener(this);
        progressLayout = headerView.findViewById(R.id.linear_layout);
        answerAdapter.addHeaderView(headerView);
    }

    /**
     * Reads the launch data and starts both requests together; the detail and the first answer
     * page load independently of each other.
     */
    @Override
    protected void initListeners() {
        questionId = getIntent().getStringExtra("extra_id");
        fromStayReply = getIntent().getBooleanExtra("from_stay_reply", false);
        mInviteBtn.setVisibility(fromStayReply ? View.GONE : View.VISIBLE);

        // When the intent carries no "extra_id", the id comes from the "id" field of the JSON open
        // parameters.
        if (TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(openParams)) {
            questionId = JSON.parseObject(openParams).getString("id");
        }

        presenter = new QuestionDetailPresenter(this);
        ((QuestionDetailPresenter) presenter).loadQuestionDetail(questionId, new CommonModel.Callback2<QuestionDetailEntity, Error>() {
            @Override
            public void onSuccess(QuestionDetailEntity entity) {
                bindDetail(entity);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            // Fills the header; empty labels, complement or images hide their views, while an
            // empty title leaves the title view unchanged.
            private void bindDetail(QuestionDetailEntity entity) {
                mLoadingView.setVisibility(View.GONE);
                questionDetail = entity;
                if (entity.getLabelList() != null && !entity.getLabelList().isEmpty()) {
                    labelRecyclerView.setVisibility(View.VISIBLE);
                    labelRecyclerView.setAdapter(new LabelListAdapter(entity.getLabelList()));
                } else {
                    labelRecyclerView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    titleView.setText(entity.getTitle());
                }
                if (!TextUtils.isEmpty(entity.getComplement())) {
                    complementView.setVisibility(View.VISIBLE);
                    // A complement containing HTML tags renders through HtmlTextView with a
                    // placeholder drawable for its images; plain text is set directly.
                    if (CommonUtils.containsHtmlTag(entity.getComplement())) {
                        complementView.setHtml(entity.getComplement(), new HtmlImageLoader(complementView, ContextCompat.getDrawable(getContext(), R.drawable.bg_default_mid), null, false));
                    } else {
                        complementView.setText(entity.getComplement());
                    }
                    // The line count is only known after layout, so the arrow decision waits for
                    // the next pre-draw.
                    updateArrowVisibility(complementView);
                } else {
                    complementView.setVisibility(View.GONE);
                }
                if (entity.getImageList() != null && !entity.getImageList().isEmpty()) {
                    imageList = new ArrayList<ImageEntity>();
                    imageList.addAll(entity.getImageList());
                    imageRecyclerView.setVisibility(View.VISIBLE);
                    imageRecyclerView.setAdapter(new ImageListAdapter(getContext(), entity.getImageList()));
                } else {
                    imageRecyclerView.setVisibility(View.GONE);
                }
                browseCountView.setText(getString(R.string.browse_format, entity.getBrowseCount()));
                // The selected state records whether the question is followed; toggleAttention
                // reads it back to choose the request.
                attentionBtn.setSelected(entity.isHasCollected());
                attentionBtn.setText(entity.isHasCollected() ? R.string.has_cared : R.string.to_care);
            }

            // On failure only the loading view is hidden; the header keeps its unfilled layout.
            private void handleError(Error error) {
                mLoadingView.setVisibility(View.GONE);
            }
        });
        loadAnswers();
    }

    @Override
    protected Subscription createSubscription() {
        // Runs on the main thread; a FlagEvent with flag true toggles follow using
        // the button's current state.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof FlagEvent && ((FlagEvent) o).isFlag()) {
                    toggleAttention(attentionBtn.isSelected());
                }
            }
        });
    }

    /**
     * Requests the page at pageIndex with the current sort. A non-empty page 0 replaces the list
     * and enables load-more, later pages are appended, and an empty page ends load-more, also
     * showing the empty view when it is page 0.
     */
    private void loadAnswers() {
        ((QuestionDetailPresenter) presenter).loadAnswerList(new CommonModel.Callback2<AnswerListEntity, Error>() {
            @Override
            public void onSuccess(final AnswerListEntity entity) {
                bindAnswers(entity);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            private void bindAnswers(final AnswerListEntity entity) {
                // The progress row hides 1.5 s after the response rather than at once.
                progressLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                    }
                }, 1500);

                answerAdapter.loadMoreComplete();

                if (entity.getAnswerList() != null && !entity.getAnswerList().isEmpty()) {
                    if (!filterHeaderAdded) {
                        filterHeaderAdded = true;

                        View v = LayoutInflater.from(QuestionDetailActivity.this).inflate(R.layout.layout_quesiton_detail_filter, mRecyclerView, false);
                        TextView totalCountView = (TextView) v.findViewById(R.id.text_view);
                        // The total shown comes from the first non-empty response and is not
                        // updated by later reloads, since this header is built once.
                        totalCountView.setText(getString(R.string.answer_format, entity.getTotalRecords()));
                        filterBtn = (TextView) v.findViewById(R.id.filter_btn);
                        filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_drop_arrow, 0);
                        // 设置默认文案
                        filterBtn.setText(sortIndexValue == 0 ? R.string.sort_by_hot : R.string.sort_by_date);

                        filterBtn.setOnClickListener(QuestionDetailActivity.this);
                        answerAdapter.addHeaderView(v);
                        // Load-more is wired only here, so it never triggers for a question that
                        // has no answers.
                        answerAdapter.setOnLoadMoreListener(QuestionDetailActivity.this);
                    }
                    if (pageIndex == 0) {
                        totalAnswers = entity.getTotalRecords();
                        answerAdapter.setHighlightPosition(totalAnswers);
                        // Max count covers every answer plus the header rows; for example 12
                        // answers under two headers gives 14.
                        scrollListener.setMaxCount(totalAnswers + answerAdapter.getHeaderLayoutCount());
                        answers.clear();
                        answers.addAll(entity.getAnswerList());
                        // The whole data set is notified, since the new page may be shorter than
                        // the old list.
                        answerAdapter.notifyDataSetChanged();
                        answerAdapter.setEnableLoadMore(true);
                    } else {
                        answerAdapter.loadMoreComplete();
                        answerAdapter.addData(entity.getAnswerList());
                    }
                    // With a page size of 5, the first response moves pageIndex to 1, so the next
                    // load-more asks for page 1.
                    pageIndex++;
                } else {
                    answerAdapter.loadMoreEnd();
                    // Only an empty first page shows the empty view; an empty later page just
                    // stops load-more.
                    if (pageIndex == 0) {
                        if (emptyView == null) {
                            emptyView = LayoutInflater.from(QuestionDetailActivity.this).inflate(R.layout.layout_reply_empty_page, mRecyclerView, false);
                        }
                        answerAdapter.setEmptyView(emptyView);
                    }
                }
            }

            // Failures hide the progress row and mark the pending load as failed; pageIndex is
            // unchanged, so the next request asks for the same page again.
            private void handleError(Error error) {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
                answerAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    /**
     * Handles the three header views that register this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_btn:
                collapseContent();
                break;
            case R.id.filter_btn:
                showSortPopup();
                break;
            case R.id.attention_btn:
                toggleAttention(attentionBtn.isSelected());
                break;
        }
    }

    /**
     * Fixes the complement at contentLineCount lines, the count measured in updateArrowVisibility,
     * and hides the arrow image.
     */
    private void collapseContent() {
        if (complementView != null) {
            complementView.setLines(contentLineCount);
            arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Waits for the next pre-draw to read the laid-out line count, removing itself so it runs
     * once, and shows the arrow only above 3 lines: 5 lines shows it, 3 hides it. Returning true
     * lets that draw go ahead.
     */
    private void updateArrowVisibility(final TextView textView) {
        if (textView != null) {
            ViewTreeObserver vto = textView.getViewTreeObserver();
            if (vto != null) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                        contentLineCount = textView.getLineCount();
                        arrowBtn.setVisibility(contentLineCount > 3 ? View.VISIBLE : View.GONE);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Sends the question id with entity type 10. An unselected button calls submitAnswer and on
     * success marks it followed; a selected one calls submitAnswerLike and on success clears it.
     * The button changes only when the server reports success, and errors leave it as it was.
     */
    private void toggleAttention(boolean selected) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_id", questionId);
        params.put("entity_type", 10);

        if (!selected) {
            ((QuestionDetailPresenter) presenter).submitAnswer(params, new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    handleResult(entity);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                private void handleResult(BaseEntity entity) {
                    if (entity.isSuccess()) {
                        attentionBtn.setSelected(true);
                        attentionBtn.setText(R.string.has_cared);
                    }
                }

                private void handleError(Error error) {
                }
            });
        } else {
            ((QuestionDetailPresenter) presenter).submitAnswerLike(params, new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    handleResult(entity);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                private void handleResult(BaseEntity entity) {
                    if (entity.isSuccess()) {
                        attentionBtn.setSelected(false);
                        attentionBtn.setText(R.string.to_care);
                    }
                }

                private void handleError(Error error) {
                }
            });
        }
    }

    /**
     * The popup is created once and reused; the sort button stays selected while it is open, and
     * the dismiss listener clears that.
     */
    private void showSortPopup() {
        if (filterPopup == null) {
            filterPopup = new FilterPopupWindow(this);
            filterPopup.setOnFilterChangeListener(new FilterPopupWindow.OnFilterChangeListener() {
                @Override
                public void onFilterChanged(int index) {
                    // Any pick, including the current sort, reloads from page 0.
                    sortIndexValue = index;
                    filterBtn.setText(sortIndexValue == 0 ? R.string.sort_by_hot : R.string.sort_by_date);
                    reloadAnswers();
                }
            });
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    filterBtn.setSelected(false);
                }
            });
        }
        filterPopup.showAsDropDown(filterBtn);
        filterBtn.setSelected(true);
    }

    /**
     * Resets paging and turns load-more off before requesting, so the response replaces the list
     * as page 0 and no load-more can fire meanwhile; the progress row stays until the response
     * hides it.
     */
    private void reloadAnswers() {
        pageIndex = 0;
        progressLayout.setVisibility(View.VISIBLE);
        answerAdapter.setEnableLoadMore(false);
        loadAnswers();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page only once page 0 has reported a positive total.
        if (totalAnswers > 0 && answers.size() <= totalAnswers) {
            loadAnswers();
        }
    }

    /**
     * Query for the answer list: question id, sort key, current pageIndex and a fixed page size of
     * 5.
     */
    @Override
    public HashMap<String, Object> getAnswerParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("question_id", questionId);
        params.put("sort", sortIndexValue == 0 ? SORT_KEYS[0] : SORT_KEYS[1]);
        params.put("page_index", pageIndex);
        params.put("page_size", 5);
        return params;
    }

    /**
     * An OK result for request 1001, from the write-answer screen, reloads the answers from page
     * 0; every other result goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (requestCode == 1001) {
                reloadAnswers();
            } else if (requestCode == 1002) {
                toWriteAnswerPage();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName() {
        return "question_detail";
    }
}
