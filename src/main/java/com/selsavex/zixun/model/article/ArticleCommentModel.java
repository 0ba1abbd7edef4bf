package com.selsavex.zixun.model.article;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for an article's id and comment count.
 */
public class ArticleCommentModel implements Parcelable {

    private String id;
    private int comment_count;

    public ArticleCommentModel() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: id, then comment_count.
     */
    protected ArticleCommentModel(Parcel in) {
        setId(in.readString());
        setComment_count(in.readInt());
    }

    public static final Creator<ArticleCommentModel> CREATOR = new Creator<ArticleCommentModel>() {
        @Override
        public ArticleCommentModel createFromParcel(Parcel in) {
            return new ArticleCommentModel(in);
        }

        @Override
        public ArticleCommentModel[] newArray(int size) {
            return new ArticleCommentModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The write order here is the contract the Parcel constructor relies on.
        dest.writeString(getId());
        dest.writeInt(getComment_count());
    }
}
