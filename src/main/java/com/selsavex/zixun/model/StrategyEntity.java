/*
 * Two-level reply: a title and a list of categories, each holding a list of strategies. Only
 * StrategyListBean is Serializable, so a single strategy can be passed on as an extra.
 */
package com.selsavex.zixun.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Strategy reply: title and the categories of a stage.
 */
public class StrategyEntity extends BaseEntity {

    private String title;

    private List<CategoryListBean> categoryList;

    public String getTitle() {
        return title;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    /**
     * A category with its strategies.
     */
    public static class CategoryListBean {

        private String categoryName;

        /**
         * Declared as an ArrayList of Serializable items, so the whole list can go straight into
         * APIs that need an ArrayList or a Serializable.
         */
        private ArrayList<StrategyListBean> strategyList;

        public String getCategoryName() {
            return categoryName;
        }

        public ArrayList<StrategyListBean> getStrategyList() {
            return strategyList;
        }
    }

    /**
     * A strategy.
     */
    public static class StrategyListBean implements Serializable {

        private String title;

        private String description;

        private String coverImage;

        private String targetPage;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getTargetPage() {
            return targetPage;
        }
    }
}
