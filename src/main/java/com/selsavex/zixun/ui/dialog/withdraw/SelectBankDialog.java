/*
 * Lists four bank names as SelectBankNameItemView rows inside layout_parent, with the second row
 * checked at first. Each row reports its tap back to this dialog, which moves the check mark to
 * the tapped row, passes the name to SelectBankListener and closes. There is no newInstance; the
 * listener is set through setSelectBankListener.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.dialog.BaseDialogFragment;

public class SelectBankDialog extends BaseDialogFragment implements SelectBankNameItemView.SelectBankNameItemListener {
    private SelectBankListener listener;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;
    @Override
    protected int getLayoutId() {
        return R.layout.select_bank_name_dialog;
    }

    @Override
    protected void initView(View contentView) {
        // Rows are built in code, each with this dialog as its click listener; a new row needs the
        // same three steps plus its own addView.
        SelectBankNameItemView itemView0 = new SelectBankNameItemView(getContext());
        itemView0.setBankNameAndChecked("中国银行0",false);
        itemView0.setOnSelectBankNameItemViewClickListener(this);
        SelectBankNameItemView itemView1 = new SelectBankNameItemView(getContext());
        itemView1.setBankNameAndChecked("中国银行1",true);
        itemView1.setOnSelectBankNameItemViewClickListener(this);
        SelectBankNameItemView itemView2 = new SelectBankNameItemView(getContext());
        itemView2.setBankNameAndChecked("中国银行2",false);
        itemView2.setOnSelectBankNameItemViewClickListener(this);
        SelectBankNameItemView itemView3 = new SelectBankNameItemView(getContext());
        itemView3.setBankNameAndChecked("中国银行3",false);
        itemView3.setOnSelectBankNameItemViewClickListener(this);

        // The order of addView sets the on-screen order, with itemView0 on top.
        mLayoutParent.addView(itemView0);
        mLayoutParent.addView(itemView1);
        mLayoutParent.addView(itemView2);
        mLayoutParent.addView(itemView3);
    }

    public interface SelectBankListener{
        void onBankSelected(String bankName);
    }

    public void setSelectBankListener(SelectBankListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(String bankName) {
        // Every child of mLayoutParent is cast to SelectBankNameItemView, so nothing else may sit
        // in that layout; tapping "中国银行2" shows the mark on that row and hides it on the other
        // three.
        for(int i =0;i<mLayoutParent.getChildCount();i++){
            ((SelectBankNameItemView)mLayoutParent.getChildAt(i)).updateSelection(bankName);
        }
        // The check marks are updated even when no listener is set.
        if(listener!=null){
            listener.onBankSelected(bankName);
        }
        // Dismisses after each pick, including a tap on the row that was already checked.
        dismissSafely();
    }
}
