/*
 * Models one post as the server sends it. It can be passed between screens as a Parcelable:
 * writeToParcel and the protected Parcel constructor walk all forty-one fields in one fixed order,
 * and community, master, video, vote, images, content blocks and activities travel through their
 * own Parcelable code. isTop and isRecommend turn stored ints into booleans, while isDown and
 * isLocked are returned as raw ints.
 */
package com.selsavex.zixun.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.community.CommunityBaseEntity;
import com.selsavex.zixun.model.community.note.VideoEntity;

import java.util.List;

/**
 * A post (note) as lists and the detail page show it; the list adapters use displayType as the item type.
 */
public class PostItemBean implements MultiItemEntity, Parcelable {

    private String id;
    private String userId;
    private String userName;
    private String userAvatar;
    private String userLink;
    private String levelIcon;
    private String forumLevel;
    private String professorTag;
    private String title;
    /**
     * Kept apart from displayType; only displayType feeds getItemType, so changing type never
     * changes the row layout.
     */
    private int type;
    private int displayType;
    private String displayTime;
    private String city;
    private String street;
    private String coverImageUrl;
    private String linkText;
    private String linkUrl;
    private String storeLinkUrl;
    /**
     * browseCount and browseCountFormat are both stored as received; nothing here derives one from
     * the other, so setting one leaves the other as it was.
     */
    private int browseCount;
    private String browseCountFormat;
    private int commentCount;
    private int supportCount;
    private int locatedFloor;
    private int verifyStatus;
    /**
     * These flags are kept as ints because the reply sends them that way; isTop and isRecommend
     * treat only 1 as true, while isDown and isLocked are handed back as raw numbers.
     */
    private int isDown;
    private int isLocked;
    private int isTop;
    private int isRecommend;
    /**
     * Per-viewer booleans; in a parcel each one travels as a single byte.
     */
    private boolean hasAttention;
    private boolean hasCollected;
    private boolean hasRead;
    private boolean hasSupported;
    private boolean hasVote;
    /**
     * community and master share the CommunityBaseEntity type, so both are read back with that
     * class's loader.
     */
    private CommunityBaseEntity community;
    private CommunityBaseEntity master;
    private VideoEntity video;
    private VoteEntity vote;
    private List<ImageEntity> imgList;
    private List<PostContentEntity> contentList;
    private List<ActivityBean> hotActivity;
    /**
     * A separate string that is not computed from contentList here; the two are set independently.
     */
    private String firstContentText;

    public PostItemBean() {
    }

    public String getId() {
        return id;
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

    public String getUserLink() {
        return userLink;
    }

    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getForumLevel() {
        return forumLevel;
    }

    public void setForumLevel(String forumLevel) {
        this.forumLevel = forumLevel;
    }

    public String getProfessorTag() {
        return professorTag;
    }

    public void setProfessorTag(String professorTag) {
        this.professorTag = professorTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getStoreLinkUrl() {
        return storeLinkUrl;
    }

    public void setStoreLinkUrl(String storeLinkUrl) {
        this.storeLinkUrl = storeLinkUrl;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public String getBrowseCountFormat() {
        return browseCountFormat;
    }

    public void setBrowseCountFormat(String browseCountFormat) {
        this.browseCountFormat = browseCountFormat;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getLocatedFloor() {
        return locatedFloor;
    }

    public void setLocatedFloor(int locatedFloor) {
        this.locatedFloor = locatedFloor;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Returns true only when isTop is exactly 1. For example, 0, 2 or -1 all give false, so
     * setIsTop(2) followed by isTop() yields false.
     */
    public boolean isTop() {
        return isTop == 1;
    }

    /**
     * Takes the raw int, so the getter and setter do not match: only passing 1 makes isTop()
     * report true.
     */
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Same rule as isTop: only the value 1 counts as true.
     */
    public boolean isRecommend() {
        return isRecommend == 1;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public boolean isHasVote() {
        return hasVote;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    public CommunityBaseEntity getCommunity() {
        return community;
    }

    public void setCommunity(CommunityBaseEntity community) {
        this.community = community;
    }

    public CommunityBaseEntity getMaster() {
        return master;
    }

    public void setMaster(CommunityBaseEntity master) {
        this.master = master;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public VoteEntity getVote() {
        return vote;
    }

    public void setVote(VoteEntity vote) {
        this.vote = vote;
    }

    public List<ImageEntity> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageEntity> imgList) {
        this.imgList = imgList;
    }

    public List<PostContentEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<PostContentEntity> contentList) {
        this.contentList = contentList;
    }

    public List<ActivityBean> getHotActivity() {
        return hotActivity;
    }

    public void setHotActivity(List<ActivityBean> hotActivity) {
        this.hotActivity = hotActivity;
    }

    public String getFirstContentText() {
        return firstContentText;
    }

    public void setFirstContentText(String firstContentText) {
        this.firstContentText = firstContentText;
    }

    /**
     * Returns displayType unchanged and ignores type, so two posts with equal displayType get the
     * same layout whatever their type.
     */
    @Override
    public int getItemType() {
        return displayType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeString(this.userLink);
        dest.writeString(this.levelIcon);
        dest.writeString(this.forumLevel);
        dest.writeString(this.professorTag);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.displayType);
        dest.writeString(this.displayTime);
        dest.writeString(this.city);
        dest.writeString(this.street);
        dest.writeString(this.coverImageUrl);
        dest.writeString(this.linkText);
        dest.writeString(this.linkUrl);
        dest.writeString(this.storeLinkUrl);
        dest.writeInt(this.browseCount);
        dest.writeString(this.browseCountFormat);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.supportCount);
        dest.writeInt(this.locatedFloor);
        dest.writeInt(this.verifyStatus);
        dest.writeInt(this.isDown);
        dest.writeInt(this.isLocked);
        dest.writeInt(this.isTop);
        dest.writeInt(this.isRecommend);
        // Each flag is written as byte 1 for true and 0 for false.
        dest.writeByte(this.hasAttention ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCollected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasVote ? (byte) 1 : (byte) 0);
        // writeParcelable stores the class name before the object; a null object is written as a
        // null marker that readParcelable turns back into null.
        dest.writeParcelable(this.community, flags);
        dest.writeParcelable(this.master, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.vote, flags);
        // writeTypedList writes the size and then each element without class names; a null list is
        // written as -1 and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.imgList);
        dest.writeTypedList(this.contentList);
        dest.writeTypedList(this.hotActivity);
        dest.writeString(this.firstContentText);
    }

    /**
     * Restores the fields in writeToParcel's order; it is protected so that CREATOR and subclasses
     * build instances from a parcel.
     */
    protected PostItemBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.userLink = in.readString();
        this.levelIcon = in.readString();
        this.forumLevel = in.readString();
        this.professorTag = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.displayType = in.readInt();
        this.displayTime = in.readString();
        this.city = in.readString();
        this.street = in.readString();
        this.coverImageUrl = in.readString();
        this.linkText = in.readString();
        this.linkUrl = in.readString();
        this.storeLinkUrl = in.readString();
        this.browseCount = in.readInt();
        this.browseCountFormat = in.readString();
        this.commentCount = in.readInt();
        this.supportCount = in.readInt();
        this.locatedFloor = in.readInt();
        this.verifyStatus = in.readInt();
        this.isDown = in.readInt();
        this.isLocked = in.readInt();
        this.isTop = in.readInt();
        this.isRecommend = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        this.hasAttention = in.readByte() != 0;
        this.hasCollected = in.readByte() != 0;
        this.hasRead = in.readByte() != 0;
        this.hasSupported = in.readByte() != 0;
        this.hasVote = in.readByte() != 0;
        // readParcelable needs a class loader that can load the class named in the parcel, so each
        // nested type supplies its own.
        this.community = in.readParcelable(CommunityBaseEntity.class.getClassLoader());
        this.master = in.readParcelable(CommunityBaseEntity.class.getClassLoader());
        this.video = in.readParcelable(VideoEntity.class.getClassLoader());
        this.vote = in.readParcelable(VoteEntity.class.getClassLoader());
        // Each list is rebuilt as a new ArrayList through its element type's CREATOR, so that
        // CREATOR must read exactly what the element's writeToParcel wrote.
        this.imgList = in.createTypedArrayList(ImageEntity.CREATOR);
        this.contentList = in.createTypedArrayList(PostContentEntity.CREATOR);
        this.hotActivity = in.createTypedArrayList(ActivityBean.CREATOR);
        this.firstContentText = in.readString();
    }

    /**
     * The framework calls createFromParcel when it unparcels a PostItemBean and newArray when it
     * needs a typed array; readParcelable looks this field up by name.
     */
    public static final Parcelable.Creator<PostItemBean> CREATOR = new Parcelable.Creator<PostItemBean>() {
        @Override
        public PostItemBean createFromParcel(Parcel source) {
            return new PostItemBean(source);
        }

        @Override
        public PostItemBean[] newArray(int size) {
            return new PostItemBean[size];
        }
    };
}
