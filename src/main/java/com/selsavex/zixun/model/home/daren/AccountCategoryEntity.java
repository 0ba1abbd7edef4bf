/*
 * Wraps a list of AccountCategoryBean records in addition to BaseEntity's fields; the getter
 * returns the list itself, or null when unset.
 */
package com.selsavex.zixun.model.home.daren;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Account categories reply.
 */
public class AccountCategoryEntity extends BaseEntity {

    private List<AccountCategoryBean> records;

    public List<AccountCategoryBean> getRecords() {
        return records;
    }
}
