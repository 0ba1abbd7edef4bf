/*
 * Shows one community note (post) with its content blocks and a paged comment list in a single
 * RecyclerView, and handles liking, following, deleting, commenting and sharing from that screen.
 * initData parses the JSON open params and calls loadNote, which rebuilds the list with an author
 * row and content rows. Comment pages then arrive through the adapter's load-more callback, adding
 * section headers on page 0. listItemCount tracks how many non-comment rows come before the
 * comments, so that deletes and newly sent comments line up with the "all" section header. Actions
 * tried while logged out are stored in pendingEvent, together with selectedComment and
 * selectedPosition, and are replayed when a successful BusEvent arrives. Like and comment counts
 * flow back to the caller through one shared result Intent.
 */
package com.selsavex.zixun.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.callback.ResultCallback;
import com.selsavex.zixun.comment.CommentInput;
import com.selsavex.zixun.comment.CommentInputImpl;
import com.selsavex.zixun.event.BusEvent;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.GoldEntity;
import com.selsavex.zixun.model.PosterDetailOpenParams;
import com.selsavex.zixun.model.community.note.CommentItemEntityWrap;
import com.selsavex.zixun.model.community.note.NoteDetailEntity;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.circle.adapter.CommentAdapter;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.AppUtils;
import com.selsavex.zixun.util.LoginUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.HashMap;

public class PosterDetailActivity extends BaseActivity<PosterDetailPresenter>
        implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        CommentInput.CommentInputListener, CommentSend.CommentSendListener {

    /**
     * Actions that can be replayed after login. Each constant carries a display label, and
     * subscribeEvents switches on the constant to pick which call to repeat.
     */
    enum Event {
        Attention("关注"),
        Like("点赞跟帖"),
        DeleteComment("删除评论"),
        LikePoster("点赞帖子");
        String name;

        Event(String name) {
            this.name = name;
        }
    }

    /**
     * Created lazily by setLikeResult or setCommentResult and reused afterwards, so a like count
     * and a comment count can both ride back on the same result.
     */
    Intent resultIntent;

    // action to repeat once the login event arrives
    private Event pendingEvent;
    private CommentAdapter adapter;
    private RecyclerView recycleView;
    private LinearLayoutManager layoutManager;
    private PullToRefreshLayout refreshLayout;
    /**
     * Number of rows in adapter data ahead of the comment records: the author row, the content
     * rows, the hot header and hot list, and the "all" header. It is also the index where a newly
     * sent comment is inserted. For example, one author row, two content rows and the "all" header
     * give 4.
     */
    private int listItemCount = 0;
    private ArrayList<CommentItemEntity> comments = new ArrayList();
    /**
     * Zero-based page index sent as page_index. onRefresh resets it to 0, and loadComments
     * advances it only when a full page came back.
     */
    private int page;
    /**
     * True while the last page returned at least 10 records, which matches the page_size of 10 in
     * buildListParams.
     */
    private boolean hasMore = true;
    private JiaLoadingView loadingView;
    private String noteId;
    private JiaNetWorkErrorView errorView;
    private NoteDetailEntity noteDetail;
    private TextView likeCountView;
    private View shareView;
    /**
     * The row last touched through a child view. It is kept together with selectedPosition so that
     * a login-triggered replay acts on the same row.
     */
    private CommentItemEntity selectedComment;
    private int selectedPosition;

    /**
     * Posted on the RecyclerView by onLoadMoreRequested, so comment loading runs on a later pass
     * of the UI thread rather than inside the adapter's callback.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadComments();
        }
    };

    private com.chad.library.adapter.base.listener.OnItemClickListener itemListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
            // The position is read against adapter.getData(), so it indexes the data list that
            // holds the author, content, header and comment rows.
            CommentItemEntity entity = (CommentItemEntity) adapter.getData().get(i);
            // Only type 1 rows react to a plain tap: they open the comment input with the tapped
            // row as the reply target.
            switch (entity.getItemType()) {
                case 1:
                    showCommentInput(null, entity);
                    break;
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int i) {
            // The row and its position are recorded before dispatch, so that a like, delete or
            // follow attempted while logged out can be replayed later by subscribeEvents.
            selectedComment = (CommentItemEntity) adapter.getData().get(i);
            selectedPosition = i;
            switch (selectedComment.getItemType()) {
                case 1:
                    switch (view.getId()) {
                        case R.id.text_view5:
                            // The expand flags are toggled locally and only that row is redrawn.
                            // No request is made.
                            selectedComment.setCommentExpand(!selectedComment.isCommentExpand());
                            adapter.notifyItemChanged(i);
                            break;

                        case R.id.text_view4:
                            if (!LoginUtils.isLogin()) {
                                // The like is still attempted right away. The stored event only
                                // matters if a successful login event arrives afterwards.
                                pendingEvent = Event.Like;
                            }
                            likeComment(selectedComment, i);
                            break;

                        case R.id.text_view7:
                            selectedComment.setExpand(!selectedComment.isExpand());
                            adapter.notifyItemChanged(i);
                            break;
                        case R.id.text_view9:
                            if (!LoginUtils.isLogin()) {
                                pendingEvent = Event.DeleteComment;
                            }
                            deleteComment(selectedComment, i);
                            break;
                    }
                    break;
                // Types 2 and 3 are the content rows built in loadNote; the type depends on
                // isUserNote. Both route their link view to openLink.
                case 2:
                case 3:
                    switch (view.getId()) {
                        case R.id.text_view2:
                            openLink(((CommentItemEntityWrap) selectedComment).getNoteDetailEntity(), i);
                            break;
                    }
                    break;
                // Type 4 rows are the section headers added in loadComments. Tapping text_view1
                // opens a top-level comment input.
                case 4:
                    switch (view.getId()) {
                        case R.id.text_view1:
                            showCommentInput((String) null, (CommentItemEntity) null);
                            break;
                    }
                    break;
                // Type 6 is the author row built in loadNote. The instanceof check keeps the cast
                // to CommentItemEntityWrap from failing on a plain comment.
                case 6:
                    switch (view.getId()) {
                        case R.id.text_view12:
                            if (selectedComment instanceof CommentItemEntityWrap) {
                                if (!LoginUtils.isLogin()) {
                                    pendingEvent = Event.Attention;
                                }
                                toggleAttention(((CommentItemEntityWrap) selectedComment).getNoteDetailEntity(), i);
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Set from the open params and cleared after the first successful loadNote, so the input pops
     * up once and not again on each refresh.
     */
    private boolean showInput;

    /**
     * Delete request body: the note id as entity_id with entity_type "9", plus the id of the
     * comment being removed.
     */
    protected HashMap buildDeleteParams(CommentItemEntity comment) {
        HashMap params = new HashMap();
        params.put("entity_type", "9");
        params.put("entity_id", noteDetail.getId());
        params.put("comment_id", comment.getId());
        return params;
    }

    /**
     * Total comment count reported by the last comment page. It is bumped by onCommentSent and
     * returned to the caller through setCommentResult.
     */
    private int commentCount;

    private void deleteComment(CommentItemEntity comment, final int position) {
        showLoading();
        presenter.deleteComment(buildDeleteParams(comment), new ResultCallback.ResultListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result) {

                ToastUtils.showWithIcon(getString(R.string.delete_success),
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));

                // Special case: the deleted row is both the last item and the first comment slot
                // after the "all" header, so it is the only comment left. Example: listItemCount 4
                // and data size 5; deleting position 4 leaves the header at index 3 with nothing
                // under it.
                if (adapter.getData().size() > 1 && position == adapter.getData().size() - 1 && position == listItemCount) {

                    // Marks the "all" header as empty before removing the row.
                    // notifyDataSetChanged then redraws the header in its empty state as well as
                    // dropping the deleted row.
                    if (listItemCount > 1 && adapter.getData().get(listItemCount - 1) instanceof CommentItemEntityWrap) {

                        ((CommentItemEntityWrap) adapter.getData().get(listItemCount - 1)).setEmpty(true);
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        // In every other case a plain adapter remove shifts the later rows and
                        // refreshes only the affected range.
                        adapter.remove(position);
                    }
                } else {
                    adapter.remove(position);
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * A comment like sends the comment id with entity_type "6" and carries the note id as
     * related_id, unlike buildLikePosterParams, which targets the note itself.
     */
    protected HashMap buildLikeParams(CommentItemEntity comment) {
        HashMap params = new HashMap();
        params.put("entity_type", "6");
        params.put("entity_id", comment.getId());
        params.put("related_id", noteDetail.getId());
        return params;
    }

    /**
     * An already-supported comment only gets a toast and no request. Otherwise, on success the
     * count is raised by one and the flag set locally, without reloading the list.
     */
    private void likeComment(final CommentItemEntity comment, final int position) {
        if (comment != null) {
            if (comment.isHasSupported()) {
                ToastUtils.showWithIcon(getString(R.string.has_support),
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_verify_code_error));
            } else {
                presenter.like(buildLikeParams(comment), new ResultCallback.ResultListener<GoldEntity>() {

                    @Override
                    public void onSuccess(GoldEntity goldEntity) {
                        comment.setSupportCount(comment.getSupportCount() + 1);
                        comment.setHasSupported(true);
                        adapter.notifyItemChanged(position);
                        showCoinToast(goldEntity.getGold(), ContextCompat.getDrawable(getContext(), R.drawable.ic_coin));
                    }

                    @Override
                    public void onError(Error error) {

                    }
                });
            }
        }

    }

    /**
     * The position argument is not read. Only the entity's link is handed to UrlRouter, and a null
     * entity does nothing.
     */
    private void openLink(NoteDetailEntity entity, int position) {
        if (entity != null) {
            UrlRouter.open(this, entity.getLink());
        }
    }

    HashMap buildAttentionParams(NoteDetailEntity entity) {
        HashMap param = new HashMap();
        param.put("attention_id", entity.getUserId());
        param.put("type", 0);
        return param;
    }

    /**
     * The current follow flag chooses between cancelAttention and attention. The flag is flipped
     * and the row redrawn only in the success callback, so a failed request leaves the button as
     * it was.
     */
    private void toggleAttention(final NoteDetailEntity entity, final int position) {
        if (entity.isHasAtteontion()) {
            presenter.cancelAttention(buildAttentionParams(entity), new ResultCallback.ResultListener<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity result) {
                    entity.setHasAtteontion(false);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onError(Error error) {

                }
            });

        } else {
            presenter.attention(buildAttentionParams(entity), new ResultCallback.ResultListener<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity result) {
                    entity.setHasAtteontion(true);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onError(Error error) {

                }
            });


        }

    }

    /**
     * Wires the header buttons, the bottom like and comment views, and pull-to-refresh. It also
     * adds ScrollListener, which finishes the deferred scrolls started by scrollToPosition.
     */
    @Override
    protected void initViews() {
        loadingView = new JiaLoadingView(getContext());
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        findViewById(R.id.left_head_btn).setOnClickListener(this);
        shareView = findViewById(R.id.heade_right_img);
        shareView.setVisibility(View.VISIBLE);
        likeCountView = (TextView) findViewById(R.id.text_view1);
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.drawable_like), null, null, null);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_view);
        refreshLayout.setPtrHandler(new PtrHandler() {


            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View view, View view2) {
                // A pull gesture starts a refresh only when PtrUtils.canPullDown allows it for the
                // RecyclerView.
                return PtrUtils.canPullDown(frame, recycleView, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                onRefresh();
            }
        });
        refreshLayout.setPullToRefreshEnabled(true);
        shareView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        findViewById(R.id.text_view).setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.addOnScrollListener(new ScrollListener());
    }


    /**
     * Resets paging to the first page before reloading. loadNote then clears the list and restarts
     * from the author row.
     */
    private void onRefresh() {
        page = 0;
        loadNote();
    }

    /**
     * The only extra is the JSON string from buildOpenParams, under the same key that the base
     * activity reads into openParams.
     */
    public static Intent getStartIntent(Context context, String openParams) {
        Intent startIntent = new Intent(context, PosterDetailActivity.class);
        startIntent.putExtra("open_params_key", openParams);
        return startIntent;
    }

    public static String buildOpenParams(String id, boolean showInput) {
        PosterDetailOpenParams detailOpenParams = new PosterDetailOpenParams();
        detailOpenParams.setShowInput(showInput);
        detailOpenParams.setId(id);
        return AppUtils.toJson(detailOpenParams);
    }

    @Override
    protected void initData() {
        // openParams is not declared in this class, so it comes from BaseActivity. Missing or
        // unparsable params, or an empty id, close the screen at once.
        PosterDetailOpenParams detailOpenParams = AppUtils.fromJson(openParams, PosterDetailOpenParams.class);
        if (detailOpenParams == null || TextUtils.isEmpty(detailOpenParams.getId())) {
            finish();
        } else {
            this.noteId = detailOpenParams.getId();
            this.showInput = detailOpenParams.isShowInput();
            // Adapter setup happens only on this branch. Methods that touch adapter or presenter
            // therefore assume a valid note id was given.
            presenter = new PosterDetailPresenter(this);
            adapter = new CommentAdapter(comments);
            // The loading view sits as an adapter header. It is outside getData(), so it does not
            // affect the data positions used elsewhere.
            adapter.addHeaderView(loadingView);
            adapter.setOnLoadMoreListener(this);
            recycleView.addOnItemTouchListener(itemListener);
            recycleView.setAdapter(adapter);
            loadNote();
        }
    }


    @Override
    protected rx.Subscription subscribeEvents() {
        return RxBus.getInstance()
                .toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Only a BusEvent reporting success triggers a replay, and only when an
                        // action was stored while logged out.
                        if (event instanceof BusEvent && ((BusEvent) event).isSuccess()) {
                            if (pendingEvent != null) {

                                Event replay = pendingEvent;
                                // The pending event is cleared before the replayed call runs, so
                                // each stored action is repeated at most once.
                                pendingEvent = null;
                                switch (replay) {
                                    case Attention:
                                        // Replays read the shared selectedComment and
                                        // selectedPosition. A later child click overwrites them,
                                        // and the replay then acts on that newer row.
                                        toggleAttention(((CommentItemEntityWrap) selectedComment).getNoteDetailEntity(), selectedPosition);
                                        break;
                                    case DeleteComment:
                                        deleteComment(selectedComment, selectedPosition);
                                        break;
                                    case Like:
                                        likeComment(selectedComment, selectedPosition);
                                        break;
                                    case LikePoster:
                                        likePoster();
                                        break;
                                }
                            }

                        }
                    }
                })
                .subscribe();
    }

    private void scrollToTopAndRefresh() {
        recycleView.scrollToPosition(0);
        // autoRefresh is posted so that it runs after the scroll to the top has been applied. It
        // reaches onRefreshBegin and then onRefresh.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    private void loadNote() {
        // Load-more stays off during the note request so comment paging cannot append rows to a
        // list that is about to be cleared.
        adapter.setEnableLoadMore(false);
        presenter.loadNote(noteId, new ResultCallback.ResultListener<NoteDetailEntity>() {

            @Override
            public void onSuccess(NoteDetailEntity noteDetailEntity) {
                if (noteDetailEntity != null) {
                    refreshLayout.refreshComplete();
                    noteDetail = noteDetailEntity;
                    // On success the whole list is rebuilt: the counter and the backing list are
                    // reset before the author and content rows are added again.
                    listItemCount = 0;
                    comments.clear();
                    adapter.setNewData(comments);
                    adapter.setEnableLoadMore(true);

                    // A zero count leaves whatever text the like view already shows.
                    if (noteDetailEntity.getSupportCount() > 0) {
                        likeCountView.setText(String.valueOf(noteDetailEntity.getSupportCount()));
                    }

                    likeCountView.setSelected(noteDetailEntity.isHasSupported());

                    if (!TextUtils.isEmpty(noteDetailEntity.getUserId())) {
                        CommentItemEntityWrap userWrap = new CommentItemEntityWrap();
                        userWrap.setNoteDetailEntity(noteDetailEntity);
                        userWrap.setItemType(6);
                        adapter.addData(userWrap);
                        listItemCount += 1;
                    }

                    // Each content block becomes its own row. The first and last get section
                    // flags: with three blocks, index 0 is first, index 2 is last and index 1 has
                    // neither flag.
                    if (noteDetailEntity.getContentList() != null && noteDetailEntity.getContentList().size() > 0) {

                        for (int i = 0; i < noteDetailEntity.getContentList().size(); i++) {
                            CommentItemEntityWrap imageWrap = new CommentItemEntityWrap();
                            imageWrap.setNoteDetailEntity(noteDetailEntity);
                            imageWrap.setItemType(noteDetail.isUserNote() ? 2 : 3);
                            imageWrap.setNoteItemEntity(noteDetailEntity.getContentList().get(i));
                            if (i == 0) {
                                imageWrap.setFirstSection(true);
                            }
                            if (i == noteDetailEntity.getContentList().size() - 1) {
                                imageWrap.setLastSection(true);
                            }
                            adapter.addData(imageWrap);
                            listItemCount += 1;
                        }
                    }

                    // Opens the input once when the caller asked for it, after the list is in
                    // place.
                    if (showInput) {
                        showCommentInput((String) null, (CommentItemEntity) null);
                        showInput = false;
                    }
                }
            }

            @Override
            public void onError(Error error) {
                refreshLayout.refreshComplete();

                // The error view is created and added as a header only on the first failure. Its
                // retry button pulls the list to the top and starts a full refresh.
                if (errorView == null) {
                    errorView = new JiaNetWorkErrorView(getContext());
                    errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                        @Override
                        public void refreshClick() {
                            scrollToTopAndRefresh();
                        }
                    });
                    adapter.addHeaderView(errorView);
                }
            }
        });
    }

    /**
     * Comment page query: 10 records per page at the current zero-based page index for the note.
     */
    HashMap buildListParams() {
        HashMap params = new HashMap();
        params.put("page_size", 10);
        params.put("page_index", page);
        params.put("entity_type", 9);
        params.put("entity_id", noteId);
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poster_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_head_btn:
                finish();
                break;

            case R.id.heade_right_img:
                // Sharing needs a loaded note with a non-empty share link. Otherwise the tap does
                // nothing.
                if (noteDetail != null && !TextUtils.isEmpty(noteDetail.getShare().getShareLink())) {
                    SharePop.show(this,
                            noteDetail.getShare().getShareTitle(),
                            noteDetail.getShare().getShareDesc(),
                            noteDetail.getShare().getShareLink(),
                            noteDetail.getShare().getShareImgUrl(),
                            "zixun",
                            R.drawable.ic_launcher);
                }
                break;

            case R.id.text_view:
                showCommentInput((String) null, (CommentItemEntity) null);
                break;

            case R.id.text_view1:
                // As with comment likes, the like request is made right away; the stored
                // LikePoster event is replayed only after a successful login event.
                if (!LoginUtils.isLogin()) {
                    pendingEvent = Event.LikePoster;
                }
                likePoster();
                break;

        }
    }

    /**
     * Skips the request when the note is already liked. On success it raises the count by one,
     * reports it to the caller through setLikeResult, and updates both the note and the like view.
     */
    private void likePoster() {
        if (noteDetail != null) {
            if (noteDetail.isHasSupported()) {
                ToastUtils.showWithIcon(getString(R.string.has_support),
                        ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_verify_code_error));
            } else {
                presenter.like(buildLikePosterParams(), new ResultCallback.ResultListener<GoldEntity>() {

                    @Override
                    public void onSuccess(GoldEntity goldEntity) {
                        int likeCount = noteDetail.getSupportCount() + 1;
                        setLikeResult(likeCount);
                        noteDetail.setSupportCount(likeCount);
                        noteDetail.setHasSupported(true);
                        likeCountView.setSelected(true);
                        likeCountView.setText(String.valueOf(likeCount));
                        showCoinToast(goldEntity.getGold(), ContextCompat.getDrawable(getContext(), R.drawable.ic_coin));
                    }

                    @Override
                    public void onError(Error error) {

                    }
                });
            }
        }
    }

    /**
     * Appends one page of comments. On page 0 it first adds the optional hot section and the "all"
     * header, and counts them in listItemCount.
     */
    private void loadComments() {
        presenter.loadComments(buildListParams(), new ResultCallback.ResultListener<ArticleDetailEntity>() {
            @Override
            public void onSuccess(ArticleDetailEntity articleDetailEntity) {
                // Pull-to-refresh was disabled in onLoadMoreRequested. It is re-enabled on success
                // or failure so the two loads do not overlap.
                refreshLayout.setEnabled(true);

                if (page == 0) {

                    if (articleDetailEntity.getHotList() != null && articleDetailEntity.getHotList().size() > 0) {
                        CommentItemEntityWrap discuss = new CommentItemEntityWrap();
                        discuss.setSessionText(getString(R.string.hot_posters));
                        discuss.setItemType(4);
                        adapter.addData(discuss);
                        adapter.addData(articleDetailEntity.getHotList());
                        // Adds the hot header plus its records. For example, three hot comments
                        // raise listItemCount by 4.
                        listItemCount = listItemCount + articleDetailEntity.getHotList().size() + 1;
                    }

                    CommentItemEntityWrap discuss = new CommentItemEntityWrap();
                    discuss.setSessionText(getString(R.string.all_posters));
                    discuss.setItemType(4);
                    // The "all" header is flagged empty when page 0 has no records. onCommentSent
                    // and deleteComment toggle this flag later.
                    discuss.setEmpty(articleDetailEntity.getRecords() == null || articleDetailEntity.getRecords().size() <= 0);
                    adapter.addData(discuss);
                    listItemCount++;
                }

                commentCount = articleDetailEntity.getTotalRecords();
                // A full page of 10 means more may follow. Seven records, for example, end paging
                // through loadMoreEnd(true).
                hasMore = articleDetailEntity.getRecords() != null
                        && articleDetailEntity.getRecords().size() >= 10;

                if (articleDetailEntity.getRecords() != null && articleDetailEntity.getRecords().size() > 0) {
                    adapter.addData(articleDetailEntity.getRecords());
                }

                if (hasMore) {
                    adapter.loadMoreComplete();
                    page += 1;
                } else {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Error error) {
                refreshLayout.setEnabled(true);
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Nothing is shown when no coins were earned or the like view is absent. Posting on the view
     * runs the toast on the UI thread. The icon is optional; without it a plain toast with the
     * same formatted coin text is shown.
     */
    public void showCoinToast(int gold, Drawable icon) {

        if (gold > 0 && likeCountView != null) {

            likeCountView.post(new Runnable() {

                @Override
                public void run() {

                    if (icon != null) {
                        ToastUtils.showWithIcon(String.format("已发送，装修币+%d", gold), icon);
                    } else {
                        ToastUtils.show(String.format("已发送，装修币+%d", gold));
                    }

                }
            });
        }
    }

    private CommentInputImpl commentInput;

    /**
     * A single input instance is created lazily and reused. Each call resets its note id, entity
     * type and reply target, so a null comment makes it a top-level comment.
     */
    protected CommentInput getCommentInput(CommentItemEntity comment) {
        if (commentInput == null) {
            commentInput = new CommentInputImpl();
            commentInput.setListener((CommentInput.CommentInputListener) this);
        }
        commentInput.setNoteId(noteId);
        commentInput.setEntityType("9");
        commentInput.setComment(comment);
        return commentInput;
    }

    /**
     * The text argument is passed straight to show along with the fragment manager. replyComment
     * selects the reply target.
     */
    public void showCommentInput(String comment, CommentItemEntity replyComment) {
        getCommentInput(replyComment).show(getSupportFragmentManager(), comment);
    }


    /**
     * Each call stores the latest like count and sets RESULT_OK again, so the caller receives the
     * newest value when the screen closes.
     */
    public void setLikeResult(int likeCount) {

        if (resultIntent == null) {
            resultIntent = new Intent();
        }

        resultIntent.putExtra("back_like_count_key", likeCount);
        setResult(RESULT_OK, resultIntent);
    }

    public void setCommentResult() {

        if (resultIntent == null) {
            resultIntent = new Intent();
        }

        // Sends the running commentCount, which includes comments sent from this screen.
        resultIntent.putExtra("back_comment_count_key", commentCount);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onCommentSent(CommentItemEntity commentItemEntity, boolean isComment, boolean needShowCoinAnim) {
        // Only top-level comments are inserted into the list; replies just get the success or coin
        // toast.
        if (isComment && commentItemEntity != null) {

            if (adapter != null) {
                commentCount++;
                setCommentResult();
                // The row at listItemCount - 1 is normally the "all" header. A new comment goes
                // directly below it, so the newest comment appears first.
                if (listItemCount > 1 && adapter.getData().get(listItemCount - 1) instanceof CommentItemEntityWrap) {
                    CommentItemEntityWrap discuss = (CommentItemEntityWrap) adapter.getData().get(listItemCount - 1);
                    // An empty header must be redrawn without its empty state. The row is
                    // therefore added to the data directly and the whole set refreshed, not just
                    // animated in.
                    if (discuss.isEmpty()) {
                        discuss.setEmpty(false);
                        adapter.getData().add(listItemCount, commentItemEntity);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.addData(listItemCount, commentItemEntity);
                    }
                } else {
                    adapter.addData(listItemCount, commentItemEntity);
                }
                // Brings the new comment into view. scrollToPosition aligns it to the top when it
                // is visible or after the list has moved.
                scrollToPosition(listItemCount);

            }

            // A coin reward replaces the plain success toast and is shown without an icon.
            if (commentItemEntity.getGold() > 0) {
                showCoinToast(commentItemEntity.getGold(), null);
            } else {
                ToastUtils.showWithIcon(getString(R.string.send_success), ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
            }
        }
    }

    /**
     * A note like targets the note id with entity_type "9"; buildLikeParams differs by targeting a
     * comment.
     */
    protected HashMap buildLikePosterParams() {
        HashMap params = new HashMap();
        params.put("entity_type", "9");
        params.put("entity_id", noteId);
        return params;
    }

    // loads the next page of comments
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off while a page loads; loadComments turns it back on in both
        // callbacks.
        refreshLayout.setEnabled(false);
        if (recycleView.removeCallbacks(refreshTask)) {
            recycleView.post(refreshTask);
        }
    }

    private int scrollTargetPosition;
    private boolean scrollPending;

    /**
     * Visible targets are aligned to the top right away using the child's offset. Targets below
     * the visible range are jumped to and marked pending, and ScrollListener then aligns them
     * after the next scroll event.
     */
    protected void scrollToPosition(int position) {

        if (recycleView != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (position <= first) {
                recycleView.scrollToPosition(position);
            } else if (position <= last) {
                // Child views are indexed from the first visible item, so position minus first
                // gives the child for that position. Scrolling by its top offset moves it to the
                // top edge.
                View child = recycleView.getChildAt(position - first);
                int top = child.getTop();
                recycleView.scrollBy(0, top);
            } else {
                recycleView.scrollToPosition(position);
                scrollTargetPosition = position;
                scrollPending = true;
            }
        }
    }

    /**
     * Finishes a deferred scroll from scrollToPosition. It runs once per request because the
     * pending flag is cleared before any work is done.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (scrollPending) {
                scrollPending = false;
                int childPosition = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                // The range check guards against the target not being laid out yet. In that case
                // the alignment is skipped rather than reading a missing child.
                if (childPosition >= 0 && childPosition < recyclerView.getChildCount()) {
                    View childAt = recyclerView.getChildAt(childPosition);
                    recyclerView.scrollBy(0, childAt.getTop());
                }

            }
        }

    }
}
