/*
 * Describes one information-feed item that Gson fills from JSON and Android parcels carry between
 * components. A multi-item list adapter reads getItemType, which returns the image style, to
 * choose a row layout. The style constants name the values imgStyle is compared against, plus -1
 * for the browse-here style. writeToParcel and the Parcel constructor handle the same 22 fields in
 * the same order, so any field added to one must be added at the same position in the other.
 * hasRead and selectList are parcelled too, so the read flag and the selection list survive the
 * trip.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InformationEntity implements Parcelable, MultiItemEntity {

    /**
     * Values of imgStyle that getItemType hands to the adapter as view types; for example,
     * imgStyle 2 from the JSON selects THREE_SMALL_IMAGE_STYLE.
     */
    public static final int SINGE_BIG_IMAGE_STYLE = 1;
    public static final int THREE_SMALL_IMAGE_STYLE = 2;
    public static final int SINGE_SMALL_IMAGE_STYLE = 3;
    public static final int NO_IMAGE_STYLE = 4;
    /**
     * Negative, so it cannot coincide with styles 1 to 4; this class never assigns it, so a caller
     * must set it through setImgStyle.
     */
    public static final int BROWSE_HERE_STYLE = -1;

    private String id;
    private String title;
    private String keywords;
    /**
     * Times and view counts stay as the strings received; this class does no parsing or
     * formatting.
     */
    @SerializedName(value = "input_time")
    private String inputTime;
    private String views;
    @SerializedName(value = "format_time")
    private String formatTime;
    @SerializedName(value = "default_img")
    private String defaultImg;
    /**
     * Drives getItemType; a missing img_style key leaves it at 0, which matches none of the style
     * constants.
     */
    @SerializedName(value = "img_style")
    private int imgStyle;
    private String source;
    @SerializedName(value = "source_id")
    private String sourceId;
    private String tag;

    /**
     * 实体模块 0文章 1表态 2问答 3应用工具 4网站功能
     */
    @SerializedName(value = "modal_type")
    private int modalType;

    /**
     * 实体内容 1属于文章多图 2文章三图 3右图 4无图 0话题 1投票 2文单选投票 3图片多选投票 4图片单选投票 5工长圈
     */
    @SerializedName(value = "entity_type")
    private int entityType;

    /**
     * The JSON boolean maps directly; in the parcel it travels as one byte, 1 for true and 0 for
     * false.
     */
    @SerializedName(value = "has_subscribed")
    private boolean hasSubscribed;

    /**
     * Options read from the not_like key and parcelled with NotInterestEntity.CREATOR; a null list
     * stays null after a round trip.
     */
    @SerializedName(value = "not_like")
    private List<NotInterestEntity> notLike;

    /**
     * Written with writeStringArray and read with createStringArray, so a null array comes back
     * null and an empty one comes back empty.
     */
    @SerializedName(value = "img_list")
    private String[] imgList;

    private String link;

    @SerializedName(value = "video_time")
    private String videoTime;

    @SerializedName(value = "video_url")
    private String videoUrl;

    @SerializedName(value = "reply_count")
    private String replyCount;

    /**
     * 标记是否已经读过 默认值false 没有读过
     */
    private boolean hasRead;

    /**
     * 选择了哪些内容
     */
    private List<NotInterestEntity> selectList;

    public InformationEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public int getImgStyle() {
        return imgStyle;
    }

    public void setImgStyle(int imgStyle) {
        this.imgStyle = imgStyle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getModalType() {
        return modalType;
    }

    public void setModalType(int modalType) {
        this.modalType = modalType;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public boolean isHasSubscribed() {
        return hasSubscribed;
    }

    public void setHasSubscribed(boolean hasSubscribed) {
        this.hasSubscribed = hasSubscribed;
    }

    public List<NotInterestEntity> getNotLike() {
        return notLike;
    }

    public void setNotLike(List<NotInterestEntity> notLike) {
        this.notLike = notLike;
    }

    public String[] getImgList() {
        return imgList;
    }

    public void setImgList(String[] imgList) {
        this.imgList = imgList;
    }

    public List<NotInterestEntity> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<NotInterestEntity> selectList) {
        this.selectList = selectList;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Returns imgStyle unchanged as the adapter view type, so the row layout depends only on the
     * image style; modalType and entityType play no part here.
     */
    @Override
    public int getItemType() {
        return imgStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.keywords);
        dest.writeString(this.inputTime);
        dest.writeString(this.views);
        dest.writeString(this.formatTime);
        dest.writeString(this.defaultImg);
        dest.writeInt(this.imgStyle);
        dest.writeString(this.source);
        dest.writeString(this.sourceId);
        dest.writeString(this.tag);
        dest.writeInt(this.modalType);
        dest.writeInt(this.entityType);
        // The flag is stored as byte 1 or 0 and rebuilt in the Parcel constructor by readByte() !=
        // 0.
        dest.writeByte(this.hasSubscribed ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.notLike);
        dest.writeStringArray(this.imgList);
        dest.writeString(this.link);
        dest.writeString(this.videoTime);
        dest.writeString(this.videoUrl);
        dest.writeString(this.replyCount);
        // selectList and hasRead close the parcel; the constructor reads them in the same two
        // final positions, so moving either one here requires the same move there.
        dest.writeTypedList(this.selectList);
        dest.writeByte((byte) (hasRead ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; each readString or readInt takes
     * the next slot, so one line out of order corrupts every field after it.
     */
    protected InformationEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.keywords = in.readString();
        this.inputTime = in.readString();
        this.views = in.readString();
        this.formatTime = in.readString();
        this.defaultImg = in.readString();
        this.imgStyle = in.readInt();
        this.source = in.readString();
        this.sourceId = in.readString();
        this.tag = in.readString();
        this.modalType = in.readInt();
        this.entityType = in.readInt();
        this.hasSubscribed = in.readByte() != 0;
        this.notLike = in.createTypedArrayList(NotInterestEntity.CREATOR);
        this.imgList = in.createStringArray();
        this.link = in.readString();
        this.videoTime = in.readString();
        this.videoUrl = in.readString();
        this.replyCount = in.readString();
        this.selectList = in.createTypedArrayList(NotInterestEntity.CREATOR);
        this.hasRead = in.readByte() != 0;
    }

    /**
     * Creator that Android uses to rebuild items from a parcel; HomeRecommendEntity and
     * InformationListEntity also pass it to createTypedArrayList.
     */
    public static final Creator<InformationEntity> CREATOR = new Creator<InformationEntity>() {
        @Override
        public InformationEntity createFromParcel(Parcel source) {
            return new InformationEntity(source);
        }

        @Override
        public InformationEntity[] newArray(int size) {
            return new InformationEntity[size];
        }
    };
}
