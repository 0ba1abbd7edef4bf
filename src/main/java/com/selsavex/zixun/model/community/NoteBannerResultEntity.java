/*
 * Wraps the note banner reply, whose banner1 list is null when the key is missing.
 */
package com.selsavex.zixun.model.community;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the note banner request.
 */
public class NoteBannerResultEntity extends BaseEntity {

    private List<NoteBannerEntity> banner1;

    public List<NoteBannerEntity> getBanner1() {
        return banner1;
    }

    public void setBanner1(List<NoteBannerEntity> banner1) {
        this.banner1 = banner1;
    }
}
