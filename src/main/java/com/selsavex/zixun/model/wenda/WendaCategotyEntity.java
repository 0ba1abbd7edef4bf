/*
 * Gson fills the name, icon url and nested labels from snake_case keys, and the getters return
 * them unchanged.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One Q&A category with its labels.
 */
public class WendaCategotyEntity {

    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * Each element becomes a WendaLabelEntity that holds only label_name.
     */
    @SerializedName("label_list")
    private List<WendaLabelEntity> labelList;

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<WendaLabelEntity> getLabelList() {
        return labelList;
    }
}
