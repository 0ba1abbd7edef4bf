/*
 * Holds one diary row as eight plain string fields, each with a getter and setter. Nothing checks
 * or converts the values, so a value never set stays null and whatever reads it must handle that.
 */
package com.selsavex.zixun.model.diary;

/**
 * A diary in the diary list.
 */
public class ZMDiaryListBean {

    private String id;
    private String title;
    private String coverUrl;
    private String avatar;
    private String nickname;
    private String area;
    /**
     * Budget, like area, is kept as a string, so any number format or unit arrives as given and is
     * shown or compared as text, not as a number.
     */
    private String budget;
    private String houseType;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }
}
