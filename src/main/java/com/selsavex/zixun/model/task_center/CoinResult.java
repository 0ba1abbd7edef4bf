/*
 * Unlike CoinEntity, the coin count sits one level down under result, so callers read
 * getResult().getCoin() and must handle a null result.
 */
package com.selsavex.zixun.model.task_center;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of a task action such as the daily sign-in; result holds the coins the action earned.
 */
public class CoinResult extends BaseEntity {

    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Coins earned by the task action.
     */
    public static class Result {
        private long coin;

        public long getCoin() {
            return coin;
        }
    }
}
