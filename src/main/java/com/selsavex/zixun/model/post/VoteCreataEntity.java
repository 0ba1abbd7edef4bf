/*
 * Mutable row state for an editor list, neither Parcelable nor a reply type. Setters store
 * editTxt, focus and hasData as given, and nothing links hasData to whether editTxt is empty.
 */
package com.selsavex.zixun.model.post;

/**
 * One row of the vote editor: title row, option rows (type 3 adds an option).
 */
public class VoteCreataEntity {

    private String title;
    private int type;
    private String editTxt;
    /**
     * Stored separately: setEditTxt does not update it, so callers must keep the two in step.
     */
    private boolean hasData;
    private boolean isfocus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEditTxt() {
        return editTxt;
    }

    public void setEditTxt(String editTxt) {
        this.editTxt = editTxt;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isfocus() {
        return isfocus;
    }

    public void setIsfocus(boolean isfocus) {
        this.isfocus = isfocus;
    }
}
