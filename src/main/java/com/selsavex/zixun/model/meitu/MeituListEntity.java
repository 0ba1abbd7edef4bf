/*
 * Models a list of picture records parsed by Gson. Each MeituBean holds a title, image addresses,
 * an image count and several design attributes stored as strings. The list entity writes and reads
 * nothing but its records, as a typed list rebuilt through MeituBean.CREATOR. Each bean writes its
 * thirteen fields in one fixed order, and its Parcel constructor must read them in exactly the
 * same order and with the same types.
 */
package com.selsavex.zixun.model.meitu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.BaseListEntity;

import java.util.List;

public class MeituListEntity extends BaseListEntity {

    /**
     * Mapped from the JSON key "records". It stays null when that key is missing.
     */
    private List<MeituBean> records;

    public static class MeituBean implements Parcelable {
        private String id;
        private String title;
        @SerializedName("img_url")
        private String imgUrl;
        /**
         * Fields without an annotation, such as thumb and link, map to JSON keys equal to their
         * field names.
         */
        private String thumb;
        @SerializedName("img_info")
        private String imgInfo;
        @SerializedName("page_url")
        private String pageUrl;
        /**
         * The only numeric field in the bean. Gson leaves it at 0 when the key is absent.
         */
        @SerializedName("img_num")
        private int imgNum;
        private String link;

        /**
         * These annotations repeat the field names, so the JSON keys stay fixed even if a field is
         * renamed.
         */
        @SerializedName("url")
        private String url;
        @SerializedName("layout")
        private String layout;
        @SerializedName("area")
        private String area;
        @SerializedName("genre")
        private String genre;
        @SerializedName("design_name")
        private String designName;

        public String getUrl() {return url;}

        public void setUrl(String url) {this.url = url;}

        public String getLayout() {return layout;}

        public void setLayout(String layout) {this.layout = layout;}

        public String getArea() {return area;}

        public void setArea(String area) {this.area = area;}

        public String getGenre() {return genre;}

        public void setGenre(String genre) {this.genre = genre;}

        public String getDesignName() {return designName;}

        public void setDesignName(String designName) {this.designName = designName;}

        public String getId() {return id;}

        public void setId(String id) {this.id = id;}

        public String getTitle() {return title;}

        public void setTitle(String title) {this.title = title;}

        public String getImgUrl() {return imgUrl;}

        public void setImgUrl(String imgUrl) {this.imgUrl = imgUrl;}

        public String getThumb() {return thumb;}

        public void setThumb(String thumb) {this.thumb = thumb;}

        public String getImgInfo() {return imgInfo;}

        public void setImgInfo(String imgInfo) {this.imgInfo = imgInfo;}

        public String getPageUrl() {return pageUrl;}

        public void setPageUrl(String pageUrl) {this.pageUrl = pageUrl;}

        public int getImgNum() {return imgNum;}

        public void setImgNum(int imgNum) {this.imgNum = imgNum;}

        public String getLink() {return link;}

        public void setLink(String link) {this.link = link;}

        /**
         * The no-arg constructor is used by Gson and by code that builds beans directly.
         */
        public MeituBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The wire order is six strings, the imgNum int, then six more strings ending with
            // url, layout, area, genre and designName. A new field must be placed at the same spot
            // here and in the Parcel constructor.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.imgUrl);
            dest.writeString(this.thumb);
            dest.writeString(this.imgInfo);
            dest.writeString(this.pageUrl);
            // Because imgNum is written with writeInt, it must be read with readInt. Reading it as
            // a string would misalign every field after it.
            dest.writeInt(this.imgNum);
            dest.writeString(this.link);
            dest.writeString(this.url);
            dest.writeString(this.layout);
            dest.writeString(this.area);
            dest.writeString(this.genre);
            dest.writeString(this.designName);
        }

        /**
         * Mirrors writeToParcel field by field. Any difference in order or type corrupts every
         * field that follows.
         */
        protected MeituBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.imgUrl = in.readString();
            this.thumb = in.readString();
            this.imgInfo = in.readString();
            this.pageUrl = in.readString();
            this.imgNum = in.readInt();
            this.link = in.readString();
            this.url = in.readString();
            this.layout = in.readString();
            this.area = in.readString();
            this.genre = in.readString();
            this.designName = in.readString();
        }

        /**
         * createTypedArrayList in the outer class uses this CREATOR to rebuild each bean from the
         * Parcel.
         */
        public static final Creator<MeituBean> CREATOR = new Creator<MeituBean>() {
            @Override
            public MeituBean createFromParcel(Parcel source) {
                return new MeituBean(source);
            }

            @Override
            public MeituBean[] newArray(int size) {
                return new MeituBean[size];
            }
        };
    }

    public List<MeituBean> getRecords() {
        return records;
    }

    public void setRecords(List<MeituBean> records) {
        this.records = records;
    }

    /**
     * The no-arg constructor is used by Gson when decoding the list response.
     */
    public MeituListEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the records list: first the count, then each bean. A null list is written as
        // -1.
        dest.writeTypedList(this.records);
    }

    protected MeituListEntity(Parcel in) {
        // Reads back only the records list, through MeituBean.CREATOR, and yields null when -1 was
        // written.
        this.records = in.createTypedArrayList(MeituBean.CREATOR);
    }

    /**
     * Rebuilds a MeituListEntity through the protected Parcel constructor.
     */
    public static final Creator<MeituListEntity> CREATOR = new Creator<MeituListEntity>() {
        @Override
        public MeituListEntity createFromParcel(Parcel source) {
            return new MeituListEntity(source);
        }

        @Override
        public MeituListEntity[] newArray(int size) {
            return new MeituListEntity[size];
        }
    };
}
