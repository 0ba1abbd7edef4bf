/*
 * Shows a captcha image decoded from a Base64 string above a message line, and passes the typed
 * code or a refresh request to a CaptchaListener. newInstance packs both strings into the
 * arguments bundle, onDialogReady copies them into fields, and initView draws them. setBitmapStr
 * and setDialogContent redraw the image and message in place while the dialog is open. Clicks on
 * btn_submit and iv_captcha arrive through the ButterKnife bindings.
 */
package com.selsavex.zixun.ui.dialog.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.dialog.BaseDialogFragment;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.widget.VerifyCodeView;

public class CaptchaDialog extends BaseDialogFragment {
    private CaptchaListener listener;
    private String bitmapStr;
    private String dialogContent;

    @BindView(R.id.iv_captcha)
    ImageView mIvCaptcha;
    @BindView(R.id.verify_code_view)
    VerifyCodeView mVerifyCodeView;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;

    public static CaptchaDialog newInstance(String bitmapStr, String dialogContent) {
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onDialogReady exactly, or the fields stay
        // null.
        bundle.putString("intent.extra.BITMAP_STR",bitmapStr);
        bundle.putString("intent.extra.DIALOG_CONTENT",dialogContent);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onDialogReady(Bundle arguments) {
        this.bitmapStr = arguments.getString("intent.extra.BITMAP_STR");
        this.dialogContent = arguments.getString("intent.extra.DIALOG_CONTENT");
    }

    @OnClick(R.id.btn_submit)
    public void clickSubmit() {
        // Without a listener both clicks are ignored.
        if (listener != null) {
            // Sends whatever the VerifyCodeView holds; no length or emptiness check is made here.
            listener.onSubmit(mVerifyCodeView.getInputContent());
        }
    }

    /**
     * Tapping the captcha image asks for a new one, but the image only changes once setBitmapStr
     * is called.
     */
    @OnClick(R.id.iv_captcha)
    public void clickRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_captcha;
    }

    @Override
    protected void initView(View contentView) {
        // Relies on bitmapStr and dialogContent having been copied from the arguments in
        // onDialogReady.
        mIvCaptcha.setImageBitmap(CommonUtils.decodeBase64ToBitmap(bitmapStr));
        mTvErrorMsg.setText(dialogContent);
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * Dereferences the bound views, so call this and setBitmapStr only while the views are bound.
     */
    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
        mTvErrorMsg.setText(this.dialogContent);
    }

    public void setBitmapStr(String bitmapStr) {
        this.bitmapStr = bitmapStr;
        mIvCaptcha.setImageBitmap(CommonUtils.decodeBase64ToBitmap(bitmapStr));
    }

    public interface CaptchaListener {
        /**
         * 验证按钮事件
         */
        void onSubmit(String verifyCode);

        /**
         * 点击icon触发刷新图形验证码事件
         */
        void onRefresh();
    }
}
