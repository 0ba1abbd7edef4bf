/*
 * Wraps one reply payload, a DailySignInEntity; with no setter, nothing here changes it after the
 * reply is read.
 */
package com.selsavex.zixun.model.task_center;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the sign-in tips query; result is the daily sign-in section shown in the sign-in dialog.
 */
public class SignTipsEntity extends BaseEntity {

    private DailySignInEntity result;

    public DailySignInEntity getResult() {
        return result;
    }
}
