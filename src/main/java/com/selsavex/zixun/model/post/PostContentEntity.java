/*
 * Models one editable block of a post and serves two roles. As a MultiItemEntity, its type picks
 * the row layout in a multi-type list adapter. As a Parcelable, the whole block, including editor
 * state such as focus, cursor index and hint flags, can be saved and restored. writeToParcel and
 * the parcel constructor must handle the same eleven values in the same order.
 */
package com.selsavex.zixun.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One block of a post body: text (type 1) or image (type 2); the editor keeps focus and selection in it.
 */
public class PostContentEntity implements MultiItemEntity, Parcelable {

    private int type;
    private String text;
    private String url;
    private String fileName;
    private int width;
    private int height;
    /**
     * Parcelled with the block, but nothing here keeps it equal to the block's place in a list, so
     * moving blocks leaves it stale until it is set again.
     */
    private int position;
    /**
     * Not checked against the length of text, so it can point past the end if the text gets
     * shorter.
     */
    private int selectIndex;
    private boolean focuse;
    private boolean showVoteICon;
    private boolean showHintText;

    public PostContentEntity() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isFocuse() {
        return focuse;
    }

    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    public boolean isShowVoteICon() {
        return showVoteICon;
    }

    public void setShowVoteICon(boolean showVoteICon) {
        this.showVoteICon = showVoteICon;
    }

    public boolean isShowHintText() {
        return showHintText;
    }

    public void setShowHintText(boolean showHintText) {
        this.showHintText = showHintText;
    }

    @Override
    public int getItemType() {
        // Returns type, so a text block with type 1 and an image block with type 2 get different
        // layouts from the adapter.
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the int type, three strings, four ints, then three flag bytes; the
        // constructor below reads exactly this sequence.
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeString(this.fileName);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.position);
        dest.writeInt(this.selectIndex);
        // Each boolean goes as a single byte, 1 or 0; for example, focuse true, showVoteICon false
        // and showHintText true write 1, 0, 1.
        dest.writeByte(this.focuse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showVoteICon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showHintText ? (byte) 1 : (byte) 0);
    }

    protected PostContentEntity(Parcel in) {
        this.type = in.readInt();
        this.text = in.readString();
        this.url = in.readString();
        this.fileName = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.position = in.readInt();
        this.selectIndex = in.readInt();
        // Any non-zero byte reads back as true, so the 1, 0, 1 above restores focuse true,
        // showVoteICon false and showHintText true.
        this.focuse = in.readByte() != 0;
        this.showVoteICon = in.readByte() != 0;
        this.showHintText = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PostContentEntity> CREATOR = new Parcelable.Creator<PostContentEntity>() {
        @Override
        public PostContentEntity createFromParcel(Parcel source) {
            return new PostContentEntity(source);
        }

        @Override
        public PostContentEntity[] newArray(int size) {
            return new PostContentEntity[size];
        }
    };
}
