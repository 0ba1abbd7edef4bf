/*
 * Parsed holder for a single sign string, returned as received with no checks.
 */
package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply with the signature for a video upload.
 */
public class VideoSignEntity extends BaseEntity {

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
