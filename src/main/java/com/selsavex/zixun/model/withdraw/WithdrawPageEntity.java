/*
 * Holds the withdrawal page's data, which Gson parses from JSON: balances, coin earnings,
 * withdrawal minimums, bank card details, an authentication status code and two lists of text
 * lines. The isAuth helpers compare the raw status code with private constants and do not keep any
 * state of their own. getBankEntity gathers the six bank fields into one BankEntity, so the card
 * details can travel as a single object.
 */
package com.selsavex.zixun.model.withdraw;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.bank.BankEntity;

import java.util.List;

public class WithdrawPageEntity {
    /**
     * Codes the server sends in auth_status. A code outside these four makes isAuthWaiting,
     * isAuthNot and isAuthPassed all return false. No helper tests for failed, so a code of 2
     * likewise returns false from all three.
     */
    private static final int AUTH_STATUS_NOT = -1;//未验证
    private static final int AUTH_STATUS_WAITING = 0;//等待验证
    private static final int AUTH_STATUS_PASSED = 1;//验证通过
    private static final int AUTH_STATUS_FAILED = 2;//验证失败

    /**
     * Money amounts are kept as double exactly as parsed; nothing in this class rounds or checks
     * them.
     */
    @SerializedName(value = "free_cash")
    private double mCurrentMoney;

    @SerializedName(value = "total_cash")
    private double mTotalMoney;

    /**
     * Coin earnings are whole numbers, unlike the cash amounts.
     */
    @SerializedName(value = "qeeka_coin")
    private int mTodayEarnCoin;

    @SerializedName(value = "yesterday_qeeka_coins")
    private int mYesterdayEarnCoin;

    @SerializedName(value = "yesterday_cash")
    private double mYesterdayEarnMoney;

    /**
     * Stored separately from the withdrawal minimum; this class never compares either limit with
     * the balances.
     */
    @SerializedName(value = "min_free_cash")
    private double mMinimumBalanceMoney;

    @SerializedName(value = "min_deposit_cash")
    private double mMinimumWithdrawMoney;

    @SerializedName(value = "bank_logo")
    private String mBankLogo;

    /**
     * Goes through getAuthStatus. An int field left unset by Gson stays 0, so a response missing
     * auth_status reads as waiting rather than as not verified.
     */
    public boolean isAuthWaiting() {
        return AUTH_STATUS_WAITING == getAuthStatus();
    }

    public boolean isAuthNot() {
        return AUTH_STATUS_NOT == getAuthStatus();
    }

    public boolean isAuthPassed() {
        return AUTH_STATUS_PASSED == getAuthStatus();
    }

    /**
     * Declared below the helpers, but Gson maps it by its annotation no matter where it sits.
     */
    @SerializedName(value = "auth_status")
    private int mAuthStatus;

    @SerializedName(value = "bank_name")
    private String mBankName;

    /**
     * The raw number comes from "bank_id", and the display form comes from "format_bank_id" into
     * mBankCardShowNumber; the two are not derived from each other here.
     */
    @SerializedName(value = "bank_id")
    private String mBankCardNumber;

    @SerializedName(value = "format_bank_id")
    private String mBankCardShowNumber;

    @SerializedName(value = "bank_user_name")
    private String mBankUserName;

    @SerializedName(value = "bank_branch")
    private String mBankBranchName;

    /**
     * Both lists are null when their keys are missing from the JSON. The getters return the stored
     * list itself, so callers should check for null, and any change they make shows up in this
     * entity.
     */
    @SerializedName(value = "cash_rule_list")
    private List<String> mIncomeRuleList;

    @SerializedName(value = "notice_list")
    private List<String> mNoticeList;

    public String getBankLogo() {
        return mBankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.mBankLogo = bankLogo;
    }

    public double getMinimumWithdrawMoney() {
        return mMinimumWithdrawMoney;
    }

    public void setMinimumWithdrawMoney(double minimumWithdrawMoney) {
        this.mMinimumWithdrawMoney = minimumWithdrawMoney;
    }

    public double getMinimumBalanceMoney() {
        return mMinimumBalanceMoney;
    }

    public void setMinimumBalanceMoney(double minimumBalanceMoney) {
        this.mMinimumBalanceMoney = minimumBalanceMoney;
    }

    public String getBankCardShowNumber() {
        return mBankCardShowNumber;
    }

    public void setBankCardShowNumber(String bankCardShowNumber) {
        this.mBankCardShowNumber = bankCardShowNumber;
    }

    public String getBankUserName() {
        return mBankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.mBankUserName = bankUserName;
    }

    public String getBankBranchName() {
        return mBankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.mBankBranchName = bankBranchName;
    }

    public int getAuthStatus() {
        return mAuthStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.mAuthStatus = authStatus;
    }

    public List<String> getIncomeRuleList() {
        return mIncomeRuleList;
    }

    public void setIncomeRuleList(List<String> incomeRuleList) {
        this.mIncomeRuleList = incomeRuleList;
    }

    public List<String> getNoticeList() {
        return mNoticeList;
    }

    public void setNoticeList(List<String> noticeList) {
        this.mNoticeList = noticeList;
    }

    public String getBankCardNumber() {
        return mBankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.mBankCardNumber = bankCardNumber;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        this.mBankName = bankName;
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.mTotalMoney = totalMoney;
    }

    public double getCurrentMoney() {
        return mCurrentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.mCurrentMoney = currentMoney;
    }

    public int getTodayEarnCoin() {
        return mTodayEarnCoin;
    }

    public void setTodayEarnCoin(int todayEarnCoin) {
        this.mTodayEarnCoin = todayEarnCoin;
    }

    public int getYesterdayEarnCoin() {
        return mYesterdayEarnCoin;
    }

    public void setYesterdayEarnCoin(int yesterdayEarnCoin) {
        this.mYesterdayEarnCoin = yesterdayEarnCoin;
    }

    public double getYesterdayEarnMoney() {
        return mYesterdayEarnMoney;
    }

    public void setYesterdayEarnMoney(double yesterdayEarnMoney) {
        this.mYesterdayEarnMoney = yesterdayEarnMoney;
    }

    /**
     * Builds a new BankEntity on every call from the current getter values. Fields that are null
     * or unset are passed on as they are, so later setter calls here do not affect an entity
     * returned earlier.
     */
    public BankEntity getBankEntity() {
        BankEntity entity = new BankEntity();
        entity.setBranchName(getBankBranchName());
        entity.setCardNumber(getBankCardNumber());
        entity.setCardShowNumber(getBankCardShowNumber());
        entity.setLogo(getBankLogo());
        entity.setName(getBankName());
        entity.setUserName(getBankUserName());
        return entity;
    }
}
