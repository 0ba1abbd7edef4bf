/*
 * Carries a draft post between screens as a Parcelable. Setters fill it during editing,
 * writeToParcel flattens it, and the protected constructor rebuilds it through CREATOR. Both sides
 * walk the same fields in the same order, so a new field must be added to both at the same
 * position.
 */
package com.selsavex.zixun.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A post being written: body blocks, community, link, place, video and vote (-1 for none).
 */
public class PostEntity implements Parcelable {

    private String id;
    private String title;
    private List<PostContentEntity> content;
    /**
     * Boxed Integer rather than int, so callers may set null as well as a number, and
     * writeToParcel is written to keep that apart.
     */
    private Integer communityId = -1;
    private String communityTitle;
    private String linkText;
    private String linkUrl;
    private String city;
    private String street;
    private VideoFileEntity video;
    private int voteId = -1;

    public PostEntity() {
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

    public List<PostContentEntity> getContent() {
        return content;
    }

    public void setContent(List<PostContentEntity> content) {
        this.content = content;
    }

    public Integer getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Integer communityId) {
        this.communityId = communityId;
    }

    public String getCommunityTitle() {
        return communityTitle;
    }

    public void setCommunityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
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

    public VideoFileEntity getVideo() {
        return video;
    }

    public void setVideo(VideoFileEntity video) {
        this.video = video;
    }

    public int getVoteId() {
        return voteId;
    }

    public void setVoteId(int voteId) {
        this.voteId = voteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeTypedList(this.content);
        // writeValue tags the type, so a null communityId round-trips as null, where writeInt
        // would throw on unboxing null.
        dest.writeValue(this.communityId);
        dest.writeString(this.communityTitle);
        dest.writeString(this.linkText);
        dest.writeString(this.linkUrl);
        dest.writeString(this.city);
        dest.writeString(this.street);
        dest.writeParcelable(this.video, flags);
        dest.writeInt(this.voteId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any mismatch shifts every later field.
     */
    protected PostEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        // Rebuilds content as a new ArrayList through PostContentEntity.CREATOR, whatever List
        // type was written.
        this.content = in.createTypedArrayList(PostContentEntity.CREATOR);
        this.communityId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.communityTitle = in.readString();
        this.linkText = in.readString();
        this.linkUrl = in.readString();
        this.city = in.readString();
        this.street = in.readString();
        // Uses VideoFileEntity's class loader so the class named in the parcel can be resolved.
        this.video = in.readParcelable(VideoFileEntity.class.getClassLoader());
        this.voteId = in.readInt();
    }

    /**
     * Android needs this public static field to recreate a PostEntity from a parcel, for example
     * when it is passed as an Intent extra.
     */
    public static final Parcelable.Creator<PostEntity> CREATOR = new Parcelable.Creator<PostEntity>() {
        @Override
        public PostEntity createFromParcel(Parcel source) {
            return new PostEntity(source);
        }

        @Override
        public PostEntity[] newArray(int size) {
            return new PostEntity[size];
        }
    };
}
