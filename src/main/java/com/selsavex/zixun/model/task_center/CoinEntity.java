/*
 * Carries the coins an action earned in a long read from the top-level coin key of the reply.
 */
package com.selsavex.zixun.model.task_center;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of an action that can earn coins (support, follow, ...): coin is the number of coins earned, 0 when none.
 */
public class CoinEntity extends BaseEntity {

    private long coin;

    public long getCoin() {
        return coin;
    }
}
