/*
 * Read-only reply whose two lists are mapped from snake_case keys through Gson's SerializedName.
 * Both are typed ArrayList rather than List, and each stays null when its key is missing.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.ArrayList;

/**
 * Reply of an answer category (label) page: the related labels and the top answerers.
 */
public class AnswerCategoryEntity extends BaseEntity {

    @SerializedName("label_list")
    private ArrayList<String> labelList;
    @SerializedName("user_list")
    private ArrayList<AnswerUser> userList;

    public ArrayList<String> getLabelList() {
        return labelList;
    }

    public ArrayList<AnswerUser> getUserList() {
        return userList;
    }
}
