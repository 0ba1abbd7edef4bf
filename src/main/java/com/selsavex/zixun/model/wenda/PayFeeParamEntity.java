/*
 * Read-only set of payment request fields, all kept as strings. The timestamp is therefore passed
 * on as received, never parsed or range-checked.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the question fee order: the payment request fields handed to the payment SDK.
 */
public class PayFeeParamEntity extends BaseEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword and cannot be a field name, so SerializedName reads that key into
     * pkg. getPkg hands the value back unchanged.
     */
    @SerializedName("package")
    private String pkg;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPkg() {
        return pkg;
    }

    public String getSign() {
        return sign;
    }
}
