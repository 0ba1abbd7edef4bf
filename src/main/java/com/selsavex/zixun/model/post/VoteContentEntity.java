/*
 * Parcelable holder for one vote option's id, text, ticket count, percentage and selection flag.
 * writeToParcel and the protected constructor move these five fields in one fixed order, and
 * VoteEntity carries a list of them.
 */
package com.selsavex.zixun.model.post;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a vote; hasVote marks the option the user chose.
 */
public class VoteContentEntity implements Parcelable {

    private int id;
    private String text;
    private int tickettotal;
    /**
     * Stored as the float given; nothing here recomputes it from tickettotal, so the two can
     * disagree after setTickettotal.
     */
    private float votePercent;
    private boolean hasVote;

    public VoteContentEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTickettotal() {
        return tickettotal;
    }

    public void setTickettotal(int tickettotal) {
        this.tickettotal = tickettotal;
    }

    public float getVotePercent() {
        return votePercent;
    }

    public void setVotePercent(float votePercent) {
        this.votePercent = votePercent;
    }

    public boolean isHasVote() {
        return hasVote;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeInt(this.tickettotal);
        dest.writeFloat(this.votePercent);
        dest.writeByte(this.hasVote ? (byte) 1 : (byte) 0);
    }

    protected VoteContentEntity(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
        this.tickettotal = in.readInt();
        this.votePercent = in.readFloat();
        // Any nonzero byte is read as true.
        this.hasVote = in.readByte() != 0;
    }

    /**
     * VoteEntity rebuilds its option list through this creator with createTypedArrayList.
     */
    public static final Parcelable.Creator<VoteContentEntity> CREATOR = new Parcelable.Creator<VoteContentEntity>() {
        @Override
        public VoteContentEntity createFromParcel(Parcel source) {
            return new VoteContentEntity(source);
        }

        @Override
        public VoteContentEntity[] newArray(int size) {
            return new VoteContentEntity[size];
        }
    };
}
