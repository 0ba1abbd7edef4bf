/*
 * Wraps the profile found under the reply's result key and exposes it as answerUser; it is null
 * when result is missing.
 */
package com.selsavex.zixun.model.qjaccount;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of a user's public profile.
 */
public class InfoUserResultEntity extends BaseEntity {

    @SerializedName("result")
    private InfoUserEntity answerUser;

    public InfoUserEntity getAnswerUser() {
        return answerUser;
    }
}
