/*
 * Holds one Q&A list row, filled either by Gson from a question record or by the list code for the
 * extra rows. Question rows read their fields from snake_case keys through the SerializedName
 * annotations, while banner and repliers rows leave those fields null and carry only their own
 * list. The adapter asks getItemType for the layout, so type must be set before a row is handed to
 * it.
 */
package com.selsavex.zixun.model.qa;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserBean;

import java.util.List;

/**
 * One row of the Q&A home list. type picks the row layout: TYPE_DEFAULT for a question, TYPE_BANNER for the ad
 * banner row (bannerList), TYPE_POP for the popular repliers row (hotRepliers); the last two are made by the list.
 */
public class QAItemBean implements MultiItemEntity {

    /**
     * Row type values returned by getItemType; a row whose type is never set keeps 0 and is shown
     * as a question.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_POP = 2;

    private String id;
    private String title;
    @SerializedName("label_list")
    private List<String> labelList;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("answer_user_name")
    private String answerUserName;
    @SerializedName("answer_user_avatar")
    private String answerUserAvatar;
    @SerializedName("user_tags")
    private String userTags;
    @SerializedName("designer_id")
    private String designerId;
    @SerializedName("shop_id")
    private String shopId;
    @SerializedName("answer_content")
    private String answerContent;
    @SerializedName("answer_cover")
    private String answerCover;
    /**
     * Counts are primitive ints, so a missing key parses as 0 rather than null.
     */
    @SerializedName("answer_count")
    private int answerCount;
    @SerializedName("browse_count")
    private int browseCount;
    /**
     * Has no SerializedName, so a parsed question gets a type only if its record has a type key;
     * otherwise it stays 0.
     */
    private int type;
    private List<BannerAdEntity.BannerBean> bannerList;
    private List<RecmdUserBean> hotRepliers;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getUserId() {
        return userId;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public String getAnswerUserAvatar() {
        return answerUserAvatar;
    }

    public String getUserTags() {
        return userTags;
    }

    public String getDesignerId() {
        return designerId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerCover() {
        return answerCover;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    /**
     * The only way to change the row type after parsing; banner and repliers rows must call it
     * with TYPE_BANNER or TYPE_POP.
     */
    public void setType(int type) {
        this.type = type;
    }

    public List<BannerAdEntity.BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerAdEntity.BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<RecmdUserBean> getHotRepliers() {
        return hotRepliers;
    }

    public void setHotRepliers(List<RecmdUserBean> hotRepliers) {
        this.hotRepliers = hotRepliers;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
