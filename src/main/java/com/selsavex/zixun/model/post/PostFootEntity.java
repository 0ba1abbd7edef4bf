/*
 * Parsed reply holding a count and a list of strings, with plain getters and setters and no
 * checks, so an absent list stays null and an absent count stays 0.
 */
package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the helper count and portraits under a post.
 */
public class PostFootEntity extends BaseEntity {

    private int count;
    private ArrayList<String> imageList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
