/*
 * Holds one diary's detail: the diary's own fields, its author's profile figures and the list of
 * its sections, each a DiarySectionBean. It is a plain bean with a getter and a setter for each
 * field except template, which has only a getter, so only reflection or code in this class can
 * fill that field.
 */
package com.selsavex.zixun.model.diary;

import java.util.List;

/**
 * A diary with its author and sections.
 */
public class DiaryDetailBean {

    private String id;
    private String title;
    private String coverUrl;
    private String avatar;
    private String nickName;
    private int userIdentity;
    /**
     * The counts are ints and stay 0 when nothing fills them, so a missing count and a real zero
     * look the same.
     */
    private int showHomeCount;
    private int fansCount;
    /**
     * Defaults to false when not filled.
     */
    private boolean hasAttention;
    private String area;
    /**
     * area, budget, city, houseType and style are kept as text as given; nothing here parses them
     * into numbers or checks them.
     */
    private String budget;
    private String city;
    private String houseType;
    private String style;
    /**
     * The key of the template the author picked (DiaryDetailActivity's templates); none for the
     * plain layout.
     */
    private String template;
    /**
     * Null until set; nothing in this class makes an empty list in its place.
     */
    private List<DiarySectionBean> diarySectionList;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getShowHomeCount() {
        return showHomeCount;
    }

    public void setShowHomeCount(int showHomeCount) {
        this.showHomeCount = showHomeCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Returns the held list itself, so changes made through it change this bean.
     */
    public List<DiarySectionBean> getDiarySectionList() {
        return diarySectionList;
    }

    /**
     * Stores the given list as it is, not a copy, so the caller and this bean share it.
     */
    public void setDiarySectionList(List<DiarySectionBean> diarySectionList) {
        this.diarySectionList = diarySectionList;
    }
}
