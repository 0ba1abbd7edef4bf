/*
 * Gathers what a community home request returns: a topic count plus lists of Community and
 * CommunityTopic items, which Gson reads from topic_count, community_list and topic_list. It can
 * also be sent in a Parcel, where the BaseEntity fields go first and these three follow in a fixed
 * order.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * 社区首页接口Entity
 */
public class CommuIndexEntity extends BaseEntity {

    /**
     * Comes straight from the JSON and is stored apart from topicList, so it need not equal that
     * list's size.
     */
    @SerializedName("topic_count")
    private int topicCount;

    @SerializedName("community_list")
    private List<Community> communityList;

    @SerializedName("topic_list")
    private List<CommunityTopic> topicList;

    public CommuIndexEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.topicCount);
        dest.writeTypedList(this.communityList);
        dest.writeTypedList(this.topicList);
    }

    /**
     * Reads in the order writeToParcel wrote: base fields, then the count, then the two typed
     * lists, each rebuilt with its own CREATOR. A list written as null comes back null.
     */
    protected CommuIndexEntity(Parcel in) {
        super(in);
        this.topicCount = in.readInt();
        this.communityList = in.createTypedArrayList(Community.CREATOR);
        this.topicList = in.createTypedArrayList(CommunityTopic.CREATOR);
    }

    public static final Parcelable.Creator<CommuIndexEntity> CREATOR = new Parcelable.Creator<CommuIndexEntity>() {
        @Override
        public CommuIndexEntity createFromParcel(Parcel source) {
            return new CommuIndexEntity(source);
        }

        @Override
        public CommuIndexEntity[] newArray(int size) {
            return new CommuIndexEntity[size];
        }
    };

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public List<Community> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<Community> communityList) {
        this.communityList = communityList;
    }

    public List<CommunityTopic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<CommunityTopic> topicList) {
        this.topicList = topicList;
    }
}
