/*
 * Describes one topic as Gson maps it from JSON, with the SerializedName keys giving the
 * snake_case names, so it can be shown in a multi-type RecyclerView list and passed in a Parcel.
 * getItemType hands back displayType, so the JSON value display_array_type decides which row
 * layout an adapter uses. writeToParcel and the Parcel constructor walk the fields in the same
 * fixed order. The CREATOR below is what Android calls to rebuild instances.
 */
package com.selsavex.zixun.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.community.CommEntity;
import com.selsavex.zixun.model.community.note.NoteCommonEntity;

import java.util.List;

public class TopicItemEntity implements Parcelable, MultiItemEntity {

    private String id;
    private String title;
    @SerializedName("icon_url")
    private String iconUrl;
    private String description;
    private String notice;
    @SerializedName("notice_desc")
    private String noticeDesc;
    @SerializedName("join_count")
    private long joinCount;
    @SerializedName("comment_count")
    private long commentCount;
    @SerializedName("browse_count")
    private long browseCount;
    @SerializedName("has_joined")
    private boolean hasJoined;
    /**
     * Read from the display_array_type key. If the key is absent it stays 0, and 0 then becomes
     * the item type.
     */
    @SerializedName("display_array_type")
    private int displayType;
    @SerializedName("note_list")
    private List<NoteCommonEntity> noteList;
    @SerializedName("img_list")
    private List<ImageEntity> imgList;
    private CommEntity community;

    public TopicItemEntity() {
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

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

    public long getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(long joinCount) {
        this.joinCount = joinCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(long browseCount) {
        this.browseCount = browseCount;
    }

    public boolean isHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public List<NoteCommonEntity> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<NoteCommonEntity> noteList) {
        this.noteList = noteList;
    }

    public List<ImageEntity> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageEntity> imgList) {
        this.imgList = imgList;
    }

    public CommEntity getCommunity() {
        return community;
    }

    public void setCommunity(CommEntity community) {
        this.community = community;
    }
    /**
     * MultiItemEntity hook that an adapter of that library reads to choose a row layout. It simply
     * returns displayType, so changing one changes the other.
     */
    @Override
    public int getItemType() {
        return displayType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor. Adding, removing or moving
     * a field in one place without the other shifts every later read onto the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeString(this.description);
        dest.writeString(this.notice);
        dest.writeString(this.noticeDesc);
        dest.writeLong(this.joinCount);
        dest.writeLong(this.commentCount);
        dest.writeLong(this.browseCount);
        // The flag is stored as one byte, 1 for true and 0 for false, and the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.hasJoined ? (byte) 1 : (byte) 0);
        dest.writeInt(this.displayType);
        // writeTypedList stores only the element fields, not their class names, so the reader must
        // name the element CREATOR. A null list is marked so that it reads back as null.
        dest.writeTypedList(this.noteList);
        dest.writeTypedList(this.imgList);
        // writeParcelable records the object's class name before its fields, which is why the
        // reader needs a class loader. A null community reads back as null.
        dest.writeParcelable(this.community, flags);
    }

    protected TopicItemEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.description = in.readString();
        this.notice = in.readString();
        this.noticeDesc = in.readString();
        this.joinCount = in.readLong();
        this.commentCount = in.readLong();
        this.browseCount = in.readLong();
        this.hasJoined = in.readByte() != 0;
        this.displayType = in.readInt();
        // Rebuilt with the element CREATORs to match the typed writes.
        this.noteList = in.createTypedArrayList(NoteCommonEntity.CREATOR);
        this.imgList = in.createTypedArrayList(ImageEntity.CREATOR);
        this.community = in.readParcelable(CommEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopicItemEntity> CREATOR = new Parcelable.Creator<TopicItemEntity>() {
        @Override
        public TopicItemEntity createFromParcel(Parcel source) {
            return new TopicItemEntity(source);
        }

        @Override
        public TopicItemEntity[] newArray(int size) {
            return new TopicItemEntity[size];
        }
    };
}
