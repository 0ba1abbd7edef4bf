/*
 * Gathers the home page state: a login flag, a tips string, the decoration stages, a banner list
 * and three link entries. Banners reuse BannerAdEntity.BannerBean, and coins, circle and
 * userMessage share the LinkBean type.
 */
package com.selsavex.zixun.model.home;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Home page reply.
 */
public class HomePageEntity extends BaseEntity {

    private boolean hasLogin;

    private String tips;

    private List<StageListBean> stageList;

    /**
     * Same bean type as the banner lists of BannerAdEntity, so one rendering path built for
     * BannerBean fits both.
     */
    private List<BannerAdEntity.BannerBean> bannerList;

    private LinkBean coins;

    private LinkBean circle;

    private LinkBean userMessage;

    public boolean isHasLogin() {
        return hasLogin;
    }

    public String getTips() {
        return tips;
    }

    public List<StageListBean> getStageList() {
        return stageList;
    }

    public List<BannerAdEntity.BannerBean> getBannerList() {
        return bannerList;
    }

    public LinkBean getCoins() {
        return coins;
    }

    public LinkBean getCircle() {
        return circle;
    }

    public LinkBean getUserMessage() {
        return userMessage;
    }

    /**
     * A decoration stage.
     */
    public static class StageListBean {

        private String name;

        private String nextStage;

        private boolean isSelected;

        public String getName() {
            return name;
        }

        public String getNextStage() {
            return nextStage;
        }

        /**
         * The getter's name is formed from the field name isSelected; it returns false when the
         * value is unset.
         */
        public boolean isIsSelected() {
            return isSelected;
        }
    }

    /**
     * An entry that opens a link.
     */
    public static class LinkBean {

        private String link;

        /**
         * An int code with no constants defined here, so its meaning is set by whatever reads
         * getEntityType.
         */
        private int entityType;

        public String getLink() {
            return link;
        }

        public int getEntityType() {
            return entityType;
        }
    }
}
