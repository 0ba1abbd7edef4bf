/*
 * Describes one decoration stage by id and name and nests the strategy categories that belong to
 * it, read from raidersCategoryList. Stages and categories form a two-level tree, and each
 * category's id selects its own content.
 */
package com.selsavex.zixun.model.raiders;

import java.util.List;

/**
 * A decoration stage with its strategy categories.
 */
public class RaidersStageEntity {

    private int id;
    private String name;
    private List<RaidersCategoryEntity> raidersCategoryList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RaidersCategoryEntity> getRaidersCategoryList() {
        return raidersCategoryList;
    }

    public void setRaidersCategoryList(List<RaidersCategoryEntity> raidersCategoryList) {
        this.raidersCategoryList = raidersCategoryList;
    }
}
