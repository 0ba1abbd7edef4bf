/*
 * The page details sit under the reply's result key; Gson maps them into detailEntity, and
 * getDetailEntity exposes them.
 */
package com.selsavex.zixun.model.withdraw;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the cash center page.
 */
public class WithdrawPageSvrEntity extends BaseEntity {

    @SerializedName("result")
    private WithdrawPageEntity detailEntity;

    public WithdrawPageEntity getDetailEntity() {
        return detailEntity;
    }
}
