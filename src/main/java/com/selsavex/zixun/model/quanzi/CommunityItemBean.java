/*
 * Describes one community card: id, title, icon, a preformatted count string, sample images and
 * topics. The fields carry no SerializedName, so each is read from the JSON key of the same name.
 * Every field has a setter, so items can also be built or edited in code. The nested TopicItemBean
 * holds the id and title of one entry in topicList.
 */
package com.selsavex.zixun.model.quanzi;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageEntity;

import java.util.List;

/**
 * A community in the community lists, with its topics and sample images.
 */
public class CommunityItemBean extends BaseEntity {

    private String id;
    private String title;
    private String iconUrl;
    /**
     * Kept as text, so any number formatting is done before it arrives here; nothing in this class
     * parses it.
     */
    private String countStr;
    private List<ImageEntity> imageList;
    /**
     * Null, not empty, when the reply has no topicList key, so callers must check before
     * iterating.
     */
    private List<TopicItemBean> topicList;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCountStr() {
        return countStr;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageEntity> imageList) {
        this.imageList = imageList;
    }

    public List<TopicItemBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicItemBean> topicList) {
        this.topicList = topicList;
    }

    /**
     * A topic of the community.
     */
    public static class TopicItemBean {

        private String id;
        private String title;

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

    }
}
