/*
 * Gson model that carries a promotion link from obtain_promotion_url and a current_time value,
 * both kept as raw strings. It parcels the base entity's fields first and then these two strings,
 * and the Parcel constructor reads them back in that order.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

public class PromotionEntity extends BaseEntity implements Parcelable {

    @SerializedName(value = "obtain_promotion_url")
    private String promotionUrl;
    /**
     * Kept as text exactly as sent; nothing here parses it as a date or compares it with the
     * device clock.
     */
    @SerializedName(value = "current_time")
    private String currentTime;

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.promotionUrl);
        dest.writeString(this.currentTime);
    }

    public PromotionEntity() {
    }

    /**
     * super(in) has to run first so the base fields are read before promotionUrl and currentTime,
     * mirroring writeToParcel.
     */
    protected PromotionEntity(Parcel in) {
        super(in);
        this.promotionUrl = in.readString();
        this.currentTime = in.readString();
    }

    public static final Creator<PromotionEntity> CREATOR = new Creator<PromotionEntity>() {
        @Override
        public PromotionEntity createFromParcel(Parcel source) {
            return new PromotionEntity(source);
        }

        @Override
        public PromotionEntity[] newArray(int size) {
            return new PromotionEntity[size];
        }
    };
}
