/*
 * Wraps the current user's profile-image update, personal data and reservation list over
 * CommonModel's getService().
 */
package com.selsavex.zixun.api.user;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.user.MeDataEntity;
import com.selsavex.zixun.model.user.MeReservationListEntity;

import java.util.HashMap;

import rx.Observable;

public class UserApi extends CommonModel {
    public Observable<BaseEntity> updateFaceImage(String faceImageUrl) {
        // The url is wrapped in a new map under the key face_image_url; a null url is put in as a
        // null value.
        HashMap param = new HashMap<>();
        param.put("face_image_url", faceImageUrl);
        return getService().updateFaceImage(param);
    }

    /**
     * Neither getter takes parameters.
     */
    public Observable<MeDataEntity> getMeData(){
        return getService().fetchUserData();
    }

    public Observable<MeReservationListEntity> getMeReservationList(){
        return getService().fetchReservationList();
    }


}
