/*
 * Pairs a CommunityTopic with its ShareEntity, which Gson reads from the community_topic and share
 * keys, and passes both through a Parcel.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ShareEntity;

public class TopicEntity implements Parcelable {

    @SerializedName("community_topic")
    private CommunityTopic communityTopic;

    private ShareEntity share;

    public TopicEntity() {
    }

    /**
     * Reads the two objects in the order writeToParcel writes them. Each readParcelable uses the
     * named class loader to find the class recorded in the Parcel, and either may come back null
     * if null was written.
     */
    protected TopicEntity(Parcel in) {
        this.communityTopic = in.readParcelable(CommunityTopic.class.getClassLoader());
        this.share = in.readParcelable(ShareEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of each object's fields.
        dest.writeParcelable(this.communityTopic, flags);
        dest.writeParcelable(this.share, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicEntity> CREATOR = new Parcelable.Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel source) {
            return new TopicEntity(source);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }
    };

    public CommunityTopic getCommunityTopic() {
        return communityTopic;
    }

    public void setCommunityTopic(CommunityTopic communityTopic) {
        this.communityTopic = communityTopic;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }
}
