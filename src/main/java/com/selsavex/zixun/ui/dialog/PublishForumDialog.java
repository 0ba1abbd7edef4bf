/*
 * Bottom dialog that previews a forum post and offers two publish actions, a post and a video.
 * setForumPost and setListener must be called before the view is created, because initView reads
 * the post only once. Each action calls the optional listener and then closes the dialog.
 */
package com.selsavex.zixun.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.forum.ForumPostEntity;

public class PublishForumDialog extends BottomDialogFragment{
    public static PublishForumDialog newInstance() {
        return new PublishForumDialog();
    }

    /**
     * Read only in initView; setting it after the view exists has no effect.
     */
    private ForumPostEntity forumPost;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_sender_icon)
    JiaSimpleDraweeView mIvSenderIcon;
    @BindView(R.id.tv_sender_name)
    TextView mTvSenderName;
    @BindView(R.id.tv_source)
    TextView mTvSource;
    @BindView(R.id.iv_pic)
    JiaSimpleDraweeView mIvPic;

    private PublishForumListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_publish_forum;
    }

    @Override
    protected void initView(View root) {
        // With no post set, the views keep their layout defaults.
        if(forumPost!=null) {
            mTvTitle.setText(forumPost.getTitle());
            // For example, 120 views and 8 comments give "浏览 120 | 评论 8".
            mTvDesc.setText("浏览 "+forumPost.getViewCount()+" | 评论 "+forumPost.getCommentCount());
            mIvSenderIcon.setImageUrl(forumPost.getUserIcon());
            mTvSenderName.setText(forumPost.getUserName());
            // The source text is set only when the post has a community; otherwise the layout's
            // text stays.
            if(forumPost.getCommunityEntity()!=null) {
                mTvSource.setText(forumPost.getCommunityEntity().getTitle());
            }
            mIvPic.setImageUrl(forumPost.getCoverImg());
        }
    }

    @OnClick(R.id.icon_close)
    public void clickClose() {
        dismissSafely();
    }

    @OnClick(R.id.iv_post)
    public void clickPost() {
        // The listener is optional; the dialog closes whether or not one is set.
        if(listener!=null){
            listener.onPost();
        }
        dismissSafely();
    }

    @OnClick(R.id.iv_video)
    public void clickVideo() {
        if(listener!=null){
            listener.onVideo();
        }
        dismissSafely();
    }

    public void setForumPost(ForumPostEntity forumPost) {
        this.forumPost = forumPost;
    }

    public void setListener(PublishForumListener listener) {
        this.listener = listener;
    }

    public interface PublishForumListener{
        void onPost();
        void onVideo();
    }
}
