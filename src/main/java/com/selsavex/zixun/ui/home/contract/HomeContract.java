/*
 * Defines what the home screen view gives its presenter: display callbacks for version-update,
 * forum-post, unread-message and promotion results, plus the request parameters, city id and
 * context the presenter reads before it starts a load.
 */
package com.selsavex.zixun.ui.home.contract;

import android.content.Context;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.VersionUpEntity;
import com.selsavex.zixun.model.forum.ForumPostEntity;
import com.selsavex.zixun.model.usercenter.MessageUnReadEntity;

import java.util.HashMap;

public interface HomeContract {

    interface HomeView extends BaseView{

        void showVersionUp(VersionUpEntity versionEntity);

        void showForumPost(ForumPostEntity forumPostEntity);

        void showUnreadMessage(MessageUnReadEntity messageUnReadEntity);

        void showPromotion(String promotionUrl);

        /**
         * Receives the server's current time string, and the promotion is shown only when this
         * returns true.
         */
        boolean isInPromotionPeriod(String currentTime);

        @Override
        Context getContext();

        HashMap<String, Object> getRequestParams();

        String getCityId();

    }

}
