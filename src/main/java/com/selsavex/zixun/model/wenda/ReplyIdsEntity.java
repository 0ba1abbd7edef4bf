/*
 * Gson fills the two lists of answer ids from the pre_list and next_list keys, and the getters
 * return them unchanged, or null when a key is absent.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the sibling answers query: the answer ids before and after the current one.
 */
public class ReplyIdsEntity extends BaseEntity {

    @SerializedName("pre_list")
    private List<String> preList;
    @SerializedName("next_list")
    private List<String> nextList;

    public List<String> getPreList() {
        return preList;
    }

    public List<String> getNextList() {
        return nextList;
    }
}
