/*
 * Holds one honor medal read from snake_case keys: icon, name, tips, validity window and status.
 * The dates stay as text from the reply and are never parsed here, so any comparison with the
 * current day must parse them first.
 */
package com.selsavex.zixun.model.task_center;

import com.google.gson.annotations.SerializedName;

/**
 * One honor medal; status 1 means the user holds it, with start and expiration dates.
 */
public class MedalBean {

    @SerializedName("honor_icon")
    private String honorIcon;
    @SerializedName("honor_name")
    private String honorName;
    @SerializedName("honor_tips")
    private String honorTips;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("expiration_date")
    private String expirationDate;
    private int status;

    public String getHonorIcon() {
        return honorIcon;
    }

    public String getHonorName() {
        return honorName;
    }

    public String getHonorTips() {
        return honorTips;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getStatus() {
        return status;
    }
}
