/*
 * A topic inside a community, mapped from JSON by Gson and passable in a Parcel, extending
 * CommEntity with text, counts, a joined flag and the community it belongs to. The superclass
 * writes and reads the CommEntity part first, and this class then handles its own fields in one
 * shared order. A second constructor builds a topic from a bare CommEntity by copying its id,
 * title and icon URL.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommunityTopic extends CommEntity implements Parcelable {

    private String description;
    private String notice;
    @SerializedName("notice_desc")
    private String noticeDesc;
    @SerializedName("join_count")
    private int joinCount;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("browse_count")
    private int browseCount;
    @SerializedName("has_joined")
    private boolean hasJoined;
    /**
     * The owning community, kept as a CommEntity. The Parcel stores its class name, so on reading
     * it is rebuilt as whatever class was written.
     */
    private CommEntity community;

    public CommunityTopic() {
    }

    /**
     * Copies just three fields and leaves the rest at their defaults. A null entity yields the
     * same empty topic as the no-argument constructor.
     */
    public CommunityTopic(CommEntity entity){
        if(null != entity){
            this.setId(entity.getId());
            this.setTitle(entity.getTitle());
            this.setIconUrl(entity.getIconUrl());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: base fields, three strings, three ints, the
     * joined byte, then the community. Any nonzero byte counts as joined, and a null community
     * reads back as null.
     */
    protected CommunityTopic(Parcel in) {
        super(in);
        this.description = in.readString();
        this.notice = in.readString();
        this.noticeDesc = in.readString();
        this.joinCount = in.readInt();
        this.commentCount = in.readInt();
        this.browseCount = in.readInt();
        this.hasJoined = in.readByte() != 0;
        this.community = in.readParcelable(CommEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.description);
        dest.writeString(this.notice);
        dest.writeString(this.noticeDesc);
        dest.writeInt(this.joinCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.browseCount);
        // One byte for the boolean, 1 or 0.
        dest.writeByte(this.hasJoined ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.community, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CommunityTopic> CREATOR = new Parcelable.Creator<CommunityTopic>() {
        @Override
        public CommunityTopic createFromParcel(Parcel source) {
            return new CommunityTopic(source);
        }

        @Override
        public CommunityTopic[] newArray(int size) {
            return new CommunityTopic[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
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

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public boolean isHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    public CommEntity getCommunity() {
        return community;
    }

    public void setCommunity(CommEntity community) {
        this.community = community;
    }
}
