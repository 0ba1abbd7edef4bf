/*
 * Exposes the identity details of the last check submission as read-only strings read from
 * snake_case keys.
 */
package com.selsavex.zixun.model.task_center;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the identity check query: the name, id number and both id photos sent in the last submission.
 */
public class AuthenticResult extends BaseEntity {

    @SerializedName("id_name")
    private String idName;
    /**
     * Kept as a string, so an id number with letters or leading zeros survives parsing unchanged.
     */
    @SerializedName("id_number")
    private String idNumber;
    @SerializedName("id_img_front")
    private String idImgFront;
    @SerializedName("id_img_back")
    private String idImgBack;

    public String getIdName() {
        return idName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdImgFront() {
        return idImgFront;
    }

    public String getIdImgBack() {
        return idImgBack;
    }
}
