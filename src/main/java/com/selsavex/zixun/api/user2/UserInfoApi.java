package com.selsavex.zixun.api.user2;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.user.BalanceEntity;

import java.util.HashMap;

import rx.c_2;

/**
 * Unlike the singleton APIs, this one is created per use and keeps no state.
 */
public class UserInfoApi extends CommonModel {

    public c_2<LoginEntity> getInstance() {
        return getService().getUserInfo();
    }

    public c_2<BalanceEntity> fetchBalance() {
        return getService().getBalance();
    }

    /**
     * Sends only the face_image_url key; a null url is put in the map as is.
     */
    public c_2<BaseEntity> updateFaceImage(String imageUrl) {
        HashMap params = new HashMap();
        params.put("face_image_url", imageUrl);
        return getService().updateFaceImage(params);
    }

}
