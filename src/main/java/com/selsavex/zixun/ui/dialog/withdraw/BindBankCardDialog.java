/*
 * Collects a card holder name, card number, bank name and branch name, and passes them to a
 * Listener once all four are filled. The card number is also reported on its own when its field
 * loses focus, and setBankName lets the caller fill the bank field from outside. Back presses and
 * outside taps do not close the dialog; clickClose does.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.dialog.BaseDialogFragment;

public class BindBankCardDialog extends BaseDialogFragment {
    private Listener listener;
    public static BindBankCardDialog newInstance(){
        BindBankCardDialog dialog = new BindBankCardDialog();
        return dialog;
    }

    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.et_bank_card_number)
    EditText mEtBankCardNumber;
    @BindView(R.id.et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.et_branch_bank_name)
    EditText mEtBranchBankName;

    @OnClick(R.id.layout_close)
    public void clickClose(){
        dismissSafely();
    }

    @OnClick(R.id.tv_bind)
    public void clickBind(){
        if(listener!=null){
            String userName="";
            String cardNumber="";
            String bankName="";
            String branchBankName="";

            // Each value stays "" unless its field has text, in which case the trimmed text
            // replaces it, so input made only of spaces ends up empty.
            if(!TextUtils.isEmpty(mEtUserName.getText())){
                userName = mEtUserName.getText().toString().trim();
            }
            if(!TextUtils.isEmpty(mEtBankCardNumber.getText())){
                cardNumber = mEtBankCardNumber.getText().toString().trim();
            }
            if(!TextUtils.isEmpty(mEtBankName.getText())){
                bankName = mEtBankName.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(mEtBranchBankName.getText())){
                branchBankName = mEtBranchBankName.getText().toString().trim();
            }

            // One toast covers any missing field; when all four are non-blank the listener gets
            // the trimmed values and the dialog stays open.
            if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(cardNumber)||TextUtils.isEmpty(bankName)||TextUtils.isEmpty(branchBankName)){
                ToastUtils.show("银行卡信息不全，请核对");
            }else{
                listener.onBindBankCard(userName,cardNumber,bankName,branchBankName);
            }
         }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_bank_card_dialog;
    }

    @Override
    protected void initView(View contentView) {
        // Turns off closing by back press or outside tap, leaving layout_close as the close
        // control in this class.
        setCancelable(false);
        mEtBankCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires when the card field loses focus, not on every keystroke; "  " passes the
                // emptiness check and is sent as "" after the trim.
                if(!hasFocus){
                    if(listener!=null&&!TextUtils.isEmpty(mEtBankCardNumber.getText())){
                        listener.onCardNumberEntered(mEtBankCardNumber.getText().toString().trim());
                    }
                }
            }
        });
    }

    public void setBankName(String bankName){
        mEtBankName.setText(bankName);
        // Moves the cursor to the end of the new text; bankName must not be null, since its length
        // is read.
        mEtBankName.setSelection(bankName.length());
    }
    public void setListener(Listener listener){
        this.listener = listener;
    }

    public interface Listener{
        void onCardNumberEntered(String cardNumber);
        void onBindBankCard(String userName,String cardNumber,String bankName,String branchBankName);
    }
}
