package com.selsavex.zixun.ui.post;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.share.ShareData;
import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.CommentDialogFragment;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.post.PostDetailEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.post.base.AbsPostDetailActivity;
import com.selsavex.zixun.ui.post.fragment.PostCommentPageFragment;
import com.selsavex.zixun.ui.post.fragment.PostDetailPageFragment;
import com.selsavex.zixun.ui.post.fragment.base.BasePostPageFragment;
import com.selsavex.zixun.ui.post.presenter.PostDetailContract;
import com.selsavex.zixun.ui.post.presenter.PostDetailPresenter;
import com.selsavex.zixun.widget.CommentBar;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.PostEditButton;
import com.selsavex.zixun.widget.viewpager.JiaVTPager;

import java.util.HashMap;

import butterknife.BindView;

/**
 * 帖子详情：第一页是帖子正文（PostDetailPageFragment），之后每页 10 条评论（PostCommentPageFragment），
 * 上下翻页。
 */
public class PostDetailActivity extends AbsPostDetailActivity<PostDetailPresenter> implements PostDetailContract.PostDetailView,
        BasePostPageFragment.PostOperationListener, CommentDialogFragment.CommentCallback {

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

    private String postId;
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
        postItem = new PostItemBean();
        postItem.setId(postId);
        presenter = new PostDetailPresenter(this);
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.getPostDetail(new CommonModel.Callback2<PostDetailEntity, Error>() {
            @Override
            public void onSuccess(PostDetailEntity result) {
                if (result.getPostItem() != null) {
                    postItem = result.getPostItem();
                }
                showPages();
            }

            @Override
            public void onError(Error error) {
                showPages();
            }
        });
    }

    private void showPages() {
        mLoadingView.setVisibility(View.GONE);
        pagesAdapter = new PagesAdapter();
        mViewPager.setAdapter(pagesAdapter);
        updatePageIndex();
        if (getIntent().getBooleanExtra("extra_show_comment", false) && pagesAdapter.getCount() > 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void updatePageIndex() {
        mPageIndexTv.setText((mViewPager.getCurrentItem() + 1) + "/" + pagesAdapter.getCount());
    }

    @Override
    protected void initLeftButton() {
    }

    @Override
    protected ShareData getShareContent() {
        ShareData data = new ShareData();
        data.title = postItem.getTitle();
        data.targetUrl = !TextUtils.isEmpty(postItem.getFirstContentText()) ? postItem.getFirstContentText() : postItem.getTitle();
        data.summary = "http://portal.example/zuimei/tiezi/" + postItem.getId();
        data.imagePath = postItem.getCoverImageUrl();
        return data;
    }

    void showPageSheet() {
    }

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
    }

    @Override
    public void onCommentClick2(CommentItemEntity commentItemEntity) {
        showCommentDialog(commentItemEntity);
    }

    /**
     * 写评论（replyItem 为空）或回复某条评论，结果回到 onCommentResult。
     */
    private void showCommentDialog(CommentItemEntity replyItem) {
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
            ((BasePostPageFragment) pagesAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem())).onCommentReply(comment);
            int pages = pagesAdapter.getCount();
            postItem.setCommentCount(postItem.getCommentCount() + 1);
            if (pagesAdapter.getCount() != pages) {
                pagesAdapter.notifyDataSetChanged();
            }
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
    }

    @Override
    public void onScrolledAboveComments() {
    }

    @Override
    public void onCommentCountChanged() {
        pagesAdapter.notifyDataSetChanged();
        updatePageIndex();
    }

    @Override
    public void onImageView3Click() {
    }

    @Override
    public void onImageView4Click() {
    }

    @Override
    public void onImageView5Click() {
    }

    @Override
    public void onCollectChanged() {
    }

    @Override
    public void onSupportChanged() {
    }

    @Override
    public void shareWechatSnapshot() {
    }

    @Override
    public void shareMomentsSnapshot() {
    }

    @Override
    public void shareQq() {
        doShare(getShareContent(), 3);
    }

    @Override
    public void shareQzone() {
        doShare(getShareContent(), 5);
    }

    @Override
    public void copyLink() {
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
                return PostDetailPageFragment.newInstance(postItem, PAGE_SIZE);
            }
            return PostCommentPageFragment.newInstance(postItem, null, orderBy, position - 1, PAGE_SIZE);
        }

        @Override
        public int getCount() {
            int commentCount = postItem.getCommentCount();
            return 1 + (commentCount + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
