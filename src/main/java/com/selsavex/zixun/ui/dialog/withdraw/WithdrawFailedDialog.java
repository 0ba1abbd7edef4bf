/*
 * Shows a title built from a stored amount and forwards taps on tv_earn_coin to a Listener. The
 * amount must be set with setAmount before initView draws the title.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.dialog.BaseDialogFragment;

public class WithdrawFailedDialog extends BaseDialogFragment {
    private Listener listener;
    private double amount;
    public static WithdrawFailedDialog newInstance(){
        return new WithdrawFailedDialog();
    }
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_failed_dialog;
    }

    @Override
    protected void initView(View contentView) {
        // The double is joined in its Java string form: 12.5 gives "余额不足12.5", 10 gives
        // "余额不足10.0", and an unset amount shows 0.0.
        mTvTitle.setText("余额不足"+amount);
    }

    public void setAmount(double amount){
        this.amount = amount;
    }

    @OnClick(R.id.tv_earn_coin)
    public void clickEarnCoin(){
        // Without a listener the tap is ignored and the dialog stays open.
        if(listener!=null){
            listener.onEarnCoin();
        }
    }
    public void setListener(Listener listener){
        this.listener = listener;
    }
    public interface Listener{
        void onEarnCoin();
    }
}
