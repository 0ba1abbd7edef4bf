/*
 * One selectable bank row made of a name and a check icon that is visible only while the row is
 * selected. It inflates its own layout, binds its views, and on a tap hands its bank name to a
 * SelectBankNameItemListener. In SelectBankDialog that listener then calls updateSelection on
 * every row to move the mark.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsavex.zixun.R;

public class SelectBankNameItemView extends LinearLayout {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    private boolean selected;
    private String bankName;
    private SelectBankNameItemListener clickListener;
    public SelectBankNameItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as root attaches the views to this row, which ButterKnife.bind(this)
        // needs in order to find tv_name, iv_check and layout_item.
        LayoutInflater.from(context).inflate(R.layout.select_bank_name_dialog_item,this);
        ButterKnife.bind(this);
    }

    /**
     * Writes to the bound views, so it works only after construction; it does not notify the
     * listener.
     */
    public void setBankNameAndChecked(String bankName,boolean checked){
        this.bankName = bankName;
        this.selected = checked;
        mTvName.setText(bankName);
        mIvCheck.setVisibility(checked?VISIBLE:GONE);
    }

    @OnClick(R.id.layout_item)
    public void clickItem(){
        // bankName is null until setBankNameAndChecked runs, and a tap before then passes null.
        if(clickListener!=null){
            clickListener.onItemClick(bankName);
        }
    }

    public void updateSelection(String bankName){
        // A null or empty name clears the row, as does any name that differs; the comparison is
        // case sensitive.
        if(!TextUtils.isEmpty(bankName)&&bankName.equals(this.bankName)){
            selected = true;
        }else{
            selected = false;
        }
        // Keeps the icon in step with the selected flag.
        mIvCheck.setVisibility(selected?VISIBLE:GONE);
    }
    public void setOnSelectBankNameItemViewClickListener(SelectBankNameItemListener listener){
        this.clickListener = listener;
    }

    public interface SelectBankNameItemListener{
        void onItemClick(String bankName);
    }
}
