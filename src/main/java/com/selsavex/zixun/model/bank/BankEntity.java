/*
 * Holds one bound card, whose six String fields are mapped from snake_case JSON keys. Setters let
 * code build or adjust a card before passing it on. Because every field is a String, Java
 * serialization needs only the marker interface to carry it between screens; a field of a
 * non-serializable type would make writing it as an extra fail.
 */
package com.selsavex.zixun.model.bank;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bound bank card, passed to the unbind screen as a Serializable extra.
 */
public class BankEntity implements Serializable {

    @SerializedName("bank_name")
    private String name;
    @SerializedName("bank_logo")
    private String logo;
    /**
     * As in BankCardBindEntity, bank_id is the full number and format_bank_id the masked one, so
     * show cardShowNumber on screen.
     */
    @SerializedName("bank_id")
    private String cardNumber;
    @SerializedName("format_bank_id")
    private String cardShowNumber;
    /**
     * Holder and branch names are filled from bank_user_name and bank_branch, or set by the
     * caller.
     */
    @SerializedName("bank_user_name")
    private String userName;
    @SerializedName("bank_branch")
    private String branchName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardShowNumber() {
        return cardShowNumber;
    }

    public void setCardShowNumber(String cardShowNumber) {
        this.cardShowNumber = cardShowNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
