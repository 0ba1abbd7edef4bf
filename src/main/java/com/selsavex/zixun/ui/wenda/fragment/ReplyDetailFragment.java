/*
 * Shows one reply to a question as a list: a header view with the replier's profile and follow
 * button, then the reply's content rows and the reply row itself, then pages of comments split
 * into a hot section and a whole section. Loading runs in order: the reply detail is fetched
 * first, its header and rows are bound, and only then is the first comment page requested; later
 * pages come through the adapter's load-more callback. Follow, collect, approve, oppose, like and
 * delete go through the presenter and patch local state and rows on success. When the user is
 * logged out, the action is also stored in pendingEvent and replayed once a true FlagEvent arrives
 * on the RxBus.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.fragment.CommentDialogFragment;
import com.selsavex.zixun.fragment.ReplyCommentDialogFragment;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.model.wenda.AllTypesEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.PayFeeDialog;
import com.selsavex.zixun.ui.wenda.adapter.CommentListAdapter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;
import com.selsavex.zixun.widget.recycler.HideShowScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * 用户回复页面
 */

public class ReplyDetailFragment extends BaseFragment2<AnswerDetailPresenter>
        implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, CommentDialogFragment.CommentCallback,
        AnswerDetailContract.AnswerDetailView {

    /**
     * Holds the header view, the reply rows and the comments; its layout manager must be a
     * LinearLayoutManager, because initViews casts it.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Next-answer button in the fragment layout. It shares the text_view4 id with the like button
     * inside comment rows, so the two are told apart by the listener each is registered with.
     */
    @BindView(R.id.text_view4)
    TextView mNextBtn;

    /**
     * Bottom comment bar that hideShowListener slides out of view and back on scroll; a successful
     * delete also slides it back in.
     */
    @BindView(R.id.bottom_bar)
    View mCommentBar;

    /**
     * Its selected state mirrors replyDetail.isHasCollected(), set when the header binds and again
     * after each successful collect or uncollect.
     */
    @BindView(R.id.collect_btn)
    ImageView mCollectBtn;

    /**
     * Rows in order: reply content rows, the reply row at replyIndex, an optional hot header with
     * hot comments, then the whole header with its comments. Values stored against this list are
     * item indexes; adapter positions add getHeaderLayoutCount() on top.
     */
    private List<AllTypesEntity> items;

    private CommentListAdapter adapter;

    /**
     * Null until the detail request succeeds; the comment, collect and next-answer handlers return
     * early while it is null.
     */
    private ReplyDetailEntity replyDetail;

    /**
     * 回复内容文本对应的item索引
     */
    private int replyIndex = -1;
    /**
     * 全部评论文本对应的item索引
     */
    private int wholeCommentsIndex = -1;

    /**
     * Kept as a field so loadComments can hand it the row count after the first page.
     */
    private HideShowScrollListener hideShowListener;

    /**
     * totalCount plus one for each section header added on the first page.
     */
    private int maxCount;

    /**
     * Set on the first page to the row count before trimming plus the server's total record count.
     */
    private int totalCount;

    /**
     * Passed with replyId to the detail request; both are set only through newInstance.
     */
    private String questionId;

    private String replyId;

    /**
     * Created on first use and reused for every comment, with its reply target reset on each use.
     */
    private ReplyCommentDialogFragment commentDialog;

    /**
     * Zero-based page requested next; it advances only when a page returns records, so an empty
     * page leaves it unchanged.
     */
    private int pageIndex;

    /**
     * Follow or apply button inside the header view; null until bindReplyHeader runs.
     */
    private TextView attentionButton;

    /**
     * Host context cast in onAttach; told whether a next answer exists.
     */
    private ReplyCallback callback;

    /**
     * Action to replay after login; set only while logged out and cleared after one replay.
     */
    private Event pendingEvent;

    /**
     * Comment from the last child click on a comment or header row, reused by the Like and
     * DeleteComment replays together with pendingPosition.
     */
    private CommentItemEntity pendingComment;

    /**
     * Item index, not adapter position, of pendingComment at click time.
     */
    private int pendingPosition;

    /**
     * Used for first and last visible position lookups when scrolling to a new comment.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Handoff from scrollToItem to ScrollRestoreListener when the target lay below the visible
     * range: the position to bring to the top, and a flag to do so on the next scroll callback.
     */
    private int scrollTarget;
    private boolean needScrollRestore;

    private void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    private void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * Stores the ids in fields rather than in an arguments Bundle, so they live only on this
     * instance.
     */
    public static ReplyDetailFragment newInstance(String questionId, String replyId) {
        ReplyDetailFragment fragment = new ReplyDetailFragment();
        fragment.setQuestionId(questionId);
        fragment.setReplyId(replyId);
        return fragment;
    }

    /**
     * Opens the dialog for a top-level comment, with no reply target; ignored until the reply
     * detail has loaded.
     */
    @OnClick(R.id.comment_btn)
    void showComment() {
        if (replyDetail != null) {
            showCommentDialog(null, null);
        }
    }

    /**
     * Does nothing until the reply detail has loaded.
     */
    @OnClick(R.id.collect_btn)
    void doCollectOrNot() {
        if (replyDetail == null) {
            return;
        }
        // Chooses the request by the current collected flag. While logged out, the intended action
        // is stored before the request is sent, so a later login FlagEvent can replay it.
        if (!replyDetail.isHasCollected()) {
            if (!DataManager.isLogin()) {
                pendingEvent = Event.Collect;
            }
            collectReply();
        } else {
            if (!DataManager.isLogin()) {
                pendingEvent = Event.UnCollect;
            }
            uncollectReply();
        }
    }

    public ReplyDetailEntity getReplyDetail() {
        return replyDetail;
    }

    /**
     * The host context must implement ReplyCallback; a failed cast is rethrown with a message
     * naming the package.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (ReplyCallback) getContext();
        } catch (ClassCastException ex) {
            throw new ClassCastException(getContext().getPackageName() + "must implement OnReplyCallBack");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_detail;
    }

    @Override
    protected void initViews() {
        items = new ArrayList<>();
        // Reused by scrollToItem and ScrollRestoreListener to find visible positions.
        layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.setHasFixedSize(true);
        // Positions passed to both callbacks are used directly as indexes into items.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击评论，回复该评论
                if (items.get(position) != null && items.get(position).getItemType() == 1 && replyDetail != null) {
                    // Type 1 rows are comments; tapping one opens the shared dialog with that
                    // comment as the reply target.
                    showCommentDialog(null, items.get(position).getComment());
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AllTypesEntity model = items.get(position);
                // Child clicks are handled only on comment rows (type 1) and section header rows
                // (type 4, as built in loadComments). The comment and its index are saved first so
                // a login replay can act on the same row.
                if (model.getItemType() == 1 || model.getItemType() == 4) {
                    pendingPosition = position;
                    pendingComment = model.getComment();
                    switch (view.getId()) {
                        case R.id.text_view4:
                            //点赞
                            if (!DataManager.isLogin()) {
                                pendingEvent = Event.Like;
                            }
                            supportComment(pendingComment, position);
                            break;
                        case R.id.text_view5:
                            //切换评论展开状态
                            pendingComment.setCommentExpand(!pendingComment.isCommentExpand());
                            // Adapter positions count header views, so the header count is added
                            // to the item index.
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                            break;
                        case R.id.text_view7:
                            //收起/展开
                            pendingComment.setExpand(!pendingComment.isExpand());
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                            break;
                        case R.id.text_view9:
                            //删除
                            if (!DataManager.isLogin()) {
                                pendingEvent = Event.DeleteComment;
                            }
                            deleteComment(pendingComment, position);
                            break;
                    }
                }
            }
        });
        // onHide slides the bar down by its own height over 500 ms; onShow returns it to zero
        // offset over the same time.
        hideShowListener = new HideShowScrollListener() {
            @Override
            public void onHide() {
                mCommentBar.animate().translationY(mCommentBar.getHeight())
                        .setDuration(500).start();
            }

            @Override
            public void onShow() {
                mCommentBar.animate().translationY(0f)
                        .setDuration(500).start();
            }
        };
        mRecyclerView.addOnScrollListener(hideShowListener);
        // Finishes the two-step scroll that scrollToItem starts when its target lies below the
        // screen.
        mRecyclerView.addOnScrollListener(new ScrollRestoreListener());
        adapter = new CommentListAdapter(items);
        // The empty view, a loading spinner, is shown even while the header view is present, until
        // data rows arrive or the reply fails to load.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(new JiaLoadingView(getContext()));
        adapter.setOnLoadMoreListener(this);
        adapter.setClickListener(clickListener);
        // Load-more stays off until the first comment page succeeds, because
        // buildCommentPageParams reads replyDetail, which does not exist before that.
        adapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(adapter);
        mCommentBar.setOnClickListener(this);
        // Routed through the same no-double-click listener as the reply row buttons.
        mNextBtn.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the first request, so it is created here just before
        // loading.
        presenter = new AnswerDetailPresenter(this);
        loadReplyDetail();
    }

    private void loadReplyDetail() {
        // On success, binds the header and reply rows, then starts the first comment page. On
        // error, an error view replaces the spinner; its refresh puts the spinner back and repeats
        // this same request.
        presenter.getReplyDetail(questionId, replyId, new CommonModel.Callback2<ReplyDetailEntity, Error>() {
            @Override
            public void onSuccess(ReplyDetailEntity replyDetailEntity) {
                replyDetail = replyDetailEntity;
                bindReplyHeader();
                loadComments();
            }

            @Override
            public void onError(Error error) {
                JiaNetWorkErrorView errorView = new JiaNetWorkErrorView(getContext());
                errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                    @Override
                    public void refreshClick() {
                        adapter.setEmptyView(new JiaLoadingView(getContext()));
                        loadReplyDetail();
                    }
                });
                adapter.setEmptyView(errorView);
            }
        });
    }

    private void loadComments() {
        presenter.getArticleDetail(buildCommentPageParams(), new CommonModel.Callback2<ArticleDetailEntity, Error>() {
            @Override
            public void onSuccess(ArticleDetailEntity articleDetailEntity) {
                // A missing or empty page ends load-more and leaves pageIndex as it was, so the
                // section headers are not added.
                if (articleDetailEntity.getRecords() == null || articleDetailEntity.getRecords().isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    // The first page rebuilds everything after the reply row and enables paging;
                    // later pages only append.
                    if (pageIndex == 0) {
                        //第一次请求，清除回复之后的旧数据
                        int size = items.size();
                        // Keeps rows up to and including the reply row and drops comment rows left
                        // by an earlier first page.
                        if (size > replyIndex + 1) {
                            items.removeAll(items.subList(replyIndex + 1, size));
                        }
                        // Uses the size taken before trimming. Example: 3 content rows plus the
                        // reply row give size 4; with 12 total records, totalCount and maxCount
                        // start at 16, and both section headers raise maxCount to 18.
                        totalCount = size + articleDetailEntity.getTotalRecords();
                        maxCount = totalCount;
                        // The hot header row is created only when the hot list has entries, and it
                        // counts once in maxCount.
                        if (articleDetailEntity.getHotList() != null && !articleDetailEntity.getHotList().isEmpty()) {
                            CommentItemEntity hotCommentHeader = new CommentItemEntity();
                            hotCommentHeader.setItemType(4);
                            hotCommentHeader.setContent(getString(R.string.hot_comments));
                            items.add(new AllTypesEntity(hotCommentHeader));
                            ArrayList<CommentItemEntity> hotLists = articleDetailEntity.getHotList();
                            if (hotLists != null && !hotLists.isEmpty()) {
                                for (CommentItemEntity hotEntity : hotLists) {
                                    items.add(new AllTypesEntity(hotEntity));
                                }
                            }
                            maxCount++;
                        }
                        if (articleDetailEntity.getRecords() != null && !articleDetailEntity.getRecords().isEmpty()) {
                            CommentItemEntity wholeCommentHeader = new CommentItemEntity();
                            wholeCommentHeader.setItemType(4);
                            wholeCommentHeader.setContent(getString(R.string.whole_comments));
                            AllTypesEntity wholeHeader = new AllTypesEntity(wholeCommentHeader);
                            items.add(wholeHeader);
                            // Records where the whole header sits, so sent comments can be
                            // inserted right after it.
                            wholeCommentsIndex = items.indexOf(wholeHeader);
                            ArrayList<CommentItemEntity> recordLists = articleDetailEntity.getRecords();
                            if (recordLists != null && !recordLists.isEmpty()) {
                                for (CommentItemEntity hotEntity : recordLists) {
                                    items.add(new AllTypesEntity(hotEntity));
                                }
                            }
                            maxCount++;
                        }
                        // Adds the adapter header views. Continuing the example, one header view
                        // gives setMaxCount(19).
                        hideShowListener.setMaxCount(maxCount + adapter.getHeaderLayoutCount());
                        adapter.notifyDataSetChanged();
                        // Paging is allowed only once the first page has been bound.
                        adapter.setEnableLoadMore(true);
                    } else {
                        // Clears the adapter's loading footer before the new records are appended.
                        adapter.loadMoreComplete();
                        ArrayList<CommentItemEntity> recordLists = articleDetailEntity.getRecords();
                        if (recordLists != null && !recordLists.isEmpty()) {
                            for (CommentItemEntity commentItemEntity : recordLists) {
                                AllTypesEntity allTypes = new AllTypesEntity(commentItemEntity);
                                items.add(allTypes);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Advances only after a page with records has been consumed.
                    pageIndex++;
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    protected Subscription createSubscription() {
        // Receives bus events on the main thread; only a FlagEvent with a true flag acts, and only
        // while an action is pending. The replays use the current replyDetail and the saved
        // comment and index.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof FlagEvent && ((FlagEvent) o).isFlag() && pendingEvent != null) {
                    switch (pendingEvent) {
                        case Follow:
                            followUser();
                            break;
                        case UnFollow:
                            unfollowUser();
                            break;
                        case Approve:
                            supportReply();
                            break;
                        case Oppose:
                            opposeReply();
                            break;
                        case Collect:
                            collectReply();
                            break;
                        case UnCollect:
                            uncollectReply();
                            break;
                        case Like:
                            supportComment(pendingComment, pendingPosition);
                            break;
                        case DeleteComment:
                            deleteComment(pendingComment, pendingPosition);
                            break;
                    }
                    // Cleared so that each stored action replays at most once.
                    pendingEvent = null;
                }
            }
        }).subscribe();
    }

    private void bindReplyHeader() {
        if (replyDetail != null) {
            // Inflated against the RecyclerView for layout params but not attached; addHeaderView
            // attaches it below.
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_reply_detail_page_header, mRecyclerView, false);
            TextView userName = (TextView) view.findViewById(R.id.row_title);
            userName.setText(replyDetail.getReplier().getAccountName());
            JiaSimpleDraweeView portrait = (JiaSimpleDraweeView) view.findViewById(R.id.portrait);
            portrait.setImageUrl(replyDetail.getReplier().getPhotoUrl());
            portrait.setOnClickListener(this);
            ImageView levelIcon = (ImageView) view.findViewById(R.id.row_icon);
            // Level n selects index n - 1 of the icon array, so level 3 takes index 2; level 0 or
            // below hides the icon.
            if (replyDetail.getReplier().getLevel() > 0) {
                levelIcon.setVisibility(View.VISIBLE);
                TypedArray types = getResources().obtainTypedArray(R.array.replier_level_icons);
                levelIcon.setImageResource(types.getResourceId(replyDetail.getReplier().getLevel() - 1, -1));
            } else {
                levelIcon.setVisibility(View.GONE);
            }
            attentionButton = (TextView) view.findViewById(R.id.row_btn);
            attentionButton.setOnClickListener(this);

            // On the user's own reply, a type 2 replier gets an apply button and any other type
            // hides the button; for other users it becomes a follow toggle whose selected state
            // and text follow isHasAttention().
            if (replyDetail.getReplier().getUserId().equals(DataManager.getId())) {
                if (replyDetail.getReplier().getType() == 2) {
                    attentionButton.setBackgroundResource(R.drawable.bg_accent_stroke_circle_corner);
                    attentionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    attentionButton.setText(R.string.to_be_replier);
                } else {
                    attentionButton.setVisibility(View.GONE);
                }
            } else {
                attentionButton.setBackgroundResource(R.drawable.bg_attention);
                attentionButton.setSelected(replyDetail.getReplier().isHasAttention());
                attentionButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.attention));
                attentionButton.setText(replyDetail.getReplier().isHasAttention() ? R.string.has_attention : R.string.to_attention);
            }
            // The header view is added before the rows so that header count and item indexes line
            // up for later notifies.
            adapter.addHeaderView(view);
            mCollectBtn.setSelected(replyDetail.isHasCollected());
            ArrayList<ReplyDetailEntity.ReplyContentEntity> replyContentEntities = (ArrayList<ReplyDetailEntity.ReplyContentEntity>) replyDetail.getContentList();
            if (replyContentEntities != null && !replyContentEntities.isEmpty()) {
                for (ReplyDetailEntity.ReplyContentEntity replyContentEntity : replyContentEntities) {
                    items.add(new AllTypesEntity(replyContentEntity));
                }
            }
            // Read before the reply row is added, so it equals that row's index.
            replyIndex = items.size();
            items.add(new AllTypesEntity(replyDetail));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示发送评论对话框
     *
     * @param replyTargetComment 回复的目标对象
     */
    private void showCommentDialog(String hintText, CommentItemEntity replyTargetComment) {
        // hintText goes to show as its second argument; the callers in this class pass null.
        getCommentDialog(replyTargetComment).show(getChildFragmentManager(), hintText);
    }

    private CommentDialogFragment getCommentDialog(CommentItemEntity replyTargetComment) {
        // A single dialog instance is kept; only its callback is set once.
        if (commentDialog == null) {
            commentDialog = new ReplyCommentDialogFragment();
            commentDialog.setCommentCallback(this);
        }
        // Target fields are reset on every call, so a top-level comment clears any earlier reply
        // target.
        commentDialog.setEntityId(replyDetail.getId());
        commentDialog.setEntityType("11");
        commentDialog.setReplyTarget(replyTargetComment);
        return commentDialog;
    }

    @Override
    public void onCommentResult(CommentItemEntity comment, boolean enSureClick, boolean isReply) {
        // Acts only when the user confirmed and a comment came back.
        if (enSureClick && comment != null) {
            // If no whole header exists yet, the header and then the comment are appended at the
            // end; otherwise the comment goes right after the header, so the newest comment leads
            // that section.
            if (wholeCommentsIndex == -1) {
                CommentItemEntity wholeCommentHeader = new CommentItemEntity();
                wholeCommentHeader.setItemType(4);
                wholeCommentHeader.setContent(getString(R.string.whole_comments));
                AllTypesEntity wholeHeader = new AllTypesEntity(wholeCommentHeader);
                adapter.addData(wholeHeader);
                wholeCommentsIndex = items.indexOf(wholeHeader);
                adapter.addData(new AllTypesEntity(comment));
            } else {
                adapter.addData(wholeCommentsIndex + 1, new AllTypesEntity(comment));
            }
            // Scrolls to the row that follows the whole header.
            scrollToItem(wholeCommentsIndex + 1);
            // A positive gold value shows a coin toast with no icon; otherwise a plain
            // send-success toast is shown.
            if (comment.getGold() > 0) {
                showCoinToast(comment.getGold(), null);
            } else {
                ToastUtils.show(getString(R.string.send_success),
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
            }
        }
    }

    /**
     * 判断需要滑动的item是否可见，
     * 可见则移动到此item的位置，反之先移动到该item再直接到达目标点
     */
    protected void scrollToItem(int targetPosition) {
        if (mRecyclerView != null) {
            int rawFirstItem = layoutManager.findFirstVisibleItemPosition();
            int rawLastItem = layoutManager.findLastVisibleItemPosition();
            // Three cases. If the target is at or above the first visible position,
            // scrollToPosition brings it into view. If it is visible, the list scrolls by its
            // child's top so the row reaches the top. If it is below, a jump is followed by a
            // second scroll.
            if (rawFirstItem >= targetPosition) {
                mRecyclerView.scrollToPosition(targetPosition);
            } else if (rawLastItem >= targetPosition) {
                // Child views are indexed from the first visible position. Example: first 4, last
                // 9, target 7 gives child 3, and the list scrolls by that child's top offset.
                int top = mRecyclerView.getChildAt(targetPosition - rawFirstItem).getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                // A jump to a row below usually leaves it at the bottom edge; the flag lets
                // ScrollRestoreListener lift it to the top on the next scroll callback.
                mRecyclerView.scrollToPosition(targetPosition);
                //记录需移动到顶部的item
                scrollTarget = targetPosition;
                //设置需滑动的标志位
                needScrollRestore = true;
            }
        }
    }

    /**
     * Sends the reply and the comment id through submitTask; the row is removed only on success.
     */
    private void deleteComment(final CommentItemEntity comment, final int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", "11");
        params.put("entity_id", replyDetail.getId());
        params.put("comment_id", comment.getId());
        ((AnswerDetailPresenter) presenter).submitTask(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                ToastUtils.show(getString(R.string.delete_success),
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                // Removes by the item index captured at click time.
                adapter.remove(position);
                // Brings the comment bar back, which the scroll listener may have hidden.
                mCommentBar.animate().translationY(0f)
                        .setDuration(500).start();
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * 点赞评论
     */
    private void supportComment(final CommentItemEntity comment, final int position) {
        // A comment already liked only shows a toast and sends no request.
        if (comment.isHasSupported()) {
            ToastUtils.show(getString(R.string.has_support),
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_verify_code_error));
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // The request names the comment by id and passes the reply id as related_id.
            params.put("entity_type", "6");
            params.put("entity_id", comment.getId());
            params.put("related_id", replyDetail.getId());
            presenter.getTaskCoin(params, new CommonModel.Callback2<CoinEntity, Error>() {
                @Override
                public void onSuccess(CoinEntity coinEntity) {
                    // On success the count and flag change locally, then the row is refreshed at
                    // its adapter position.
                    comment.setSupportCount(comment.getSupportCount() + 1);
                    comment.setHasSupported(true);
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    showCoinToast((int) coinEntity.getCoin(), ContextCompat.getDrawable(getContext(), R.drawable.ic_coin));
                }

                @Override
                public void onError(Error error) {

                }
            });
        }
    }

    /**
     * Toasts only a positive coin count and only while the list view exists. The toast is posted
     * to the list's queue, so it runs after the work in progress; for example, 5 coins show the
     * text ending in +5.
     */
    private void showCoinToast(final int coins, final Drawable leftIcon) {
        if (coins > 0 && mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(String.format("已发送，星海币+%d", coins), leftIcon);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the header's portrait and row button, which exist only after bindReplyHeader, so
        // replyDetail is set by then.
        switch (view.getId()) {
            case R.id.portrait:
                UrlRouter.navigate(getContext(), replyDetail.getReplier().getUserLink());
                break;
            case R.id.row_btn:
                //申请成为答主
                if (replyDetail.getReplier().getUserId().equals(DataManager.getId()) &&
                        replyDetail.getReplier().getType() == 2) {
                    if (tracker != null) {
                        tracker.trackButtonClick("to_be_answer");
                    }
                    UrlRouter.navigate(getContext(), replyDetail.getApplyLink());
                } else {
                    //处理关注
                    if (replyDetail.getReplier().isHasAttention()) {
                        if (!DataManager.isLogin()) {
                            pendingEvent = Event.UnFollow;
                        }
                        unfollowUser();
                    } else {
                        if (!DataManager.isLogin()) {
                            pendingEvent = Event.Follow;
                        }
                        followUser();
                    }
                }
                break;
        }
    }

    /**
     * 关注用户
     */
    private void followUser() {
        // Sends the attention params through getSignCoin; on success it marks the button and the
        // replier as followed, so the next click unfollows.
        presenter.getSignCoin(buildAttentionParams(), new CommonModel.Callback2<CoinEntity, Error>() {
            @Override
            public void onSuccess(CoinEntity coinEntity) {
                attentionButton.setSelected(true);
                attentionButton.setText(R.string.has_attention);
                replyDetail.getReplier().setHasAttention(true);
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * 取消关注用户
     */
    private void unfollowUser() {
        // Uses the same params as followUser through getShareCoin, and on success reverses the
        // button and flag.
        presenter.getShareCoin(buildAttentionParams(), new CommonModel.Callback2<CoinEntity, Error>() {
            @Override
            public void onSuccess(CoinEntity coinEntity) {
                attentionButton.setSelected(false);
                attentionButton.setText(R.string.to_attention);
                replyDetail.getReplier().setHasAttention(false);
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * 赞同回复
     */
    private void supportReply() {
        // On success it marks the reply approved, adds one to its count and refreshes the reply
        // row at replyIndex plus the header count, then toasts any coins.
        presenter.getTaskCoin(buildSupportParams(), new CommonModel.Callback2<CoinEntity, Error>() {
            @Override
            public void onSuccess(CoinEntity coinEntity) {
                replyDetail.setHasSupported(true);
                replyDetail.setSupportCount(replyDetail.getSupportCount() + 1);
                adapter.notifyItemChanged(replyIndex + adapter.getHeaderLayoutCount());
                showCoinToast((int) coinEntity.getCoin(), ContextCompat.getDrawable(getContext(), R.drawable.ic_coin));
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * 反对回复
     */
    private void opposeReply() {
        // Sends the same params as approval through submitAnswer; on success it adds one to the
        // oppose count and refreshes the reply row.
        presenter.submitAnswer(buildSupportParams(), new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                replyDetail.setOpposeCount(replyDetail.getOpposeCount() + 1);
                replyDetail.setHasOpposed(true);
                adapter.notifyItemChanged(replyIndex + adapter.getHeaderLayoutCount());
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * 收藏回复
     */
    private void collectReply() {
        // On success it sets the entity flag and the button together, so doCollectOrNot picks
        // uncollect next time.
        presenter.submitAction(buildCollectParams(), new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity ignoreEntity) {
                replyDetail.setHasCollected(true);
                mCollectBtn.setSelected(true);
                ToastUtils.show(getString(R.string.collect_success),
                        CommonUtils.tintDrawable(ContextCompat.getDrawable(
                                getContext(), R.drawable.ic_collect), ContextCompat.getColor(getContext(), R.color.color_white)));
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * 取消收藏回复
     */
    private void uncollectReply() {
        // Reverses collectReply through submitReport, with the same params.
        presenter.submitReport(buildCollectParams(), new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity ignoreEntity) {
                replyDetail.setHasCollected(false);
                mCollectBtn.setSelected(false);
                ToastUtils.show(getString(R.string.uncollect_success),
                        CommonUtils.tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_uncollect),
                                ContextCompat.getColor(getContext(), R.color.color_white)));
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * Targets the replier's user id; the type is always 0 here.
     */
    private HashMap buildAttentionParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("attention_id", replyDetail.getReplier().getUserId());
        hashMap.put("type", 0);
        return hashMap;
    }

    /**
     * The reply is addressed as entity_type "11" with its id, as in the collect, delete, dialog
     * and comment page calls.
     */
    private HashMap buildSupportParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("entity_type", "11");
        hashMap.put("entity_id", replyDetail.getId());
        return hashMap;
    }

    private HashMap buildCollectParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("entity_type", "11");
        hashMap.put("entity_id", replyDetail.getId());
        return hashMap;
    }

    private HashMap buildCommentPageParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Fixed page size of 5; page_index is the zero-based pageIndex.
        params.put("page_size", 5);
        params.put("page_index", pageIndex);
        params.put("entity_type", "11");
        params.put("entity_id", replyDetail.getId());
        return params;
    }

    @Override
    public void onLoadMoreRequested() {
        loadComments();
    }

    /**
     * Runs once per scrollToItem jump to finish lifting the target row to the top.
     */
    public class ScrollRestoreListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (needScrollRestore) {
                // Cleared before scrollBy, because scrollBy calls onScrolled again and would
                // otherwise repeat the correction.
                needScrollRestore = false;
                int itemDeltaPosition = scrollTarget - layoutManager.findFirstVisibleItemPosition();
                // The target must be among the laid-out children; if not, the correction is
                // skipped.
                if (itemDeltaPosition >= 0 && itemDeltaPosition < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(itemDeltaPosition).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Shared by the next button and the adapter rows, so clicks are dispatched here by view id.
     */
    private final NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.reward_btn:
                    PayFeeDialog payFeeDialog = new PayFeeDialog();
                    //传递打赏用户Id
                    Bundle bundle = new Bundle();
                    // The reward dialog receives the replier's id and photo URL in its arguments.
                    bundle.putString("userId", replyDetail.getReplier().getUserId());
                    bundle.putString("photo", replyDetail.getReplier().getPhotoUrl());
                    payFeeDialog.setArguments(bundle);
                    payFeeDialog.show(getChildFragmentManager(), "shang");
                    break;
                case R.id.text_view4:
                    //下一个回答
                    if (replyDetail == null) {
                        break;
                    }
                    if (tracker != null) {
                        tracker.trackButtonClick("next_answer");
                    }
                    // A next answer id of "-1" means there is none, and the host is told so.
                    if (replyDetail.getNextAnswerId().equals("-1")) {
                        callback.onNoNextAnswer();
                    } else {
                        callback.onNextAnswer();
                    }
                    break;
                case R.id.text_view5:
                    //赞同
                    if (!DataManager.isLogin()) {
                        // While logged out, approval is stored for replay and the request is still
                        // sent.
                        pendingEvent = Event.Approve;
                    }
                    supportReply();
                    break;
                case R.id.text_view6:
                    //反对
                    if (!DataManager.isLogin()) {
                        // Same pattern as approval, for oppose.
                        pendingEvent = Event.Oppose;
                    }
                    opposeReply();
                    break;
            }
        }
    };

    /**
     * Actions stored while logged out; each constant has its own replay branch in
     * createSubscription, and each carries a Chinese label in name.
     */
    private enum Event {
        Follow("关注"), UnFollow("取消关注"), Collect("收藏"), UnCollect("取消收藏"),
        Approve("赞同"), Oppose("反对"), Like("点赞"), DeleteComment("删除评论");

        String name;

        Event(String commentName) {
            this.name = commentName;
        }
    }

    /**
     * Implemented by the host context; clickListener calls one of these per next-answer tap.
     */
    public interface ReplyCallback {

        void onNextAnswer();

        void onNoNextAnswer();
    }
}
