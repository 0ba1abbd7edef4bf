/*
 * Holds a label category with its id, name and LabelBean list, and implements Parcelable so the
 * whole tree of labels can be passed at once. The nested labels are written and read through
 * LabelBean's own parcel code.
 */
package com.selsavex.zixun.model.meitu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A category of picture labels.
 */
public class LabelCategoryBean implements Parcelable {

    private String id;
    private String name;
    private List<LabelBean> labelList;

    public LabelCategoryBean() {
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

    public List<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelBean> labelList) {
        this.labelList = labelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // Writes a count and then each label via LabelBean.writeToParcel. A null list is written
        // as -1, so it reads back as null rather than as an empty list.
        dest.writeTypedList(this.labelList);
    }

    protected LabelCategoryBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Must match the typed-list write above and use LabelBean.CREATOR; reading with a
        // different creator or in a different order would corrupt every value after it.
        this.labelList = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public static final Parcelable.Creator<LabelCategoryBean> CREATOR = new Parcelable.Creator<LabelCategoryBean>() {
        @Override
        public LabelCategoryBean createFromParcel(Parcel source) {
            return new LabelCategoryBean(source);
        }

        @Override
        public LabelCategoryBean[] newArray(int size) {
            return new LabelCategoryBean[size];
        }
    };
}
