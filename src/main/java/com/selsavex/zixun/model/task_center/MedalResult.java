/*
 * Wraps the medal page found under the reply's result key; null when that key is missing.
 */
package com.selsavex.zixun.model.task_center;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the honor medal query.
 */
public class MedalResult extends BaseEntity {

    private MedalEntity result;

    public MedalEntity getResult() {
        return result;
    }
}
