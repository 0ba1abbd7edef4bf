/*
 * Reply payload after binding a card, with getters only. The JSON names map to clearer field
 * names.
 */
package com.selsavex.zixun.model.bank;

import com.google.gson.annotations.SerializedName;

/**
 * The card just bound: bank, logo, full and masked number.
 */
public class BankCardBindEntity {

    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("bank_logo")
    private String bankLogo;
    /**
     * The key bank_id holds the full card number, while format_bank_id below holds the masked form
     * for display.
     */
    @SerializedName("bank_id")
    private String bankCardNumber;
    @SerializedName("format_bank_id")
    private String bankCardShowNumber;

    public String getBankName() {
        return bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankCardShowNumber() {
        return bankCardShowNumber;
    }
}
