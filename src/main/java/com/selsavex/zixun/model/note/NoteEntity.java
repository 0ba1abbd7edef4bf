/*
 * Holds a note's numeric id, title, image and comment count, each with a getter and setter and no
 * checks.
 */
package com.selsavex.zixun.model.note;

/**
 * Note shown in the strategy list header.
 */
public class NoteEntity {

    /**
     * An int id, unlike the string id of NoteListEntity.NoteBean, so it defaults to 0 when unset.
     */
    private int id;
    private String title;
    private String img;
    private int commentCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
