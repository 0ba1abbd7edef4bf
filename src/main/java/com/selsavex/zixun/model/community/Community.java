/*
 * A community as Gson maps it from JSON, extending CommEntity with counts, flags, its topic list
 * and share data, and passable in a Parcel. The superclass writes and reads the CommEntity part
 * first. The fields of this class then follow in one order that writeToParcel and the Parcel
 * constructor must share. A second constructor builds a Community from a plain CommEntity by
 * copying its id, title and icon URL.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ShareEntity;

import java.util.List;

public class Community extends CommEntity implements Parcelable {

    private String description;
    @SerializedName("join_count")
    private int joinCount;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("is_default")
    private int isDefault;
    private int freedom;
    @SerializedName("has_joined")
    private boolean hasJoined;
    @SerializedName("topic_list")
    private List<CommunityTopic> topicList;
    /**
     * Held as a long while joinCount and commentCount are ints, so the Parcel writes it with
     * writeLong and must read it back with readLong.
     */
    @SerializedName("topic_count")
    private long topicCount;
    private ShareEntity share;



    public Community() {
    }

    /**
     * Only id, title and icon URL are copied, and every other field keeps its default: counts read
     * 0, hasJoined is false and lists are null. A null argument gives the same empty object as the
     * no-argument constructor.
     */
    public Community(CommEntity entity){
        if(null != entity){
            this.setId(entity.getId());
            this.setTitle(entity.getTitle());
            this.setIconUrl(entity.getIconUrl());
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getFreedom() {
        return freedom;
    }

    public void setFreedom(int freedom) {
        this.freedom = freedom;
    }

    public boolean isHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    public List<CommunityTopic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<CommunityTopic> topicList) {
        this.topicList = topicList;
    }

    public long getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(long topicCount) {
        this.topicCount = topicCount;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.description);
        dest.writeInt(this.joinCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.isDefault);
        dest.writeInt(this.freedom);
        // Stored as one byte, 1 for true and 0 for false, and the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.hasJoined ? (byte) 1 : (byte) 0);
        // Typed list, rebuilt in the constructor with CommunityTopic.CREATOR.
        dest.writeTypedList(this.topicList);
        dest.writeLong(this.topicCount);
        // writeParcelable puts ShareEntity's class name ahead of its fields, so the reader loads
        // it with that class loader. A null share reads back as null.
        dest.writeParcelable(this.share, flags);
    }

    protected Community(Parcel in) {
        super(in);
        this.description = in.readString();
        this.joinCount = in.readInt();
        this.commentCount = in.readInt();
        this.isDefault = in.readInt();
        this.freedom = in.readInt();
        this.hasJoined = in.readByte() != 0;
        this.topicList = in.createTypedArrayList(CommunityTopic.CREATOR);
        this.topicCount = in.readLong();
        this.share = in.readParcelable(ShareEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel source) {
            return new Community(source);
        }

        @Override
        public Community[] newArray(int size) {
            return new Community[size];
        }
    };
}
