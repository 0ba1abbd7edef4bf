/*
 * Picker list entry that implements MultiItemEntity by returning its type field as the item type.
 * Changing type with setType therefore also changes which row layout the adapter uses. The
 * selected flag is plain mutable state changed through setSelected.
 */
package com.selsavex.zixun.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An image in the picker: its uri, type (0 picture, 1 camera shot; the adapter item type) and selection state.
 */
public class ImageBean implements MultiItemEntity {

    private String uri;

    private int type;

    private boolean selected;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
