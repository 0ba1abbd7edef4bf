/*
 * Gathers the home-page banner and account-channel requests, each delegating to CommonModel's
 * getService() and returning its Observable.
 */
package com.selsavex.zixun.api.home.banner;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;

import java.util.HashMap;

import rx.Observable;

public class BannerApi extends CommonModel {

    /**
     * type goes to fetchBannerAd unchanged.
     */
    public Observable<BannerAdEntity> getBannerAd(int type) {
       return getService().fetchBannerAd(type);
    }

    public Observable<QiJiaHaoEntity> getQiJiaHaoList(HashMap params) {
        return getService().fetchAccountChannelHome(params);
    }

    /**
     * Takes no arguments; the service call needs none.
     */
    public Observable<RecmdUserEntity> getQiJiaHaoRecmdUsers() {
        return getService().fetchHotRepliers();
    }

}
