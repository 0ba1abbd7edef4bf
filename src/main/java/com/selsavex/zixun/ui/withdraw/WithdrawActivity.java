/*
 * Runs the withdrawal screen: it shows balance and coin figures, the bound card, notices and
 * rules, and routes withdraw, unbind and bind-card actions to WithdrawPresenter. The presenter is
 * created in initListeners, subscribes to events at once and reloads the page in every onResume,
 * so returning from the authentication or card screens refreshes the figures. The loading and
 * network-error views swap visibility, and the error view's refresh resubscribes. Dialogs for
 * binding, identity checks and withdrawal results are built on request, and the bind dialog is
 * kept in a field so later calls can update or close it.
 */
package com.selsavex.zixun.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.withdraw.WithdrawPageApi;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.dialog.withdraw.BenefitRuleDialog;
import com.selsavex.zixun.ui.dialog.withdraw.BindBankCardDialog;
import com.selsavex.zixun.ui.dialog.withdraw.IdentityAuthDialog;
import com.selsavex.zixun.ui.dialog.withdraw.WithdrawFailedDialog;
import com.selsavex.zixun.ui.dialog.withdraw.WithdrawSuccessDialog;
import com.selsavex.zixun.ui.task.AuthenticationActivity;
import com.selsavex.zixun.ui.task.DrawOutQuestionActivity;
import com.selsavex.zixun.ui.task.TaskCenterActivity;
import com.selsavex.zixun.ui.withdraw.record.WithdrawRecordActivity;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.List;

public class WithdrawActivity extends BaseActivity implements WithdrawContract.View2 {

    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    JiaNetWorkErrorView mNetWorkErrorView;
    @BindView(R.id.tv_current_money)
    TextView mTvCurrentMoney;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_today_coin)
    TextView mTvTotalCoin;
    @BindView(R.id.tv_yesterday_coin)
    TextView mTvYesterdayCoin;
    @BindView(R.id.tv_yesterday_money)
    TextView mTvYesterdayMoney;
    @BindView(R.id.layout_bank)
    ViewGroup mLayoutBank;
    @BindView(R.id.tv_bank_info)
    TextView mTvBankInfo;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.et_money)
    EditText mEtMoney;

    private WithdrawPresenter presenter;

    /**
     * Null until showBenefitRules receives a non-empty list, so clickIncomeRule does nothing
     * before that.
     */
    private BenefitRuleDialog benefitRuleDialog;

    /**
     * Holds the most recent bind dialog so that showBindCardError and dismissBindCardDialog can
     * reach it after showBindCardDialog returns.
     */
    private BindBankCardDialog bindCardDialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, WithdrawActivity.class);
    }

    @Override
    protected void initViews() {
        // Starts with the loading view up and the error view hidden until the presenter reports
        // back through hideLoading or showNetworkError.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetWorkErrorView.setVisibility(View.GONE);
        mNetWorkErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
            @Override
            public void refreshClick() {
                mLoadingView.setVisibility(View.VISIBLE);
                mNetWorkErrorView.setVisibility(View.GONE);
                // Retry resubscribes rather than only reloading, and it depends on initListeners
                // having created the presenter before the user can tap.
                presenter.subscribeEvents();
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter = new WithdrawPresenter(WithdrawPageApi.getInstance(), this);
        presenter.subscribeEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the load if onResume runs while the presenter is still unset.
        if (presenter != null) {
            presenter.loadWithdrawPage();
        }
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            presenter.loadWithdrawPage();
        }
    }

    @Override
    public void hideKeyboard() {
        if (mEtMoney != null) {
            KeyboardUtils.showKeyboardDelayed(this, mEtMoney);
        }
    }

    @Override
    public void showProgress() {
        // Maps the presenter's progress request onto the base activity's showLoading; mLoadingView
        // is switched separately.
        showLoading();
    }

    @OnClick(R.id.tv_withdraw)
    public void clickWithdraw() {
        // Passes the raw text, which may be empty, and leaves parsing and validation of the amount
        // to the presenter.
        presenter.withdraw(mEtMoney.getText().toString());
    }

    @OnClick(R.id.tv_unbind_bank)
    public void clickUnbindBank() {
        // Unbinding from here goes through the presenter, not straight to BankUnbindActivity.
        presenter.unbindBank();
    }

    @OnClick(R.id.layout_toolbar_back)
    public void clickToolbarBack() {
        finish();
    }

    @OnClick(R.id.tv_income_rule)
    public void clickIncomeRule() {
        if (benefitRuleDialog != null) {
            benefitRuleDialog.show(getSupportFragmentManager(), "benefit_rule");
        }
    }

    @OnClick(R.id.tv_q_and_a)
    public void clickQA() {
        startActivity(new Intent(this, DrawOutQuestionActivity.class));
    }

    @OnClick(R.id.tv_withdraw_record)
    public void clickWithdrawRecord() {
        startActivity(WithdrawRecordActivity.newIntent(this));
    }

    @Override
    public void showNetworkError() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showWithdrawInfo(double currentMoney, double totalMoney, int todayCoin, int yesterdayCoin, double yesterdayMoney) {
        // String.valueOf prints doubles in Java's own format, so 10 shows as 10.0 and 0.0001 shows
        // as 1.0E-4.
        mTvCurrentMoney.setText(String.valueOf(currentMoney));
        mTvTotalMoney.setText(String.valueOf(totalMoney));
        mTvTotalCoin.setText(String.valueOf(todayCoin));
        mTvYesterdayCoin.setText(String.valueOf(yesterdayCoin));
        mTvYesterdayMoney.setText("星河币 =￥" + String.valueOf(yesterdayMoney));
    }

    @Override
    public void showBankInfo(String cardNumber, String bankName) {
        // An empty or null card number hides the whole bank row. Otherwise the name and number are
        // joined with no separator, so Bank and 1234 show as Bank1234.
        if (TextUtils.isEmpty(cardNumber)) {
            mLayoutBank.setVisibility(View.GONE);
        } else {
            mLayoutBank.setVisibility(View.VISIBLE);
            mTvBankInfo.setText(bankName + cardNumber);
        }
    }

    @Override
    public void showNotice(List<String> list) {
        // Each entry gets a trailing line break, so a list of a and b shows a, a break, b, and a
        // break. An empty or null list leaves the previous text in place.
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String string : list) {
                sb.append(string).append("\n");
            }
            mTvNotice.setText(sb.toString());
        }
    }

    @Override
    public void showBenefitRules(List<String> list) {
        // Each non-empty list replaces the dialog with a fresh one, while an empty or null list
        // keeps whatever dialog was built before.
        if (list != null && list.size() > 0) {
            benefitRuleDialog = BenefitRuleDialog.newInstance();
            benefitRuleDialog.setRules(list);
        }
    }

    @Override
    public void showWithdrawFailedDialog(double moneyEnable) {
        final WithdrawFailedDialog dialog = WithdrawFailedDialog.newInstance();
        // The amount is passed through unchanged, and the dialog's earn-coin action opens the task
        // center.
        dialog.setAmount(moneyEnable);
        dialog.setListener(new WithdrawFailedDialog.Listener() {
            @Override
            public void onEarnCoin() {
                startActivity(TaskCenterActivity.createIntent(getContext()));
            }
        });
        showDialog(dialog);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void showBindCardDialog() {
        bindCardDialog = BindBankCardDialog.newInstance();
        // The listener forwards the full form to bindBankCard and each entered card number to
        // queryBankName.
        bindCardDialog.setListener(new BindBankCardDialog.Listener() {
            @Override
            public void onBindBankCard(String name, String number, String address, String phone) {
                presenter.bindBankCard(name, number, address, phone);
            }

            @Override
            public void onCardNumberEntered(String cardNumber) {
                presenter.queryBankName(cardNumber);
            }
        });
        showDialog(bindCardDialog);
    }

    @Override
    public void showBindCardError(String message) {
        // Acts only while the dialog is showing, and writes the message into the dialog's
        // bank-name slot.
        if (bindCardDialog != null && bindCardDialog.isDialogShowing()) {
            bindCardDialog.setBankName(message);
        }
    }

    @Override
    public void dismissBindCardDialog() {
        if (bindCardDialog != null && bindCardDialog.isDialogShowing()) {
            bindCardDialog.dismissSafely();
        }
    }

    @Override
    public void showIdentityAuthDialog() {
        final IdentityAuthDialog dialog = IdentityAuthDialog.newInstance();
        dialog.setListener(new IdentityAuthDialog.Listener() {
            @Override
            public void onAuth() {
                // Opens authentication first and then dismisses the dialog, so the dialog stays up
                // until the new screen has been requested.
                getContext().startActivity(AuthenticationActivity.createIntent(getContext()));
                dialog.dismissSafely();
            }
        });
        showDialog(dialog);
    }

    @Override
    public void showWithdrawSuccessDialog() {
        final WithdrawSuccessDialog dialog = WithdrawSuccessDialog.newInstance();
        dialog.setListener(new WithdrawSuccessDialog.Listener() {
            @Override
            public void onEarnCoin() {
                startActivity(TaskCenterActivity.createIntent(getContext()));
            }
        });
        showDialog(dialog);
    }

    @Override
    public void startAuthentication() {
        // Opens authentication directly, without the dialog shown by showIdentityAuthDialog.
        startActivity(AuthenticationActivity.createIntent(this));
    }
}
