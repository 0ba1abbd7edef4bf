/*
 * Gson model for a special-topic article page that holds two lists: records of ArticleBean rows,
 * and special_list of SpecialArticleBean entries that each hold an id, an image and a link. Each
 * nested bean is Parcelable with its own CREATOR, so the outer writeToParcel can write both lists
 * as typed lists and the outer constructor can rebuild them with those creators. The outer class
 * does not extend BaseEntity, so its parcel contains only the two lists, with records first.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialArticleEntity implements Parcelable {
    /**
     * Gson fills this from the records key, because no serialized name is given.
     */
    private List<ArticleBean> records;

    @SerializedName(value = "special_list")
    private List<SpecialArticleBean> specialList;

    public List<ArticleBean> getRecords() {
        return records;
    }

    public void setRecords(List<ArticleBean> records) {
        this.records = records;
    }

    public List<SpecialArticleBean> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<SpecialArticleBean> specialList) {
        this.specialList = specialList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // records is written before specialList, and the Parcel constructor relies on that order
        // when it calls createTypedArrayList with each creator.
        dest.writeTypedList(this.records);
        dest.writeTypedList(this.specialList);
    }

    public SpecialArticleEntity() {
    }

    protected SpecialArticleEntity(Parcel in) {
        // writeTypedList writes a null list so that it comes back null rather than empty, so
        // either field can be null after a round trip.
        this.records = in.createTypedArrayList(ArticleBean.CREATOR);
        this.specialList = in.createTypedArrayList(SpecialArticleBean.CREATOR);
    }

    public static final Creator<SpecialArticleEntity> CREATOR = new Creator<SpecialArticleEntity>() {
        @Override
        public SpecialArticleEntity createFromParcel(Parcel source) {
            return new SpecialArticleEntity(source);
        }

        @Override
        public SpecialArticleEntity[] newArray(int size) {
            return new SpecialArticleEntity[size];
        }
    };

    /**
     * One article row holding an id, a title, the img_style, modal_type and entity_type codes, a
     * has_subscribed flag and a link; it is a trimmed counterpart of InformationEntity's fields
     * and uses the same JSON keys.
     */
    public static class ArticleBean implements Parcelable {

        private String id;
        private String title;

        @SerializedName(value = "img_style")
        private int imgStyle;

        /**
         * Named hasSubscribe here but read from the same has_subscribed key as
         * InformationEntity.hasSubscribed; it is parcelled as byte 1 or 0.
         */
        @SerializedName(value = "has_subscribed")
        private boolean hasSubscribe;

        @SerializedName(value = "modal_type")
        private int modalType;

        @SerializedName(value = "entity_type")
        private int entityType;

        private String link;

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

        public int getImgStyle() {
            return imgStyle;
        }

        public void setImgStyle(int imgStyle) {
            this.imgStyle = imgStyle;
        }

        public boolean isHasSubscribe() {
            return hasSubscribe;
        }

        public void setHasSubscribe(boolean hasSubscribe) {
            this.hasSubscribe = hasSubscribe;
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is id, title, imgStyle, hasSubscribe, modalType, entityType, link, and the
         * Parcel constructor below reads the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.imgStyle);
            dest.writeByte(this.hasSubscribe ? (byte) 1 : (byte) 0);
            dest.writeInt(this.modalType);
            dest.writeInt(this.entityType);
            dest.writeString(this.link);
        }

        public ArticleBean() {
        }

        /**
         * Mirrors writeToParcel slot by slot; the byte read back becomes true for any nonzero
         * value.
         */
        protected ArticleBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.imgStyle = in.readInt();
            this.hasSubscribe = in.readByte() != 0;
            this.modalType = in.readInt();
            this.entityType = in.readInt();
            this.link = in.readString();
        }

        /**
         * The outer constructor passes this to createTypedArrayList to rebuild each row of the
         * records list.
         */
        public static final Creator<ArticleBean> CREATOR = new Creator<ArticleBean>() {
            @Override
            public ArticleBean createFromParcel(Parcel source) {
                return new ArticleBean(source);
            }

            @Override
            public ArticleBean[] newArray(int size) {
                return new ArticleBean[size];
            }
        };
    }

    /**
     * One special_list entry with three strings, each taken from the JSON key that matches its
     * field name.
     */
    public static class SpecialArticleBean implements Parcelable {
        private String id;
        private String img;
        private String link;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, img and link in that order, and the Parcel constructor reads them back the
         * same way; each may be null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.img);
            dest.writeString(this.link);
        }

        public SpecialArticleBean() {
        }

        protected SpecialArticleBean(Parcel in) {
            this.id = in.readString();
            this.img = in.readString();
            this.link = in.readString();
        }

        /**
         * The outer constructor passes this to createTypedArrayList to rebuild the specialList
         * entries.
         */
        public static final Creator<SpecialArticleBean> CREATOR = new Creator<SpecialArticleBean>() {
            @Override
            public SpecialArticleBean createFromParcel(Parcel source) {
                return new SpecialArticleBean(source);
            }

            @Override
            public SpecialArticleBean[] newArray(int size) {
                return new SpecialArticleBean[size];
            }
        };
    }
}
