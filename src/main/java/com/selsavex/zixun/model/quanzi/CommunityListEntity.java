/*
 * Wraps the communities read from the list key of the list reply; setList lets callers replace
 * that list after parsing.
 */
package com.selsavex.zixun.model.quanzi;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the community list request.
 */
public class CommunityListEntity extends BaseEntity {

    private List<CommunityItemBean> list;

    public List<CommunityItemBean> getList() {
        return list;
    }

    public void setList(List<CommunityItemBean> list) {
        this.list = list;
    }
}
