package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the pinned notes request.
 */
public class TopListEntity extends BaseEntity {
}
