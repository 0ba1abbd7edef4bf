/*
 * Wires CaptchaDialog's view fields and click methods to the inflated layout with ButterKnife
 * helpers. The constructor looks up each id, stores it on the target and attaches click listeners,
 * and unbind undoes all of it. The two clicked views are kept in fields so that unbind can detach
 * their listeners.
 */
package com.selsavex.zixun.ui.dialog.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.VerifyCodeView;

public class CaptchaDialog_ViewBinding<T extends CaptchaDialog> implements Unbinder {
    protected T target;

    private View viewSubmit;
    private View viewCaptcha;

    /**
     * Each required lookup fails with the quoted description if the layout lacks that id, so ids
     * and names here must stay in step with dialog_captcha and CaptchaDialog.
     */
    public CaptchaDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // iv_captcha is both the mIvCaptcha field and the refresh button, so one lookup feeds both
        // uses.
        view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'mIvCaptcha' and method 'clickRefresh'");
        target.mIvCaptcha = Utils.castView(view, R.id.iv_captcha, "field 'mIvCaptcha'", ImageView.class);
        viewCaptcha = view;
        // The debouncing listener drops a repeat click that lands before it re-arms, so rapid taps
        // do not stack refresh requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRefresh();
            }
        });
        target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", VerifyCodeView.class);
        target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'clickSubmit'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end, a second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvCaptcha = null;
        target.mVerifyCodeView = null;
        target.mTvErrorMsg = null;

        // Clearing the listeners drops the anonymous classes' references to target.
        viewCaptcha.setOnClickListener(null);
        viewCaptcha = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

        this.target = null;
    }
}
