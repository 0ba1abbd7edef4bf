/*
 * Declares what a phone-login presenter may ask of its screen: input and button state, the code
 * countdown, the captcha dialog, toasts, the keyboard, and the result and close.
 */
package com.selsavex.zixun.ui.login.phone;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.selsavex.core.mvp.BaseView;

public interface LoginByPhoneContract {
    interface LoginByPhoneView extends BaseView {
        @Override
        Context getContext();

        void close();

        void setClearButtonVisible(boolean visible);

        void setVerificationButton(String text, boolean isEnabled);

        void setAutoLogin(boolean autoLogin);

        void setLoginEnabled(boolean loginEnabled);

        void startCountDown();

        void showToast(String text, Drawable drawable);

        void showCaptchaDialog(String src, String message);

        void dismissCaptchaDialog();

        void hideKeyboard();

        void onSkipLoginIgnored();

        /**
         * LoginByPhoneActivity sets RESULT_OK here without finishing; closing is a separate call.
         */
        void setResultOk();
    }
}
