/*
 * Wraps the diary detail reply, whose diary field is null when the reply carries none.
 */
package com.selsavex.zixun.model.diary;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the diary detail request.
 */
public class DiaryDetailResultEntity extends BaseEntity {

    private DiaryDetailBean diary;

    public DiaryDetailBean getDiary() {
        return diary;
    }

    public void setDiary(DiaryDetailBean diary) {
        this.diary = diary;
    }
}
