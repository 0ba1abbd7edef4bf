/*
 * Lists the callbacks a login-by-account presenter uses to drive the screen: enabling login,
 * showing the clear and password toggles, setting auto-login, and reporting success or a result.
 */
package com.selsavex.zixun.ui.login.account;

import android.content.Context;

import com.selsavex.core.mvp.BaseView;

public interface LoginAccountContract {
    interface LoginAccountView extends BaseView {
        void setLoginEnabled(boolean enabled);

        void setClearAccountVisible(boolean visible);

        void setClearPwdVisible(boolean visible);

        void setPwdVisible(boolean visible);

        void setAutoLogin(boolean checked);

        void onLoginSuccess();

        void finishWithResult();

        @Override
        Context getContext();
    }
}
