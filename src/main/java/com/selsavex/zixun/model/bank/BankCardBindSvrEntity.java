/*
 * Wraps the bind reply, whose result key carries the bound card beside the fields inherited from
 * BaseEntity.
 */
package com.selsavex.zixun.model.bank;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of binding a bank card.
 */
public class BankCardBindSvrEntity extends BaseEntity {

    private BankCardBindEntity result;

    public BankCardBindEntity getResult() {
        return result;
    }
}
