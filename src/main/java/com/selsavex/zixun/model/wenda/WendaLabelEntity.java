/*
 * Holds one label's name, which Gson reads from the label_name key and the getter returns
 * unchanged.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

/**
 * One label of a Q&A category.
 */
public class WendaLabelEntity {

    @SerializedName("label_name")
    private String labelName;

    public String getLabelName() {
        return labelName;
    }
}
