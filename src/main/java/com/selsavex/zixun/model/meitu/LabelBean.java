/*
 * Holds a label's id, name and category name, and implements Parcelable so labels can travel in
 * Intents and Bundles. writeToParcel and the parcel constructor must handle the three strings in
 * the same order.
 */
package com.selsavex.zixun.model.meitu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture label to filter by.
 */
public class LabelBean implements Parcelable {

    private String id;
    private String name;
    private String categoryName;

    public LabelBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.categoryName);
    }

    /**
     * Reads id, name and categoryName in the order writeToParcel wrote them. Because all three are
     * strings, swapping two lines would silently swap their values.
     */
    protected LabelBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.categoryName = in.readString();
    }

    /**
     * Used by Parcel to rebuild labels one by one or as arrays, and by LabelCategoryBean to read
     * its label list.
     */
    public static final Parcelable.Creator<LabelBean> CREATOR = new Parcelable.Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };
}
