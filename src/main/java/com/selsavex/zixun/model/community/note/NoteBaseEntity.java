/*
 * Holds the fields shared by note models: author, title, link, counters, per-user flags and the
 * owning community and topic. Gson fills them from the JSON keys given in @SerializedName or,
 * where there is none, from the field name. The class also flattens these fields into an Android
 * Parcel and back. Subclasses call this constructor and writeToParcel first and then append their
 * own fields, so the order here fixes the start of every subclass parcel. The type code is read
 * only by isUserNote and isSystemNote.
 */
package com.selsavex.zixun.model.community.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.community.CommEntity;

public class NoteBaseEntity implements Parcelable {

    /**
     * Type codes checked by isUserNote and isSystemNote. A type of 1 makes isUserNote true and 2
     * makes isSystemNote true; any other value, including the default 0 left when the JSON has no
     * type, makes both false.
     */
    public static final int USER_NOTE_TYPE = 1;

    public static final int SYSTEM_NOTE_TYPE = 2;

    private String title;

    private String link;

    @SerializedName("link_icon_url")
    private String linkIconUrl;

    public String getId() {
        return id;
    }

    private String id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_avatar")
    private String userAvatar;

    @SerializedName("format_time")
    private String formatTime;

    private int type;

    @SerializedName("is_top")
    private boolean isTop;

    @SerializedName("is_recommend")
    private boolean isRecommend;

    @SerializedName("support_count")
    private int supportCount;

    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("has_collected")
    private boolean hasCollected;

    @SerializedName("has_supported")
    private boolean hasSupported;

    /**
     * Gson fills this from has_attention, so the field can be renamed freely, but changing the key
     * string breaks parsing.
     */
    @SerializedName("has_attention")
    private boolean hasAtteontion;

    /**
     * Has no annotation, so Gson matches the JSON key community; the topic below uses the same
     * CommEntity type.
     */
    private CommEntity community;

    @SerializedName("community_topic")
    private CommEntity communityTopic;

    public NoteBaseEntity() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them: eight strings, the int type, two
     * flag bytes, two ints, three flag bytes, then the two nested community entities. Moving or
     * adding a field on only one side shifts every later read.
     */
    protected NoteBaseEntity(Parcel in) {

        title = in.readString();
        link = in.readString();
        linkIconUrl = in.readString();
        id = in.readString();
        userId = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
        formatTime = in.readString();
        type = in.readInt();
        isTop = in.readByte() != 0;
        isRecommend = in.readByte() != 0;
        supportCount = in.readInt();
        commentCount = in.readInt();
        hasCollected = in.readByte() != 0;
        hasSupported = in.readByte() != 0;
        hasAtteontion = in.readByte() != 0;
        // Uses the CommEntity class loader to resolve the class name that writeParcelable stored;
        // a null written for community reads back as null.
        community = in.readParcelable(CommEntity.class.getClassLoader());
        communityTopic = in.readParcelable(CommEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(linkIconUrl);
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        dest.writeString(formatTime);
        dest.writeInt(type);
        // Booleans are written as a 1 or 0 byte and read back with != 0.
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isRecommend ? 1 : 0));
        dest.writeInt(supportCount);
        dest.writeInt(commentCount);
        dest.writeByte((byte) (hasCollected ? 1 : 0));
        dest.writeByte((byte) (hasSupported ? 1 : 0));
        dest.writeByte((byte) (hasAtteontion ? 1 : 0));
        // writeParcelable records the runtime class name before the contents, so the nested object
        // is rebuilt as that class.
        dest.writeParcelable(community, flags);
        dest.writeParcelable(communityTopic, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Rebuilds a plain NoteBaseEntity. Subclasses declare their own CREATOR, so a parcel they
     * write is read with their constructor, which runs this class's reads first.
     */
    public static final Creator<NoteBaseEntity> CREATOR = new Creator<NoteBaseEntity>() {
        @Override
        public NoteBaseEntity createFromParcel(Parcel in) {
            return new NoteBaseEntity(in);
        }

        @Override
        public NoteBaseEntity[] newArray(int size) {
            return new NoteBaseEntity[size];
        }
    };

    public boolean isUserNote() {
        return (USER_NOTE_TYPE == type);
    }

    public boolean isSystemNote() {
        return (SYSTEM_NOTE_TYPE == type);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkIconUrl() {
        return linkIconUrl;
    }

    public void setLinkIconUrl(String linkIconUrl) {
        this.linkIconUrl = linkIconUrl;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public CommEntity getCommunity() {
        return community;
    }

    public void setCommunity(CommEntity community) {
        this.community = community;
    }

    public CommEntity getCommunityTopic() {
        return communityTopic;
    }

    public void setCommunityTopic(CommEntity communityTopic) {
        this.communityTopic = communityTopic;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public boolean isHasAtteontion() {
        return hasAtteontion;
    }

    public void setHasAtteontion(boolean hasAtteontion) {
        this.hasAtteontion = hasAtteontion;
    }
}
