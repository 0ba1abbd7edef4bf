/*
 * Binds withdrawal-record sections to a grouped list through BaseSectionQuickAdapter. Header rows
 * show the section title, and every other row shows one daily record: its date, weekday, amount
 * and review status.
 */
package com.selsavex.zixun.model.withdraw.record;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.R;

import java.util.List;

public class WithdrawRecordAdapter extends BaseSectionQuickAdapter<WithdrawRecordSection, BaseViewHolder>{
    public WithdrawRecordAdapter(int layoutResId, int sectionHeadResId, List<WithdrawRecordSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WithdrawRecordSection item) {
        helper.setText(R.id.tv_title, item.header);
    }

    /**
     * Only a passed record hides the status label. A failed record shows the failure text, and any
     * other code, including pending or an unknown value, shows the under-review text. The amount
     * uses Java's double-to-text conversion, so 12.5 is shown as "+12.5" and 10 as "+10.0".
     */
    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecordSection item) {
        WithdrawRecordDailyEntity entity = item.t;
        if (entity.isPassed()){
            helper.setVisible(R.id.tv_status, false);
        } else if (entity.isFailed()){
            helper.setText(R.id.tv_status, "(审核失败)");
            helper.setVisible(R.id.tv_status, true);
        } else {
            helper.setText(R.id.tv_status, "(审核中)");
            helper.setVisible(R.id.tv_status, true);
        }
        helper.setText(R.id.tv_date, entity.getDate() + " " + entity.getWeek());
        helper.setText(R.id.tv_money, "+" + entity.getMoney());
    }
}
