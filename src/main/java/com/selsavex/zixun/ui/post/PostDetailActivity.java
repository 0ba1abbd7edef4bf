/*
 * Shows one post as a vertical pager: page 0 holds the body, and later pages hold comments. The
 * page count comes from postItem's comment count. initViews starts postItem with only the id;
 * loadPost then replaces it with the server copy, decides whether the manage button shows, and
 * only then builds PagesAdapter, which stays null until that point. The comment bar, the share
 * actions and the page fragments report back through listener methods. Most of these rebuild the
 * pages with notifyDataSetChanged and refresh the current/total label. Manage dialogs report
 * through onStatusChanged, which reloads the whole post.
 */
package com.selsavex.zixun.ui.post;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.share.ShareData;
import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.CommentDialogFragment;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.post.PostDetailEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.post.base.AbsPostDetailActivity;
import com.selsavex.zixun.ui.post.fragment.AuditPostFragment;
import com.selsavex.zixun.ui.post.fragment.LockPostFragment;
import com.selsavex.zixun.ui.post.fragment.MovePostFragment;
import com.selsavex.zixun.ui.post.fragment.PostCommentPageFragment;
import com.selsavex.zixun.ui.post.fragment.PostDetailPageFragment;
import com.selsavex.zixun.ui.post.fragment.PostSinkFragment;
import com.selsavex.zixun.ui.post.fragment.PostTopFragment;
import com.selsavex.zixun.ui.post.fragment.RecommendPostFragment;
import com.selsavex.zixun.ui.post.fragment.base.BasePostManageFragment;
import com.selsavex.zixun.ui.post.fragment.base.BasePostPageFragment;
import com.selsavex.zixun.ui.post.presenter.PostDetailContract;
import com.selsavex.zixun.ui.post.presenter.PostDetailPresenter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.CommentBar;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.PostEditButton;
import com.selsavex.zixun.widget.viewpager.JiaVTPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import butterknife.BindView;

/**
 * 帖子详情：第一页是帖子正文（PostDetailPageFragment），之后每页 10 条评论（PostCommentPageFragment），
 * 上下翻页。版主或圈主（服务端的 moderator / masterId）可用右下角的管理按钮审核、锁定、置顶、加精、下沉、转移。
 */
public class PostDetailActivity extends AbsPostDetailActivity<PostDetailPresenter> implements PostDetailContract.PostDetailView,
        BasePostPageFragment.PostOperationListener, CommentDialogFragment.CommentCallback,
        BasePostManageFragment.ManageStatusChangedCallBack, PostEditButton.OnManageClickListener {

    /**
     * Comments per page in PagesAdapter.getCount.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.button1)
    PostEditButton mFab;
    @BindView(R.id.comment_bar)
    CommentBar mCommentBar;
    @BindView(R.id.view_pager)
    JiaVTPager mViewPager;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.text_view)
    TextView mIndexTv;
    @BindView(R.id.container)
    ViewGroup mPageContainer;
    @BindView(R.id.text_view1)
    TextView mPageIndexTv;
    @BindView(R.id.right_text)
    TextView mViewLouZhuBtn;

    /**
     * Comes from the "extra_id" extra. It is also used as entity_id in the article and coin params
     * and by the comment dialog.
     */
    private String postId;
    /**
     * Empty for the normal order, or "louzhu" while viewLouZhu is selected. It is handed to every
     * comment page each time the pages are rebuilt.
     */
    private String orderBy = "";
    private PagesAdapter pagesAdapter;

    public static Intent createIntent(Context context, String postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("extra_id", postId);
        return intent;
    }

    public static Intent createIntentWithComment(Context context, String postId, boolean showComment) {
        Intent intent = createIntent(context, postId);
        intent.putExtra("extra_show_comment", showComment);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void initViews() {
        postId = getIntent().getStringExtra("extra_id");
        // A placeholder holding only the id, so page counts and share data have an item to read
        // before the server answers. With 0 comments getCount gives 1.
        postItem = new PostItemBean();
        postItem.setId(postId);
        presenter = new PostDetailPresenter(this);
        mLoadingView.setVisibility(View.VISIBLE);
        mFab.setListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndex();
            }
        });
        initLeftButton();
        loadPost();
        // The reading-task reward is requested only for a logged-in user. A toast appears only
        // when more than 0 coins are granted.
        if (DataManager.isLogin()) {
            // 阅读帖子任务
            presenter.getCoinResult(new CommonModel.Callback2<CoinResult, Error>() {
                @Override
                public void onSuccess(CoinResult result) {
                    if (result.getResult() != null && result.getResult().getCoin() > 0) {
                        ToastUtils.showCoinToast("阅读帖子", (int) result.getResult().getCoin());
                    }
                }

                @Override
                public void onError(Error error) {
                }
            });
        }
    }

    private void loadPost() {
        presenter.getPostDetail(new CommonModel.Callback2<PostDetailEntity, Error>() {
            @Override
            public void onSuccess(PostDetailEntity result) {
                // If the result has no item, the placeholder is kept.
                if (result.getPostItem() != null) {
                    postItem = result.getPostItem();
                }
                // The manage button shows for a logged-in user who is either a moderator of the
                // post or whose id equals its masterId.
                boolean manager = DataManager.isLogin()
                        && (result.isModerator() || DataManager.getId().equals(result.getMasterId()));
                mFab.setVisibility(manager ? View.VISIBLE : View.GONE);
                if (manager) {
                    mFab.setPostDetailInfo(postItem);
                }
                // Pages are built on success and on error alike, so the loading view always goes
                // away. After an error the pages come from the id-only placeholder.
                showPages();
                // Brings the bottom bar's collect icon and like text in line with the loaded
                // flags.
                onCollectChanged();
                onSupportChanged();
            }

            @Override
            public void onError(Error error) {
                showPages();
            }
        });
    }

    private void showPages() {
        mLoadingView.setVisibility(View.GONE);
        // Each call creates a new adapter. A reload after a status change therefore rebuilds every
        // page from page 0's data.
        pagesAdapter = new PagesAdapter();
        mViewPager.setAdapter(pagesAdapter);
        updatePageIndex();
    }

    private void updatePageIndex() {
        // Example: the second page of 3 reads "2/3". pagesAdapter must already exist, which holds
        // only after showPages has run.
        mPageIndexTv.setText((mViewPager.getCurrentItem() + 1) + "/" + pagesAdapter.getCount());
    }

    /**
     * 底栏：左侧“写评论”，右侧收藏、点赞（同正文下的按钮）。
     */
    @Override
    protected void initLeftButton() {
        // One listener serves all three bar views. It finds the attached PostDetailPageFragment
        // among the fragment manager's fragments, and the last match wins.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailPageFragment page = null;
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof PostDetailPageFragment) {
                        page = (PostDetailPageFragment) f;
                    }
                }
                // Writing a comment works without the body page. Collect and like do nothing when
                // no body page is attached.
                if (v.getId() == R.id.edit_text) {
                    showCommentDialog(null);
                } else if (page != null) {
                    if (v.getId() == R.id.icon_collect) {
                        page.toggleCollect(true);
                    } else {
                        page.toggleSupport(true);
                    }
                }
            }
        };
        mCommentBar.findViewById(R.id.edit_text).setOnClickListener(listener);
        mCommentBar.findViewById(R.id.icon_collect).setOnClickListener(listener);
        mCommentBar.findViewById(R.id.like_count).setOnClickListener(listener);
    }

    @Override
    protected ShareData getShareContent() {
        ShareData data = new ShareData();
        data.title = postItem.getTitle();
        // targetUrl falls back to the title when the post has no first content text. summary holds
        // the post page address built from the id.
        data.targetUrl = !TextUtils.isEmpty(postItem.getFirstContentText()) ? postItem.getFirstContentText() : postItem.getTitle();
        data.summary = "http://portal.example/zuimei/tiezi/" + postItem.getId();
        data.imagePath = postItem.getCoverImageUrl();
        return data;
    }

    void showPageSheet() {
    }

    /**
     * Toggles the view's selected state and sets orderBy to match. Since getItemPosition returns
     * POSITION_NONE, notifying recreates every comment page with the new orderBy.
     */
    void viewLouZhu(View view) {
        view.setSelected(!view.isSelected());
        orderBy = view.isSelected() ? "louzhu" : "";
        pagesAdapter.notifyDataSetChanged();
    }

    void back() {
        finish();
    }

    void share() {
        showShareDialog();
    }

    @Override
    public HashMap getArticleParams() {
        // A new map on each call, holding entity type 2 and the post id. getCoinParams returns the
        // same contents.
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity_type", 2);
        map.put("entity_id", postId);
        return map;
    }

    @Override
    public String getPostId() {
        return postId;
    }

    @Override
    public String getPostType() {
        return "";
    }

    @Override
    public HashMap getCoinParams() {
        return getArticleParams();
    }

    @Override
    public void onRefresh() {
        pagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoginRequired() {
        gotoLogin();
    }

    @Override
    public JiaVTPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onShare() {
        showShareDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSortChanged() {
        pagesAdapter.notifyDataSetChanged();
        updatePageIndex();
    }

    @Override
    public void onCommentClick2(CommentItemEntity commentItemEntity) {
        showCommentDialog(commentItemEntity);
    }

    /**
     * 写评论（replyItem 为空）或回复某条评论，结果回到 onCommentResult。
     */
    private void showCommentDialog(CommentItemEntity replyItem) {
        // Image attachments are off. Committing with state loss lets the dialog be added even
        // after the activity has saved its state, instead of throwing.
        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setImageEnabled(false);
        fragment.setCommentCallback(this);
        fragment.setEntityId(postId);
        fragment.setEntityType("13");
        fragment.setReplyTarget(replyItem);
        getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCommentResult(CommentItemEntity comment, boolean success, boolean isReply) {
        if (success && comment != null) {
            // The page count is taken before the increment and compared after it. For example,
            // going from 10 to 11 comments moves getCount from 1 to 2, so the pager is told to add
            // a page; from 11 to 12 it stays at 2.
            int pages = pagesAdapter.getCount();
            postItem.setCommentCount(postItem.getCommentCount() + 1);
            if (pagesAdapter.getCount() != pages) {
                pagesAdapter.notifyDataSetChanged();
            }
            ((BasePostPageFragment) pagesAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem())).onCommentReply(comment);
            updatePageIndex();
            ToastUtils.show(getString(R.string.send_success), ContextCompat.getDrawable(this, R.drawable.ic_send_sucess));
        } else {
            ToastUtils.show(R.string.comment_fail);
        }
    }

    @Override
    public void onPageShown() {
        updatePageIndex();
    }

    @Override
    public void onEmptyCommentClick() {
        showCommentDialog(null);
    }

    @Override
    public void onScrolledToComments() {
        // The header shows the count held in postItem, which onCommentResult raises by one for
        // each sent comment.
        mIndexTv.setText("全部评论 " + postItem.getCommentCount());
        mIndexTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrolledAboveComments() {
        mIndexTv.setVisibility(View.GONE);
    }

    @Override
    public void onCommentCountChanged() {
        pagesAdapter.notifyDataSetChanged();
        updatePageIndex();
    }

    /**
     * 正文下的分享行：微信、朋友圈、微博。
     */
    @Override
    public void onImageView3Click() {
        onResume2();
    }

    @Override
    public void onImageView4Click() {
        shareMoments();
    }

    @Override
    public void onImageView5Click() {
        onTopReached();
    }

    @Override
    public void onCollectChanged() {
        ((ImageView) mCommentBar.findViewById(R.id.icon_collect)).setImageResource(
                postItem.isHasCollected() ? R.drawable.ic_collected : R.drawable.ic_collect);
    }

    @Override
    public void onSupportChanged() {
        ((TextView) mCommentBar.findViewById(R.id.like_count)).setText(
                (postItem.isHasSupported() ? "已赞 " : "赞 ") + postItem.getSupportCount());
    }

    @Override
    public void shareWechatSnapshot() {
        doShare(getSnapshotContent(), 1);
    }

    @Override
    public void shareMomentsSnapshot() {
        doShare(getSnapshotContent(), 4);
    }

    /**
     * 快照分享：当前页面的截图代替链接（ShareSender 把 appName 当作本地图片）。
     */
    private ShareData getSnapshotContent() {
        // The bitmap is the container's current size in RGB_565, and the container draws itself
        // into it. The JPEG at quality 90 overwrites the same cache file each time.
        Bitmap bitmap = Bitmap.createBitmap(mPageContainer.getWidth(), mPageContainer.getHeight(), Bitmap.Config.RGB_565);
        mPageContainer.draw(new Canvas(bitmap));
        File file = new File(getCacheDir(), "post_snapshot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // When the file can't be written, null is returned in place of share data.
            return null;
        }
        ShareData data = getShareContent();
        // The link is dropped, and appName carries the image path.
        data.summary = null;
        data.appName = file.getPath();
        return data;
    }

    @Override
    public void shareQq() {
        doShare(getShareContent(), 3);
    }

    @Override
    public void shareQzone() {
        doShare(getShareContent(), 5);
    }

    /**
     * ShareSender 取 summary 为链接。
     */
    @Override
    public void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the post title, and the text is the address held in summary.
        clipboard.setPrimaryClip(ClipData.newPlainText(postItem.getTitle(), getShareContent().summary));
        ToastUtils.show("链接已复制");
    }

    @Override
    public void onButtonsClick(View v) {
        // Each of text_view1 to text_view5 opens its manage dialog on the current postItem.
        switch (v.getId()) {
            case R.id.text_view1:
                showManageFragment(AuditPostFragment.newInstance(postItem));
                break;
            case R.id.text_view2:
                showManageFragment(LockPostFragment.newInstance(postItem));
                break;
            case R.id.text_view3:
                showManageFragment(PostTopFragment.newInstance(postItem));
                break;
            case R.id.text_view4:
                showManageFragment(RecommendPostFragment.newInstance(postItem));
                break;
            case R.id.text_view5:
                showManageFragment(PostSinkFragment.newInstance(postItem));
                break;
            case R.id.text_view6:
                // Moving the post first needs the community list. Nothing opens if that request
                // fails.
                presenter.getCommunityList(new CommonModel.Callback2<CommunityListEntity, Error>() {
                    @Override
                    public void onSuccess(CommunityListEntity result) {
                        showManageFragment(MovePostFragment.newInstance(postItem, result.getList()));
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
                break;
        }
    }

    private void showManageFragment(BasePostManageFragment fragment) {
        // Every manage dialog uses the same "manage" tag.
        fragment.show(getSupportFragmentManager(), "manage");
    }

    @Override
    public void onStatusChanged() {
        // A status change reloads the post. That also re-checks manager rights and rebuilds the
        // pages.
        loadPost();
    }

    @Override
    public String getPageName() {
        return "PostDetailPage";
    }

    /**
     * 第 0 页帖子正文，之后按评论数每 10 条一页。
     */
    class PagesAdapter extends FragmentStatePagerAdapter {
        PagesAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // The body page gets the total page count along with the item.
                return PostDetailPageFragment.newInstance(postItem, getCount());
            }
            // A comment page gets its position as its page number, together with the current
            // orderBy and the total count.
            return PostCommentPageFragment.newInstance(postItem, null, orderBy, position, getCount());
        }

        @Override
        public int getCount() {
            // Pages are the comment count divided by 10, rounded up, with a minimum of 1. For
            // example, 0 gives 1, 10 gives 1, 11 gives 2 and 25 gives 3.
            int commentCount = postItem.getCommentCount();
            return Math.max(1, (commentCount + PAGE_SIZE - 1) / PAGE_SIZE);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages. This
            // is how changes to orderBy and the comment count reach pages that already exist.
            return POSITION_NONE;
        }
    }
}
