/*
 * Defines the personal page contract: MeView receives the user's face and nickname, one
 * reservation or an empty state, balances, counts and a logged-out state, and gives its presenter
 * a Context for requests and navigation.
 */
package com.selsavex.zixun.ui.home.user;

import android.content.Context;

import com.selsavex.zixun.model.user.MeReservationEntity;
import com.selsavex.zixun.ui.base.BaseView;

public interface MeContract {


    interface MeView extends BaseView {
        void showUserInfo(String headUrl, String nickName);

        void showLoading();

        void showReservation(MeReservationEntity reservation);

        void showNoReservation();

        void showBalances(String balance, String materials, String decoration);

        void showCounts(String cardDesc, String orderDesc, String reservationDesc, int favouritesCount, int forumMessageCount,
                        int followCount, String commentDesc, int myQuestionCount);

        void showNotLoggedIn();

        @Override
        Context getContext();
    }
}
