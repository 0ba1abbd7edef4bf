/*
 * Dialog for approving or rejecting a post under review. The form preselects one of the two
 * choices from the post's current verify status and disables the choice that matches it. Reasons
 * are fetched from the presenter when data loads and shown in a drop-down under the reason row.
 * Confirming sends the id, status 1 or -1, and the chosen reason on rejection. A successful reply
 * updates postItem and notifies manageCallback before the dialog closes, while a rejection without
 * a reason only shows the prompt text.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.AuditReasonListEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.post.fragment.base.BasePostManageFragment;
import com.selsavex.zixun.ui.post.presenter.AuditReasonPresenter;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.HashMap;
import java.util.List;

/**
 * 帖子审核对话框
 */

public class AuditPostFragment extends BasePostManageFragment {

    private RadioGroup auditRadioGroup;

    private TextView promptText;

    private LinearLayout reasonLayout;

    private TextView reasonText;

    private PopupWindow reasonPopup;
    private RecyclerView reasonList;

    /**
     * Reason picked from the drop-down. It is null until a row is tapped, and it is kept even if
     * the choice is switched back to approve.
     */
    private String reason;

    public static AuditPostFragment newInstance(PostItemBean postItemBean) {

        AuditPostFragment fragment = new AuditPostFragment();
        fragment.setPostItem(postItemBean);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_audit_view_spec;
    }

    @Override
    protected void initContentView(View root) {

        auditRadioGroup = (RadioGroup) root.findViewById(R.id.radio_group);

        RadioButton radioButtonApprove = (RadioButton) root.findViewById(R.id.radio_btn1);

        RadioButton radioButtonReject = (RadioButton) root.findViewById(R.id.radio_btn2);

        // Status 1 is what onConfirm writes for approval, so that button is disabled, and -1
        // disables reject. Any other status leaves both enabled.
        if (postItem.getVerifyStatus() == 1) {
            radioButtonApprove.setEnabled(false);
        } else if (postItem.getVerifyStatus() == -1) {
            radioButtonReject.setEnabled(false);
        }

        promptText = (TextView) root.findViewById(R.id.prompt_text);
        reasonLayout = (LinearLayout) root.findViewById(R.id.linear_layout);
        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reasonPopup stays null until the reasons reply arrives with at least one entry,
                // so earlier taps do nothing.
                if (reasonPopup != null) {
                    reasonPopup.setWidth(reasonLayout.getWidth());
                    reasonPopup.showAsDropDown(reasonLayout);
                }
            }
        });

        if (postItem != null) {

            // The listener is registered before the check() call below, so the initial selection
            // already runs it and sets the reason row's enabled state.
            auditRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Only a reject selection enables the reason row. While it is disabled it
                    // ignores taps, so the drop-down cannot open.
                    reasonLayout.setEnabled(checkedId == R.id.radio_btn2);

                    if (checkedId == R.id.radio_btn1) {

                        promptText.setVisibility(View.GONE);
                    }
                }
            });

            // Example: a post with status 1 starts on reject with the reason row enabled, while
            // status -1 or 0 starts on approve with the row disabled.
            auditRadioGroup.check(postItem.getVerifyStatus() == 1 ? R.id.radio_btn2 : R.id.radio_btn1);
        }

        reasonText = (TextView) root.findViewById(R.id.text);
    }

    @Override
    protected void initData() {
        super.initData();

        ((AuditReasonPresenter) presenter).getAuditReasons(new CommonModel.Callback2<AuditReasonListEntity, Error>() {

            @Override
            public void onSuccess(AuditReasonListEntity model) {

                // A null or empty list leaves reasonPopup null, so the reason row opens nothing
                // and a rejection cannot get a reason.
                if (model.getRecords() != null && !model.getRecords().isEmpty()) {

                    showReasonPopup(model.getRecords());
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    protected void onConfirm() {

        if (auditRadioGroup != null) {

            // Any checked id other than the approve button, including none, counts as rejection.
            boolean approved = auditRadioGroup.getCheckedRadioButtonId() == R.id.radio_btn1;

            // A rejection needs a reason: the dialog stays open with the prompt shown and nothing
            // is sent.
            if (!approved && TextUtils.isEmpty(reason)) {

                promptText.setVisibility(View.VISIBLE);

            } else {

                if (promptText.getVisibility() == View.VISIBLE) {

                    promptText.setVisibility(View.GONE);
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("id", postItem.getId());
                // Example: approving sends status 1, while rejecting with a chosen reason sends
                // status -1 plus that reason.
                params.put("status", approved ? 1 : -1);

                if (!approved && !TextUtils.isEmpty(reason)) {
                    params.put("reason", reason);
                }

                showProgress();

                ((AuditReasonPresenter) presenter).submitAudit(params, new CommonModel.Callback2<BaseEntity, Error>() {

                    @Override
                    public void onSuccess(BaseEntity model) {

                        // The local post gets the sent status before manageCallback runs, so the
                        // host sees the new value when it refreshes.
                        postItem.setVerifyStatus(approved ? 1 : -1);
                        manageCallback.onStatusChanged();

                        dismiss();
                        ToastUtils.show(approved ? "审核成功" : "审核拒绝成功", android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                    }

                    @Override
                    public void onError(Error error) {

                        // getContext can be null if the fragment was detached before the reply, in
                        // which case the toast is skipped; the dialog is closed either way.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "审核失败", Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Builds the drop-down once per reply. Picking a row stores the reason, shows it in the reason
     * row, hides the prompt and closes the popup.
     */
    private void showReasonPopup(List<String> reasons) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_drop_list_spinner, null);

        // The width is the reason row's, set again when the list is shown (the reply can come
        // before the row is laid out). The height is three rows of 22dp, for example 66dp, which
        // is 198px at density 3.
        reasonPopup = new PopupWindow(view, reasonLayout.getMeasuredWidth(), DensityUtils.dpToPx(22.0F) * 3, true);
        // The popup is built focusable, and outside touches are enabled so that tapping elsewhere
        // can dismiss it.
        reasonPopup.setOutsideTouchable(true);

        reasonList = (RecyclerView) view.findViewById(R.id.recycler_view);

        reasonList.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_row_drop_down_item_layout, reasons) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {

                baseViewHolder.setText(R.id.row_name, s);
            }
        });

        reasonList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (adapter.getItem(position) != null) {

                    String item = adapter.getItem(position).toString();
                    reasonText.setText(item);

                    if (promptText.getVisibility() == View.VISIBLE) {

                        promptText.setVisibility(View.GONE);
                    }

                    // onConfirm reads this value to decide whether a rejection may be sent.
                    reason = item;

                    reasonPopup.dismiss();
                }
            }
        });

        reasonList.addItemDecoration(new LinearItemDecoration(getResources(),
                R.color.color_divider, R.dimen.dp1, LinearLayoutManager.VERTICAL));

        reasonPopup.setContentView(view);
        // A background drawable has to be set for outside taps and the back key to dismiss a
        // PopupWindow on older platform versions. A transparent one keeps the list's own look.
        reasonPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
