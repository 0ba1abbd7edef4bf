/*
 * Saves the view's user label through the api's saveUserLabel call on the IO scheduler with a
 * NetworkSubscriber, and keeps the subscription in the presenter's subscriptions list.
 */
package com.selsavex.zixun.ui.userlabel;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.api.user2.UserLabelApi;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class UserLabelPresenter extends BasePresenter<UserLabelApi, UserLabelContract.LabelView> {


    public UserLabelPresenter(UserLabelApi api, UserLabelContract.LabelView view) {
        super(api, view);
    }

    public void loadData() {
        Subscription subscribe = model.saveUserLabel(view.getUserLabel()).subscribeOn(Schedulers.io())
                .subscribe(new NetworkSubscriber());
        subscriptions.add(subscribe);
    }
}
