/*
 * Lazily created single model behind the main screen's calls: version check, unread messages,
 * promotions, topic filters, recommended posts, banner ads, information pages, dislike feedback
 * and topic lists. Most methods return the service Observable unchanged; loadVersionUp adds a
 * doOnNext step, and loadInformation builds its request URL from the current city.
 */
package com.selsavex.zixun.network.home;

import com.selsavex.core.CityManager;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.VersionUpEntity;
import com.selsavex.zixun.model.forum.ForumPostResponseEntity;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.InformationListEntity;
import com.selsavex.zixun.model.home.PromotionEntity;
import com.selsavex.zixun.model.home.UnInterestModel;
import com.selsavex.zixun.model.home.topic.TopicListEntity;
import com.selsavex.zixun.model.topic.TopicFilterListEntity;
import com.selsavex.zixun.model.usercenter.MessageUnReadEntity;
import com.selsavex.zixun.network.BaseModel;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * 功能: Rx类进行业务处理
 */

public class MainModel extends BaseModel {
    private static MainModel instance;

    private MainModel() {

    }

    public static MainModel getInstance() {

        if (instance == null) {
            synchronized (MainModel.class) {
                if (instance == null) {
                    instance = new MainModel();
                }
            }
        }

        return instance;
    }


    /**
     * 获取更新
     */
    public Observable<VersionUpEntity> loadVersionUp(HashMap<String, Object> params, String type) {
        // doOnNext calls handleVersionUp for each entity before it reaches subscribers, without
        // altering the item; params and type are passed to the service unchanged.
        return getService().checkVersionUpdate(params, type).doOnNext(new Action1<VersionUpEntity>() {
            @Override
            public void call(VersionUpEntity entity) {
                handleVersionUp(entity);
            }

            public void handleVersionUp(VersionUpEntity versionUpEntity) {
            }
        });
    }

    /**
     * 个人消息
     */
    public Observable<MessageUnReadEntity> loadUnreadMessages() {
        // Passes the literal true, like the HomeModel index calls.
        return getService().fetchUnreadMessages(true);
    }

    /**
     * 宣传
     */
    public Observable<PromotionEntity> loadPromotions() {
        return getService().checkPromotionObtain();
    }

    public Observable<TopicFilterListEntity> loadTopicFilters() {
        return getService().fetchSpecialCategories();
    }

    public Observable<ForumPostResponseEntity> loadForumPosts() {
        return getService().fetchLatestRecommendedNotes();
    }

    /**
     * 宣传
     */
    public Observable<BannerAdEntity> loadBannerAd(int params) {
        // The int argument goes straight to fetchBannerAd, unlike HomeModel, which uses
        // fetchBannerAdWithCache.
        return getService().fetchBannerAd(params);
    }

    /**
     * 资讯频道加载
     */
    public Observable<InformationListEntity> loadInformation(boolean mix, String url, int offset) {
        // The city URL is read from CityManager on every call and url is appended, e.g. city URL
        // "B" with url "/x" gives "B/x", so a city change between calls changes the request.
        String completeUrl = CityManager.getInstance().getCityUrl() + url;
        // Both branches call the same method; mix only becomes the boolean second argument, and
        // offset is passed through.
        return mix ? getService().fetchInformationPage(completeUrl, true, offset) : getService().fetchInformationPage(completeUrl, false, offset);

    }

    /**
     * 不感兴趣
     */
    public Observable<BaseEntity> dislikeItem(UnInterestModel params) {
        // Sends the UnInterestModel object itself rather than a parameter map.
        return getService().submitUninterested(params);
    }

    /**
     * 获取系列
     */
    public Observable<TopicListEntity> loadTopics(HashMap<String, Object> params) {
        return getService().fetchTopicList(params);
    }
}
