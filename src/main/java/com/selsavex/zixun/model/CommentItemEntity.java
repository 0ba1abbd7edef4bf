/*
 * Holds one row of a comment list and carries it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, each after
 * the BaseEntity part, so adding, removing or reordering a field means changing both together.
 * getItemType exposes the itemType field to the MultiItemEntity interface of the BaseQuickAdapter
 * library, whose multi-type adapters pick a row layout by that value. Apart from the parcel code
 * the members are plain accessors, and several fields have only a getter, so outside code can set
 * them only through the Parcel constructor or by reflection.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A comment (or a title row of the comment list, by item type).
 */
public class CommentItemEntity extends BaseEntity implements MultiItemEntity {

    private String id;

    private String commentId;

    private String userId;

    private String userName;

    private String userPhoto;

    private String userLink;

    private String levelIcon;

    private String forumLevel;

    private String content;

    private String formatTime;

    private int replyCount;

    private int supportCount;

    private boolean hasSupported;

    private boolean hasAttention;

    private boolean self;

    private int floor;

    private boolean recommend;

    private boolean commentDelete;

    private String commentUserId;

    private String commentUserName;

    private String commentUserLink;

    private String commentContent;

    private int commentFloor;

    private List<ImageEntity> imageList;

    private List<ImageEntity> commImageList;

    private int gold;

    private boolean isLast;

    private boolean hot;

    private boolean expand;

    private boolean commentExpand;

    private int itemType;

    public CommentItemEntity() {
    }

    /**
     * Reads back exactly what writeToParcel wrote: BaseEntity's part first through super(in), then
     * each field in the same order and kind (string, int, byte, typed list). A difference in order
     * shifts every later read, giving wrong values or a failure further on rather than at the
     * field that differs.
     */
    protected CommentItemEntity(Parcel in) {
        super(in);
        id = in.readString();
        commentId = in.readString();
        userId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        userLink = in.readString();
        levelIcon = in.readString();
        forumLevel = in.readString();
        content = in.readString();
        formatTime = in.readString();
        replyCount = in.readInt();
        supportCount = in.readInt();
        // Booleans travel as one byte; writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        hasSupported = in.readByte() != 0;
        hasAttention = in.readByte() != 0;
        self = in.readByte() != 0;
        floor = in.readInt();
        recommend = in.readByte() != 0;
        commentDelete = in.readByte() != 0;
        commentUserId = in.readString();
        commentUserName = in.readString();
        commentUserLink = in.readString();
        commentContent = in.readString();
        commentFloor = in.readInt();
        // Both image lists are rebuilt with ImageEntity's CREATOR; a list written as null comes
        // back as null, not as an empty list, because Parcel marks a null typed list with a length
        // of -1.
        imageList = in.createTypedArrayList(ImageEntity.CREATOR);
        commImageList = in.createTypedArrayList(ImageEntity.CREATOR);
        gold = in.readInt();
        isLast = in.readByte() != 0;
        hot = in.readByte() != 0;
        expand = in.readByte() != 0;
        commentExpand = in.readByte() != 0;
        // itemType is read last because it is written last; it decides which layout the adapter
        // uses for this row once the object has crossed a parcel.
        itemType = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR; Android calls createFromParcel to rebuild an
     * instance and newArray to make an array of the given size, whose slots start out null.
     */
    public static final Creator<CommentItemEntity> CREATOR = new Creator<CommentItemEntity>() {
        @Override
        public CommentItemEntity createFromParcel(Parcel in) {
            return new CommentItemEntity(in);
        }

        @Override
        public CommentItemEntity[] newArray(int size) {
            return new CommentItemEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its own fields first, matching the super(in) call the Parcel
        // constructor makes before reading its own.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(commentId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeString(userLink);
        dest.writeString(levelIcon);
        dest.writeString(forumLevel);
        dest.writeString(content);
        dest.writeString(formatTime);
        dest.writeInt(replyCount);
        dest.writeInt(supportCount);
        // Each flag is written as 1 or 0 so the constructor can test the byte against zero.
        dest.writeByte((byte) (hasSupported ? 1 : 0));
        dest.writeByte((byte) (hasAttention ? 1 : 0));
        dest.writeByte((byte) (self ? 1 : 0));
        dest.writeInt(floor);
        dest.writeByte((byte) (recommend ? 1 : 0));
        dest.writeByte((byte) (commentDelete ? 1 : 0));
        dest.writeString(commentUserId);
        dest.writeString(commentUserName);
        dest.writeString(commentUserLink);
        dest.writeString(commentContent);
        dest.writeInt(commentFloor);
        // writeTypedList writes the size and then each ImageEntity through its own writeToParcel;
        // a null list is written as a marker and survives as null.
        dest.writeTypedList(imageList);
        dest.writeTypedList(commImageList);
        dest.writeInt(gold);
        dest.writeByte((byte) (isLast ? 1 : 0));
        dest.writeByte((byte) (hot ? 1 : 0));
        dest.writeByte((byte) (expand ? 1 : 0));
        dest.writeByte((byte) (commentExpand ? 1 : 0));
        dest.writeInt(itemType);
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this value can
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserLink() {
        return userLink;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getForumLevel() {
        return forumLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public boolean isSelf() {
        return self;
    }

    public int getFloor() {
        return floor;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isCommentDelete() {
        return commentDelete;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentUserLink() {
        return commentUserLink;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentFloor() {
        return commentFloor;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public List<ImageEntity> getCommImageList() {
        return commImageList;
    }

    public int getGold() {
        return gold;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isCommentExpand() {
        return commentExpand;
    }

    public void setCommentExpand(boolean commentExpand) {
        this.commentExpand = commentExpand;
    }

    /**
     * BaseQuickAdapter's multi-item adapters call this to pick the layout registered for the
     * value; it stays 0 when nothing sets it.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
