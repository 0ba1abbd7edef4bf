/*
 * Read-only holder for a parsed reply: it has getters and no setters, so every value comes from
 * Gson and callers cannot change it through its own methods.
 */
package com.selsavex.zixun.model.post;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the post detail request; moderator and masterId (the circle's master) tell who may
 * manage the post.
 */
public class PostDetailEntity extends BaseEntity {
    /**
     * Gson fills postItem from the JSON key note_new_item, while the other fields take their own
     * names.
     */
    @SerializedName("note_new_item")
    private PostItemBean postItem;
    private boolean moderator;
    private String masterId;

    public PostItemBean getPostItem() {
        return postItem;
    }

    public boolean isModerator() {
        return moderator;
    }

    public String getMasterId() {
        return masterId;
    }
}
