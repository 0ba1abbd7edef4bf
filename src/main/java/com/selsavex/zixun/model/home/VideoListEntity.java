/*
 * Models a paged list of video records that Gson decodes from JSON and that Android passes between
 * components as a Parcelable. VideoListEntity carries the base-list state from BaseListEntity plus
 * a records list of VideoBean. When parcelled, it writes the base part first and then the typed
 * list, and its Parcel constructor reads them back in that same order. Each VideoBean flattens its
 * thirteen fields into the Parcel in one fixed sequence that its Parcel constructor replays, so
 * the two must always change together.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.BaseListEntity;

import java.util.List;

public class VideoListEntity extends BaseListEntity {

    /**
     * Gson fills this from the JSON key "records" and leaves it null if the key is missing. A null
     * list survives a Parcel round trip as null.
     */
    private List<VideoBean> records;

    public static class VideoBean implements Parcelable {
        private String id;
        private String title;
        /**
         * The view count is kept as the raw JSON string, so nothing here parses or checks it as a
         * number.
         */
        @SerializedName("views")
        private String viewCount;
        @SerializedName("format_time")
        private String time;
        @SerializedName("img_style")
        private String imgStyle;//视频封面图
        private String source;//"源"
        /**
         * When the JSON key is absent, Gson leaves this at the primitive default, false.
         */
        @SerializedName("has_subscribed")
        private boolean hasSubscribed;//true:已关注,false:未关注
        /**
         * Both type codes are plain ints, so a missing JSON key leaves them at 0.
         */
        @SerializedName("modal_type")
        private int modalType;
        @SerializedName("entity_type")
        private int entityType;
        private String link;
        @SerializedName("cover_img")
        private String coverImage;//视频封面
        @SerializedName("video_time")
        private String videoTime;//视频时长
        @SerializedName("source_photo_url")
        private String sourcePhotoUrl;//头像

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

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImgStyle() {
            return imgStyle;
        }

        public void setImgStyle(String imgStyle) {
            this.imgStyle = imgStyle;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public boolean isHasSubscribed() {
            return hasSubscribed;
        }

        public void setHasSubscribed(boolean hasSubscribed) {
            this.hasSubscribed = hasSubscribed;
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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public String getSourcePhotoUrl() {
            return sourcePhotoUrl;
        }

        public void setSourcePhotoUrl(String sourcePhotoUrl) {
            this.sourcePhotoUrl = sourcePhotoUrl;
        }

        /**
         * The no-arg constructor lets Gson, and code that builds beans by hand, create instances
         * without a Parcel.
         */
        public VideoBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.viewCount);
            dest.writeString(this.time);
            dest.writeString(this.imgStyle);
            dest.writeString(this.source);
            // The boolean is stored as a byte, 1 for true and 0 for false, and the reader treats
            // any nonzero byte as true.
            dest.writeByte(this.hasSubscribed ? (byte) 1 : (byte) 0);
            dest.writeInt(this.modalType);
            dest.writeInt(this.entityType);
            dest.writeString(this.link);
            dest.writeString(this.coverImage);
            dest.writeString(this.videoTime);
            dest.writeString(this.sourcePhotoUrl);
        }

        /**
         * Must read exactly the types writeToParcel wrote, in the same order. Reading an int where
         * a string was written shifts every later field.
         */
        protected VideoBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.viewCount = in.readString();
            this.time = in.readString();
            this.imgStyle = in.readString();
            this.source = in.readString();
            this.hasSubscribed = in.readByte() != 0;
            this.modalType = in.readInt();
            this.entityType = in.readInt();
            this.link = in.readString();
            this.coverImage = in.readString();
            this.videoTime = in.readString();
            this.sourcePhotoUrl = in.readString();
        }

        /**
         * Parcelable requires this CREATOR, and createTypedArrayList in the outer class uses it to
         * rebuild each bean.
         */
        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel source) {
                return new VideoBean(source);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };
    }

    public List<VideoBean> getRecords() {
        return records;
    }

    public void setRecords(List<VideoBean> records) {
        this.records = records;
    }


    /**
     * Rebuilds the whole list entity through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<VideoListEntity> CREATOR = new Parcelable.Creator<VideoListEntity>() {
        @Override
        public VideoListEntity createFromParcel(Parcel source) {
            return new VideoListEntity(source);
        }

        @Override
        public VideoListEntity[] newArray(int size) {
            return new VideoListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, matching the constructor, which calls super(in) before it
        // reads the records.
        super.writeToParcel(dest, flags);
        // Writes the element count and then each bean through its own writeToParcel; a null list
        // is written as a count of -1.
        dest.writeTypedList(this.records);
    }

    /**
     * The no-arg constructor is used by Gson when it decodes the response.
     */
    public VideoListEntity() {
    }

    protected VideoListEntity(Parcel in) {
        super(in);
        // Rebuilds an ArrayList through VideoBean.CREATOR, and returns null when a count of -1 was
        // written.
        this.records = in.createTypedArrayList(VideoBean.CREATOR);
    }
}
