/*
 * Loads the home screen's remote data and passes each usable result to HomeContract.HomeView.
 * Every load method follows the same pattern: it runs the model request on the io scheduler, moves
 * results to the Android main thread, and subscribes a NetworkSubscriber built from the view's
 * context. That subscriber's onNext casts the result and forwards it only after null and success
 * checks. The resulting Subscription goes into the inherited subscriptions collection. Because the
 * loads run independently, their results can reach the view in any order.
 */
package com.selsavex.zixun.ui.home.contract;

import android.text.TextUtils;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.VersionUpEntity;
import com.selsavex.zixun.model.forum.ForumPostResponseEntity;
import com.selsavex.zixun.model.home.PromotionEntity;
import com.selsavex.zixun.model.usercenter.MessageUnReadEntity;
import com.selsavex.zixun.network.home.MainModel;

import rx.Subscription;

public class HomePresenter extends BasePresenter<MainModel, HomeContract.HomeView> {

    public HomePresenter(MainModel model, HomeContract.HomeView view) {
        super(model, view);
    }

    /**
     * Sends the view's request parameters and city id, and a null result is dropped without
     * telling the view.
     */
    public void loadVersionUp() {
        Subscription subscribe = this.model
                .loadVersionUp(this.view.getRequestParams(), this.view.getCityId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(this.view.getContext()) {
                    @Override
                    public void onNext(Object object) {
                        // The cast assumes the model emits a VersionUpEntity, and any other type
                        // throws ClassCastException inside onNext.
                        handleVersionUp((VersionUpEntity) object);
                    }

                    public void handleVersionUp(VersionUpEntity versionUpEntity) {
                        if (versionUpEntity != null) {
                            HomePresenter.this.view.showVersionUp(versionUpEntity);
                        }
                    }
                });
        // Registered with the presenter's other subscriptions instead of being dropped, so every
        // load can be tracked alongside the rest.
        this.subscriptions.add(subscribe);
    }


    public void loadUnreadMessages() {
        Subscription subscribe = this.model
                .loadUnreadMessages()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(this.view.getContext()) {
                    @Override
                    public void onNext(Object object) {
                        handleUnreadMessage((MessageUnReadEntity) object);
                    }

                    public void handleUnreadMessage(MessageUnReadEntity messageUnReadEntity) {
                        if (messageUnReadEntity != null) {
                            HomePresenter.this.view.showUnreadMessage(messageUnReadEntity);
                        }
                    }
                });
        this.subscriptions.add(subscribe);
    }

    public void loadPromotion() {
        Subscription subscribe = this.model
                .loadPromotions()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(this.view.getContext()) {
                    @Override
                    public void onNext(Object object) {
                        handlePromotion((PromotionEntity) object);
                    }

                    public void handlePromotion(PromotionEntity promotionEntity){
                        // Needs a successful response and a non-empty currentTime, and the view
                        // decides from that time whether to show the URL. An empty time skips
                        // isInPromotionPeriod entirely because of short-circuit evaluation.
                        if(promotionEntity != null && promotionEntity.isSuccess()) {
                            if(!TextUtils.isEmpty(promotionEntity.getCurrentTime())
                                    && HomePresenter.this.view.isInPromotionPeriod(promotionEntity.getCurrentTime()) ) {
                                HomePresenter.this.view.showPromotion(promotionEntity.getPromotionUrl());
                            }
                        }
                    }
                });
        this.subscriptions.add(subscribe);
    }

    public void loadForumPosts() {
        Subscription subscribe = this.model
                .loadForumPosts()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(this.view.getContext()) {
                    @Override
                    public void onNext(Object object) {
                        handleForumPosts((ForumPostResponseEntity) object);
                    }
                    public  void handleForumPosts(ForumPostResponseEntity forumPostResponseEntity){
                        // A successful response whose nested post entity is null shows nothing,
                        // just like a failed one.
                        if(forumPostResponseEntity != null && forumPostResponseEntity.isSuccess() && forumPostResponseEntity.getForumPostEntity() != null) {
                            HomePresenter.this.view.showForumPost(forumPostResponseEntity.getForumPostEntity());
                        }
                    }
                });
        this.subscriptions.add(subscribe);
    }

    /**
     * Starts three independent requests at once, and their results come back in whatever order the
     * network answers. Forum posts are not part of this group and need a separate loadForumPosts
     * call.
     */
    public void loadAll() {
        loadVersionUp();
        loadUnreadMessages();
        loadPromotion();
    }

}
