/*
 * Binds each waiting-for-answer item's title and formatted time into a row. It also registers
 * three child views as click targets, leaving what each tap does to the listener on the hosting
 * list.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.WaitAnswerEntity;

import java.util.List;

public class WaitAnswerListAdapter extends BaseQuickAdapter<WaitAnswerEntity, BaseViewHolder> {

    public WaitAnswerListAdapter(List list) {
        super(R.layout.list_row_wait_answer_item_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WaitAnswerEntity waitAnswerEntity) {
        bindWaitAnswer(baseViewHolder, waitAnswerEntity);
    }

    protected void bindWaitAnswer(BaseViewHolder baseViewHolder, WaitAnswerEntity dataEntity) {
        baseViewHolder.setText(R.id.row_title, dataEntity.getTitle());
        baseViewHolder.setText(R.id.text_view1, dataEntity.getFormatTime());
        // Each of these three ids is reported with its own view id, so a child-click listener can
        // tell the taps apart.
        baseViewHolder.addOnClickListener(R.id.text_view2);
        baseViewHolder.addOnClickListener(R.id.row_btn);
        baseViewHolder.addOnClickListener(R.id.linear_layout1);
    }
}
