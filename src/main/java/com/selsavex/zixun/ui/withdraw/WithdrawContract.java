/*
 * Lists the callbacks WithdrawPresenter drives on the withdrawal screen: page loading and error
 * state, figures, card info, notices and rules, and the dialogs for binding, identity checks and
 * withdrawal results.
 */
package com.selsavex.zixun.ui.withdraw;

import android.content.Context;

import com.selsavex.core.mvp.BaseView;

import java.util.List;

public interface WithdrawContract {

    interface View2 extends BaseView {

        void showNetworkError();

        void hideLoading();

        void showWithdrawInfo(double currentMoney, double totalMoney, int todayCoin, int yesterdayCoin, double yesterdayMoney);

        void showBankInfo(String cardNumber, String bankName);

        void showNotice(List<String> list);

        void showBenefitRules(List<String> list);

        void showWithdrawFailedDialog(double moneyEnable);

        void showToast(String toast);

        void showBindCardDialog();

        /**
         * WithdrawActivity shows this text in the open bind dialog's bank-name slot and ignores it
         * when no dialog is showing.
         */
        void showBindCardError(String message);

        void dismissBindCardDialog();

        void showIdentityAuthDialog();

        void showWithdrawSuccessDialog();

        void startAuthentication();

        void refreshData();

        void hideKeyboard();

        @Override
        Context getContext();
    }

}
