/*
 * Shows the result of an identity audit from a single integer status: -1 means submitted and
 * awaiting review, 0 means rejected, and 1 means verified. The status is set through newInstance
 * and saved to the instance state, so it survives recreation. initViews picks the icon, headline,
 * optional prompt and optional modify button for that status. The hosting activity, which must
 * implement AuthenticationView, receives the modify request.
 */
package com.selsavex.zixun.ui.task.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.task.contract.AuthenticationView;

public class AuthenticResultFragment extends BaseFragment2 {

    @BindView(R.id.view)
    View mStatusBarView;

    @BindView(R.id.image_view)
    ImageView mStatusIv;

    @BindView(R.id.text_view1)
    TextView mStatusTv;

    @BindView(R.id.text_view2)
    TextView mPromptTv;

    @BindView(R.id.bottom_btn)
    TextView mModifyBtn;

    private AuthenticationView callback;

    /**
     * Any value other than -1, 0 or 1 leaves the layout's default icon and texts untouched.
     */
    private int authenticStatus;

    public static AuthenticResultFragment newInstance(int authenticStatus) {
        AuthenticResultFragment fragment = new AuthenticResultFragment();
        fragment.setAuthenticStatus(authenticStatus);
        return fragment;
    }

    @OnClick(R.id.click_container)
    void back() {
        getActivity().finish();
    }

    public void setAuthenticStatus(int authenticStatus) {
        this.authenticStatus = authenticStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved status wins over the one from newInstance; the current field is the
            // fallback when the key is absent.
            authenticStatus = savedInstanceState.getInt("authenticStatus", authenticStatus);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("authenticStatus", authenticStatus);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentic_result;
    }

    @Override
    protected void initViews() {
        // On API 19 and up the placeholder view is shown and sized to the status bar height, so
        // the content starts below a translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            mStatusBarView = findView(R.id.view);
            mStatusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
            mStatusBarView.setLayoutParams(layoutParams);
        }

        if (authenticStatus == -1) {
            mStatusIv.setImageResource(R.drawable.icon_auditing);
            mStatusTv.setText("提交成功，请等待管理员审核！");
            mPromptTv.setText("预计2~3个工作日审核完毕，审核结果会短信通知到您注册的手机上");
            mPromptTv.setVisibility(View.VISIBLE);
        } else if (authenticStatus == 0) {
            mStatusIv.setImageResource(R.drawable.icon_audit_failed);
            mStatusTv.setText("抱歉，你的信息未通过审核");
            // Only the rejected state reveals the button, and it hands control back to the host
            // through onModify.
            mModifyBtn.setVisibility(View.VISIBLE);
            mModifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onModify();
                }
            });
        } else if (authenticStatus == 1) {
            mStatusIv.setImageResource(R.drawable.icon_audit_success);
            mStatusTv.setText("恭喜，您的身份信息验证成功");
        }
        ComponentInjector.setTranslucentStatusBar(getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a ClassCastException when the host activity does not implement
        // AuthenticationView, so callback is non-null by the time the modify button can be tapped.
        try {
            callback = (AuthenticationView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getPackageName()
                    + "must implement AuthenticOptCallBack");
        }
    }
}
