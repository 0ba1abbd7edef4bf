/*
 * Groups the user's nick name and photo with the honor list, read from nick_name, photo_url and
 * honor_list; the list is null when its key is absent.
 */
package com.selsavex.zixun.model.task_center;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's medal page: profile and the list of honor medals.
 */
public class MedalEntity {

    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("honor_list")
    private List<MedalBean> honorList;

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<MedalBean> getHonorList() {
        return honorList;
    }
}
