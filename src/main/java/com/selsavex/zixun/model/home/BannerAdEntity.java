/*
 * Groups the ad entries of a page: five lists of BannerBean, a single banner string and a brand
 * block. All of these are read-only from outside because only getters exist. Nothing in the class
 * sets the outer fields, so they stay null unless filled by other means, and every list getter can
 * return null.
 */
package com.selsavex.zixun.model.home;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Banner and icon ads of a page.
 */
public class BannerAdEntity extends BaseEntity {

    private List<BannerBean> bannerList;

    private List<BannerBean> iconList;

    /**
     * Unlike the other entries this is a single string, not a BannerBean, so it has no id, title
     * or address of its own.
     */
    private String warmHomeBanner;

    private List<BannerBean> freeList;

    private List<BannerBean> chargeList;

    private BrandBean brand;

    /**
     * Returns the stored list itself, so a caller that changes it changes what every later caller
     * sees.
     */
    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public List<BannerBean> getIconList() {
        return iconList;
    }

    public String getWarmHomeBanner() {
        return warmHomeBanner;
    }

    public List<BannerBean> getFreeList() {
        return freeList;
    }

    public List<BannerBean> getChargeList() {
        return chargeList;
    }

    public BrandBean getBrand() {
        return brand;
    }

    /**
     * A banner or icon.
     */
    public static class BannerBean {

        public BannerBean() {
        }

        /**
         * Sets four of the five fields and leaves description null, so code built on this
         * constructor must not rely on getDescription.
         */
        public BannerBean(String adId, String title, String imageUrl, String address) {
            this.adId = adId;
            this.title = title;
            this.imageUrl = imageUrl;
            this.address = address;
        }

        private String adId;

        private String title;

        private String description;

        private String imageUrl;

        private String address;

        public String getAdId() {
            return adId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * The brand block.
     */
    public static class BrandBean {

        /**
         * Has no setters and no constructor beyond the default, so its three strings stay null
         * unless filled by other means.
         */
        private String title;

        private String imageUrl;

        private String linkUrl;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
