/*
 * Pairs the post being sent with the list type chosen by the sending screen. Both are fixed at
 * construction, so subscribers can place the post in the matching list.
 */
package com.selsavex.zixun.event;

import com.selsavex.zixun.model.post.PostEntity;

/**
 * Posted when a post starts sending; type tells which list shows it (the screen's getPostType()).
 */
public class PosterSendEvent {

    private PostEntity post;
    private int type;

    public PosterSendEvent(PostEntity post, int type) {
        this.post = post;
        this.type = type;
    }

    public PostEntity getPost() {
        return post;
    }

    public int getType() {
        return type;
    }
}
