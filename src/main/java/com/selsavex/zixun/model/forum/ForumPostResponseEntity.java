/*
 * Gson target for a response that carries one forum post under the JSON key note_new_item, exposed
 * through a plain getter and setter.
 */
package com.selsavex.zixun.model.forum;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

public class ForumPostResponseEntity extends BaseEntity {
    @SerializedName(value = "note_new_item")
    private ForumPostEntity mForumPostEntity;

    public ForumPostEntity getForumPostEntity() {
        return mForumPostEntity;
    }

    public void setForumPostEntity(ForumPostEntity mForumPostEntity) {
        this.mForumPostEntity = mForumPostEntity;
    }
}
