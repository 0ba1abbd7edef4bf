/*
 * Exposes the balance as unparsed text, with no setter.
 */
package com.selsavex.zixun.model.user;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Balance reply.
 */
public class BalanceEntity extends BaseEntity {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
