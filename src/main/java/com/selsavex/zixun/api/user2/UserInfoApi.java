/*
 * Returns the user's profile detail and balance as service Observables, and sends avatar changes;
 * only the avatar method builds its own request map.
 */
package com.selsavex.zixun.api.user2;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.user.BalanceEntity;

import java.util.HashMap;

import rx.Observable;

public class UserInfoApi extends CommonModel {

    public Observable<LoginEntity> getInstance() {
        return getService().fetchUserDetail();
    }

    public Observable<BalanceEntity> fetchBalance() {
        return getService().fetchBalance();
    }

    /**
     * The URL is wrapped in a one-entry map under face_image_url; a null URL is stored as a null
     * value, since HashMap accepts nulls.
     */
    public Observable<BaseEntity> updateFaceImage(String imageUrl) {
        HashMap params = new HashMap();
        params.put("face_image_url", imageUrl);
        return getService().updateFaceImage(params);
    }

}
