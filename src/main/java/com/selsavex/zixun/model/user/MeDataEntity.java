/*
 * Read-only data for the personal page. Balances and descriptions stay strings to be shown as
 * received, and the counters are ints. With no setters, app code cannot change any value after the
 * reply is read.
 */
package com.selsavex.zixun.model.user;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Data of the me page.
 */
public class MeDataEntity extends BaseEntity {

    /**
     * Kept as text. Nothing here parses, formats or adds these balances.
     */
    private String balance;

    private String materialsBalance;

    private String decorationBalance;

    private String cardDesc;

    private String orderDesc;

    private String reservationDesc;

    /**
     * Counters default to 0 when they are never filled.
     */
    private int favouritesCount;

    private int forumMessageCount;

    private int followCount;

    private String commentDesc;

    private int myQuestionCount;

    public String getBalance() {
        return balance;
    }

    public String getMaterialsBalance() {
        return materialsBalance;
    }

    public String getDecorationBalance() {
        return decorationBalance;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getReservationDesc() {
        return reservationDesc;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public int getForumMessageCount() {
        return forumMessageCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public int getMyQuestionCount() {
        return myQuestionCount;
    }
}
