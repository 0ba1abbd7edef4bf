/*
 * Shows a paged list of community notes in a RecyclerView, while subclasses supply the actual
 * request through requestNotes. loadNotes feeds both cached and network pages into the one shared
 * noteList that the note adapter binds: page 0 clears it in place, and later pages append to it
 * and advance pageIndex. Each row builds its text from icon and topic spans, sizes a three-column
 * image grid, and sends taps to the like, detail, link, community or subclass handlers. RxBus
 * events mark the list stale so that onResume reloads it. Results from the detail and write
 * screens update one row or reload page 0.
 */
package com.selsavex.zixun.ui.home.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.RxBus;
import com.selsavex.core.network.NetCallback;
import com.selsavex.core.network.NetRequest;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.BusEvent;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.community.CommEntity;
import com.selsavex.zixun.model.community.Community;
import com.selsavex.zixun.model.community.CommunityTopic;
import com.selsavex.zixun.model.community.note.NoteCommonEntity;
import com.selsavex.zixun.model.community.note.NoteListEntity;
import com.selsavex.zixun.ui.base.BasePresenter;
import com.selsavex.zixun.ui.circle.PosterDetailActivity;
import com.selsavex.zixun.ui.circle.WritePosterActivity;
import com.selsavex.zixun.ui.home.parent.HomeParentFragment;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.widget.CenterImageSpan;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.recycler.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 *  社区帖子列表界面基类
 */
public abstract class BaseNoteFragment<T extends BasePresenter> extends HomeParentFragment<T> implements BaseQuickAdapter.RequestLoadMoreListener, SupportContract.NoteActionListener {

    /**
     * Returned through getPullToRefreshLayout; initViews disables it, so pull gestures do nothing
     * here.
     */
    @BindView(R.id.pull_to_refresh_view)
    protected PullToRefreshLayout pullToRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /* 发贴按钮 */
    @BindView(R.id.iv_write)
    View iv_write_note;

    @BindView(R.id.image_view1)
    protected ImageView fabView;

    /**
     * Backing list handed to the adapter at creation and again by setNewData. It is cleared and
     * filled in place, so the adapter, refreshNoteItem and onActivityResult all look at the same
     * object.
     */
    private ArrayList<NoteCommonEntity> noteList = new ArrayList<>();

    /**
     * Checked in onActivityResult to read the like and comment counts back from the detail screen.
     */
    private static int REQUEST_CODE_DETAIL = 1;

    /**
     * A RESULT_OK for this code reloads page 0 so a new post can appear.
     */
    public static int REQUEST_CODE_WRITE = 2;

    /**
     * Built in setupRecyclerView; it holds the error header and the load-more footer, which shift
     * adapter positions away from noteList indexes.
     */
    BaseQuickAdapter adapter;

    private JiaLoadingView loadingView;
    /**
     * Non-null only while the network error header is attached; the null check stops a second
     * header from being added.
     */
    private JiaNetWorkErrorView errorView;
    /**
     * One shared instance for every inner image grid; convert removes it before adding it so
     * rebinding a row never stacks it twice.
     */
    private GridSpacingItemDecoration gridSpacingDecoration;

    private int screenWidth;
    /**
     * Side length in pixels of each square image cell, set in initViews and used for both grid
     * height and image request size.
     */
    private int imageWidth;
    private int linkIconSize;
    private int avatarSize;
    /**
     * Created in registerEvents, so a like tap needs registerEvents to have run first.
     */
    private SupportHelper supportHelper;
    /**
     * Last note whose like button was tapped; the second bus subscriber resends its like after a
     * successful BusEvent.
     */
    private NoteCommonEntity supportingNote;

    /**
     * Next page requested by loadPageRunnable; it is advanced only after a full page arrives.
     */
    private int pageIndex = 0;
    /**
     * Both the page_size sent by buildPageParams and the threshold below which a page counts as
     * the last one.
     */
    private int pageSize = 10;
    private boolean hasMore = true;
    /**
     * Starts true, so the first onResume calls refresh and loads page 0.
     */
    private boolean needsRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.base_note_fragment;
    }

    @Override
    protected void loadInitialData() {
        // Always page 0; refresh and the write-result path both come through here or call
        // loadNotes(0) directly.
        loadNotes(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any BusEvent sets the flag while the screen is away, and the reload happens once on
        // return, after which the flag is cleared.
        if(needsRefresh){
            refresh();
            needsRefresh = false;
        }
    }

    @Override
    protected PullToRefreshLayout getPullToRefreshLayout() {
        return pullToRefreshLayout;
    }

    @Override
    protected View getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //如果当前不支持下拉刷新，则直接屏蔽
        pullToRefreshLayout.setEnabled(false);

        loadingView = new JiaLoadingView(getContext());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Subtracts two dp14 side margins (the same margins convert sets on the grid) and two
        // dp4_5 gaps between three columns. Example: width 1080, dp14 = 42, dp4_5 = 13.5 gives 2 *
        // 55.5 = 111, and (1080 - 111) / 3 = 323.
        imageWidth = (screenWidth - (int)(2 * (getResources().getDimension(R.dimen.dp14) + getResources().getDimension(R.dimen.dp4_5))))/3;
        linkIconSize = (int)getResources().getDimension(R.dimen.dp44);
        avatarSize = (int)getResources().getDimension(R.dimen.dp29);

        setupRecyclerView();
        // Three spans with dp4_5 horizontal gaps, matching the gap width subtracted in imageWidth,
        // and dp4 vertical gaps.
        gridSpacingDecoration = new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen.dp4_5), (int) getResources().getDimension(R.dimen.dp4));
    }

    /**
     * Only page 0 may be served from cache (setUseCache(page == 0)). onCache repeats the
     * onResponse list handling so a cached first page fills the list the same way.
     */
    private void loadNotes(final int page){
        new NetRequest<>(requestNotes(page)).setUseCache(page == 0)
                .setResultType(NoteListEntity.class)
                .execute(new NetCallback<NoteListEntity>() {
                    @Override
                    public void onResponse(Call<NoteListEntity> call, Response<NoteListEntity> response) {
                        // A first-page response removes any error header, shows the write button
                        // again, resets hasMore and empties the list before new rows are added.
                        if(page == 0){
                            if (errorView != null) {
                                adapter.removeHeaderView(errorView);
                                errorView = null;
                                iv_write_note.setVisibility(View.VISIBLE);
                            }
                            hasMore = true;
                            noteList.clear();
                            adapter.setNewData(noteList);
                        }
                        if(response != null){
                            NoteListEntity entity = response.body();
                            if(entity != null){
                                List<NoteCommonEntity> mResult =entity.getRecords();
                                // A null or empty records list inserts nothing and calls neither
                                // loadMoreComplete nor loadMoreEnd.
                                if(mResult != null && !mResult.isEmpty()){
                                    int initialSize = mResult.size();
                                    // Worked example: 10 rows listed, 10 more arrive, one header
                                    // shown: the insert starts at 20 - 10 + 1 = 11 for 10 items.
                                    noteList.addAll(mResult);
                                    // The insert position adds the header count to the first new
                                    // index, to step past the headers the adapter shows.
                                    // refreshNoteItem uses adapter.getHeaderLayoutCount() for the same offset, so the
                                    // two must agree.
                                    adapter.notifyItemRangeInserted(noteList.size() - initialSize + adapter.getHeaderLayoutCount(),initialSize);
                                    // A short page means the server has no more records. hasMore
                                    // is set to false here and set back to true when page 0
                                    // loads again.
                                    if (mResult.size() < pageSize) {
                                        hasMore = false;
                                    }
                                    // Example: page 0 returns a full 10 records, so pageIndex
                                    // becomes 1 and the footer is ready for the next load; 7
                                    // records ends loading instead.
                                    if(hasMore){
                                        pageIndex = page + 1;
                                        adapter.loadMoreComplete();
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // A null body with nothing listed clears the footers so no
                                // load-more row hangs under an empty list.
                                if(noteList.isEmpty()){
                                    adapter.removeAllFooterView();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NoteListEntity> call, Throwable throwable) {
                        // A later page only marks load-more as failed so the footer can be
                        // retried. A first-page failure shows a refreshable error header once and
                        // hides the write button.
                        if(page > 0){
                            adapter.loadMoreFail();
                        }else {
                            // getContext() is null once the fragment has detached, in which case
                            // no header is built.
                            if (errorView == null && getContext() != null) {
                                errorView = new JiaNetWorkErrorView(getContext());
                                errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                                    @Override
                                    public void refreshClick() {
                                        refresh();
                                    }
                                });
                                adapter.addHeaderView(errorView);
                                iv_write_note.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onCache(NoteListEntity result) {
                        // Same list rules as onResponse, but without touching the error header or
                        // the write button.
                        if(page == 0){
                            hasMore = true;
                            noteList.clear();
                            adapter.setNewData(noteList);
                        }
                        if(result != null){
                            NoteListEntity entity = result;
                            if(entity != null){
                                List<NoteCommonEntity> mResult = entity.getRecords();
                                if(mResult != null && !mResult.isEmpty()){
                                    int initialSize = mResult.size();
                                    noteList.addAll(mResult);
                                    adapter.notifyItemRangeInserted(noteList.size() - initialSize + adapter.getHeaderLayoutCount(),initialSize);
                                    if (mResult.size() < pageSize) {
                                        hasMore = false;
                                    }
                                    if(hasMore){
                                        pageIndex = page + 1;
                                        adapter.loadMoreComplete();
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                if(noteList.isEmpty()){
                                    adapter.removeAllFooterView();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Subclasses return the call for one page; buildPageParams gives the page_index and page_size
     * pair for it.
     */
    public abstract Call<NoteListEntity> requestNotes(int page);

    @Override
    protected void registerEvents() {
        // Built with this fragment, which also serves as the SupportContract.NoteActionListener
        // through refreshNoteItem.
        supportHelper = new SupportHelper(this);
        // This subscriber runs on the main thread. Any BusEvent marks the list stale, and the
        // refresh happens the next time onResume() is called.
        a(RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if(o instanceof BusEvent){
                    needsRefresh = true;
                }
            }
        }).subscribe());

        // This subscriber runs on the AndroidSchedulers.mainThread() scheduler and retries the pending like after a
        // successful BusEvent. supportingNote is set only when the like button is tapped.
        a(RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof BusEvent && ((BusEvent) o).isSuccess()) {
                    if(supportingNote != null){
                        // Passes the note's own isHasSupported flag, so a note already marked
                        // liked just shows the toast instead of posting again.
                        supportNote(supportingNote, supportingNote.isHasSupported());
                    }
                }
            }
        }).subscribe());
    }

    @OnClick(R.id.btn_refresh)
    void scrollToTop() {
        // Only scrolls; unlike refresh it does not reload.
        recyclerView.scrollToPosition(0);
    }

    private void refresh(){
        // Scrolls to the top before loading page 0 so the reset list is seen from its start.
        recyclerView.scrollToPosition(0);
        loadInitialData();
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(llm);
        // Adds a dp9 gap above every item after the first.
        recyclerView.addItemDecoration(new TopSpacingItemDecoration());

        adapter = createNoteAdapter();
        // The adapter calls onLoadMoreRequested when its load-more footer comes into view.
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        iv_write_note.setOnClickListener(createWriteClickListener());
        // Hides the write button while the list moves and shows it again a second after it stops.
        recyclerView.addOnScrollListener(scrollListener);
    }

    // 加载下一页
    @Override
    public void onLoadMoreRequested() {
        if(recyclerView.removeCallbacks(loadPageRunnable)) {
            recyclerView.post(loadPageRunnable);
        }
    }

    /**
     * Shared by scrollListener and showWriteButtonRunnable on the main thread.
     */
    private boolean isScrolling = false;
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // On idle, any earlier pending show is removed and a new one is posted 1000 ms later.
            // Any other state hides the button at once.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
                iv_write_note.removeCallbacks(showWriteButtonRunnable);
                iv_write_note.postDelayed(showWriteButtonRunnable, 1000);
            } else {
                isScrolling = true;
                iv_write_note.setVisibility(View.GONE);
            }
        }
    };

    private Runnable showWriteButtonRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecks isScrolling, so a scroll that starts within that second keeps the button
            // hidden.
            if (!isScrolling && iv_write_note != null) {
                iv_write_note.setVisibility(View.VISIBLE);
            }
        }
    };

    private Runnable loadPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads pageIndex when it runs, not when it was posted.
            loadNotes(pageIndex);
        }
    };

    /**
     * Example: index 2 gives {page_index: 2, page_size: 10}.
     */
    protected HashMap<String, Object> buildPageParams(int index){
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", index);
        params.put("page_size", pageSize);
        return params;
    }


    /**
     * Binds one square cell per entry. A null entry shows a transparent drawable and acts as an
     * empty filler cell.
     */
    public BaseQuickAdapter<ImageEntity, BaseViewHolder> createImageAdapter(NoteCommonEntity note, List<ImageEntity> images){

        BaseQuickAdapter<ImageEntity, BaseViewHolder> imageAdapter = new BaseQuickAdapter<ImageEntity, BaseViewHolder>(R.layout.item_image, images) {

            @Override
            protected void convert(BaseViewHolder holder, final ImageEntity image) {
                JiaSimpleDraweeView cover = (JiaSimpleDraweeView) holder.getView(R.id.cover);
                if(image == null){
                    cover.setImageDrawable(BaseNoteFragment.this.getResources().getDrawable(R.drawable.trans_bg));
                } else {
                    cover.setAspectRatio(1.0f);//正方形
                    // Requests the image at imageWidth on both sides, the same size the cell gets
                    // from the grid's height math.
                    cover.setImageUrl(image.getUrl(), imageWidth, imageWidth);
                }
            }

        };
        return imageAdapter;
    }

    /**
     * Returning false leaves the #topic# text out of each row, so no topic link is built.
     */
    public boolean isTopicClickable(){
        return true;
    }

    public BaseQuickAdapter<NoteCommonEntity, BaseViewHolder> createNoteAdapter(){

        // Binds rows straight from noteList, so changes to that list only show after a notify
        // call.
        BaseQuickAdapter<NoteCommonEntity, BaseViewHolder> adapter = new BaseQuickAdapter<NoteCommonEntity, BaseViewHolder>(R.layout.item_note, noteList) {

            @Override
            protected void convert(BaseViewHolder holder, final NoteCommonEntity item) {
                List<ImageEntity> images = item.getImgList();
                int type = item.getType();
                // Type 2 shows the link card with an icon and title. Every other type shows the
                // image grid slot instead.
                if(type == 2){
                	//type = 2 显示链接
                    holder.setVisible(R.id.layotu_content, true);
                    holder.setVisible(R.id.recycler_view, false);

                    JiaSimpleDraweeView linkIconImage = (JiaSimpleDraweeView) holder.getView(R.id.row_image);
                    linkIconImage.setImageUrl(item.getLinkIconUrl(), linkIconSize, linkIconSize);
                    holder.setText(R.id.summary, item.getTitle());

                } else {
                	//显示图片
                    holder.setVisible(R.id.layotu_content, false);
                    holder.setVisible(R.id.recycler_view, true);
                }
                if(images != null && !images.isEmpty()){
                    int imageCount = images.size();
                    if(imageCount == 4){
                        //四张图时在第三格插入一个空位，使图片按两行两列排列
                        images.add(2, null);
                        // Four images become five entries, which the three-column grid lays out as
                        // two rows of two, with the filler in the third column.
                        imageCount = images.size();
                    }

                    // Rounds up to whole rows of three. Example: 5 entries give 1 + 1 = 2 rows; 3
                    // give 1; 7 give 3.
                    int rowCount = imageCount/3 + (imageCount % 3 > 0 ? 1: 0);
                    // Each row is imageWidth plus dp2, with dp5_5 between rows. Example:
                    // imageWidth 323, dp2 = 6, dp5_5 = 16.5, 2 rows give 329 * 2 + 16 = 674.
                    int recyclerHeight = (imageWidth + (int)BaseNoteFragment.this.getResources().getDimension(R.dimen.dp2)) * rowCount + (int)((rowCount - 1) * BaseNoteFragment.this.getResources().getDimension(R.dimen.dp5_5));
                    RecyclerView recyclerView = ((RecyclerView) holder.getView(R.id.recycler_view));

                    // Assumes the grid's parent is a FrameLayout and sets the computed height with
                    // dp14 side margins and a dp12 top margin.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerHeight);
                    int margin = (int) BaseNoteFragment.this.getResources().getDimension(R.dimen.dp14);
                    lp.setMargins(margin,(int) BaseNoteFragment.this.getResources().getDimension(R.dimen.dp12),margin,0);
                    recyclerView.setLayoutParams(lp);

                    // Removing first keeps one copy of the shared decoration on a recycled grid.
                    recyclerView.removeItemDecoration(gridSpacingDecoration);
                    recyclerView.addItemDecoration(gridSpacingDecoration);
                    recyclerView.setAdapter(createImageAdapter(item,images));
                    if(type==1) {
                        holder.setVisible(R.id.recycler_view,true);
                    }
                }else {
                    // Without images the grid is hidden, whatever the note's type.
                    holder.setVisible(R.id.recycler_view,false);
                }
                //loading image
                JiaSimpleDraweeView avatar = (JiaSimpleDraweeView) holder.getView(R.id.avatar);
                avatar.setImageUrl(item.getUserAvatar(), avatarSize, avatarSize);

                holder.setText(R.id.nike_name, item.getUserName());
                holder.setText(R.id.publish_time, item.getFormatTime());

                StringBuilder sb = new StringBuilder("");
                if (item.isTop()) {
                    // Each marker gets a trailing space, so a following marker or topic starts one
                    // character later.
                    sb.append(TOP_SIGN + " ");
                }

                if (item.isRecommend()) {
                    sb.append(BEST_SIGN + " ");
                }
                CommEntity topic = item.getCommunityTopic();
                if(topic != null && !TextUtils.isEmpty(topic.getTitle()) && isTopicClickable()){
                    sb.append("#"+topic.getTitle()+"#");
                }

                // Held in a one-slot array so the posted Runnable can swap in the shortened
                // builder.
                final SpannableStringBuilder[] builderRef = {null};

                if(sb.length() > 0){
                    builderRef[0] = new SpannableStringBuilder(sb);

                    // The marker text is covered by a centred icon span, so the icon is drawn in
                    // its place.
                    int start = sb.indexOf(TOP_SIGN);
                    int len = TOP_SIGN.length();
                    if(start>=0){
                        CenterImageSpan icon = new CenterImageSpan(mContext, R.drawable.ic_ding);
                        builderRef[0].setSpan(icon, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    start = sb.indexOf(BEST_SIGN);
                    len = BEST_SIGN.length();
                    if(start >= 0){
                        CenterImageSpan icon = new CenterImageSpan(mContext, R.drawable.ic_jing_small);
                        builderRef[0].setSpan(icon, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                	//构建topic点击链接
                    start = sb.indexOf("#");
                    // The search runs on the prefix only, before the content is appended, so any
                    // '#' in the note body is not matched. Example: top marker (3 chars) plus a
                    // space, then "#ab#": start 4, end 7, span 4..8.
                    int end = sb.lastIndexOf("#");
                    if(start >= 0) {
                        ClickableSpan itemSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(BaseNoteFragment.this.getResources().getColor(R.color.color_0065a8));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                // Opens the topic screen from the note's community topic, not from
                                // the text that was tapped.
                                TopicDetailActivity.open(BaseNoteFragment.this.getContext(), new CommunityTopic(item.getCommunityTopic()));
                            }
                        };
                        builderRef[0].setSpan(itemSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if(builderRef[0] == null){
                    builderRef[0] = new SpannableStringBuilder();
                }

                // The content follows the prefix, so the spans above keep their offsets.
                builderRef[0].append(item.getContent());

                final TextView contentView = (TextView) holder.getView(R.id.content);

                contentView.setText(builderRef[0]);
                // Line count is known only after layout, so the check runs in a posted task.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(contentView.getLineCount() > 3){
                            // Text past three lines is cut one character before the end of the
                            // third line and replaced by "...". Example: line three ends at 120,
                            // so characters from 119 on become "...".
                            int editEnd = contentView.getLayout().getLineEnd(2);
                            if(editEnd -1 < builderRef[0].length()){
                                builderRef[0] = builderRef[0].replace(editEnd - 1, builderRef[0].length(), "...");
                            }
                            contentView.setText(builderRef[0]);
                        }
                    }
                });
                // LinkMovementMethod lets the ClickableSpan on the topic receive taps.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());

                CommEntity club = item.getCommunity();
                // The community name row is shown only when the note has a community.
                if(null != club) {
                    holder.setVisible(R.id.community_name,true);
                    holder.setText(R.id.community_name,item.getCommunity().getTitle());
                }
                else {
                    holder.setVisible(R.id.community_name,false);
                }

                TextView likeCountView = (TextView) holder.getView(R.id.like_count);
                TextView repliesCountView = (TextView) holder.getView(R.id.reply_count);

                // Counts are shown as plain numbers built by string concatenation.
                likeCountView.setText("" + item.getSupportCount());
                repliesCountView.setText("" + item.getCommentCount());
                repliesCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_count_d8d8d8,0,0,0);
                boolean hasSupported = item.isHasSupported();
                // The like icon and count share the selected state, so both show the liked look
                // together.
                likeCountView.setSelected(hasSupported);
                holder.getView(R.id.iv_support_count).setSelected(hasSupported);

                // Every listener comes from createItemClickListener, which picks the action by the
                // clicked view's id.
                holder.setOnClickListener(R.id.avatar, createItemClickListener(item));
                holder.setOnClickListener(R.id.nike_name, createItemClickListener(item));
                holder.setOnClickListener(R.id.reply_count, createItemClickListener(item));
                holder.setOnClickListener(R.id.community_name,createItemClickListener(item));
                holder.setOnClickListener(R.id.layout_support, createItemClickListener(item));
                holder.setOnClickListener(R.id.item_note, createItemClickListener(item));
                holder.setOnClickListener(R.id.content, createItemClickListener(item));
                holder.setOnClickListener(R.id.layotu_content, createItemClickListener(item));
                holder.setOnClickListener(R.id.layout_delegate_toclick, createItemClickListener(item));
            }
        };
        return adapter;
    }

    /**
     * Placeholder text that the top icon span covers; indexOf in convert finds it by this exact
     * value.
     */
    private static String TOP_SIGN = "\u2605\u2605\u2605";
    /**
     * Placeholder text covered by the recommended icon span, found the same way.
     */
    private static String BEST_SIGN = "@@@@";

    protected View.OnClickListener createItemClickListener(final NoteCommonEntity item){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_support:
                        // Remembered before posting so a later successful BusEvent can resend the
                        // like for this note.
                        supportingNote = item;
                        supportNote(item, item.isHasSupported());
                        break;
                    case R.id.layotu_content:
                        //如果字段 type =2 表示是链接
                        if(item.getType() == 2){
                            String link = item.getLink();
                            openLink(link);
                        }
                        break;
                    case R.id.reply_count:
                        if (item.getType() == 2) {
                            String link = item.getLink();
                            openLink(link);
                        } else {
                            // Passes the comment count as back, so a note with 0 comments opens
                            // the detail screen with true as its second parameter.
                            openPosterDetail(item, item.getCommentCount());
                        }
                        break;
                    case R.id.item_note:
                    case R.id.content:
                    // Switch labels match by value, not order, so the cases below still match
                    // their ids. Only ids without a case, such as layout_delegate_toclick, take
                    // this branch and open the detail screen with back 1.
                    default:
                        openPosterDetail(item, 1);
                        break;
                    case R.id.community_name:
                    	//设定社区标题的点击链接，打开社区详情
                        CommEntity club = item.getCommunity();
                        // Nothing opens when the note has no community.
                        if(null != club){
                            openCommunity(new Community(club));
                        }
                        break;
                    case R.id.avatar:
                    case R.id.nike_name:
                        // Avatar and name taps go to onItemClick, which does nothing unless a
                        // subclass overrides it.
                        onItemClick(item);
                        break;

                }
            }
        };
    }

    protected void onItemClick(NoteCommonEntity entity){}

    protected void openCommunity(Community community){
        // Subclasses may override this to change where the community tap leads.
        CommunityDetailActivity.open(getContext(), community);
    }

    protected void supportNote(NoteCommonEntity note, boolean hasLiked){
        // A note already liked only shows a toast. Otherwise the like is posted with the note id
        // as a string and entity_type 9.
        if(!hasLiked){
            supportHelper.postSupport(note, buildEntityParams(""+note.getId()));
        } else {
            ToastUtils.show(R.string.has_zaned);
        }
    }

    /**
     * The note last opened in the detail screen; onActivityResult writes the returned counts into
     * it. It is null until openPosterDetail runs.
     */
    private NoteCommonEntity currentNote;

    protected void openPosterDetail(NoteCommonEntity item, int back){

        // Stored before starting the screen, because the result arrives later in onActivityResult.
        currentNote = item;
        Intent intent = PosterDetailActivity.getStartIntent(getContext(),
                PosterDetailActivity.buildOpenParams(currentNote.getId(), back == 0 ? true : false));
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    private void openLink(String link) {
        // The link's target is chosen by UrlRouter.
        UrlRouter.route(getContext(), link);
    }


    private HashMap<String, Object> buildEntityParams(String id){
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as a string, while entity_type is the integer 9.
        params.put("entity_id", id);
        params.put("entity_type", 9);
        return params;
    }

    /**
     * 刷新当前点选的note内容
     * @param note 对应的note
     */
    @Override
    public void refreshNoteItem(NoteCommonEntity note) {
        // indexOf uses NoteCommonEntity.equals, and the adapter position is moved by adapter.getHeaderLayoutCount()
        // leading items.
        int position = noteList.indexOf(note);
        // A note not found in noteList gives -1, and then no row is refreshed.
        if(position >= 0){
            position = position + adapter.getHeaderLayoutCount();
            adapter.notifyItemChanged(position);
        }
    }

    private View.OnClickListener createWriteClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWritePoster();
            }
        };
    }

    public void openWritePoster(){
        // Opens the write screen with every optional parameter null and the flag false; a
        // RESULT_OK reloads page 0.
        startActivityForResult(WritePosterActivity.getStartIntent(getActivity(), WritePosterActivity.buildOpenParams(null, null, null, null, null, false)), REQUEST_CODE_WRITE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK){
            // Each count falls back to -1 when the detail screen did not return it.
            int likeCount = data.getIntExtra("back_like_count_key", -1);
            int commentCount = data.getIntExtra("back_comment_count_key", -1);

            if(likeCount >=0 || commentCount >= 0){
                // Only a positive like count is applied, and it also marks the note liked.
                // Example: like 5 and comment -1 set the count to 5, mark it supported and leave
                // the comments unchanged.
                if(likeCount > 0){
                    currentNote.setSupportCount(likeCount);
                    currentNote.setHasSupported(true);
                }
                if(commentCount >= 0){
                    currentNote.setCommentCount(commentCount);
                }
                // currentNote is the note opened last. If a reload has replaced it, indexOf
                // returns -1 and the position becomes adapter.getHeaderLayoutCount() - 1.
                int position = noteList.indexOf(currentNote) + adapter.getHeaderLayoutCount();
                adapter.notifyItemChanged(position);
            }

        } else if(requestCode == REQUEST_CODE_WRITE && resultCode == Activity.RESULT_OK){
            // Reloads page 0 without scrolling, unlike refresh.
            loadNotes(0);
        }
    }
    /**
     * 调整Recycler中的Item间的垂直间距大小
     */
    public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration
    {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Headers also take adapter positions, so with a header at 0 the first note row
            // already gets the gap.
            final int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition > 0)
            {
                outRect.top = (int)BaseNoteFragment.this.getResources().getDimension(R.dimen.dp9);
            }
        }
    }

    /**
     * 调整网格中的Item间的水平、垂直间距的大小
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Column count used to find the first row and the first column.
         */
        private int spanCount;
        private int horizontalSpacing;
        private int verticalSpacing;

        public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
            this.spanCount = spanCount;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        /**
         * The first spanCount positions get no top gap, and column 0 gets no left gap. Example
         * with a filler at 2: images at 0 and 1 form row one, and 3 and 4 form row two with dp4
         * above; positions 3 and 4 get left gaps of 0 and dp4_5.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if(position < spanCount){
                outRect.top = 0;
            } else {
                outRect.top = verticalSpacing;
            }

            if(position % spanCount == 0){
                outRect.left = 0;
            } else {
                outRect.left = horizontalSpacing;
            }
        }

    }
}
