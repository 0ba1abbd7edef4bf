/*
 * Holds the header content of a strategy category list: a list of specials, a list of videos and a
 * single note, each read from a key named like its field. Any of the three is null when the reply
 * leaves its key out, so each section must be checked on its own.
 */
package com.selsavex.zixun.model.raiders;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.note.NoteEntity;
import com.selsavex.zixun.model.special.SpecialEntity;
import com.selsavex.zixun.model.video.VideoEntity;

import java.util.List;

/**
 * Header of a strategy category: specials, videos and a note.
 */
public class RaidersListHeaderEntity extends BaseEntity {

    private List<SpecialEntity> specialList;
    private List<VideoEntity> videoList;
    private NoteEntity note;

    public List<SpecialEntity> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpecialEntity> specialList) {
        this.specialList = specialList;
    }

    public List<VideoEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoEntity> videoList) {
        this.videoList = videoList;
    }

    public NoteEntity getNote() {
        return note;
    }

    public void setNote(NoteEntity note) {
        this.note = note;
    }
}
