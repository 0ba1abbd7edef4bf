/*
 * Parcelable holder for a vote's id, title, end time text, display message, two flags and its list
 * of options. It is nested in PostItemBean and VoteResponseEntity. writeToParcel and the protected
 * constructor keep one field order, with the option list last.
 */
package com.selsavex.zixun.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A vote attached to a post.
 */
public class VoteEntity implements Parcelable {

    private int id;
    private String title;
    /**
     * Kept as the string received; nothing here parses it or sets over when that time passes.
     */
    private String endtime;
    private String displayMsg;
    /**
     * A vote-level flag separate from each option's hasVote; no code here keeps them consistent.
     */
    private boolean hasVote;
    private boolean over;
    /**
     * May be null when the reply has no options, and a null list also comes back as null from a
     * parcel.
     */
    private List<VoteContentEntity> votecontentlist;

    public VoteEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public boolean isHasVote() {
        return hasVote;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public List<VoteContentEntity> getVotecontentlist() {
        return votecontentlist;
    }

    public void setVotecontentlist(List<VoteContentEntity> votecontentlist) {
        this.votecontentlist = votecontentlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.endtime);
        dest.writeString(this.displayMsg);
        dest.writeByte(this.hasVote ? (byte) 1 : (byte) 0);
        dest.writeByte(this.over ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.votecontentlist);
    }

    protected VoteEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.endtime = in.readString();
        this.displayMsg = in.readString();
        this.hasVote = in.readByte() != 0;
        this.over = in.readByte() != 0;
        // Builds a new ArrayList, so the restored vote never shares its option list with the vote
        // that was written.
        this.votecontentlist = in.createTypedArrayList(VoteContentEntity.CREATOR);
    }

    public static final Parcelable.Creator<VoteEntity> CREATOR = new Parcelable.Creator<VoteEntity>() {
        @Override
        public VoteEntity createFromParcel(Parcel source) {
            return new VoteEntity(source);
        }

        @Override
        public VoteEntity[] newArray(int size) {
            return new VoteEntity[size];
        }
    };
}
