/*
 * Wraps coin requests for a view: each method takes a parameter map, gets an Observable from the
 * shared CommonModel and passes it with the callback to execute, which runs it off the main thread
 * and reports back on it.
 */
package com.selsavex.zixun.ui.base;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

public class CoinPresenter extends RepositoryPresenter<CommonModel, com.selsavex.zixun.ui.base.BaseView> {

    public CoinPresenter(BaseView view) {
        super(view);
    }

    /**
     * Sends the map through model.loadCoinHistory; subtractCoins, consumeCoins and submitCoinTask
     * follow the same pattern with loadCoinRewards, loadCoinBalance and loadBaseResult.
     */
    public void addCoins(HashMap map, CommonModel.Callback2<CoinEntity, Error> callback) {
        rx.Observable<CoinEntity> request = model.loadCoinHistory(map);
        execute(request, callback);
    }

    public void subtractCoins(HashMap map, CommonModel.Callback2<CoinEntity, Error> callback) {
        rx.Observable<CoinEntity> request = model.loadCoinRewards(map);
        execute(request, callback);
    }

    public void consumeCoins(HashMap map, CommonModel.Callback2<CoinEntity, Error> callback) {
        rx.Observable<CoinEntity> request = model.loadCoinBalance(map);
        execute(request, callback);
    }

    public void submitCoinTask(HashMap map, CommonModel.Callback2<BaseEntity, Error> callback) {
        rx.Observable<BaseEntity> coinTaskRx = model.loadBaseResult(map);
        execute(coinTaskRx, callback);
    }
}
