package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the post detail request.
 */
public class PostDetailEntity extends BaseEntity {
}
