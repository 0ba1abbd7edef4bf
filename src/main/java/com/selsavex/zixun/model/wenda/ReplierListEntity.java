/*
 * Pairs invite_count with one list of users. The count is stored apart from the list and is not
 * updated when an entry's hasInvite is set locally.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the replier list; inviteCount is how many users the question has invited already.
 */
public class ReplierListEntity extends BaseEntity {

    @SerializedName("invite_count")
    private int inviteCount;
    private List<ReplierEntity> records;

    public int getInviteCount() {
        return inviteCount;
    }

    public List<ReplierEntity> getRecords() {
        return records;
    }
}
