/*
 * Shows one question with its answers: a header with the question, one pinned top answer, and a
 * paged answer list, plus collect, share and write-answer actions. The question id comes from the
 * intent extra or, failing that, from the JSON open params. loadQuestionData sends the top-answer
 * and question-detail requests through the presenter, which reads its request parameters back from
 * the get*Params methods. A loaded detail is bound into the header, and only a check status of 1
 * starts the first answer page; later pages come from the adapter's load-more callback. pageIndex,
 * topAnswerId and the header count views are shared by these callbacks, and onNewIntent resets
 * them to show another question.
 */
package com.selsavex.zixun.ui.qa;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ShareEntity;
import com.selsavex.zixun.model.WriteReplyOpenParams;
import com.selsavex.zixun.model.wenda.AnswerEntity;
import com.selsavex.zixun.model.wenda.AnswerListEntity;
import com.selsavex.zixun.model.wenda.QuestionDetailEntity;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.component.VoteBtn;
import com.selsavex.zixun.ui.post.video.VideoPlayActivity;
import com.selsavex.zixun.ui.qa.contract.QuestionContract;
import com.selsavex.zixun.ui.qa.contract.QuestionPresenter;
import com.selsavex.zixun.ui.qa.adapter.QAListAdapter;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.wenda.QuestionSearchActivity;
import com.selsavex.zixun.ui.wenda.WriteReplyActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.GridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QADetailActivity extends BaseQAActivity<QuestionPresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener, QuestionContract.QuestionView {

    /**
     * Extra key for the question id; newIntent writes it, and initViews and onNewIntent read it.
     */
    private static final String KEY = "extra_id";
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, QADetailActivity.class);
        intent.putExtra(KEY, id);
        return intent;
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.button1)
    TextView mCollectBtn;
    @BindView(R.id.button2)
    TextView mShareBtn;
    @BindView(R.id.click_container)
    ViewGroup mAnswerBtn;

    /**
     * Header row inflated once in initViews and added to the adapter; bindQuestion fills it and
     * looks up the three count views below, so those stay null until the first detail arrives.
     */
    private View headerView;
    TextView browseCountView;
    View dividerView;
    TextView answerCountView;
    /**
     * Browse count saved by bindQuestion and shown only when an answer page with items comes back.
     */
    private int browseCount;

    private String questionId;
    private QAListAdapter answerAdapter;
    /**
     * Zero-based page to request next, sent as page_index; it only advances after a non-empty
     * page, so a failed request asks for the same page again.
     */
    private int pageIndex;
    private List<AnswerEntity> answerList;
    private QuestionDetailEntity questionDetail;
    /**
     * Local collect state, seeded from the detail and flipped at once on each click.
     */
    private boolean collected;
    /**
     * Id of the pinned answer, kept until the answer page that also holds it is filtered, then set
     * to empty.
     */
    private String topAnswerId;
    private ShareEntity shareEntity;

    @OnClick(R.id.click_container)
    void answer() {
        // Ignored until the detail has loaded, because the reply screen needs the question id and
        // title; the params travel as a JSON string.
        if (questionDetail != null) {
            WriteReplyOpenParams params = new WriteReplyOpenParams();
            params.setQuestion_id(String.valueOf(questionDetail.getId()));
            params.setQuesTitle(questionDetail.getTitle());
            startActivity(WriteReplyActivity.createIntent(getContext(), CommonUtils.toJson(params)));
        }
    }

    @OnClick(R.id.button1)
    void collectClick() {
        // Collecting needs a signed-in user; otherwise the login flow opens instead.
        if (DataManager.isLogin()) {
            toggleCollect();
        } else {
            gotoLogin();
        }
    }

    @OnClick(R.id.button2)
    void share() {
        // Does nothing until a detail that carried share data has loaded.
        if (shareEntity != null) {
            SharePop.show(this, shareEntity.getShareTitle(), shareEntity.getShareDesc(), shareEntity.getShareLink(),
                    shareEntity.getShareImgUrl(), "zixun", R.drawable.ic_launcher);
        }
    }

    @Override
    protected void initViews() {
        questionId = getIntent().getStringExtra(KEY);
        // An explicit extra wins; otherwise the id is read from the "id" key of the JSON open
        // params, so both launch paths fill the same field.
        if (TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(openParams)) {
            questionId = JSON.parseObject(openParams).getString("id");
        }
        // The presenter must exist before loadQuestionData runs, since every request goes through
        // it.
        presenter = new QuestionPresenter(this);

        answerList = new ArrayList<>();
        mCollectBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_collect_18x18, 0, 0, 0);
        mShareBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_18x18, 0, 0, 0);
        TextView answerBtnView = findViewById(R.id.text_view3);
        answerBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tiwen_13x12, 0, 0, 0);

        mRecyclerView.setHasFixedSize(true);

        answerAdapter = new QAListAdapter(answerList);
        // The loading view stays as the empty view until a result replaces it; load more stays off
        // until the first non-empty page, so an empty list never triggers paging.
        answerAdapter.setEmptyView(new JiaLoadingView(this));
        answerAdapter.setOnLoadMoreListener(this, mRecyclerView);
        answerAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(answerAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows holding an answer open the answer detail, which also gets the question
                // id.
                if (adapter.getItem(position) != null && adapter.getItem(position) instanceof AnswerEntity) {
                    AnswerEntity item = (AnswerEntity) adapter.getItem(position);
                    startActivity(AnswerDetailActivity.createIntent(getContext(), item.getId(), questionId));
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Follow and vote buttons toggle themselves; the portrait opens the author's
                // profile.
                if (view.getId() == R.id.row_btn1) {
                    ((AttentionBtn) view).toggleAttention();
                } else if (view.getId() == R.id.row_btn2) {
                    ((VoteBtn) view).toggleVote();
                } else if (view.getId() == R.id.row_portrait) {
                    if (adapter.getItem(position) != null && adapter.getItem(position) instanceof AnswerEntity) {
                        AnswerEntity item = (AnswerEntity) adapter.getItem(position);
                        startActivity(InfoUserActivity.newIntent(getContext(), item.getUser().getUserId()));
                    }
                }
            }
        });

        // Inflated with the list as parent but not attached, so the adapter places it as the
        // header.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_qa_list_header, mRecyclerView, false);
        answerAdapter.addHeaderView(headerView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Paging, rows and header counts are reset before reloading so nothing from the previous
        // question stays visible; the count views are null-checked because bindQuestion may not
        // have run yet.
        pageIndex = 0;
        if (answerAdapter != null) {
            answerAdapter.getData().clear();
            answerAdapter.setEnableLoadMore(false);
            answerAdapter.notifyDataSetChanged();
        }

        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }

        if (answerCountView != null) {
            answerCountView.setVisibility(View.GONE);
        }

        if (browseCountView != null) {
            browseCountView.setVisibility(View.GONE);
        }

        answerList.clear();
        // Only the extra is read here, with no open-params fallback.
        questionId = intent.getStringExtra(KEY);
        loadQuestionData();
    }

    @Override
    protected void initListeners() {
        loadQuestionData();
    }

    /**
     * Starts two separate requests; neither waits for the other.
     */
    private void loadQuestionData() {
        // The quality answer is pinned at the top of the list
        presenter.loadTopAnswers(new CommonModel.Callback2<AnswerListEntity, Error>() {
            @Override
            public void onSuccess(AnswerListEntity data) {
                // Only the first returned answer is pinned: it is marked as quality and inserted
                // at data position 0, ahead of any page rows.
                if (data.getAnswerList() != null && !data.getAnswerList().isEmpty()) {
                    AnswerEntity answer = data.getAnswerList().get(0);
                    topAnswerId = answer.getId();
                    answer.setQuality(true);
                    answerAdapter.addData(0, answer);
                }
            }

            @Override
            public void onError(Error error) {

            }
        });

        presenter.loadQuestionDetail(new CommonModel.Callback2<QuestionDetailEntity, Error>() {
            @Override
            public void onSuccess(QuestionDetailEntity data) {
                questionDetail = data;
                // The collect button is only touched while the view is still bound.
                if (mCollectBtn != null) {
                    collected = data.isHasCollected();
                    mCollectBtn.setSelected(collected);
                    if (collected) {
                        mCollectBtn.setText("已收藏");
                    } else {
                        mCollectBtn.setText("收藏");
                    }
                }

                if (data.getShare() != null) {
                    shareEntity = data.getShare();
                }

                bindQuestion(data);
                // Check status 1 is the only case that loads answers; any other status shows the
                // question with the dedicated empty layout and leaves paging off, and
                // setHeaderAndEmpty keeps the header visible beside the empty view.
                if (data.getCheckStatus() == 1) {
                    answerAdapter.setHeaderAndEmpty(true);
                    loadAnswerPage();
                } else {
                    answerAdapter.setHeaderAndEmpty(true);
                    answerAdapter.setEmptyView(R.layout.layout_qa_empty_view);
                }
            }

            @Override
            public void onError(Error error) {
                // A failed detail request replaces the loading view with the common empty page.
                answerAdapter.setEmptyView(R.layout.layout_common_empty_page);
            }
        });
    }

    /**
     * Requests the page named by pageIndex and appends it. It uses the count views without null
     * checks, which holds because only the detail callback, after bindQuestion, and the load-more
     * callback, enabled after the first page, call it.
     */
    private void loadAnswerPage() {
        presenter.loadAnswers(new CommonModel.Callback2<AnswerListEntity, Error>() {
            @Override
            public void onSuccess(AnswerListEntity data) {
                if (data.getAnswerList() != null && !data.getAnswerList().isEmpty()) {
                    // The divider starts visible and is hidden if either count is missing: with
                    // totalRecords 5 and browseCount 0 the header shows the answer count 5, no
                    // browse count and no divider; it stays only when both are above zero.
                    dividerView.setVisibility(View.VISIBLE);
                    if (data.getTotalRecords() > 0) {
                        answerCountView.setVisibility(View.VISIBLE);
                        answerCountView.setText(String.format("回答 %d", data.getTotalRecords()));
                    } else {
                        answerCountView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                    if (browseCount > 0) {
                        browseCountView.setText(String.format("浏览 %d", browseCount));
                        browseCountView.setVisibility(View.VISIBLE);
                    } else {
                        browseCountView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                    // Only the first non-empty page switches load more on.
                    if (pageIndex == 0) {
                        answerAdapter.setEnableLoadMore(true);
                    }
                    // Drop the pinned answer once so it is not listed twice
                    if (!TextUtils.isEmpty(topAnswerId)) {
                        // The removal inside the for-each is followed at once by break, so the
                        // iterator never advances after the change; clearing topAnswerId stops
                        // later pages being searched.
                        for (AnswerEntity answer : data.getAnswerList()) {
                            if (topAnswerId.equals(answer.getId())) {
                                data.getAnswerList().remove(answer);
                                topAnswerId = "";
                                break;
                            }
                        }
                    }
                    // Marking the load complete lets the adapter accept the next load-more
                    // request; pageIndex moves on only here, after a page with items.
                    answerAdapter.loadMoreComplete();
                    answerAdapter.addData(data.getAnswerList());
                    pageIndex++;
                } else {
                    // An empty first page swaps in the empty layout, while an empty later page
                    // only ends paging; either way loadMoreEnd stops further requests.
                    if (pageIndex == 0) {
                        answerAdapter.setEmptyView(R.layout.layout_common_empty_page);
                    }
                    answerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Error error) {
                // pageIndex is left as it was, so a retry from the adapter asks for the same page.
                answerAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Fills the header from the detail in order: labels, title, description, image grid, then the
     * count views, which are hidden here for loadAnswerPage to reveal.
     */
    private void bindQuestion(QuestionDetailEntity data) {
        RecyclerView recyclerView = headerView.findViewById(R.id.recycler_view1);
        if (data.getLabelList() != null && !data.getLabelList().isEmpty()) {
            recyclerView.setLayoutManager(new FlexboxLayoutManager(this));
            recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cell, data.getLabelList()) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    bindLabel(helper, item);
                }

                protected void bindLabel(BaseViewHolder helper, String item) {
                    helper.setText(R.id.text_view, item);
                }
            });
            // The label listener is stored as a tag under the list's own id, so a second bind,
            // such as after onNewIntent, removes the old one instead of stacking click handlers.
            Object oldListener = recyclerView.getTag(R.id.recycler_view1);
            if (oldListener instanceof RecyclerView.OnItemTouchListener) {
                recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
            }
            RecyclerView.OnItemTouchListener labelTouchListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a label opens a question search for that label's text; blank labels
                    // are ignored.
                    if (adapter.getItem(position) != null && !TextUtils.isEmpty(adapter.getItem(position).toString())) {
                        startActivity(QuestionSearchActivity.createSearchIntent(getContext(), adapter.getItem(position).toString()));
                    }
                }
            };
            recyclerView.addOnItemTouchListener(labelTouchListener);
            recyclerView.setTag(R.id.recycler_view1, labelTouchListener);
        } else {
            recyclerView.setVisibility(View.GONE);
            headerView.findViewById(R.id.divider).setVisibility(View.GONE);
        }


        TextView titleView = headerView.findViewById(R.id.title_tv);
        titleView.setText(data.getTitle());
        // The title is cut to two lines and the description below to three.
        TextViewUtils.ellipsizeByLines(titleView, 2);

        TextView desView = headerView.findViewById(R.id.des_tv);
        if (!TextUtils.isEmpty(data.getComplement())) {
            desView.setText(data.getComplement());
            TextViewUtils.ellipsizeByLines(desView, 3);
        } else {
            desView.setVisibility(View.GONE);
        }

        if (data.getImageList() != null && !data.getImageList().isEmpty()) {
            RecyclerView recyclerView1 = headerView.findViewById(R.id.recycler_view2);
            recyclerView1.setHasFixedSize(true);
            recyclerView1.addItemDecoration(new GridItemDecoration(getResources(), 3, R.dimen.dp10, false));
            recyclerView1.setAdapter(new BaseQuickAdapter<ImageEntity, BaseViewHolder>(R.layout.grid_row_qa_image_item_layout,
                    data.getImageList()) {
                @Override
                protected void convert(BaseViewHolder helper, ImageEntity item) {
                    bindImage(helper, item);
                }

                protected void bindImage(BaseViewHolder helper, ImageEntity item) {
                    ((JiaSimpleDraweeView) helper.getView(R.id.row_image)).setImageUrl(item.getUrl());
                    // The play icon shows only for items that carry a video URL.
                    helper.setGone(R.id.row_icon, !TextUtils.isEmpty(item.getVideoUrl()));
                }
            });
            // Same tag pattern as the labels, so rebinding keeps one image click listener.
            Object oldImageListener = recyclerView1.getTag(R.id.recycler_view2);
            if (oldImageListener instanceof RecyclerView.OnItemTouchListener) {
                recyclerView1.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldImageListener);
            }
            RecyclerView.OnItemTouchListener imageTouchListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter.getItem(position) != null && adapter.getItem(position) instanceof ImageEntity) {
                        ImageEntity item = (ImageEntity) adapter.getItem(position);
                        if (!TextUtils.isEmpty(item.getVideoUrl())) {
                            // A video item opens the video player.
                            startActivity(VideoPlayActivity.createIntent(getContext(), item.getVideoUrl()));
                        } else {
                            // Plain images open the large-image viewer with the tapped entity.
                            startActivity(ShowLargeImageActivity.createIntent(getContext(), item, false));
                        }
                    }
                }
            };
            recyclerView1.addOnItemTouchListener(imageTouchListener);
            recyclerView1.setTag(R.id.recycler_view2, imageTouchListener);
        }

        answerCountView = headerView.findViewById(R.id.text_view1);
        browseCountView = headerView.findViewById(R.id.text_view2);
        dividerView = headerView.findViewById(R.id.view);

        answerCountView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        browseCountView.setVisibility(View.GONE);

        // Stored for loadAnswerPage, which shows it only when above zero.
        browseCount = data.getBrowseCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qa_detail;
    }

    /**
     * Read for each answer request: with pageIndex 0 the first call asks for page 0 of size 10,
     * and after one non-empty page the next asks for page 1.
     */
    @Override
    public HashMap getAnswerParams() {
        HashMap map = new HashMap();
        map.put("page_index", pageIndex);
        map.put("page_size", 10);
        map.put("question_id", questionId);
        return map;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }


    /**
     * Names this question as the entity, with a fixed entity_type of 10.
     */
    @Override
    public HashMap getActionParams() {
        HashMap map = new HashMap();
        map.put("entity_id", questionId);
        map.put("entity_type", 10);
        return map;
    }

    @Override
    public HashMap getTopParams() {
        HashMap map = new HashMap();
        // Wraps the id in a one-element list; with an empty id the map stays empty.
        if (!TextUtils.isEmpty(questionId)) {
            List<String> list = new ArrayList<>();
            list.add(questionId);
            map.put("question_id_list", list);
        }
        return map;
    }

    /**
     * Called by the adapter when the list nears its end, once load more is enabled; it fetches the
     * page in pageIndex.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.e("wwww", "onLoadMoreRequested");
        loadAnswerPage();
    }

    /**
     * Flips the state and button before the request returns, then sends unlike or like according
     * to the state before the click; for example, with collected true the button reads "收藏" at
     * once and unlikeQuestion is sent. Success only sets the value the flip already gave.
     */
    private void toggleCollect() {
        if (collected) {
            collected = !collected;
            if (mCollectBtn != null) {
                mCollectBtn.setSelected(collected);
                if (collected) {
                    mCollectBtn.setText("已收藏");
                } else {
                    mCollectBtn.setText("收藏");
                }
            }
            presenter.unlikeQuestion(new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onSuccess(BaseEntity data) {
                    collected = false;
                }

                @Override
                public void onError(Error error) {
                }
            });
        } else {
            collected = !collected;
            if (mCollectBtn != null) {
                mCollectBtn.setSelected(collected);
                if (collected) {
                    mCollectBtn.setText("已收藏");
                } else {
                    mCollectBtn.setText("收藏");
                }
            }
            presenter.likeQuestion(new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onSuccess(BaseEntity data) {
                    collected = true;
                }

                @Override
                public void onError(Error error) {
                }
            });
        }
    }
}
