/*
 * Holds an unread message count as an int. It is 0 until filled and has no setter.
 */
package com.selsavex.zixun.model.usercenter;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Unread message count reply.
 */
public class MessageUnReadEntity extends BaseEntity {

    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }
}
