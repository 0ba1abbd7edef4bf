/*
 * Connects the community screen to CommunityModel: detail lookups go through the inherited execute
 * with a caller callback, while follow and unfollow subscribe themselves and report success back
 * to the view through setFollowed.
 */
package com.selsavex.zixun.ui.community;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.community.CommunityDetailEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import com.selsavex.core.network.subscriber.NetworkSubscriber;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityPresenter extends RepositoryPresenter<CommunityModel, CommunityContract.CommunityContractView> {

    public CommunityPresenter(CommunityContract.CommunityContractView view) {
        super(view);
    }

    /**
     * The result reaches the caller's callback through the inherited execute; this presenter keeps
     * no state of its own.
     */
    public void loadCommunity(String communityId, final CommonModel.Callback2<CommunityItemBean, Error> callback) {
        execute(model.fetchCommunity(communityId), callback);
    }

    public void loadCommunityDetail(String id, final CommonModel.Callback2<CommunityDetailEntity, Error> callback) {
        execute(model.fetchCommunityDetail(id), callback);
    }

    public void follow(HashMap<String, Object> params) {
        // Network work runs on the io scheduler and results are delivered on the main thread,
        // since onNext touches the view; the true flag delays errors until queued items are
        // delivered.
        Subscription subscription = model.loadTaskList(params)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new NetworkSubscriber<BaseEntity>(view.getContext()) {
                    @Override
                    public void onNext(BaseEntity rs) {
                        handleFollowResult(rs);
                    }

                    public void handleFollowResult(BaseEntity rs) {
                        // Only a response whose status is exactly "success" marks the community
                        // followed; a null response or any other status leaves the view as it was,
                        // and request errors go to NetworkSubscriber rather than onNext.
                        if(rs != null && "success".equals(rs.getStatus())) {
                            view.setFollowed(true);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void unfollow(HashMap<String, Object> params) {
        Subscription subscription = model.loadTaskStatus(params)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new NetworkSubscriber<BaseEntity>(view.getContext()) {
                    @Override
                    public void onNext(BaseEntity rs) {
                        handleUnfollowResult(rs);
                    }

                    public void handleUnfollowResult(BaseEntity rs) {
                        // Mirror of follow: the cancelCollect request clears the followed state
                        // only on a "success" status.
                        if(rs != null && "success".equals(rs.getStatus())) {
                            view.setFollowed(false);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

}
