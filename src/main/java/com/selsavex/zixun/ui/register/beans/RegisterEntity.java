/*
 * Holds the reply to a registration request as Gson fills it from JSON: a session id and the
 * registered user's info, on top of whatever BaseEntity carries.
 */
package com.selsavex.zixun.ui.register.beans;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.LoginEntity;

public class RegisterEntity extends BaseEntity{

    /**
     * The JSON key differs from the field name, so Gson maps them through this annotation.
     */
    @SerializedName("session_id")
    String sessionId;
    @SerializedName("user_info")
    private LoginEntity.UserInfoEntity userInfo;

    public String getSessionId() {
        return sessionId;
    }

    public LoginEntity.UserInfoEntity getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "RegisterEntity{" +
                "sessionId='" + sessionId + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
