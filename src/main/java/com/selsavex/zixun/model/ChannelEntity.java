/*
 * Serializable, so a channel can be passed whole between screens. Name and url have setters, while
 * id, type and the native flag are read-only.
 */
package com.selsavex.zixun.model;

import java.io.Serializable;

/**
 * A home channel: id, name, page url, type and whether it is a native page.
 */
public class ChannelEntity implements Serializable {

    private int id;

    private String channelName;

    private String url;

    private int channelType;

    private boolean isNative;

    public int getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getChannelType() {
        return channelType;
    }

    /**
     * The getter is named isIsNative after the isNative field.
     */
    public boolean isIsNative() {
        return isNative;
    }
}
