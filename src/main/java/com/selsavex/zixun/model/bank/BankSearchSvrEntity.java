/*
 * Wraps the card number lookup reply. Its result key fills bankSearchEntity, which stays null when
 * the reply has no result.
 */
package com.selsavex.zixun.model.bank;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the card number check.
 */
public class BankSearchSvrEntity extends BaseEntity {

    @SerializedName("result")
    private BankSearchEntity bankSearchEntity;

    public BankSearchEntity getBankSearchEntity() {
        return bankSearchEntity;
    }
}
