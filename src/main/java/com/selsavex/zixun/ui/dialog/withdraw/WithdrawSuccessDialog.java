/*
 * Non-cancelable notice with a close area and an earn-coin action. The close area dismisses it,
 * while the earn-coin tap only informs the Listener and leaves the dialog open.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;

import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.dialog.BaseDialogFragment;

public class WithdrawSuccessDialog extends BaseDialogFragment {
    private Listener listener;
    public static WithdrawSuccessDialog newInstance(){
        return new WithdrawSuccessDialog();
    }

    @OnClick(R.id.layout_close)
    public void clickClose(){
        dismissSafely();
    }
    @OnClick(R.id.tv_earn_coin)
    public void clickEarnCoin(){
        // With no listener set, the tap does nothing.
        if(listener!=null){
            listener.onEarnCoin();
        }
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_success_dialog;
    }

    @Override
    protected void initView(View contentView) {
        // Back presses and outside taps no longer close it, leaving layout_close as the close
        // control.
        setCancelable(false);
    }

    public interface Listener{
        void onEarnCoin();
    }
}
