/*
 * Gson maps the records array into category entries, each carrying its own label list; getRecords
 * returns that list unchanged.
 */
package com.selsavex.zixun.model.wenda;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the Q&A categories.
 */
public class WendaCategoryListEntity extends BaseEntity {

    private List<WendaCategotyEntity> records;

    public List<WendaCategotyEntity> getRecords() {
        return records;
    }
}
