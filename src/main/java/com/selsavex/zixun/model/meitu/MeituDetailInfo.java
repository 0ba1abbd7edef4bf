/*
 * Holds a picture set's title, description, URL and thumbnail, a picture count, a collected flag
 * and the list of pictures, all mutable through setters. The picture list is a plain list the
 * caller can extend, for example with a MeituPicBean marked native as the extra page after the
 * last picture.
 */
package com.selsavex.zixun.model.meitu;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the picture detail request: the set's share data and its pictures.
 */
public class MeituDetailInfo extends BaseEntity {

    private String title;
    private String description;
    private String url;
    private String thumb;
    /**
     * Stored apart from imgList and never checked against it, so the two can differ, for example
     * once a local page is added to the list.
     */
    private int imgNum;
    private boolean hasCollected;
    private List<MeituPicBean> imgList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    /**
     * Lets the collected state change after the reply is read, without reloading the whole set.
     */
    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public List<MeituPicBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<MeituPicBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * A picture of the set; isNative marks the local page added after the last picture.
     */
    public static class MeituPicBean {

        private String url;
        /**
         * The position as a number, while indexFormat holds a ready-made display string; nothing
         * here derives one from the other.
         */
        private int index;
        private String indexFormat;
        private boolean isNative;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getIndexFormat() {
            return indexFormat;
        }

        public void setIndexFormat(String indexFormat) {
            this.indexFormat = indexFormat;
        }

        public boolean isNative() {
            return isNative;
        }

        /**
         * Named without the is prefix so the accessor pair reads isNative and setNative. The flag
         * defaults to false, so any picture not marked here is not native.
         */
        public void setNative(boolean isNative) {
            this.isNative = isNative;
        }

    }
}
