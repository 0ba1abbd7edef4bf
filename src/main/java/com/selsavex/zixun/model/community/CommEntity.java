/*
 * Base id, title and icon of a community or topic, settable through setters or by the parser,
 * where icon_url maps to iconUrl. It is Parcelable so it can travel between Android components.
 * Writing and reading must keep the same order of id, title, iconUrl.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Common id/title/icon of a community or topic; subclasses parcel their own fields after these.
 */
public class CommEntity implements Parcelable {

    private String id;
    private String title;
    @SerializedName("icon_url")
    private String iconUrl;

    public CommEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, title, iconUrl; the Parcel constructor reads in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
    }

    /**
     * Protected so a subclass can call it first and then read its own fields after these three.
     */
    protected CommEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.iconUrl = in.readString();
    }

    /**
     * Always builds a plain CommEntity, so a subclass with added fields needs its own CREATOR that
     * calls its own Parcel constructor.
     */
    public static final Parcelable.Creator<CommEntity> CREATOR = new Parcelable.Creator<CommEntity>() {
        @Override
        public CommEntity createFromParcel(Parcel source) {
            return new CommEntity(source);
        }

        @Override
        public CommEntity[] newArray(int size) {
            return new CommEntity[size];
        }
    };
}
