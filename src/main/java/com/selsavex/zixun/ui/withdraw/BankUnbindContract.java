/*
 * Declares the callbacks BankUnbindPresenter uses to report progress, errors and a finished unbind
 * back to its screen.
 */
package com.selsavex.zixun.ui.withdraw;

import android.content.Context;

import com.selsavex.core.mvp.BaseView;

public interface BankUnbindContract {

    interface View2 extends BaseView {

        void showToast(String toast);

        void showSuccessMessage(String message);

        @Override
        Context getContext();

        void onUnbindSuccess();
    }
}
