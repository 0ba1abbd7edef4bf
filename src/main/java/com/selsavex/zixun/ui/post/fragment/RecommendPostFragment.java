/*
 * Confirmation dialog that toggles a post's featured flag. Both the question and the request
 * depend on postItem.isRecommend(). A featured post is offered removal and sends status 0;
 * otherwise the dialog offers setting it and sends status 1, through the presenter's rejectAudit.
 * Success writes the new flag to postItem, notifies manageCallback and closes with a toast.
 * Failure closes with a toast worded for the attempted action.
 */
package com.selsavex.zixun.ui.post.fragment;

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

public class RecommendPostFragment extends BasePostManageFragment {

    public static RecommendPostFragment newInstance(PostItemBean postItemBean) {

        RecommendPostFragment fragment = new RecommendPostFragment();
        fragment.setPostItem(postItemBean);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_title_view_spec;
    }

    @Override
    protected void initContentView(View root) {

        TextView textView = (TextView) root.findViewById(R.id.text);

        // postItem must already be set here; newInstance sets it.
        textView.setText(String.format("确认%s为精华帖？", postItem.isRecommend() ? "取消设置" : "设置"));
    }

    @Override
    protected void onConfirm() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", postItem.getId());

        // The flag is captured once before the request, so both callbacks report the action that
        // was sent even if postItem changes meanwhile.
        final boolean approved = postItem.isRecommend();
        params.put("status", approved ? 0 : 1);

        showProgress();

        ((AuditReasonPresenter) presenter).rejectAudit(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onError(Error error) {

                dismiss();
                Toast.makeText(getContext(), approved ? "取消精华失败" : "设置精华失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseEntity model) {

                if (postItem != null) {

                    // Example: a featured post sends 0 and on success becomes 0, so the next
                    // dialog offers setting it again.
                    postItem.setIsRecommend(approved ? 0 : 1);
                    manageCallback.onStatusChanged();

                    dismiss();
                    ToastUtils.show(approved ? "取消精华成功" : "设置精华成功", android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                }
            }
        });
    }
}
