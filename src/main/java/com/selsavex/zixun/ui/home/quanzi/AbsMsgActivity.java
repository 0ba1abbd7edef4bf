/*
 * Base screen for a list of MessageEntity rows, where subclasses supply the layout and loadData.
 * initRecyclerView builds the MessageAdapter, wires the taps, creates the MessagePresenter and
 * starts the first load. Tapping a row opens the post detail for the message's entity. Tapping its
 * reply control copies the message into a CommentItemEntity and opens a shared reply dialog. The
 * dialog answers through onCommentResult, which uses the remembered row position to relabel that
 * row's reply control.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.CommentDialogFragment;
import com.selsavex.zixun.fragment.ReplyCommentDialogFragment;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.quanzi.MessageEntity;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity;
import com.selsavex.zixun.ui.home.quanzi.adapter.MessageAdapter;
import com.selsavex.zixun.ui.post.PostDetailActivity;
import com.selsavex.zixun.util.DataManager;

import java.util.HashMap;

public abstract class AbsMsgActivity extends BaseRecyclerViewActivity<MessageEntity, MessagePresenter, MessageAdapter> implements CommentDialogFragment.CommentCallback,
MessageContract.MessageView {

    private CommentDialogFragment commentFragment;
    /**
     * Row whose reply dialog was last opened; it stays -1 until the first reply tap, and
     * onCommentResult skips relabeling while it is -1.
     */
    private int replyPosition = -1;
    /**
     * The same adapter is set on the RecyclerView; subclasses use it for paging and empty views.
     */
    protected BaseQuickAdapter adapter;
    protected String entityId;
    protected String entityType;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle2(getResources().getString(R.string.message));
    }

    @Override
    protected void initRecyclerView() {
        // The adapter must exist before the presenter and loadData run, because subclass load
        // callbacks write to it.
        adapter = new MessageAdapter(dataList);
        adapter.openLoadAnimation();
        // The loading view serves as the empty view until a subclass swaps it.
        adapter.setEmptyView(getLoadingView());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) != null && adapter.getItem(position) instanceof MessageEntity) {
                    MessageEntity item = (MessageEntity) adapter.getItem(position);
                    // Opens the detail of the message's entity id through the comment-variant
                    // intent factory, passing true.
                    AbsMsgActivity.this.startActivity(PostDetailActivity.createIntentWithComment(getContext(), String.valueOf(item.getEntityId()), true));
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch(view.getId()) {
                    case R.id.tv_reply:
                        if (adapter.getItem(position) != null && adapter.getItem(position) instanceof MessageEntity) {
                            MessageEntity item = (MessageEntity) adapter.getItem(position);
                            // Messages without a comment id have nothing to reply to, so the tap
                            // does nothing for them.
                            if (item != null && !TextUtils.isEmpty(item.getCommentId())) {
                                // These fields are stored before the dialog opens:
                                // getCommentFragment reads entityId, and onCommentResult reads
                                // replyPosition.
                                AbsMsgActivity.this.replyPosition = position;
                                entityId = String.valueOf(item.getEntityId());
                                entityType = String.valueOf(item.getEntityType());
                                CommentItemEntity entity = new CommentItemEntity();
                                entity.setId(item.getCommentId());
                                entity.setCommentContent(item.getContent());
                                entity.setUserId(String.valueOf(item.getSenderId()));
                                // The message sender becomes the user being answered, and the
                                // current account id from DataManager fills commentUserId.
                                entity.setCommentUserId(DataManager.getId());
                                entity.setCommentUserName(item.getSenderName());
                                entity.setUserPhoto(item.getSenderHeaderUrl());
                                showCommentDialog(entity);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The presenter is created last, just before the first subclass load, so loadData can use
        // it.
        presenter = new MessagePresenter(this);
        loadData();
    }

    /**
     * Subclasses fetch their data here; it runs once during setup and again whenever a subclass
     * calls it.
     */
    abstract void loadData();

    @Override
    protected void initListeners() {
    }

    /**
     * Creates one ReplyCommentDialogFragment lazily and reuses it for every later reply; each call
     * re-targets it with the current entityId, the fixed entity type "13" and the new reply
     * target.
     */
    private CommentDialogFragment getCommentFragment(CommentItemEntity entity) {
        if (commentFragment == null) {
            commentFragment = new ReplyCommentDialogFragment();
            commentFragment.setImageEnabled(true);
            commentFragment.setCommentCallback(this);
        }

        commentFragment.setEntityId(entityId);
        commentFragment.setEntityType("13");
        commentFragment.setReplyTarget(entity);
        return commentFragment;
    }

    private void showCommentDialog(CommentItemEntity entity) {
        getCommentFragment(entity).show(getSupportFragmentManager(), null);
    }

    @Override
    public HashMap<String, Object> getMessageParams() {
        return null;
    }

    @Override
    public void onCommentResult(CommentItemEntity entity, boolean success, boolean commentCanceled) {
        // The toast reflects the result, and the row relabel below runs whatever the result is.
        ToastUtils.show(success ? R.string.comment_success : R.string.comment_fail);
        if (replyPosition != -1) {
            // getViewByPosition can return null when the row has no bound view, so only a row that
            // is currently laid out gets the has-replied label.
            TextView tvReply = (TextView) adapter.getViewByPosition(mRecyclerView, replyPosition, R.id.tv_reply);
            if (tvReply != null) {
                tvReply.setText(R.string.has_replied);
            }
        }
    }
}
