/*
 * Shows one video item on a single screen: the video plays at the top of a collapsing app bar, and
 * a comment list sits below it. The list carries the item's detail header, up to three recommended
 * videos and a paged comment section. initListeners resolves the item id, creates the presenter
 * and starts three independent loads. The presenter pulls its request data back through
 * getArticleId and the get…Params methods, and each load's callback fills shared fields, chiefly
 * articleInfo, which the like, collect, follow and share handlers read. When the user is logged
 * out, some handlers store a code in pendingAction, and a later true FlagEvent on RxBus replays
 * codes 0, 1, 9 and 10; comment input instead goes through a login screen and is reopened from
 * onActivityResult.
 */
package com.selsavex.zixun.ui.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexboxLayout;
import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.fragment.CommentDialogFragment;
import com.selsavex.zixun.fragment.ReplyCommentDialogFragment;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.article.ArticleDetailInfo;
import com.selsavex.zixun.model.home.VideoListEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.article.mvp.ArticleContract;
import com.selsavex.zixun.ui.article.mvp.ArticlePresenter;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.adapter.BaseCommentListAdapter;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaVideoView;
import com.selsavex.zixun.widget.recycler.JiaLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * The screen acts as its own click listener for the like count, the comment title bar button and
 * the follow button. It is the load-more listener that pages comments, the callback that receives
 * posted comments, and the presenter's view, supplying ids and request parameter maps.
 */
public class VideoDetailActivity extends BaseActivity<ArticlePresenter> implements View
        .OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        CommentDialogFragment.CommentCallback, ArticleContract.ArticleView {
    /**
     * Bound by ButterKnife, and looked up again on KitKat and above before its height is set to
     * the status bar height.
     */
    @BindView(R.id.view)
    View mStatusBarView;
    @BindView(R.id.title_container)
    ViewGroup mTitleBar;
    @BindView(R.id.icon_left)
    ImageView mLeftIcon;
    @BindView(R.id.icon_share)
    ImageView mShareIcon;
    @BindView(R.id.icon_collect)
    ImageView mCollectIcon;


    @BindView(R.id.video_view)
    JiaVideoView mVideoView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;


    @BindView(R.id.text_view)
    TextView mCommentTv;
    @BindView(R.id.text_view2)
    TextView mCommentCountTv;
    @BindView(R.id.bonus_image)
    JiaSimpleDraweeView mBonusIv;
    /**
     * These header views belong to the adapter header that initLeftButton inflates, not to the
     * activity layout, so they are found by hand and stay null until initViews has run.
     */
    private TextView titleTv;
    private TextView descriptionTv;
    private TextView browseCountTv;
    private TextView likeCountTv;
    private RecyclerView recommendRecycler;

    /**
     * Author row views, looked up from the activity layout in initViews.
     */
    private JiaSimpleDraweeView portraitView;
    private TextView nickNameTv;
    private TextView timeTv;
    private TextView attentionBtn;
    /**
     * Null until the detail load succeeds. The collect, like, follow and share handlers return
     * early or do nothing while it is null, and the parameter getters dereference it.
     */
    private ArticleDetailInfo articleInfo;
    /**
     * Created once, lazily, in getCommentFragment and reused for every new comment or reply; only
     * its reply target and entity fields change between uses.
     */
    private ReplyCommentDialogFragment commentFragment;
    /**
     * Backing list handed to commentAdapter, so addData and remove on the adapter change this list
     * too; showComments relies on its size as the count of loaded comments.
     */
    private List<CommentItemEntity> commentList;
    private BaseCommentListAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created on the first delayed scroll and then reused, so it keeps the position from that
     * first call; onDestroy removes it from the views it may be posted on.
     */
    private Runnable pendingScrollRunnable;
    private FlexboxLayout tagFlexLayout;
    private String articleId;
    /**
     * -1 means no pending action; any other value is a code recorded while logged out, and only
     * some codes are replayed by createSubscription.
     */
    private int pendingAction = -1;
    /**
     * Data index of the last comment whose like or more button was tapped (header views not
     * counted). The delete and like callbacks read it when the response arrives, not when the
     * request is sent.
     */
    protected int commentPosition = -1;
    /**
     * Number of comment pages loaded with at least one record. It is sent as page_index, and while
     * it is 0 the comment title bar and empty view are still to be added.
     */
    protected int commentPage;
    /**
     * Reply target kept across the login screen; null means the comment box opens for a new
     * top-level comment.
     */
    private CommentItemEntity pendingComment;

    /**
     * The id goes under "extra_id", the key initListeners reads first.
     */
    public static Intent newIntent(Context context, String id) {
        Intent i = new Intent(context, VideoDetailActivity.class);
        i.putExtra("extra_id", id);
        return i;
    }

    @Override
    protected void initViews() {
        commentList = new ArrayList<>();

        // The spacer view is only shown and sized on KitKat and above, so the title bar below it
        // clears the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //沉浸式状态栏
            mStatusBarView = findViewById(R.id.view);
            mStatusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(this);
            mStatusBarView.setLayoutParams(layoutParams);
        }

        //标题栏监听器，监听AppBarLayout滚动的时候调用
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Measures how far the collapsing header has passed the point where the 211dp
                // video is covered by the 44dp title bar plus the status bar. With a 24dp status
                // bar, scrollHeight is 0 at an offset of 143dp and reaches 44dp at 187dp.
                int scrollHeight = Math.abs(verticalOffset) + DensityUtils.dpToPx(44.0F) + mStatusBarView.getHeight() - DensityUtils.dpToPx(211.0F);
                // Inside the 44dp band the title bar fades from transparent to white with dark
                // icons. For example, at 22dp the alpha is 255 * 22 / 44 = 127 by integer
                // division.
                if (scrollHeight > 0 && scrollHeight <= DensityUtils.dpToPx(44.0F)) {
                    //0-255之间   0-44之间
                    int alpha = 255 * (scrollHeight) / (DensityUtils.dpToPx(44.0F));
                    mLeftIcon.setImageResource(R.drawable.ic_back);
                    mShareIcon.setImageResource(R.drawable.ic_share);
                    mCollectIcon.setImageResource(R.drawable.bg_collect_drawable);
                    mTitleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));//透明渐变
                    //浅色状态栏
                    ComponentInjector.setLightStatusBar(VideoDetailActivity.this, true);
                } else if (scrollHeight <= 0) {//白色标题栏
                    mTitleBar.setBackgroundColor(Color.TRANSPARENT);//只要标题栏在起点位置背景色就应该是透明的
                    mLeftIcon.setImageResource(R.drawable.ic_back_white);
                    mShareIcon.setImageResource(R.drawable.ic_share_light);
                    mCollectIcon.setImageResource(R.drawable.bg_collect_light_drawable);
                    ComponentInjector.setLightStatusBar(VideoDetailActivity.this, false);
                } else {
                    mTitleBar.setBackgroundResource(R.drawable.bg_bottom_shadow);//滑出边界的颜色
                }
            }

        });

        //作家信息
        portraitView = (JiaSimpleDraweeView) findViewById(R.id.portrait);
        // Tapping the portrait routes to the author link only once the detail has loaded and the
        // link is non-empty.
        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleInfo != null && !TextUtils.isEmpty(articleInfo.getUserLink())) {
                    UrlRouter.navigate(getContext(), articleInfo.getUserLink());
                }
            }
        });
        nickNameTv = (TextView) findViewById(R.id.nick_name);
        timeTv = (TextView) findViewById(R.id.time_text);
        attentionBtn = (TextView) findViewById(R.id.attention_btn);
        // Routed to the attention_btn case of onClick.
        attentionBtn.setOnClickListener(this);

        ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
        // Fixes the video to 211dp, the same height the offset calculation above subtracts.
        videoParams.height = DensityUtils.dpToPx(211.0F);
        mVideoView.setLayoutParams(videoParams);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, the notifyItemChanged calls after a comment like redraw the row
        // without a change animation.
        mRecyclerView.setItemAnimator(null);

        mBonusIv.setAssets("bonus.gif");
        mCommentCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_reply1, 0, 0, 0);
        // The layout manager comes from the layout XML and is assumed to be linear;
        // scrollToComment uses it to find the visible range.
        layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        commentAdapter = new BaseCommentListAdapter(commentList) {
            @Override
            protected void convertOther(BaseViewHolder helper, CommentItemEntity item) {

            }

            @Override
            protected void onMoreClicked(CommentItemEntity item, int position) {
                // Stores the row before the request so the success callback removes that row.
                // deleteComment is called whether or not the user is logged in; code 7 is only
                // recorded when logged out.
                commentPosition = position;
                if (!DataManager.isLogin()) {
                    pendingAction = 7;
                }
                deleteComment(item);
            }

            @Override
            protected void onSupportClicked(CommentItemEntity item, int position) {
                // Same pattern as delete: the position is kept for notifyItemChanged, code 0 is
                // recorded when logged out, and likeComment runs either way.
                commentPosition = position;
                if (!DataManager.isLogin()) {
                    pendingAction = 0;
                }
                likeComment(item);
            }

            @Override
            protected void onItemClicked(CommentItemEntity item) {
                replyComment(item);
            }
        };
        commentAdapter.setReadOnly(true);
        commentAdapter.setLoadMoreView(new JiaLoadMoreView());
        commentAdapter.setEnableLoadMore(true);
        // Lets header views stay visible alongside the empty view, so the detail header still
        // shows when there are no comments.
        commentAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(commentAdapter);
        View headerView = initLeftButton();
        // The detail header becomes header index 0; the comment title bar is later inserted at
        // index 1 beneath it.
        commentAdapter.addHeaderView(headerView);
        // Load-more requests call onLoadMoreRequested, which fetches the next comment page.
        commentAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    protected void initStatusBar() {
        // Starts with the non-light status bar style, matching the transparent title bar used
        // while the header is fully expanded.
        ComponentInjector.setLightStatusBar(this, false);
    }

    @Override
    protected void initListeners() {
        // The intent extra wins; the JSON "id" field of openParams is used only when the extra is
        // empty and openParams is present.
        articleId = getIntent().getStringExtra("extra_id");
        if (TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(openParams)) {
            articleId = JSON.parseObject(openParams).getString("id");
        }
        // The presenter must exist before the three loads, which call back into this activity for
        // the id and parameters. The loads run independently, so their callbacks may arrive in any
        // order.
        presenter = new ArticlePresenter(this);
        loadArticleDetail();
        loadRecommendVideos();
        getArticleParams();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @OnClick(R.id.bottom_share_button)
    void collect() {
        // Tracked under the favorite event name, this button toggles the collected state.
        tracker.trackButtonClick("video_detail_favorite");
        if (articleInfo == null) {
            return;
        }
        if (!DataManager.isLogin()) {
            // This records the intended action so it can be replayed after login. The value is
            // inverted relative to the current collected state.
            pendingAction = articleInfo.isHasCollected() ? 2 : 3;
        }
        // toggleCollect is called whether or not the user is logged in.
        toggleCollect();
    }

    @OnClick(R.id.layout_label)
    void doComment() {
        showCommentInput();
    }

    @OnClick(R.id.icon_left)
    void back() {
        finish();
    }

    @OnClick(R.id.bonus_image)
    void showBonusPage() {
        tracker.trackButtonClick("video_detail_coupon");
        UrlRouter.navigate(getContext(), "http://news.example/page/zxyhq.html");
    }

    @OnClick(R.id.icon_share)
    void doShare() {
        tracker.trackButtonClick("video_detail_share");
        if (articleInfo != null) {
            // Sharing does nothing until the detail has loaded, because every shared field comes
            // from articleInfo.
            SharePop.show(this, articleInfo.getTitle(), articleInfo.getDescription(),
                    articleInfo.getShareLink(), articleInfo.getShareImage(), "zixun", R.drawable.ic_launcher);
        }
    }

    /**
     * Inflates the detail header with the RecyclerView as parent only for layout params; attaching
     * is left to the adapter's addHeaderView. Like count taps go to onClick.
     */
    private View initLeftButton() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_video_detai_header, mRecyclerView, false);
        titleTv = (TextView) headerView.findViewById(R.id.title_tv);
        descriptionTv = (TextView) headerView.findViewById(R.id.des_tv);
        tagFlexLayout = (FlexboxLayout) headerView.findViewById(R.id.flexbox_layout);
        browseCountTv = (TextView) headerView.findViewById(R.id.browse_count);
        browseCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_browse1, 0, 0, 0);
        likeCountTv = (TextView) headerView.findViewById(R.id.like_count);
        likeCountTv.setOnClickListener(this);
        likeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_support_selector, 0, 0, 0);
        recommendRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_view1);
        recommendRecycler.setHasFixedSize(true);
        return headerView;
    }

    private void loadArticleDetail() {
        // One-shot load of the item detail; success fills the header and author row, and failure
        // only hides the loading view.
        presenter.loadArticle(new CommonModel.Callback2<ArticleDetailInfo, Error>() {
            public void onSuccess(ArticleDetailInfo result) {
                showArticleDetail(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void showArticleDetail(ArticleDetailInfo articleEntity) {
                mLoadingView.setVisibility(View.GONE);
                // articleInfo is set before any view is filled, so the action handlers work from
                // this point even if later binding steps return early.
                articleInfo = articleEntity;
                if (!TextUtils.isEmpty(articleEntity.getVideoUrl())) {
                    // The video is started after a 1000 ms delay through startVideoRunnable;
                    // onStart also starts it when the detail is already present.
                    mVideoView.setDirection(4);
                    mVideoView.setUp(articleEntity.getVideoUrl(), 0, "   ");
                    mVideoView.postDelayed(startVideoRunnable, 1000);
                }
                if (!TextUtils.isEmpty(articleEntity.getTitle())) {
                    titleTv.setText(articleEntity.getTitle());
                }
                if (!TextUtils.isEmpty(articleEntity.getDescription())) {
                    // Line limiting is applied before the text is set, capping the description at
                    // three lines.
                    TextViewUtils.ellipsizeByLines(descriptionTv, 3);
                    descriptionTv.setText(articleEntity.getDescription());
                }

                // Tags are shown only when there are two or more; a single tag hides the row like
                // an empty list. Each tag view is appended to the layout.
                if (articleEntity.getTagList() != null && articleEntity.getTagList().size() > 1) {
                    tagFlexLayout.setVisibility(View.VISIBLE);
                    for (String tag : articleEntity.getTagList()) {
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_label, null, false);
                        TextView textView = (TextView) inflate.findViewById(R.id.text_view);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag text stored on the view fills the keyword of the router
                                // URI, with tab index 4, before navigation.
                                if (v.getTag() != null) {
                                    String uri = "zxtt://open/native?params={\"url\":\"search_result\",\"data\": {\"keyword\":\"%1$s\",\"tab_index\":\"%2$d\"}}";
                                    uri = String.format(uri, v.getTag().toString(), 4);
                                    UrlRouter.navigate(getContext(), uri);
                                }
                            }
                        });
                        textView.setTag(tag);
                        textView.setText(tag);
                        tagFlexLayout.addView(inflate);
                    }
                } else {
                    tagFlexLayout.setVisibility(View.GONE);
                }

                // Both counts are printed as plain numbers; the like count's selected state shows
                // whether the user has already liked.
                browseCountTv.setText(String.valueOf(articleEntity.getViewCount()));
                likeCountTv.setText(String.valueOf(articleEntity.getSupportCount()));
                likeCountTv.setSelected(articleEntity.isHasSupported());

                if (!TextUtils.isEmpty(articleEntity.getUserPhotoUrl())) {
                    portraitView.setImageUrl(articleEntity.getUserPhotoUrl());
                }
                if (!TextUtils.isEmpty(articleEntity.getUserName())) {
                    nickNameTv.setText(articleEntity.getUserName());
                }

                // The follow button's text and selected state both mirror isHasSubscribed, the
                // same pairing toggleSubscribe restores after a change.
                if (articleEntity.isHasSubscribed()) {
                    attentionBtn.setText(R.string.has_attention);
                    attentionBtn.setSelected(true);
                } else {
                    attentionBtn.setText(R.string.to_attention);
                    attentionBtn.setSelected(false);
                }

                // Joins the formatted input time and the view count, for example the time followed
                // by "播放 120".
                timeTv.setText(String.format("%s 播放 %s", articleEntity.getFormatInputTime(), articleEntity.getViewCount()));
                mCollectIcon.setSelected(articleEntity.isHasCollected());

                mCommentCountTv.setText(String.valueOf(articleEntity.getCommentCount()));
            }

            // Only hides the loading view and shows a toast; articleInfo stays null, so the action
            // handlers keep returning early.
            public void handleError(Error error) {
                mLoadingView.setVisibility(View.GONE);
                ToastUtils.show("加载失败");
            }
        });
    }

    private void loadRecommendVideos() {
        // Fetches the recommended list using getVideoParams, which asks for one page of three
        // items.
        presenter.loadVideos(new CommonModel.Callback2<VideoListEntity, Error>() {
            @Override
            public void onSuccess(VideoListEntity result) {
                showRecommendVideos(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void showRecommendVideos(VideoListEntity entity) {
                // An empty or null result leaves the recommend section untouched; its parent
                // container is made visible only on this path.
                if (entity.getRecords() != null && !entity.getRecords().isEmpty()) {
                    BaseQuickAdapter<VideoListEntity.VideoBean, BaseViewHolder> adapter = new BaseQuickAdapter<VideoListEntity.VideoBean, BaseViewHolder>
                            (R.layout.list_row_relative_recommend_video_item, entity.getRecords()) {
                        @Override
                        protected void convert(BaseViewHolder holder, VideoListEntity.VideoBean item) {
                            bindVideoItem(holder, item);
                        }

                        protected void bindVideoItem(BaseViewHolder helper, VideoListEntity.VideoBean item) {
                            TextView titleView = (TextView) helper.getView(R.id.row_title);
                            titleView.setText(item.getTitle());
                            TextViewUtils.ellipsizeByLines(titleView, 2);
                            JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) helper.getView(R.id.row_image);
                            imageView.setImageUrl(item.getCoverImage());
                            if (!TextUtils.isEmpty(item.getVideoTime())) {
                                helper.setVisible(R.id.row_time, true);
                                helper.setText(R.id.row_time, item.getVideoTime());
                            } else {
                                helper.setVisible(R.id.row_time, false);
                            }
                            JiaSimpleDraweeView row_icon = (JiaSimpleDraweeView) helper.getView(R.id.row_icon);
                            row_icon.setImageUrl(item.getSourcePhotoUrl());

                            TextView nameTextView = (TextView) helper.getView(R.id.row_name);
                            nameTextView.setText(item.getSource());
                            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip, 0);

                            TextView browseCount = (TextView) helper.getView(R.id.row_count);
                            browseCount.setText(item.getViewCount());
                            browseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_browse2, 0, 0, 0);
                            // The last row gets a plain white background and every other row a
                            // bottom divider. With three items, rows 0 and 1 get the line and row
                            // 2 the white background.
                            if (helper.getLayoutPosition() == getItemCount() - 1) {
                                helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_white));
                            } else {
                                helper.itemView.setBackgroundResource(R.drawable.bg_bottom_line);
                            }
                        }
                    };

                    ViewGroup parent = (ViewGroup) recommendRecycler.getParent();
                    parent.setVisibility(View.VISIBLE);
                    recommendRecycler.setAdapter(adapter);
                    // Picking a recommendation opens another instance of this screen for that
                    // item's id.
                    recommendRecycler.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (adapter.getItem(position) != null &&
                                    adapter.getItem(position) instanceof VideoListEntity.VideoBean) {
                                VideoListEntity.VideoBean videoBean = (VideoListEntity.VideoBean) adapter.getItem(position);
                                VideoDetailActivity.this.startActivity(
                                        VideoDetailActivity.newIntent(getContext(), videoBean.getId()));
                            }
                        }
                    });
                }
            }

            public void handleError(Error error) {
            }
        });
    }

    private void getArticleParams() {
        // Fetches one comment page with getContentParams. It serves both the first load and every
        // load-more request.
        presenter.loadArticleContent(new CommonModel.Callback2<ArticleDetailEntity, Error>() {
            @Override
            public void onSuccess(ArticleDetailEntity result) {
                showComments(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void showComments(ArticleDetailEntity result) {
                // The title bar and empty view are added only while commentPage is 0, so both
                // calls must run before the increment below.
                getPostType();
                addEmptyCommentView();
                if (result.getRecords() != null && !result.getRecords().isEmpty()) {
                    commentAdapter.addData(result.getRecords());
                    commentAdapter.loadMoreComplete();
                    // addData has already appended to commentList, so its size counts every loaded
                    // comment. With 25 in total and pages of 10, loading stops after the third
                    // page, when the size reaches 25.
                    if (result.getTotalRecords() <= commentList.size()) {
                        commentAdapter.loadMoreEnd();
                    }
                    // Incremented only after a non-empty page, so a failed or empty load leaves
                    // page_index unchanged for the next request.
                    commentPage++;
                } else {
                    // An empty page turns off load-more entirely; on the first page this leaves
                    // only the empty view under the headers.
                    commentAdapter.setEnableLoadMore(false);
                    commentAdapter.loadMoreEnd();
                }
            }

            public void handleError(Error error) {
            }
        });
    }

    private void getPostType() {
        // Inserts the comment section title bar at header index 1, directly below the detail
        // header; its right button opens the comment box through onClick.
        if (commentPage == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_article_comment_title_bar,
                    mRecyclerView, false);
            TextView textView = (TextView) view.findViewById(R.id.text_view);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_note_15x15, 0, 0, 0);
            View rightButton = view.findViewById(R.id.right_btn);
            rightButton.setOnClickListener(this);
            commentAdapter.addHeaderView(view, 1);
        }
    }

    private void addEmptyCommentView() {
        // The empty view is a tappable prompt that opens the comment box, or the login screen when
        // logged out.
        if (commentPage == 0) {
            TextView emptyTv = new TextView(this);
            emptyTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCommentInput();
                }
            });
            emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sofa, 0, 0);
            emptyTv.setCompoundDrawablePadding(DensityUtils.dpToPx(12.0F));
            emptyTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(120.0F)));
            emptyTv.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            emptyTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            emptyTv.setTextSize(12);
            emptyTv.setGravity(Gravity.CENTER);
            emptyTv.setText("暂无评论，点击抢沙发");
            commentAdapter.setEmptyView(emptyTv);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start articleInfo is still null, so playback begins from the delayed
        // runnable instead; on later starts the video restarts here.
        if (articleInfo != null && mVideoView != null) {
            mVideoView.startVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every JiaVideoView through its static method, not only this screen's view.
        JiaVideoView.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When JiaVideoView.backPress() returns true the press is consumed and the activity stays
        // open.
        if (JiaVideoView.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both views are checked because scrollToComment posts the runnable on the RecyclerView.
        if (mRecyclerView != null && pendingScrollRunnable != null) {
            mRecyclerView.removeCallbacks(pendingScrollRunnable);
        }
        if (mVideoView != null && pendingScrollRunnable != null) {
            mVideoView.removeCallbacks(pendingScrollRunnable);
        }
    }

    @Override
    public String getArticleId() {
        return articleId;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_count:
                if (articleInfo == null) {
                    break;
                }
                if (!DataManager.isLogin()) {
                    // Code 0 or 1 depends on the current like state; both are replayed as
                    // likeArticle.
                    pendingAction = articleInfo.isHasSupported() ? 0 : 1;
                }
                likeArticle();
                break;
            // The comment title bar's right button opens the comment box.
            case R.id.right_btn:
                showCommentInput();
                break;
            case R.id.attention_btn:
                if (articleInfo == null) {
                    break;
                }
                if (!DataManager.isLogin()) {
                    // As the other handlers, this stores the pending code when logged out. Codes 9
                    // and 10 are replayed by the subscription.
                    pendingAction = articleInfo.isHasSubscribed() ? 10 : 9;
                }
                toggleSubscribe();
                break;
        }
    }

    /**
     * Chooses the presenter call by the current follow state: loadCoinRewards when already
     * following, loadCoinHistory otherwise. Success flips the local flag and restyles the button;
     * errors are ignored. Callers must have loaded articleInfo.
     */
    public void toggleSubscribe() {
        CommonModel.Callback2<CoinEntity, Error> callback2 = new CommonModel.Callback2<CoinEntity, Error>() {

            @Override
            public void onSuccess(CoinEntity result) {
                handleSubscribeResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleSubscribeResult(CoinEntity result) {
                if (articleInfo != null) {
                    // The flag is flipped from its value when the response arrives, so the button
                    // always shows the opposite of the state that was sent.
                    articleInfo.setHasSubscribed(!articleInfo.isHasSubscribed());
                    attentionBtn.setSelected(articleInfo.isHasSubscribed());
                    attentionBtn.setText(articleInfo.isHasSubscribed() ? R.string.has_attention : R.string.to_attention);
                }
            }

            public void handleError(Error error) {
            }
        };
        if (articleInfo.isHasSubscribed()) {
            presenter.loadCoinRewards(callback2);
        } else {
            presenter.loadCoinHistory(callback2);
        }
    }

    private void likeArticle() {
        // The article has no unlike path: a second tap only shows a toast.
        if (articleInfo.isHasSupported()) {
            ToastUtils.show("已点赞");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("entity_type", 1);
            params.put("entity_id", articleInfo.getId());
            CommonModel.Callback2<CoinEntity, Error> callback2 = new CommonModel.Callback2<CoinEntity, Error>() {
                @Override
                public void onSuccess(CoinEntity result) {
                    handleSupportResult(result);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                // On success the count is bumped locally, for example 12 becomes 13, instead of
                // reloading the detail.
                public void handleSupportResult(CoinEntity result) {
                    articleInfo.setSupportCount(articleInfo.getSupportCount() + 1);
                    articleInfo.setHasSupported(true);
                    if (likeCountTv != null) {
                        likeCountTv.setSelected(true);
                        likeCountTv.setText(String.valueOf(articleInfo.getSupportCount()));
                    }
                }

                public void handleError(Error error) {
                }
            };
            presenter.loadCoinBalance(params, callback2);
        }
    }

    public void toggleCollect() {
        // Chooses loadTaskList when not yet collected and loadTaskStatus when collected. Success
        // flips the local flag and the collect icon; errors are ignored.
        CommonModel.Callback2<BaseEntity, Error> callback2 = new CommonModel.Callback2<BaseEntity, Error>() {

            @Override
            public void onSuccess(BaseEntity result) {
                handleCollectResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleCollectResult(BaseEntity result) {
                if (articleInfo != null) {
                    articleInfo.setHasCollected(!articleInfo.isHasCollected());
                    if (mCollectIcon != null) {
                        mCollectIcon.setSelected(articleInfo.isHasCollected());
                    }
                }
            }

            public void handleError(Error error) {
            }
        };
        // Dereferences articleInfo without a null check; collect() returns early when it is null.
        if (!articleInfo.isHasCollected()) {
            presenter.loadTaskList(callback2);
        } else {
            presenter.loadTaskStatus(callback2);
        }
    }

    private void deleteComment(final CommentItemEntity comment) {
        // Identifies the comment by its own id plus the article id from the intent, with entity
        // type 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", 1);
        params.put("entity_id", articleId);
        params.put("comment_id", comment.getId());
        CommonModel.Callback2<BaseEntity, Error> callback2 = new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity result) {
                handleDeleteResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleDeleteResult(BaseEntity result) {
                ToastUtils.show(getString(R.string.delete_success),
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                // Removes the row at commentPosition as it stands when the response arrives, then
                // lowers the shown count, for example from 5 to 4.
                commentAdapter.remove(commentPosition);
                if (articleInfo != null) {
                    articleInfo.setCommentCount(articleInfo.getCommentCount() - 1);
                    mCommentCountTv.setText(String.valueOf(articleInfo.getCommentCount()));
                }
            }

            public void handleError(Error error) {
            }
        };
        presenter.loadLikeState(params, callback2);
    }

    private void likeComment(final CommentItemEntity comment) {
        HashMap<String, Object> params = new HashMap<>();
        // Comment likes use entity type 6, with the comment as the entity and the article id as
        // related_id.
        params.put("entity_type", 6);
        params.put("entity_id", comment.getId());
        params.put("related_id", articleId);
        // Toggles on the comment's current state: loadBaseResult takes an existing like away and
        // loadCoinBalance adds one.
        if (comment.isHasSupported()) {
            presenter.loadBaseResult(params, new CommonModel.Callback2<BaseEntity, Error>() {

                @Override
                public void onSuccess(BaseEntity result) {
                    handleUnlikeResult(result);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                public void handleUnlikeResult(BaseEntity result) {
                    comment.setSupportCount(comment.getSupportCount() - 1);
                    comment.setHasSupported(false);
                    // commentPosition is a data index, so the header count is added. With the
                    // detail header and title bar present, data position 3 is adapter position 5.
                    commentAdapter.notifyItemChanged(commentPosition + commentAdapter.getHeaderLayoutCount());
                }

                public void handleError(Error error) {
                }
            });
        } else {
            presenter.loadCoinBalance(params, new CommonModel.Callback2<CoinEntity, Error>() {
                @Override
                public void onSuccess(CoinEntity result) {
                    handleLikeResult(result);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                public void handleLikeResult(CoinEntity result) {
                    comment.setSupportCount(comment.getSupportCount() + 1);
                    comment.setHasSupported(true);
                    commentAdapter.notifyItemChanged(commentPosition + commentAdapter.getHeaderLayoutCount());
                }

                public void handleError(Error error) {
                }
            });
        }
    }

    private void replyComment(CommentItemEntity comment) {
        // When logged out the target is remembered and the login screen is opened with request
        // code 1001; onActivityResult reopens the reply box for it.
        if (DataManager.isLogin()) {
            showCommentFragment(null, comment);
        } else {
            pendingComment = comment;
            startActivityForResult(LoginByPhoneActivity.createIntent(this), 1001);
        }
    }

    private void showCommentInput() {
        if (DataManager.isLogin()) {
            showCommentFragment(null, null);
        } else {
            // Clearing the target makes a successful login open a new top-level comment, not a
            // reply to an earlier target.
            pendingComment = null;
            startActivityForResult(LoginByPhoneActivity.createIntent(this), 1001);
        }
    }

    @Override
    public HashMap<String, Object> getCoinParams() {
        // Follow parameters: the author's user id from the loaded detail and type 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("attention_id", articleInfo.getUserId());
        params.put("type", 1);
        return params;
    }

    @Override
    public HashMap<String, Object> getTaskParams() {
        // Uses the id from the loaded detail, not the intent id, so articleInfo must be set.
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", 1);
        params.put("entity_id", articleInfo.getId());
        return params;
    }

    @Override
    public HashMap<String, Object> getVideoParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for the first page of three recommendations related to this id.
        params.put("id", articleId);
        params.put("catid", 94);
        params.put("page_index", 0);
        params.put("page_size", 3);
        return params;
    }

    @Override
    public HashMap<String, Object> getContentParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The page index is read from commentPage when the presenter builds the request, so it
        // always asks for the page after the last non-empty one.
        params.put("page_size", 10);
        params.put("page_index", commentPage);
        params.put("entity_type", 1);
        params.put("entity_id", articleId);
        return params;
    }

    @Override
    protected Subscription createSubscription() {
        // Events are handled on the main thread because the replayed actions touch views and
        // articleInfo.
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Only a true FlagEvent with a pending action triggers a replay. Codes
                        // other than 0, 1, 9 and 10 are ignored. pendingAction is reset after the
                        // replay.
                        if (event instanceof FlagEvent && ((FlagEvent) event).isFlag()
                                && pendingAction != -1) {
                            switch (pendingAction) {
                                case 0:
                                case 1:
                                    likeArticle();
                                    break;
                                case 9:
                                case 10:
                                    toggleSubscribe();
                                    break;
                                default:
                                    break;
                            }
                            pendingAction = -1;
                        }
                    }
                })
                .subscribe();
    }

    /**
     * requestCode is passed as the fragment tag and is null at every call site.
     * commitAllowingStateLoss lets the transaction commit even when the activity state has already
     * been saved, as can happen right after returning from the login screen.
     */
    private void showCommentFragment(String requestCode, CommentItemEntity comment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(getCommentFragment(comment), requestCode);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private CommentDialogFragment getCommentFragment(CommentItemEntity comment) {
        // Settings that never change are applied once; the entity fields and reply target are
        // reset on every call, and a null target means a new top-level comment.
        if (commentFragment == null) {
            commentFragment = new ReplyCommentDialogFragment();
            commentFragment.setImageEnabled(false);
            commentFragment.setCommentCallback(this);
        }
        commentFragment.setEntityId(articleId);
        commentFragment.setEntityType("1");
        commentFragment.setReplyTarget(comment);
        return commentFragment;
    }

    @Override
    public void onCommentResult(CommentItemEntity item, boolean hasPkValue, boolean win) {
        // A posted comment counts only when hasPkValue is true, an item came back and the detail
        // is loaded. Otherwise, including when articleInfo is still null, a failure toast is
        // shown.
        if (hasPkValue && item != null && articleInfo != null) {
            articleInfo.setCommentCount(articleInfo.getCommentCount() + 1);
            mCommentCountTv.setText(String.valueOf(articleInfo.getCommentCount()));
            addCommentToList(item);
        } else {
            ToastUtils.show(R.string.comment_fail);
        }
    }

    private void addCommentToList(CommentItemEntity comment) {
        if (commentAdapter != null) {
            // The new comment goes to data index 0, the top of the list.
            commentAdapter.addData(0, comment);
            int position = 1;
            // Position 1 is an adapter position and counts header views, so this brings the area
            // just below the detail header into view.
            scrollToComment(position);
        }
    }

    /**
     * Posted by showArticleDetail with a one-second delay; the null check covers the view being
     * gone by then.
     */
    private Runnable startVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null) {
                mVideoView.startVideo();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen started with request code 1001 reopens
        // the comment box, with pendingComment as the target.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            showCommentFragment(null, pendingComment);
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Fetches the next page; commentPage already points at it.
        getArticleParams();
    }

    private void scrollToComment(final int position) {
        if (mRecyclerView != null) {
            // Uses the first partly visible row even though the variable name says completely
            // visible; the three branches compare the target against the visible range.
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();

            if (position <= firstCompletelyVisibleItemPosition) {
                mRecyclerView.scrollToPosition(position);
            } else if (position <= lastItemPosition) {
                // The target is on screen, so its child index is its offset from the first visible
                // row. With the first visible row at 0 and target 1, child 1's top, for example
                // 300px, is scrolled by to bring it to the top.
                View child = mRecyclerView.getChildAt(position - firstCompletelyVisibleItemPosition);
                int top = child.getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                // The target is below the visible range: scroll toward it now, then retry after
                // 500 ms so the visible range reflects the new layout.
                mRecyclerView.scrollToPosition(position);
                if (pendingScrollRunnable == null) {
                    pendingScrollRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scrollToComment(position);
                        }
                    };
                }
                mRecyclerView.postDelayed(pendingScrollRunnable, 500);
            }
        }
    }
}
