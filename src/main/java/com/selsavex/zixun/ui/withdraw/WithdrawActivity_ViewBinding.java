/*
 * Attaches WithdrawActivity's eleven view fields and six click handlers to the inflated layout,
 * and detaches them in unbind. Each clicked view is also kept in its own field, because unbind
 * needs the same view objects to remove the listeners it set. The constructor must run before
 * unbind. unbind may run only once, since it nulls target and throws on a second call.
 */
package com.selsavex.zixun.ui.withdraw;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null value doubles as the already-unbound
     * marker.
     */
    protected T target;

    /**
     * This field and the five below hold the six clickable views only for unbind and are not read
     * anywhere else.
     */
    private View withdrawView;

    private View unbindBankView;

    private View toolbarBackView;

    private View incomeRuleView;

    private View qaView;

    private View withdrawRecordView;

    public WithdrawActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // view is reused for each click target in turn, and its value is copied into the matching
        // field before it is overwritten.
        View view;
        // Each lookup throws at bind time if the id is absent or the view has a different type,
        // naming the field in the message. A renamed layout id therefore fails fast instead of
        // leaving a null field.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
        target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mNetWorkErrorView'", JiaNetWorkErrorView.class);
        target.mTvCurrentMoney = Utils.findRequiredViewAsType(source, R.id.tv_current_money, "field 'mTvCurrentMoney'", TextView.class);
        target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
        target.mTvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tv_today_coin, "field 'mTvTotalCoin'", TextView.class);
        target.mTvYesterdayCoin = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_coin, "field 'mTvYesterdayCoin'", TextView.class);
        target.mTvYesterdayMoney = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_money, "field 'mTvYesterdayMoney'", TextView.class);
        target.mLayoutBank = Utils.findRequiredViewAsType(source, R.id.layout_bank, "field 'mLayoutBank'", ViewGroup.class);
        target.mTvBankInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_info, "field 'mTvBankInfo'", TextView.class);
        target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
        target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'clickWithdraw'");
        withdrawView = view;
        // DebouncingOnClickListener ignores a click that lands right after another, so a double
        // tap on withdraw makes one call into clickWithdraw.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWithdraw();
            }
        });
        // Same pattern as withdraw: find the view, remember it, and attach a listener that calls
        // the matching activity method.
        view = Utils.findRequiredView(source, R.id.tv_unbind_bank, "method 'clickUnbindBank'");
        unbindBankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUnbindBank();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_toolbar_back, "method 'clickToolbarBack'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickToolbarBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_income_rule, "method 'clickIncomeRule'");
        incomeRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickIncomeRule();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_q_and_a, "method 'clickQA'");
        qaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQA();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdraw_record, "method 'clickWithdrawRecord'");
        withdrawRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWithdrawRecord();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After the fields are cleared, any code that touches them sees null.
        target.mLoadingView = null;
        target.mNetWorkErrorView = null;
        target.mTvCurrentMoney = null;
        target.mTvTotalMoney = null;
        target.mTvTotalCoin = null;
        target.mTvYesterdayCoin = null;
        target.mTvYesterdayMoney = null;
        target.mLayoutBank = null;
        target.mTvBankInfo = null;
        target.mTvNotice = null;
        target.mEtMoney = null;

        // The listeners capture target, so removing them keeps the views from reaching the
        // activity after unbind.
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        unbindBankView.setOnClickListener(null);
        unbindBankView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        incomeRuleView.setOnClickListener(null);
        incomeRuleView = null;
        qaView.setOnClickListener(null);
        qaView = null;
        withdrawRecordView.setOnClickListener(null);
        withdrawRecordView = null;

        this.target = null;
    }
}
