/*
 * One section of a diary, with text, a picture and its pixel size, label names in one string, and
 * a review status with a refusal reason. Every field is settable, so a section can be built or
 * edited before being sent.
 */
package com.selsavex.zixun.model.diary;

/**
 * One section (picture and text) of a diary.
 */
public class DiarySectionBean {

    private String content;
    private String picUrl;
    /**
     * Width and height are ints that default to 0 when missing, so any aspect ratio worked out
     * from them must guard against dividing by 0.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * Holds all label names in one string and does not split them here.
     */
    private String labelNames;
    /**
     * An int code that this class leaves uninterpreted.
     */
    private int status;
    /**
     * Text paired with status and kept as sent.
     */
    private String refuseReason;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
