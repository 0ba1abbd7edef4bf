/*
 * Confirmation dialog that locks a post. It shows a fixed question, and on confirm it sends the
 * post id with status 1 through the presenter's cancelAudit request. Success marks postItem as
 * locked, notifies manageCallback and closes with a toast. Failure shows a toast and closes.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.view.View;
import android.widget.TextView;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.post.fragment.base.BasePostManageFragment;
import com.selsavex.zixun.ui.post.presenter.AuditReasonPresenter;

import java.util.HashMap;

public class LockPostFragment extends BasePostManageFragment {

    public static LockPostFragment newInstance(PostItemBean postItemBean) {

        LockPostFragment fragment = new LockPostFragment();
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

        textView.setText("确认锁定该帖子？");
    }

    @Override
    protected void onConfirm() {

        HashMap<String, Object> params = new HashMap<>();
        // postItem must already be set, which newInstance does, because its id is read here
        // without a check.
        params.put("id", postItem.getId());
        params.put("status", 1);

        // The progress indicator is shown before the request; either callback then closes the
        // dialog.
        showProgress();

        ((AuditReasonPresenter) presenter).cancelAudit(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onError(Error error) {

                android.widget.Toast.makeText(getContext(), "锁定失败", android.widget.Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onSuccess(BaseEntity model) {

                if (postItem != null) {

                    // The flag is written before onStatusChanged so the host reads the locked
                    // state when it refreshes.
                    postItem.setIsLocked(1);
                    manageCallback.onStatusChanged();

                    dismiss();

                    ToastUtils.show("锁定成功", android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                }
            }
        });
    }
}
