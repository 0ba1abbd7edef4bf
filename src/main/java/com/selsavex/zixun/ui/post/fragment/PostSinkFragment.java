/*
 * Asks the user to confirm sinking a post and, on confirmation, sends the post id with status 1
 * through the presenter's reviewPost. On success it flags the post as sunk, tells the host through
 * manageCallback, closes and shows a success toast. On error it closes and shows a failure toast.
 */
package com.selsavex.zixun.ui.post.fragment;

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

public class PostSinkFragment extends BasePostManageFragment {


    public static PostSinkFragment newInstance(PostItemBean postItem) {
        PostSinkFragment postSinkFragment = new PostSinkFragment();
        postSinkFragment.setPostItem(postItem);
        return postSinkFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_title_view_spec;
    }

    @Override
    protected void initContentView(View contentView) {
        TextView textView = (TextView) contentView.findViewById(R.id.text);
        textView.setText("确认下沉该帖子？");
    }

    @Override
    protected void onConfirm() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", postItem.getId());
        // Status 1 is the only value this dialog sends.
        params.put("status", 1);
        showProgress();
        ((AuditReasonPresenter) presenter).reviewPost(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity data) {
                // If the post reference is gone, nothing is updated and the dialog stays open.
                if (postItem != null) {
                    // The local item is updated before the host is notified, so onStatusChanged
                    // sees the new flag.
                    postItem.setIsDown(1);
                    manageCallback.onStatusChanged();
                    dismiss();
                    ToastUtils.show("下沉成功", ContextCompat.getDrawable(PostSinkFragment.this.getContext(), R.drawable.ic_send_sucess));
                }
            }

            @Override
            public void onError(Error error) {
                dismiss();
                Toast.makeText(PostSinkFragment.this.getContext(), "下沉失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
