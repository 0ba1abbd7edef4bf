/*
 * Loads level data from CoinLevelModel and hands it to the View2 screen. loadData subscribes on
 * the IO scheduler, delivers on the main thread, and keeps the subscription in the inherited
 * subscriptions collection. On success the server entity is unwrapped into the level list and the
 * rule list. On any error, NetworkSubscriber's own handling runs first and the screen then shows
 * its error view.
 */
package com.selsavex.zixun.ui.coin.about_level;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.coin.CoinAboutLevelEntity;
import com.selsavex.zixun.model.coin.CoinAboutLevelSvrEntity;
import com.selsavex.zixun.network.coin.level.CoinLevelModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CoinAboutLevelPresenter extends BasePresenter<CoinLevelModel, CoinAboutLevelContract.View2> {
    public CoinAboutLevelPresenter(CoinLevelModel model, CoinAboutLevelContract.View2 v) {
        super(model, v);
    }

    public void loadData(){
        // The subscriber updates views, which Android allows only on the main thread; hence the
        // main-thread scheduler. The subscription is held in subscriptions with the presenter's
        // others.
        Subscription subscribe = model.loadCoinLevel()
                .subscribeOn(rx.schedulers.Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread(), true).subscribe(new NetworkSubscriber(view.getContext()) {
            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to CoinAboutLevelSvrEntity before it is unwrapped.
                handleLevelData((CoinAboutLevelSvrEntity)o);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The parent's onError runs first. The screen then switches from loading to the
                // error view, whose refresh button calls loadData again.
                view.showNetworkError();
            }

            public void handleLevelData(CoinAboutLevelSvrEntity svrEntity) {
                CoinAboutLevelEntity coinAboutLevelEntity = svrEntity.getCoinAboutLevelEntity();
                view.showLevels(coinAboutLevelEntity.getLevelList(),coinAboutLevelEntity.getRuleList());
            }

            @Override
            public void onFinish() {

            }
        });
        subscriptions.add(subscribe);
    }


}
