/*
 * Result of a card number lookup, carrying only the bank's name read from bank_name.
 */
package com.selsavex.zixun.model.bank;

import com.google.gson.annotations.SerializedName;

/**
 * The bank a card number belongs to.
 */
public class BankSearchEntity {

    @SerializedName("bank_name")
    private String bankName;

    public String getBankName() {
        return bankName;
    }
}
