/*
 * Non-cancelable prompt that forwards a tap on tv_auth to its Listener and offers layout_close as
 * its close control. A tap on tv_auth leaves the dialog open, so what follows is up to the
 * listener.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;

import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.dialog.BaseDialogFragment;

public class IdentityAuthDialog extends BaseDialogFragment {
    public static IdentityAuthDialog newInstance(){
        IdentityAuthDialog dialog = new IdentityAuthDialog();
        return dialog;
    }
    private Listener listener;
    @OnClick(R.id.tv_auth)
    public void clickAuth(){
        // With no listener set, the tap does nothing.
        if(listener!=null){
            listener.onAuth();
        }
    }

    @OnClick(R.id.layout_close)
    public void clickClose(){
        dismissSafely();
    }
    public void setListener(Listener listener){
        this.listener = listener;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_identity_auth;
    }

    @Override
    protected void initView(View contentView) {
        // Back presses and outside taps no longer dismiss it.
        setCancelable(false);
    }

    public interface Listener{
        void onAuth();
    }
}
