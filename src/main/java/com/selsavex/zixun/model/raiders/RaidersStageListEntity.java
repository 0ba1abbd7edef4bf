/*
 * Wraps the stages of the strategy reply, read from raidersStageList. Each stage carries its own
 * category list, so the whole two-level tree arrives in one reply.
 */
package com.selsavex.zixun.model.raiders;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the strategy stage request.
 */
public class RaidersStageListEntity extends BaseEntity {

    private List<RaidersStageEntity> raidersStageList;

    public List<RaidersStageEntity> getRaidersStageList() {
        return raidersStageList;
    }

    public void setRaidersStageList(List<RaidersStageEntity> raidersStageList) {
        this.raidersStageList = raidersStageList;
    }
}
