/*
 * Wraps data for a sectioned list adapter: the two-argument constructor makes a header row with
 * its text, and the one-argument one makes an item row.
 */
package com.selsavex.zixun.model.withdraw.record;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the withdrawal history list: a month header or one withdrawal.
 */
public class WithdrawRecordSection extends SectionEntity<WithdrawRecordDailyEntity> {

    public WithdrawRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WithdrawRecordSection(WithdrawRecordDailyEntity entity) {
        super(entity);
    }
}
