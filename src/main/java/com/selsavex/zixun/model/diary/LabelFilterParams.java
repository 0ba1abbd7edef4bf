/*
 * Holds two string ids, label_id and category_id, as one mutable filter entry. Each value is read
 * and replaced only through its getter and setter pair.
 */
package com.selsavex.zixun.model.diary;

/**
 * A label filter sent in the diary search as an entry of "label_list".
 */
public class LabelFilterParams {

    private String label_id;
    private String category_id;

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
