/*
 * A lazily created single instance that sends a user's label entity to the service's
 * submitUserLabel call.
 */
package com.selsavex.zixun.api.user2;

import com.selsavex.zixun.network.BaseModel;
import com.selsavex.zixun.network.home.MainModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.user.UserLabelEntity;

import rx.Observable;

public class UserLabelApi extends BaseModel {

    private static UserLabelApi instance;

    private UserLabelApi() {
    }

    /**
     * Double-checked creation: the unlocked check skips locking after the first call, and the
     * check inside the lock stops racing threads from each creating an instance. The lock taken is
     * MainModel.class, so it is shared with any code that locks that class.
     */
    public static UserLabelApi getInstance() {
        if (instance == null) {
            synchronized (MainModel.class) {
                if (instance == null)
                    instance = new UserLabelApi();
            }
        }
        return instance;
    }

    public Observable<BaseEntity> saveUserLabel(UserLabelEntity entity) {
        return getService().submitUserLabel(entity);
    }

}
