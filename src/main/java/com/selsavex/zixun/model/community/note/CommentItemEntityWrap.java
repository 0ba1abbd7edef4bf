/*
 * Extends the comment model with extra fields (an empty flag, a note detail, a note item, a
 * section text and first/last section flags) and carries them across Android Parcels after the
 * parent's own fields. The Parcel constructor and writeToParcel must keep the same field order,
 * since a Parcel stores values by position, and CREATOR is what the platform uses to rebuild an
 * instance.
 */
package com.selsavex.zixun.model.community.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.zixun.model.CommentItemEntity;

public class CommentItemEntityWrap extends CommentItemEntity implements Parcelable {
    private boolean isEmpty;
    private NoteDetailEntity noteDetailEntity;
    private String sessionText;
    private boolean isFirstSection;
    private NoteItemEntity noteItemEntity;
    private boolean isLastSection;

    public CommentItemEntityWrap() {
    }

    /**
     * Reads the parent's fields first, to match writeToParcel calling super first, then reads the
     * flags and nested entities in exactly the write order. In that order isLastSection comes
     * before noteItemEntity, even though the fields are declared the other way round.
     */
    protected CommentItemEntityWrap(Parcel in) {
        super(in);
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isEmpty = in.readByte() != 0;
        noteDetailEntity = in.readParcelable(NoteDetailEntity.class.getClassLoader());
        sessionText = in.readString();
        isFirstSection = in.readByte() != 0;
        isLastSection = in.readByte() != 0;
        noteItemEntity = in.readParcelable(NoteItemEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isEmpty ? 1 : 0));
        // Flattens the whole nested note detail, including its own content list, into this parcel;
        // a null reference reads back as null.
        dest.writeParcelable(noteDetailEntity, flags);
        dest.writeString(sessionText);
        dest.writeByte((byte) (isFirstSection ? 1 : 0));
        dest.writeByte((byte) (isLastSection ? 1 : 0));
        dest.writeParcelable(noteItemEntity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentItemEntityWrap> CREATOR = new Creator<CommentItemEntityWrap>() {
        @Override
        public CommentItemEntityWrap createFromParcel(Parcel in) {
            return new CommentItemEntityWrap(in);
        }

        @Override
        public CommentItemEntityWrap[] newArray(int size) {
            return new CommentItemEntityWrap[size];
        }
    };

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public NoteDetailEntity getNoteDetailEntity() {
        return noteDetailEntity;
    }

    public void setNoteDetailEntity(NoteDetailEntity noteDetailEntity) {
        this.noteDetailEntity = noteDetailEntity;
    }

    public String getSessionText() {
        return sessionText;
    }

    public void setSessionText(String sessionText) {
        this.sessionText = sessionText;
    }

    public boolean isFirstSection() {
        return isFirstSection;
    }

    public void setFirstSection(boolean firstSection) {
        isFirstSection = firstSection;
    }

    public NoteItemEntity getNoteItemEntity() {
        return noteItemEntity;
    }

    public void setNoteItemEntity(NoteItemEntity noteItemEntity) {
        this.noteItemEntity = noteItemEntity;
    }

    public boolean isLastSection() {
        return isLastSection;
    }

    public void setLastSection(boolean lastSection) {
        isLastSection = lastSection;
    }
}
