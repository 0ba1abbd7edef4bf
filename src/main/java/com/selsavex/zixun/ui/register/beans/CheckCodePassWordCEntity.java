/*
 * Response body for the password check: Gson fills sessionId from the JSON key session_id, and
 * toString prints only that field.
 */
package com.selsavex.zixun.ui.register.beans;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

public class CheckCodePassWordCEntity extends BaseEntity{


    @SerializedName(value = "session_id")
    String sessionId;

    @Override
    public String toString() {
        return "CheckCodePassWordCEntity{" +
                "sessionId='" + sessionId + '\'' +
                '}';
    }

}
