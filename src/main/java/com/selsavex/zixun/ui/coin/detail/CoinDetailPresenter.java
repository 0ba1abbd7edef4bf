/*
 * Requests the user's coin records from CoinDetailModel and routes the result to the View2 screen.
 * loadData builds the paging parameters, subscribes on the IO scheduler, delivers on the main
 * thread, and keeps the subscription in the inherited subscriptions collection. On success it
 * reports the total and then either the list or the empty state. On error, NetworkSubscriber
 * handles the failure first and the screen then shows its error view.
 */
package com.selsavex.zixun.ui.coin.detail;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.coin.CoinDetailEntity;
import com.selsavex.zixun.model.coin.CoinDetailSvrEntity;
import com.selsavex.zixun.network.coin.detail.CoinDetailModel;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CoinDetailPresenter extends BasePresenter<CoinDetailModel, CoinDetailContract.View2> {

    /**
     * Nothing in this class changes either paging field, so every request sends page_index 0 with
     * page_size 1000.
     */
    private int pageIndex = 0;
    private int pageSize = 1000;
    public CoinDetailPresenter(CoinDetailModel model, CoinDetailContract.View2 v) {
        super(model, v);
    }

    public void loadData(){
        // Callbacks update views, so results must arrive on the Android main thread. The
        // subscription is held in subscriptions.
        Subscription subscribe = model.loadCoinDetail(buildParams())
                .subscribeOn(rx.schedulers.Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread(), true).subscribe(new NetworkSubscriber(view.getContext()) {
            @Override
            public void onNext(Object o) {
                handleDetailData((CoinDetailSvrEntity)o);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.showNetworkError();
            }

            public void handleDetailData(CoinDetailSvrEntity o) {
                // A response without a detail entity calls no view method, so the loading view
                // stays visible.
                if(o.getCoinDetailEntity() != null){
                    CoinDetailEntity coinDetailEntity = o.getCoinDetailEntity();
                    view.showTotal(coinDetailEntity.getTotal());
                    // A null or empty list selects showEmpty, so a total of 0 with [] shows the
                    // empty layout. Any entries go to showItems instead.
                    if(coinDetailEntity.getList() != null && coinDetailEntity.getList().size() > 0){
                        view.showItems(coinDetailEntity.getList());
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
        subscriptions.add(subscribe);
    }

    /**
     * Both values are boxed as Integer under the keys the server request reads.
     */
    private HashMap buildParams(){
        HashMap hashMap = new HashMap();
        hashMap.put("page_index", pageIndex);
        hashMap.put("page_size", pageSize);
        return hashMap;
    }

}
