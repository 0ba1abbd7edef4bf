/*
 * Describes content to share, with a title, description, link and image URL that Gson maps from
 * the share_* keys. It travels between components as a Parcel of four strings. Its only
 * constructor is protected and reads from a parcel.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *    @desc   ：分享Model
 * </pre>
 */
public class ShareEntity implements Parcelable {


    @SerializedName(value = "share_title")
    private String shareTitle;
    @SerializedName(value = "share_desc")
    private String shareDesc;
    @SerializedName(value = "share_link")
    private String shareLink;
    @SerializedName(value = "share_img_url")
    private String shareImgUrl;

    /**
     * Reads the four strings in the order writeToParcel writes them. Any of them may be null,
     * because readString returns null for a null that was written.
     */
    protected ShareEntity(Parcel in) {
        shareTitle = in.readString();
        shareDesc = in.readString();
        shareLink = in.readString();
        shareImgUrl = in.readString();
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    /**
     * The field order here is the parcel format the constructor expects. Adding a field means
     * placing it at the same position in both methods, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(shareDesc);
        dest.writeString(shareLink);
        dest.writeString(shareImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }
}
