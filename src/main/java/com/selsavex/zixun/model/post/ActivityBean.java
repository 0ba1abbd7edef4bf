/*
 * Holds an activity's image URL and target page, and implements Parcelable so it can be put into
 * an Intent or Bundle. The two strings are written and read in one fixed order.
 */
package com.selsavex.zixun.model.post;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hot activity shown in the post list.
 */
public class ActivityBean implements Parcelable {

    private String imageUrl;
    private String targetPage;

    public ActivityBean() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in this class holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.targetPage);
    }

    /**
     * Reads imageUrl before targetPage, the order writeToParcel used. Both are strings, so a
     * mismatch would swap them with no error.
     */
    protected ActivityBean(Parcel in) {
        this.imageUrl = in.readString();
        this.targetPage = in.readString();
    }

    public static final Parcelable.Creator<ActivityBean> CREATOR = new Parcelable.Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel source) {
            return new ActivityBean(source);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };
}
