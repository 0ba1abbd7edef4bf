package com.selsavex.zixun.model.quanzi;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the unread interaction request.
 */
public class InteractUnreadEntity extends BaseEntity {
}
