/*
 * Holds a single next_stage string that Gson parses from a decoration check response, and carries
 * it across Android parcels after the base entity's own fields.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * 校验装修的实体类
 */

public class CheckDecorationEntity extends BaseEntity {

    @SerializedName(value = "next_stage")
    private String nextStage;

    public CheckDecorationEntity() {
    }

    /**
     * Calls super(in) first because writeToParcel writes the base class fields first; reading
     * nextStage before them would shift every value that follows.
     */
    protected CheckDecorationEntity(Parcel in) {
        super(in);
        nextStage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nextStage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator that Android uses to rebuild instances from a parcel and to size typed
     * arrays.
     */
    public static final Creator<CheckDecorationEntity> CREATOR = new Creator<CheckDecorationEntity>() {
        @Override
        public CheckDecorationEntity createFromParcel(Parcel in) {
            return new CheckDecorationEntity(in);
        }

        @Override
        public CheckDecorationEntity[] newArray(int size) {
            return new CheckDecorationEntity[size];
        }
    };

    public String getNextStage() {
        return nextStage;
    }

    public void setNextStage(String nextStage) {
        this.nextStage = nextStage;
    }
}
