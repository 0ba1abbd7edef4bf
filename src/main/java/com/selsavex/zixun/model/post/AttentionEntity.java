/*
 * Carries a single follow flag in addition to BaseEntity's fields. The flag defaults to false and
 * has a setter, so it can be flipped in place.
 */
package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply telling whether the user follows the author.
 */
public class AttentionEntity extends BaseEntity {

    private boolean hasAttention;

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }
}
