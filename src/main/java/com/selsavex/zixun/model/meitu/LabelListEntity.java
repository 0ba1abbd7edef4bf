/*
 * Wraps the list of label categories from the JSON key "label_category_list" on top of BaseEntity.
 * When parcelled, the base fields go first and the list follows.
 */
package com.selsavex.zixun.model.meitu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

public class LabelListEntity extends BaseEntity {

    @SerializedName("label_category_list")
    private List<LabelCategoryBean> categories;

    public List<LabelCategoryBean> getCategories() {
        return categories;
    }

    public void setCategories(List<LabelCategoryBean> categories) {
        this.categories = categories;
    }

    public LabelListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part must be written first, because the Parcel constructor calls super(in)
        // before it reads the list, keeping the positions aligned.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.categories);
    }

    protected LabelListEntity(Parcel in) {
        super(in);
        // Rebuilds each element through LabelCategoryBean.CREATOR. A list written as null, with a
        // count of -1, comes back null.
        this.categories = in.createTypedArrayList(LabelCategoryBean.CREATOR);
    }

    public static final Parcelable.Creator<LabelListEntity> CREATOR = new Parcelable.Creator<LabelListEntity>() {
        @Override
        public LabelListEntity createFromParcel(Parcel source) {
            return new LabelListEntity(source);
        }

        @Override
        public LabelListEntity[] newArray(int size) {
            return new LabelListEntity[size];
        }
    };
}
