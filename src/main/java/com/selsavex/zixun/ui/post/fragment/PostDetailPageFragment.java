/*
 * Shows one post inside a paged detail screen: a header built once from the post (video, author,
 * text and images, ads, action buttons, circle icons and vote), followed by a hot-comments block
 * and a whole-comments block in the base class's comment list. Network callbacks from the
 * presenter fill views that createHeaderView stored in fields, so the header must be built before
 * those responses arrive. Scroll events drive two things: notifying the listener when the first
 * whole comment is reached or left, and flying a bonus icon off to the side while scrolling and
 * back when idle. Login-gated taps record a pendingAction code, which onLoggedIn and
 * handleExtraAction later match.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.htmltextview.HtmlImageLoader;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.component.LocationView;
import com.selsavex.zixun.html.ClickableSpanUtils;
import com.selsavex.zixun.html.HtmlParser;
import com.selsavex.zixun.html.StyleTagHandler;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CircleIconEntity;
import com.selsavex.zixun.model.CircleIconListEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.city.LocationInfo;
import com.selsavex.zixun.model.community.NoteBannerEntity;
import com.selsavex.zixun.model.community.NoteBannerResultEntity;
import com.selsavex.zixun.model.community.note.VideoEntity;
import com.selsavex.zixun.model.post.AttentionEntity;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.model.post.PostFootEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.VoteContentEntity;
import com.selsavex.zixun.model.post.VoteEntity;
import com.selsavex.zixun.model.post.VoteResponseEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.model.task_center.SignTipsEntity;
import com.selsavex.zixun.model.task_center.TaskTipsEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.community.CommunityTabsActivity;
import com.selsavex.zixun.ui.community.ForumActivity;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.post.adapter.PostContentListAdapter;
import com.selsavex.zixun.ui.post.fragment.base.BasePostPageFragment;
import com.selsavex.zixun.ui.post.presenter.PostDetailContract;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.task.SignInByLoginDialogFragment;
import com.selsavex.zixun.ui.task.SignInDialogFragment;
import com.selsavex.zixun.ui.task.TaskRewardDialogFragment;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.widget.JiaPortraitView;
import com.selsavex.zixun.widget.JiaVideoView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.selsavex.zixun.widget.recycler.QuanziItemDecoration;
import com.selsavex.zixun.widget.textview.span.CenterImageSpan;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostDetailPageFragment extends BasePostPageFragment implements View.OnClickListener,
        PostDetailContract.PostActionView {

    /**
     * Set only when the post has a video and the view stub was inflated; stays null otherwise, so
     * every use is null-checked.
     */
    private JiaVideoView videoView;
    /**
     * Row view of the first comment after wholeCommentsTitle, looked up again on each scroll;
     * checkHeaderVisibility reads its Y to decide whether the comments were reached.
     */
    private View commentHeaderView;
    /**
     * Hot comments from the last showArticleDetail, each flagged hot; also shown in commentList
     * after a hot title item.
     */
    private List<CommentItemEntity> hotComments;
    /**
     * Marker item placed in commentList before the regular comments; its index plus one is the
     * first regular comment, which the scroll logic and showEmptyView depend on. Null when there
     * are no regular comments.
     */
    private CommentItemEntity wholeCommentsTitle;
    private AttentionBtn attentionBtn;
    private ConvenientBanner bannerView;
    private View adsLayout;

    private ImageView collectIcon;
    private ImageView supportIcon;
    private ImageView endIcon;
    private TextView adsTitle, actTitle, voteTitle, expiredDate, voteButton;
    private RecyclerView adsRecycler, circleRecycler, voteRecycler;
    /**
     * Option last tapped in the vote list; getVoteParams reads its id when the vote is submitted.
     */
    private VoteContentEntity selectedVote;
    /**
     * Latest banner response; kept so the banner page-change listener can look up the title for
     * the selected page.
     */
    private NoteBannerResultEntity noteBanner;

    /**
     * Built lazily in bindContent from content entries that have a URL, in list order; the
     * large-image viewer is opened on this list.
     */
    private ArrayList<ImageEntity> imageList;

    /**
     * True between onScrolledToComments and onScrolledAboveComments, so each of those listener
     * calls fires once per crossing.
     */
    private boolean hasReachedComments = false;
    /**
     * Read from the activity intent; when true, the next showArticleDetail jumps to the regular
     * comments once and then clears it.
     */
    private boolean pendingScroll;
    private View headerView;
    /**
     * True from the first non-idle scroll state until the next idle state, so the fly-out plays
     * once per scroll gesture.
     */
    private boolean bonusAnimating;
    /**
     * Task shown by the reward dialog when the bonus icon is tapped; null until a task-tips
     * response has a result.
     */
    private TaskTipsEntity.TaskTipsBean bonusTask;
    /**
     * Horizontal distance in pixels the bonus icon moves when flying out, computed once after
     * layout.
     */
    private int bonusTravel;
    /**
     * Icon X position at rest; startBonusIdleAnimation only flies out when the icon is near this
     * spot.
     */
    private int bonusStartX;
    @BindView(R.id.bonus_image)
    ImageView mBonusIv;
    private AnimatorSet bonusFlyBack;
    private AnimatorSet bonusFlyOut;
    /**
     * Main-thread handler for the delayed animator setup and the fly-back restart; nulled in
     * onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Posted with a short delay after scrolling stops; despite its name, it only starts the
     * fly-back animation unless one is already running.
     */
    private Runnable scrollToCommentsRunnable = new Runnable() {
        @Override
        public void run() {
            if (!bonusFlyBack.isRunning()) {
                bonusFlyBack.start();
            }
        }
    };

    /**
     * The page size goes into the arguments bundle under "extra_page_size", while the post item is
     * set directly on the instance.
     */
    public static PostDetailPageFragment newInstance(PostItemBean postItem, int pageSize) {
        PostDetailPageFragment fragment = new PostDetailPageFragment();
        Bundle args = new Bundle();
        args.putInt("extra_page_size", pageSize);
        fragment.setArguments(args);
        fragment.setPostItem(postItem);
        return fragment;
    }

    /**
     * Shows the bonus icon and wires its tap: logged-in users get the reward dialog for bonusTask,
     * others get action code 12 recorded before onSign, which onLoggedIn later matches to reload
     * task tips.
     */
    private void initBonusIcon() {
        mBonusIv.setVisibility(View.VISIBLE);
        mBonusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.isLogin()) {
                    if (bonusTask != null) {
                        TaskRewardDialogFragment.newInstance(bonusTask).show(getFragmentManager(), "task_reward");
                    }
                } else {
                    pendingAction = 12;
                    onSign();
                }
            }
        });

        // Measuring waits one second so the icon has been laid out and getX and getWidth are real.
        // Example: screen 1080, icon at x 960, width 90, travel = 1080 − 960 − 60 = 60, leaving
        // two thirds of the icon off screen. The animators need bonusTravel, so they are built
        // only here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int screenWidth = DensityUtils.getScreenWidth();
                int xLocation = (int) mBonusIv.getX();
                bonusStartX = xLocation;
                int viewWidth = mBonusIv.getWidth();
                bonusTravel = screenWidth - xLocation - (viewWidth * 2 / 3);
                buildBonusFlyOutAnimator();
                buildBonusFlyBackAnimator();
            }
        }, 1000);
    }

    /**
     * Slides the icon right by bonusTravel while shrinking it to 70% and tilting it 30 degrees
     * counter-clockwise, all over 500 ms.
     */
    private void buildBonusFlyOutAnimator() {
        ObjectAnimator flyOutAnimator = ObjectAnimator.ofFloat(mBonusIv, "translationX", new float[]{0, bonusTravel});
        ObjectAnimator flyOutScaleX = ObjectAnimator.ofFloat(mBonusIv, "scaleX", new float[]{1f, 0.7f});
        ObjectAnimator flyOutScaleY = ObjectAnimator.ofFloat(mBonusIv, "scaleY", new float[]{1f, 0.7f});
        ObjectAnimator flyOutRotate = ObjectAnimator.ofFloat(mBonusIv, "rotation", new float[]{0, -30});

        bonusFlyOut = new AnimatorSet();
        bonusFlyOut.playTogether(flyOutAnimator, flyOutScaleX, flyOutScaleY, flyOutRotate);
        bonusFlyOut.setDuration(500);
    }

    /**
     * Exact reverse of the fly-out: from bonusTravel back to zero, 70% to full size, −30 degrees
     * back to upright, 500 ms.
     */
    private void buildBonusFlyBackAnimator() {
        ObjectAnimator flyBackAnimator = ObjectAnimator.ofFloat(mBonusIv, "translationX", new float[]{bonusTravel, 0});
        ObjectAnimator flyBackScaleX = ObjectAnimator.ofFloat(mBonusIv, "scaleX", new float[]{0.7f, 1f});
        ObjectAnimator flyBackScaleY = ObjectAnimator.ofFloat(mBonusIv, "scaleY", new float[]{0.7f, 1f});
        ObjectAnimator flyBackRotate = ObjectAnimator.ofFloat(mBonusIv, "rotation", new float[]{-30, 0});

        bonusFlyBack = new AnimatorSet();
        bonusFlyBack.playTogether(flyBackAnimator, flyBackScaleX, flyBackScaleY, flyBackRotate);
        bonusFlyBack.setDuration(500);
    }

    /**
     * The restart is queued before the flag is cleared, so the next scroll after idle can start a
     * fresh fly-out.
     */
    private void onBonusScrollIdle() {
        scheduleBonusRestart();
        bonusAnimating = false;
    }

    private void onBonusScrollStart() {
        if (!bonusAnimating) {
            startBonusIdleAnimation();
            bonusAnimating = true;
        }
    }

    /**
     * Both the view and the animator must exist; before the one-second setup has run, bonusFlyOut
     * is null and scrolling does nothing. The five-pixel tolerance means the icon must be at rest:
     * for example getX 963 against a start of 960 differs by 3 and plays, while a partly returned
     * icon at 1000 is skipped.
     */
    private void startBonusIdleAnimation() {
        if (mBonusIv != null && bonusFlyOut != null) {
            if (Math.abs(mBonusIv.getX() - bonusStartX) <= 5) {
                if (bonusFlyOut.isRunning()) {
                    return;
                }
                bonusFlyOut.start();
            }
        }
    }

    /**
     * Removing any pending runnable first means rapid idle events collapse into one fly-back, 100
     * ms after the last. Nothing is scheduled before the fly-back animator exists.
     */
    private void scheduleBonusRestart() {
        if (bonusFlyBack != null) {
            handler.removeCallbacks(scrollToCommentsRunnable);
            handler.postDelayed(scrollToCommentsRunnable, 100);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_detail_page;
    }

    /**
     * The header is added after the scroll listener is registered; the base class's initViews must
     * run first because it provides mRecyclerView, layoutManager and adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initBonusIcon();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the regular comments count as reached once the first visible position
                // is at or past the first comment after the title. Example: title at index 4, so
                // the first visible position must be 5 or more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (wholeCommentsTitle != null && commentList.contains(wholeCommentsTitle) && commentList.indexOf(wholeCommentsTitle) + 1 <= firstVisibleItem && commentHeaderView != null && !hasReachedComments) {
                        hasReachedComments = true;
                        listener.onScrolledToComments();
                    }
                    onBonusScrollIdle();
                } else {
                    onBonusScrollStart();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (wholeCommentsTitle != null) {
                    // The first real comment sits one position after the title item. Its view is
                    // fetched again on every scroll because row views are recycled. It is null
                    // whenever that row is not laid out, and checkHeaderVisibility does nothing
                    // while it is null.
                    final int position = commentList.indexOf(wholeCommentsTitle) + 1;
                    commentHeaderView = adapter.getViewByPosition(recyclerView, position, R.id.linear_layout);
                }

                checkHeaderVisibility();
            }
        });

        adapter.addHeaderView(createHeaderView());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes follow state on return, but only for a logged-in user viewing someone else's
        // post, where the follow button is visible.
        if (DataManager.isLogin() && postItem != null && !DataManager.getId().equals(postItem.getUserId())) {
            loadAttention();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending runnables are dropped so the delayed animator setup and the fly-back restart
        // cannot run after the views are gone.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public JiaVideoView getVideoView() {
        return videoView;
    }

    /**
     * A negative Y means the first comment row's top has scrolled above the list top, which marks
     * the comments as reached. The reverse notification needs the first visible position at or
     * before that row, a positive Y and the reached flag; a Y of exactly zero changes nothing.
     */
    private void checkHeaderVisibility() {
        if (commentHeaderView != null) {
            boolean visible = commentHeaderView.getY() < 0;

            if (visible && !hasReachedComments) {
                hasReachedComments = true;
                listener.onScrolledToComments();
            }

            if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() <=
                    (commentList.indexOf(wholeCommentsTitle) + 1) && commentHeaderView.getY() > 0 &&
                    hasReachedComments) {
                hasReachedComments = false;
                listener.onScrolledAboveComments();
            }
        }
    }

    @Override
    protected void onCommentDeleted(CommentItemEntity comment) {
        // A hot deletion only touches the hot list, and the comment count is lowered only for
        // regular comments. When a single hot entry remains after removal, the list is cleared and
        // the adapter item just before selectedPosition is removed.
        if (comment.isHot()) {
            hotComments.remove(comment);
            if (hotComments.size() == 1) {
                hotComments.clear();
                adapter.remove(selectedPosition - 1);
            }
        } else {
            // When the last regular item is removed, the title marker is dropped and both related
            // fields are nulled so the scroll checks stop. Example: commentCount 5 becomes 4.
            if (commentList != null && commentList.size() == 1) {
                adapter.remove(commentList.indexOf(wholeCommentsTitle));
                wholeCommentsTitle = null;
                commentHeaderView = null;
            }
            postItem.setCommentCount(postItem.getCommentCount() - 1);
        }
        listener.onCommentCountChanged();
    }

    @Override
    protected void initData() {
        // Set before super.initData() runs, so anything the base class starts there already sees
        // the flag.
        pendingScroll = getActivity().getIntent().getBooleanExtra("extra_show_comment", false);
        super.initData();
        loadPostFooter();
        loadNoteBanner();
        loadCircleIcons();
        loadAttention();
        // updateSignInDaily returns true when the sign-in tip should be shown today. Logged-in
        // users get sign tips then, and task tips on every load; logged-out users see a login
        // prompt and action code 11, which onLoggedIn matches to load both.
        if (DataManager.isLogin()) {
            if (DataManager.updateSignInDaily(FormatUtils.getCurrentDate())) {
                loadSignTips();
            }
            loadTaskTips();
        } else {
            boolean showSignTips = DataManager.updateSignInDaily(FormatUtils.getCurrentDate());
            if (showSignTips) {
                SignInByLoginDialogFragment.newInstance().show(getFragmentManager(), "sign_tips");
                pendingAction = 11;
            }
        }
    }

    /**
     * On success the footer section of the ads block is shown; errors are ignored and leave it
     * hidden.
     */
    private void loadPostFooter() {
        presenter.getPostFoot(new CommonModel.Callback2<PostFootEntity, java.lang.Error>() {
            @Override
            public void onSuccess(PostFootEntity data) {
                bindPostFooter(data);
            }

            @Override
            public void onError(java.lang.Error error) {
            }
        });
    }

    /**
     * The response is stored before binding so the page-change listener can read titles; on
     * failure the banner is hidden.
     */
    private void loadNoteBanner() {
        presenter.getNoteBanner(new CommonModel.Callback2<NoteBannerResultEntity, java.lang.Error>() {
            @Override
            public void onSuccess(NoteBannerResultEntity data) {
                noteBanner = data;
                bindBanner();
            }

            @Override
            public void onError(java.lang.Error error) {
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * An empty or missing icon list leaves the recycler as it was, while an error hides it.
     */
    private void loadCircleIcons() {
        presenter.getCircleIcons(new CommonModel.Callback2<CircleIconListEntity, java.lang.Error>() {
            @Override
            public void onSuccess(CircleIconListEntity data) {
                if (data.getIconList() != null && !data.getIconList().isEmpty()) {
                    bindCircleIconList(data.getIconList());
                }
            }

            @Override
            public void onError(java.lang.Error error) {
                if (circleRecycler != null) {
                    circleRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The result is applied only while the follow button is visible, which bindHeaderInfo limits
     * to other users' posts; it is written into postItem first so the button and later reads
     * agree.
     */
    private void loadAttention() {
        presenter.getAttention(new CommonModel.Callback2<AttentionEntity, java.lang.Error>() {
            @Override
            public void onSuccess(AttentionEntity data) {
                if (attentionBtn != null && attentionBtn.getVisibility() == View.VISIBLE && postItem != null) {
                    postItem.setHasAttention(data.isHasAttention());
                    attentionBtn.setAttention(postItem.getUserId(),
                            postItem.isHasAttention() ? 1 : 0);
                }
            }

            @Override
            public void onError(java.lang.Error error) {
            }
        });
    }

    /**
     * The sign-in dialog appears only when the response has a result; signing in from it reloads
     * task tips so bonusTask reflects the new state.
     */
    private void loadSignTips() {
        presenter.getSignTips(new CommonModel.Callback2<SignTipsEntity, java.lang.Error>() {
            @Override
            public void onSuccess(SignTipsEntity data) {
                if (data.getResult() != null) {
                    SignInDialogFragment.newInstance(data.getResult(), new SignInDialogFragment.OnSignInListener() {
                        @Override
                        public void onSignedIn() {
                            loadTaskTips();
                        }
                    }).show(getFragmentManager(), "sign_tips");
                }
            }

            @Override
            public void onError(java.lang.Error error) {
            }
        });
    }

    /**
     * A null result keeps the previous bonusTask rather than clearing it.
     */
    private void loadTaskTips() {
        presenter.getTaskTips(new CommonModel.Callback2<TaskTipsEntity, java.lang.Error>() {
            @Override
            public void onSuccess(TaskTipsEntity data) {
                if (data.getResult() != null) {
                    bonusTask = data.getResult();
                }
            }

            @Override
            public void onError(java.lang.Error error) {
            }
        });
    }

    /**
     * Each bind call stores views in fields that later callbacks use (bannerView, adsLayout,
     * circleRecycler, vote views), so this must run before those responses are handled.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_post_detail_header, mRecyclerView, false);
        bindVideo(headerView);
        bindHeaderInfo(headerView);
        bindContent(headerView);
        bindAdsPart(headerView);
        bindActionButtons(headerView);
        bindCircleIcons(headerView);
        bindVoteSection(headerView);
        return headerView;
    }

    /**
     * The stub is inflated only for posts with a video and given a fixed 211 dp height. Playback
     * is set up only when the video URL is non-empty; the preview image is requested at 750 by
     * 750.
     */
    private void bindVideo(View headerView) {
        if (postItem.getVideo() != null) {
            VideoEntity video = postItem.getVideo();
            ViewStub viewStub = (ViewStub) headerView.findViewById(R.id.view_stub);
            viewStub.setLayoutResource(R.layout.layout_post_video_title_bar);
            videoView = (JiaVideoView) viewStub.inflate();
            videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(211)));

            if (!TextUtils.isEmpty(video.getVideoUrl())) {
                videoView.setDirection(4);
                videoView.setUp(video.getVideoUrl(), 0, "   ");

                String videoPreviewUrl = video.getVideoPreviewUrl();
                if (!TextUtils.isEmpty(videoPreviewUrl)) {
                    int width = 375 * 2;
                    int height = 375 * 2;
                    JiaSimpleDraweeView ivVideoPreview = (JiaSimpleDraweeView) videoView.thumbImageView;
                    ivVideoPreview.setImageUrl(videoPreviewUrl, width, height);
                }
            }
        }
    }

    /**
     * For recommended posts, "### " is put before the title and its first three characters are
     * drawn as the essence badge by CenterImageSpan; the space keeps the badge apart from the
     * text.
     */
    private void bindHeaderInfo(View headerView) {
        if (!TextUtils.isEmpty(postItem.getTitle())) {
            SpannableStringBuilder title = new SpannableStringBuilder();
            if (postItem.isRecommend()) {
                title.insert(0, "### ");
                title.setSpan(new CenterImageSpan(getContext(), R.drawable.bg_essence_large),
                        0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            title.append(postItem.getTitle());

            TextView titleText = (TextView) headerView.findViewById(android.R.id.title);
            titleText.setText(title);
        }

        JiaPortraitView portraitView = (JiaPortraitView) headerView.findViewById(R.id.portrait);
        portraitView.setPortraitUrl(postItem.getUserAvatar());
        // The avatar ring is shown only when the forum level equals "V5".
        portraitView.setShowRing("V5".equals(postItem.getForumLevel()));

        TextView nickName = (TextView) headerView.findViewById(R.id.nick_name);
        nickName.setText(postItem.getUserName());

        headerView.findViewById(R.id.portrait).setOnClickListener(this);
        headerView.findViewById(R.id.nick_name).setOnClickListener(this);

        TextView timeText = (TextView) headerView.findViewById(R.id.time_text);
        timeText.setText(postItem.getDisplayTime());

        // The store button appears only for posts of type 2 with a store link; the URL is also
        // kept as the view tag, and onClick opens it through UrlRouter.
        if (!TextUtils.isEmpty(postItem.getStoreLinkUrl()) && postItem.getType() == 2) {
            TextView button1 = (TextView) headerView.findViewById(R.id.button1);
            button1.setVisibility(View.VISIBLE);
            button1.setOnClickListener(this);
            button1.setTag(postItem.getStoreLinkUrl());
        }

        attentionBtn = (AttentionBtn) headerView.findViewById(R.id.button2);
        // The follow button is hidden on the viewer's own post; loadAttention checks this
        // visibility before applying its result.
        if (postItem.getUserId().equals(DataManager.getId())) {
            attentionBtn.setVisibility(View.GONE);
        } else {
            attentionBtn.setVisibility(View.VISIBLE);
            attentionBtn.setAttention(postItem.getUserId(),
                    postItem.isHasAttention() ? 1 : 0);
        }

        headerView.findViewById(R.id.ic_designer).setVisibility(postItem.getType() == 4 ? View.VISIBLE : View.GONE);

        TextView ic_expert = (TextView) headerView.findViewById(R.id.ic_expert);
        if (!TextUtils.isEmpty(postItem.getProfessorTag())) {
            ic_expert.setVisibility(View.VISIBLE);
            ic_expert.setText(postItem.getProfessorTag());
        } else {
            ic_expert.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(postItem.getLevelIcon())) {
            JiaSimpleDraweeView ic_level = (JiaSimpleDraweeView) headerView.findViewById(R.id.ic_level);
            ic_level.setImageUrl(postItem.getLevelIcon());
        }
    }

    /**
     * Builds the text block as the "# community # " tag followed by the first content entry, when
     * that entry is type 1 text. The text is parsed as HTML with inline images and style tags, and
     * links inside it open through UrlRouter. Without a community title the text block is hidden
     * and the first text entry stays in the list.
     */
    private void bindContent(View headerView) {
        TextView textContent = (TextView) headerView.findViewById(R.id.text_content);
        StringBuilder topicBuilder = new StringBuilder();
        String tag = "";
        if (postItem.getCommunity() != null && !TextUtils.isEmpty(postItem.getCommunity().getTitle())) {
            tag = String.format("# %s # ", postItem.getCommunity().getTitle());
            topicBuilder.append(tag);
        }

        List<PostContentEntity> contentList = postItem.getContentList();
        if (topicBuilder.length() > 0) {
            textContent.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(topicBuilder);
            if (!TextUtils.isEmpty(tag)) {
                if (contentList != null && !contentList.isEmpty()) {
                    final PostContentEntity content = contentList.get(0);
                    if (content.getType() == 1) {
                        Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_default_mid);
                        CharSequence s = HtmlParser.parse(content.getText(),
                                new HtmlImageLoader(textContent, defaultDrawable, null, false),
                                new StyleTagHandler(textContent));
                        builder.append(s);
                        ClickableSpanUtils.setOnLinkClickListener(builder, new ClickableSpanUtils.OnLinkClickListener() {
                            @Override
                            public void onLinkClick(String link) {
                                UrlRouter.navigate(getContext(), link);
                            }
                        });
                        //因为文字内容已被加载，将此项去掉避免在内容列表中在出现
                        contentList.remove(content);
                    }
                }

                // The tag is the only thing in topicBuilder, so from is 0 and the clickable span
                // covers exactly the tag, drawn in blue without underline and opening that
                // community.
                final int from = topicBuilder.indexOf(tag);
                final int length = tag.length();
                ClickableSpan lightBlueClickSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0065a8));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        startActivity(CommunityTabsActivity.newIntent(getContext(), postItem.getCommunity().getId()));
                    }
                };

                builder.setSpan(lightBlueClickSpan, from, from + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textContent.setText(builder);
            textContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textContent.setVisibility(View.GONE);
        }

        // Only entries with a URL become images, so imageList positions can differ from
        // contentList positions once text entries are mixed in.
        if (contentList != null && !contentList.isEmpty()) {
            // 过滤出图片列表
            for (PostContentEntity content : contentList) {
                if (!TextUtils.isEmpty(content.getUrl())) {
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    ImageEntity image = new ImageEntity();
                    image.setUrl(content.getUrl());
                    image.setWidth(content.getWidth());
                    image.setHeight(content.getHeight());
                    imageList.add(image);
                }
            }
        }

        RecyclerView recyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // Layout is frozen and nested scrolling is off because this list sits inside the outer
        // header and must not scroll on its own.
        if (null != contentList && contentList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white,
                    R.dimen.dp20, 1));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutFrozen(true);

            PostContentListAdapter adapter = new PostContentListAdapter(contentList);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.row_image) {
                        if (adapter.getItem(position) != null && adapter.getItem(position) instanceof PostContentEntity) {
                            PostContentEntity content = (PostContentEntity) adapter.getItem(position);
                            if (!TextUtils.isEmpty(content.getUrl())) {
                                ImageEntity image = new ImageEntity();
                                image.setUrl(content.getUrl());
                                image.setWidth(content.getWidth());
                                image.setHeight(content.getHeight());
                                // The tapped entry is matched into imageList by indexOf, which
                                // depends on how ImageEntity defines equality; the large-image
                                // screen opens at that index.
                                int pos = imageList.indexOf(image);
                                startActivity(ShowLargeImageActivity.createIntent(getContext(), imageList, pos, false));
                            }
                        }
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        TextView linkTv = (TextView) headerView.findViewById(R.id.link_tv);
        // "##" is put before the link text and its two characters are drawn as the link icon; the
        // clickable span covers the whole string, icon included. Taps open the post's link URL in
        // WebActivity, only when that URL is non-empty.
        if (!TextUtils.isEmpty(postItem.getLinkText())) {
            linkTv.setVisibility(View.VISIBLE);
            String linkContent = String.format("##%s", postItem.getLinkText());
            SpannableStringBuilder builder = new SpannableStringBuilder(linkContent);
            builder.setSpan(new CenterImageSpan(getContext(), R.drawable.ic_link),
                    0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan lightBlueClickSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_0065a8));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(postItem.getLinkUrl())) {
                        Intent intent = WebActivity.createIntent(getContext(), postItem.getLinkUrl(), false);
                        startActivity(intent);
                    }
                }
            };

            final int from = 0;
            final int length = builder.length();
            builder.setSpan(lightBlueClickSpan, from, from + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkTv.setText(builder);
            linkTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            linkTv.setVisibility(View.GONE);
        }

        LocationView locationView = (LocationView) headerView.findViewById(R.id.location_view);
        String city = postItem.getCity();
        String street = postItem.getStreet();
        // The location view always receives the post's city and street, with an empty first field.
        locationView.setLocation(new LocationInfo("", city, street), false);
    }

    /**
     * Only finds and configures views here; the content arrives later in bindPostFooter and
     * bindBanner.
     */
    private void bindAdsPart(View headerView) {
        adsLayout = headerView.findViewById(R.id.layout_adspart);
        actTitle = (TextView) headerView.findViewById(R.id.act_title);
        adsTitle = (TextView) headerView.findViewById(R.id.part1_textview1);
        adsRecycler = (RecyclerView) headerView.findViewById(R.id.part1_recycler_view);
        adsRecycler.setHasFixedSize(true);
        bannerView = (ConvenientBanner) headerView.findViewById(R.id.hot_act_banner);
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        ViewGroup viewGroup = bannerView.getLoPageTurningPoint();
        if (null != viewGroup) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            // Moves the page indicator 42 pixels further from the right edge, adding to the margin
            // it already has.
            layoutParams.rightMargin += 42;
            viewGroup.setLayoutParams(layoutParams);
        }

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the activity title in step with the banner page; the bounds check covers a
                // page index beyond the stored banner list.
                if (null != actTitle && null != noteBanner && null != noteBanner.getBanner1() && position < noteBanner.getBanner1().size()) {
                    actTitle.setText(noteBanner.getBanner1().get(position).getTitle());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ((View) adsTitle.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ForumActivity.newIntent(getContext()));
            }
        });
    }

    /**
     * Selected state mirrors the post's collect and support flags. The remaining three buttons
     * forward to the listener in onClick.
     */
    private void bindActionButtons(View headerView) {
        collectIcon = (ImageView) headerView.findViewById(R.id.image_view1);
        collectIcon.setOnClickListener(this);
        collectIcon.setSelected(postItem.isHasCollected());

        supportIcon = (ImageView) headerView.findViewById(R.id.image_view2);
        supportIcon.setOnClickListener(this);
        supportIcon.setSelected(postItem.isHasSupported());

        headerView.findViewById(R.id.image_view3).setOnClickListener(this);
        headerView.findViewById(R.id.image_view4).setOnClickListener(this);
        headerView.findViewById(R.id.image_view5).setOnClickListener(this);
    }

    private void bindCircleIcons(View headerView) {
        circleRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_view2);
        circleRecycler.setHasFixedSize(true);
        // Taps navigate to the icon's target page and send a tracking event carrying the icon's
        // id.
        circleRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleIconEntity entity = (CircleIconEntity) adapter.getItem(position);
                if (entity != null) {
                    UrlRouter.navigate(getContext(), entity.getTargetPage());

                    ObjectInfo prop = new ObjectInfo();
                    prop.put("new_community_id", entity.getId());
                    tracker.trackAction("new_note_icon_click", prop);
                }
            }
        });
        circleRecycler.addItemDecoration(new QuanziItemDecoration(getResources(),
                R.color.color_e0e0e0, R.dimen.dp1));
    }

    /**
     * The vote views are looked up only when the post has a vote, and they stay null otherwise;
     * bindVote uses them directly, so it may only run after this has bound them.
     */
    private void bindVoteSection(View headerView) {
        if (postItem.getVote() != null) {
            headerView.findViewById(R.id.container).setVisibility(View.VISIBLE);
            voteTitle = (TextView) headerView.findViewById(R.id.vote_title);
            expiredDate = (TextView) headerView.findViewById(R.id.expired_date);
            voteButton = (TextView) headerView.findViewById(R.id.bottom_btn);
            endIcon = (ImageView) headerView.findViewById(R.id.icon_end);
            voteRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_view1);
            voteRecycler.setNestedScrollingEnabled(false);
            bindVote(postItem.getVote());
        }
    }

    /**
     * Needs both the response and the banner view. Paging dots appear and looping is turned on
     * only with more than one banner, so a single banner stays still.
     */
    private void bindBanner() {
        if (null != noteBanner && null != bannerView) {
            final List<NoteBannerEntity> banners = noteBanner.getBanner1();
            if (banners != null && !banners.isEmpty()) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<BannerHolder>() {
                    @Override
                    public BannerHolder createHolder() {
                        return new BannerHolder(bannerView);
                    }
                }, banners).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        NoteBannerEntity banner = banners.get(position);
                        UrlRouter.navigate(getContext(), banner.getTargetPage());

                        if (null != tracker) {
                            ObjectInfo prop = new ObjectInfo();
                            prop.put("action_object_id", "");
                            tracker.trackAction("banner_click", prop);
                        }
                    }
                });

                if (banners.size() > 1) {
                    bannerView.setPageIndicator(new int[]{R.drawable.dark_gray_point, R.drawable.red_indicator});
                }

                bannerView.setCanLoop(banners.size() > 1);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses adsLayout, adsTitle and adsRecycler from bindAdsPart, so the header must already exist.
     * The title is the helper count followed by a fixed text; the portrait row is hidden when the
     * list is null or empty.
     */
    private void bindPostFooter(PostFootEntity footEntity) {
        adsLayout.findViewById(R.id.part1).setVisibility(View.VISIBLE);
        adsLayout.setVisibility(View.VISIBLE);
        adsTitle.setText(footEntity.getCount() + "位装友一起帮你出谋划策");
        ArrayList<String> portraits = footEntity.getImageList();
        if (portraits != null && !portraits.isEmpty()) {
            adsRecycler.setVisibility(View.VISIBLE);
            PortraitAdapter adapter = new PortraitAdapter(R.layout.item_portrait_small, portraits);
            adsRecycler.setAdapter(adapter);
        } else {
            adsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * The recycler's layout manager must be a GridLayoutManager; its span count decides how each
     * cell is aligned.
     */
    private void bindCircleIconList(List<CircleIconEntity> circleIcons) {
        circleRecycler.setVisibility(View.VISIBLE);
        final int spanCount = ((GridLayoutManager) circleRecycler.getLayoutManager()).getSpanCount();
        circleRecycler.setAdapter(new BaseQuickAdapter<CircleIconEntity, BaseViewHolder>(R.layout.grid_row_icon_item_layout_horizontal,
                circleIcons) {
            @Override
            protected void convert(BaseViewHolder helper, CircleIconEntity item) {
                bindIcon(helper, item);
            }

            protected void bindIcon(BaseViewHolder helper, CircleIconEntity item) {
                final int position = helper.getAdapterPosition();
                // Aligns cells by column: with 3 spans, position 4 gives offset 1 and is centred,
                // while offsets 0 and 2 hug the start and end. Any other offset leaves the gravity
                // unchanged.
                final int offset = position % spanCount;
                switch (offset) {
                    case 0:
                        ((LinearLayout) helper.itemView).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        break;
                    case 1:
                        ((LinearLayout) helper.itemView).setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        ((LinearLayout) helper.itemView).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        break;
                }

                helper.setText(R.id.row_name, item.getTitle());
                JiaSimpleDraweeView draweeView = (JiaSimpleDraweeView) helper.getView(R.id.row_icon);
                draweeView.setImageUrl(item.getIconUrl());
            }
        });
    }

    private BaseQuickAdapter voteAdapter;

    /**
     * A vote is selectable only when it is neither over nor already voted. In that state the title
     * gets a fixed suffix drawn gray at 12 sp, the display message is shown with a leading "*"
     * through Html.fromHtml, and the submit button gets its click listener.
     */
    private void bindVote(VoteEntity voteEntity) {
        if (!TextUtils.isEmpty(voteEntity.getTitle())) {
            voteTitle.setVisibility(View.VISIBLE);
            if (!voteEntity.isOver() && !voteEntity.isHasVote()) {
                StringBuilder builder = new StringBuilder(voteEntity.getTitle());
                builder.append(" ");
                builder.append("(单选)");
                int start = builder.indexOf("(单选)");
                int length = "(单选)".length();
                SpannableStringBuilder title = new SpannableStringBuilder(builder);
                title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_999999)),
                        start, start + length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12)), start, start + length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                voteTitle.setText(title);
            } else {
                voteTitle.setText(voteEntity.getTitle());
            }
        } else {
            voteTitle.setVisibility(View.GONE);
        }

        if (!voteEntity.isOver() && !voteEntity.isHasVote()) {
            if (!TextUtils.isEmpty(voteEntity.getDisplayMsg())) {
                expiredDate.setVisibility(View.VISIBLE);
                expiredDate.setText(Html.fromHtml(String.format("*%1$s", voteEntity.getDisplayMsg())));
            } else {
                expiredDate.setVisibility(View.GONE);
            }

            voteButton.setOnClickListener(this);
        } else {
            expiredDate.setVisibility(View.GONE);
        }

        // A finished vote shows the end icon and hides the button; a vote already cast but still
        // open keeps the button disabled and gray with the thanks text.
        if (voteEntity.isOver()) {
            endIcon.setVisibility(View.VISIBLE);
            voteButton.setVisibility(View.GONE);
        } else {
            if (voteEntity.isHasVote()) {
                voteButton.setEnabled(false);
                voteButton.setText(R.string.thanks_for_your_participation);
                voteButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            }
        }

        if (voteEntity.getVotecontentlist() != null && !voteEntity.getVotecontentlist().isEmpty()) {
            voteRecycler.setVisibility(View.VISIBLE);
            if (!voteEntity.isOver() && !voteEntity.isHasVote()) {
                voteRecycler.addItemDecoration(new LinearItemDecoration(getResources(),
                        R.color.color_divider, R.dimen.dp1, 1));
            }
            voteRecycler.setHasFixedSize(true);
            voteRecycler.setLayoutFrozen(true);

            // Selectable votes use the check-row layout, while finished or voted ones use the
            // progress-bar layout; VoteAdapter picks its binding from this same id.
            int layout = R.layout.list_row_vote_item_layout;
            if (voteEntity.isOver() || voteEntity.isHasVote()) {
                layout = R.layout.list_row_vote_progress_item_layout;
            }
            voteAdapter = new VoteAdapter(layout, voteEntity.getVotecontentlist());
            voteRecycler.setAdapter(voteAdapter);

            if (!voteEntity.isOver() && !voteEntity.isHasVote()) {
                voteRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (adapter.getItem(position) != null) {
                            selectedVote = (VoteContentEntity) adapter.getItem(position);
                            if (!selectedVote.isHasVote()) {
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    if (((VoteContentEntity) adapter.getItem(i)).isHasVote()) {
                                        ((VoteContentEntity) adapter.getItem(i)).setHasVote(false);
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                                selectedVote.setHasVote(true);
                                voteButton.setEnabled(true);
                            } else {
                                selectedVote.setHasVote(false);
                                voteButton.setEnabled(false);
                            }
                            adapter.notifyItemChanged(position);
                        } else {
                            super.onItemChildClick(adapter, view, position);
                        }
                    }
                });
            }
        } else {
            voteRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Login-gated actions record a pendingAction code and still call the action: code 8 for
     * voting, 2 or 3 for collecting and 0 or 1 for supporting, each chosen from the current state.
     * Collecting runs without a toast, while support shows its coin toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_head_btn:
                getActivity().finish();
                break;
            case R.id.portrait:
            case R.id.nick_name:
                startActivity(InfoUserActivity.newIntent(getActivity(), postItem.getUserId()));
                break;
            case R.id.bottom_btn:
                if (!DataManager.isLogin()) {
                    pendingAction = 8;
                }
                submitVote();
                break;
            case R.id.image_view1:
                if (!DataManager.isLogin()) {
                    pendingAction = postItem.isHasCollected() ? 2 : 3;
                }
                toggleCollect(false);
                break;
            case R.id.image_view2:
                if (!DataManager.isLogin()) {
                    pendingAction = postItem.isHasSupported() ? 0 : 1;
                }
                toggleSupport(true);
                break;
            case R.id.image_view3:
                if (listener != null) {
                    listener.onImageView3Click();
                }
                break;
            case R.id.image_view4:
                if (listener != null) {
                    listener.onImageView4Click();
                }
                break;
            case R.id.image_view5:
                if (listener != null) {
                    listener.onImageView5Click();
                }
                break;
            case R.id.button1:
                UrlRouter.navigate(getContext(), postItem.getStoreLinkUrl());
                break;
        }
    }

    /**
     * Codes 11 and 12 are set by the sign-in prompt and the bonus icon; other codes are left to
     * the base class and handleExtraAction.
     */
    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        if (pendingAction == 11) {
            loadSignTips();
            loadTaskTips();
        } else if (pendingAction == 12) {
            loadTaskTips();
        }
    }

    /**
     * The presenter is expected to get the chosen option through getVoteParams. A response with a
     * vote rebinds the section, switching it to the progress layout.
     */
    private void submitVote() {
        CommonModel.Callback2 callback = new CommonModel.Callback2<VoteResponseEntity, java.lang.Error>() {
            @Override
            public void onSuccess(VoteResponseEntity data) {
                onVoteResult(data);
            }

            protected void onVoteResult(VoteResponseEntity data) {
                if (data.getVote() != null) {
                    bindVote(data.getVote());
                }
            }

            @Override
            public void onError(java.lang.Error error) {
            }
        };
        presenter.getVoteResult(callback);
    }

    @Override
    public HashMap getVoteParams() {
        // Reads selectedVote directly, so an option must have been chosen before a vote is
        // submitted.
        HashMap params = new HashMap();
        params.put("vote_content_id", selectedVote.getId());
        return params;
    }

    /**
     * The presenter call is picked from the current collect flag. On success the flag is flipped
     * locally rather than read from the response, then the icon and listener are updated; the
     * toast appears only when showMessage is true and the post is now collected.
     */
    public void toggleCollect(boolean showMessage) {
        CommonModel.Callback2 callback = new CommonModel.Callback2<BaseEntity, java.lang.Error>() {
            @Override
            public void onSuccess(BaseEntity data) {
                onCollectResult(data);
            }

            protected void onCollectResult(BaseEntity data) {
                if (postItem != null) {
                    postItem.setHasCollected(!postItem.isHasCollected());
                    if (collectIcon != null) {
                        collectIcon.setSelected(postItem.isHasCollected());
                    }
                    if (listener != null) {
                        listener.onCollectChanged();
                    }
                    if (showMessage && postItem.isHasCollected()) {
                        ToastUtils.show("收藏成功");
                    }
                }
            }

            @Override
            public void onError(java.lang.Error error) {
            }
        };
        if (!postItem.isHasCollected()) {
            presenter.followUser(callback);
        } else {
            presenter.unfollowUser(callback);
        }
    }

    @Override
    public HashMap getTaskParams() {
        // The same entity_type and entity_id pair that toggleSupport sends for this post.
        HashMap taskParams = new HashMap();
        taskParams.put("entity_type", 13);
        taskParams.put("entity_id", postItem.getId());
        return taskParams;
    }

    /**
     * The request is picked from the current support flag: removing a support lowers the count by
     * one, and adding one raises it, for example 7 to 8. The coin toast appears only when
     * showMessage is true and the reply grants more than zero coins.
     */
    public void toggleSupport(final boolean showMessage) {
        if (postItem.isHasSupported()) {
            HashMap paramsMap = new HashMap();
            paramsMap.put("entity_type", 13);
            paramsMap.put("entity_id", postItem.getId());
            CommonModel.Callback2 callback = new CommonModel.Callback2<BaseEntity, java.lang.Error>() {
                @Override
                public void onSuccess(BaseEntity data) {
                    onUnsupportResult(data);
                }

                protected void onUnsupportResult(BaseEntity data) {
                    postItem.setSupportCount(postItem.getSupportCount() - 1);
                    postItem.setHasSupported(false);
                    if (supportIcon != null) {
                        supportIcon.setSelected(false);
                    }
                    if (listener != null) {
                        listener.onSupportChanged();
                    }
                }

                @Override
                public void onError(java.lang.Error error) {
                }
            };
            presenter.updatePost(paramsMap, callback);
        } else {
            HashMap paramsMap = new HashMap();
            paramsMap.put("entity_type", 13);
            paramsMap.put("entity_id", postItem.getId());
            CommonModel.Callback2 callback = new CommonModel.Callback2<CoinEntity, java.lang.Error>() {
                @Override
                public void onSuccess(CoinEntity data) {
                    onSupportResult(data);
                }

                protected void onSupportResult(CoinEntity data) {
                    postItem.setSupportCount(postItem.getSupportCount() + 1);
                    postItem.setHasSupported(true);
                    if (showMessage && data.getCoin() > 0) {
                        ToastUtils.showCoinToast("点赞成功", (int) data.getCoin());
                    }
                    if (supportIcon != null) {
                        supportIcon.setSelected(true);
                    }
                    if (listener != null) {
                        listener.onSupportChanged();
                    }
                }

                @Override
                public void onError(java.lang.Error error) {
                }
            };
            presenter.getCoinEntity(paramsMap, callback);
        }
    }

    @Override
    protected void handleExtraAction(int action) {
        // Only code 8 is handled, retrying the vote; other codes are ignored here.
        switch (action) {
            case 8:
                submitVote();
                break;
            default:
                break;
        }
    }

    @Override
    protected void showArticleDetail(ArticleDetailEntity data) {
        // Rebuilds commentList on each call as hot title, hot comments, whole-comments title, then
        // records, marking the last hot comment and the last record with isLast. Example: 2 hot
        // and 3 records give the hot title at 0, hot at 1–2, wholeCommentsTitle at 3, records at
        // 4–6.
        commentList.clear();
        if (data.getHotList() != null && !data.getHotList().isEmpty()) {
            hotComments = new ArrayList<>();
            for (CommentItemEntity r : data.getHotList()) {
                r.setHot(true);
                hotComments.add(r);
            }

            CommentItemEntity lastComment = hotComments.get(hotComments.size() - 1);
            lastComment.setIsLast(true);

            CommentItemEntity hotCommentTitle = new CommentItemEntity();
            hotCommentTitle.setHot(true);
            hotCommentTitle.setItemType(0);
            hotCommentTitle.setContent(getString(R.string.hot_comment));

            commentList.add(hotCommentTitle);
            commentList.addAll(hotComments);
        }
        if (data.getRecords() != null && !data.getRecords().isEmpty()) {
            wholeCommentsTitle = new CommentItemEntity();
            wholeCommentsTitle.setItemType(0);
            wholeCommentsTitle.setContent(getString(R.string.whole_comments));
            commentList.add(wholeCommentsTitle);
            commentList.addAll(data.getRecords());

            commentList.get(commentList.size() - 1).setIsLast(true);
        }

        if (!commentList.isEmpty()) {
            adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(extraTag)) {
                // Example: floor 25 gives 25 % 10 = 5, so page 25 / 10 + 1 = 3; floor 30 gives
                // exactly 3. The comment is searched only when that page equals the current
                // pageIndex plus one; otherwise the view jumps to the regular comments.
                final int locatedFloor = postItem.getLocatedFloor();
                // page that holds the located floor, ten comments per page
                int pageIndex = 0;
                int pageSize = 10;
                if (locatedFloor % pageSize == 0) {
                    pageIndex = locatedFloor / pageSize;
                } else {
                    pageIndex = locatedFloor / pageSize + 1;
                }

                if (pageIndex == this.pageIndex + 1) {
                    for (CommentItemEntity comment : commentList) {
                        if (extraTag.equals(comment.getId())) {
                            scrollToPosition(commentList.indexOf(comment));
                            break;
                        }
                    }
                } else {
                    showEmptyView();
                }

                // Cleared so later loads take the other branch and getPostType reports it as used.
                extraTag = "";
            } else {
                // On a refresh, or when a scroll is pending (the post opened at its comments), the
                // view jumps to the whole-comments section and the reached flag is reset.
                if (pendingScroll || refreshRequested) {
                    pendingScroll = false;
                    hasReachedComments = false;
                    showEmptyView();
                }
            }
        }
    }

    @Override
    public void onCommentReply(CommentItemEntity comment) {
        // An empty list gets a title marker first, so the new reply has an anchor to sit beneath.
        if (commentList.isEmpty()) {
            wholeCommentsTitle = new CommentItemEntity();
            wholeCommentsTitle.setItemType(0);
            wholeCommentsTitle.setContent(getString(R.string.whole_comments));
            commentList.add(wholeCommentsTitle);
        }

        if (adapter != null) {
            showLoadEnd();
            // New replies go right below the whole-comments title, ahead of older ones, and the
            // list scrolls to them.
            int insertPosition = commentList.indexOf(wholeCommentsTitle) + 1;
            adapter.addData(insertPosition, comment);
            scrollToPosition(insertPosition);
        }
    }

    /**
     * Despite its name, this only scrolls to the first regular comment, and only when both the
     * list and the title marker exist.
     */
    public void showEmptyView() {
        if (mRecyclerView != null && wholeCommentsTitle != null) {
            scrollToPosition(commentList.indexOf(wholeCommentsTitle) + 1);
        }
    }

    @Override
    public String getPostType() {
        return extraTag;
    }

    static class PortraitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PortraitAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindPortrait(helper, item);
        }

        protected void bindPortrait(BaseViewHolder helper, String item) {
            JiaSimpleDraweeView draweeView = helper.getView(R.id.portrait);
            // Each portrait is requested at 60 by 60.
            draweeView.setImageUrl(item, 60, 60);
        }
    }

    static class VoteAdapter extends BaseQuickAdapter<VoteContentEntity, BaseViewHolder> {
        /**
         * Layout id given at construction; bindVoteItem switches on it, so it must be one of the
         * two vote row layouts or only the text is bound.
         */
        int layoutId;

        public VoteAdapter(@LayoutRes int layoutResId, @Nullable List<VoteContentEntity> data) {
            super(layoutResId, data);
            layoutId = layoutResId;
        }

        @Override
        protected void convert(BaseViewHolder helper, VoteContentEntity item) {
            bindVoteItem(helper, item);
        }

        protected void bindVoteItem(BaseViewHolder helper, VoteContentEntity item) {
            helper.setText(R.id.row_name, item.getText());

            // The check layout shows a selectable check drawable and registers row_name for child
            // clicks. The progress layout treats the percent as 0–100. Example: 33.36 gives
            // progress 33 (cast to int) and the label "33.4%".
            switch (layoutId) {
                case R.layout.list_row_vote_item_layout:
                    TextView rowName = helper.getView(R.id.row_name);
                    rowName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_vote_check, 0, 0, 0);
                    rowName.setSelected(item.isHasVote());
                    helper.addOnClickListener(R.id.row_name);
                    break;
                case R.layout.list_row_vote_progress_item_layout:
                    ProgressBar progressBar = helper.getView(R.id.progress_bar);
                    progressBar.setMax(100);
                    progressBar.setProgress((int) item.getVotePercent());
                    helper.setText(R.id.vote_count, String.format("%d票", item.getTickettotal()));
                    helper.setText(R.id.vote_percentage, String.format("%.1f", item.getVotePercent()) + "%");
                    break;
            }
        }
    }

    /**
     * Keeps the view from createView and fills it in UpdateUI, so createView must run first for
     * each holder.
     */
    static class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<NoteBannerEntity> {
        private View itemView;

        private final ConvenientBanner banner;

        public BannerHolder(ConvenientBanner banner) {
            this.banner = banner;
        }

        @Override
        public View createView(Context context) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_hotact_banner, null, false);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, NoteBannerEntity data) {
            if (data == null) {
                return;
            }
            final JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_view);
            com.facebook.drawee.controller.BaseControllerListener listener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (null != imageInfo) {
                        int width = imageInfo.getWidth();
                        int height = imageInfo.getHeight();
                        // Resizes the whole banner to the image's shape. Example: a 750 by 300
                        // image has ratio 2.5; on a 1080-pixel screen with 28 dp equal to 84
                        // pixels, width 996 gives height 398. Images with zero size are skipped.
                        if (width > 0 && height > 0) {
                            float ratio = (float) width / (float) height;
                            imageView.setAspectRatio(ratio);
                            // fit the banner height to the image's aspect ratio
                            int bannerWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(28);
                            int bannerHeight = (int) (bannerWidth / ratio);
                            banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
                        }
                    }
                }
            };
            // Only the first image of each banner entry is loaded.
            imageView.setImageUrl(data.getImageList().get(0), context, listener);
        }
    }
}
