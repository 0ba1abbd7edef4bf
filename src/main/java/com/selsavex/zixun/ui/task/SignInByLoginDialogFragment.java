/*
 * Dialog shown to a visitor who is not logged in when they try to sign in. onStart sizes the
 * window and dims the screen behind it. Tapping the prompt closes the dialog and opens phone
 * login, and the close icon only dismisses it.
 */
package com.selsavex.zixun.ui.task;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;

/**
 * 未登录 签到弹层
 */
public class SignInByLoginDialogFragment extends BaseFragment {

    @BindView(R.id.text_view)
    View mSignInView;

    /**
     * Takes no arguments because the dialog needs no data.
     */
    public static SignInByLoginDialogFragment newInstance(){
        return new SignInByLoginDialogFragment();
    }

    /**
     * Wired to icon_close by the view binding.
     */
    @OnClick(R.id.icon_close)
    void close(){
        dismiss();
    }

    /**
     * Runs after super.onStart so the dialog's window is available. It dims the backdrop to 40%,
     * fixes the width to dp245 and the height to the content, and clears the window background so
     * only the layout is drawn.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.4f;
        params.width = (int) getResources().getDimension(R.dimen.dp245);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_dialog_by_login;
    }

    @Override
    protected void initViews() {
        // The sign-in view is always shown here. Tapping it calls dismiss() first and then starts the
        // phone login screen.
        mSignInView.setVisibility(View.VISIBLE);
        mSignInView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                SignInByLoginDialogFragment.this.dismiss();
                SignInByLoginDialogFragment.this.startActivity(LoginByPhoneActivity.createIntent(getContext()));
            }
        });
    }

    /**
     * Left empty because this dialog loads no data.
     */
    @Override
    protected void initData() {

    }
}
