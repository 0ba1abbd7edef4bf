package com.selsavex.zixun.model.post;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the post detail request.
 */
public class PostDetailEntity extends BaseEntity {
    @SerializedName("note_new_item")
    private PostItemBean postItem;

    public PostItemBean getPostItem() {
        return postItem;
    }
}
