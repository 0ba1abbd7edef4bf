/*
 * One banner above the note list, holding a title, a list of image URLs and a target page string,
 * all settable.
 */
package com.selsavex.zixun.model.community;

import java.util.List;

/**
 * One banner above the note list: title, images and the page it opens.
 */
public class NoteBannerEntity {

    private String title;
    private List<String> imageList;
    /**
     * A plain string; this class does not check or open the page it names.
     */
    private String targetPage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }
}
