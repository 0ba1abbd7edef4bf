/*
 * Confirms pinning or unpinning a post, depending on its current top flag, and sends the post id
 * with the target status through the presenter's approveAudit. On success it flips the local flag,
 * notifies the host, closes and shows a toast worded for the action taken. On error it closes and,
 * if still attached to a context, shows a failure toast.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.post.fragment.base.BasePostManageFragment;
import com.selsavex.zixun.ui.post.presenter.AuditReasonPresenter;

import java.util.HashMap;

public class PostTopFragment extends BasePostManageFragment {

    public static PostTopFragment newInstance(PostItemBean postItem) {
        Bundle args = new Bundle();
        PostTopFragment postTopFragment = new PostTopFragment();
        postTopFragment.setPostItem(postItem);
        postTopFragment.setArguments(args);
        return postTopFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_title_view_spec;
    }

    @Override
    protected void initContentView(View contentView) {
        TextView textView = (TextView) contentView.findViewById(R.id.text);
        // postItem must be set before the view is built; a pinned post asks to unpin, any other
        // post asks to pin.
        textView.setText(String.format("确认%s该帖子？", postItem.isTop() ? "取消置顶" : "置顶"));
    }

    @Override
    protected void onConfirm() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", postItem.getId());
        // Captured before the request so the callbacks word and apply the action that was sent,
        // even if the flag changes meanwhile.
        final boolean isTop = postItem.isTop();
        // Target status: 0 unpins a pinned post, 1 pins an unpinned one.
        params.put("status", isTop ? 0 : 1);
        showProgress();
        ((AuditReasonPresenter) presenter).approveAudit(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity data) {
                if (postItem != null) {
                    // Writes the same status that was sent, so the local item matches the request.
                    postItem.setIsTop(isTop ? 0 : 1);
                    manageCallback.onStatusChanged();
                    dismiss();
                    ToastUtils.show(isTop ? "取消置顶成功" : "置顶成功",
                            ContextCompat.getDrawable(PostTopFragment.this.getContext(), R.drawable.ic_send_sucess));
                }
            }

            @Override
            public void onError(Error error) {
                dismiss();
                // Skips the toast when the fragment no longer has a context.
                if (PostTopFragment.this.getContext() != null) {
                    Toast.makeText(PostTopFragment.this.getContext(), isTop ? "取消置顶失败" : "置顶失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
