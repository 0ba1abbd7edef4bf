/*
 * Passes the fragment's three requests to execute with the caller's callback: a banner ad by key,
 * a list page built from params, and the recommended users, each taken from the inherited model.
 */
package com.selsavex.zixun.ui.home.qijiahao;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.home.banner.BannerApi;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class QiJiaHaoPresenter extends RepositoryPresenter<BannerApi, QiJiaHaoContract.QiJiaHaoView> {

    public QiJiaHaoPresenter(QiJiaHaoContract.QiJiaHaoView view) {
        super(view);
    }


    public void loadBanner(int adsKey, CommonModel.Callback2<BannerAdEntity, Error> callback) {
        execute(model.getBannerAd(adsKey), callback);
    }

    /**
     * params go to the model unchanged; the fragment fills them with page_index and page_size.
     */
    public void loadQiJiaHaoList(HashMap<String, Object> params, CommonModel.Callback2<QiJiaHaoEntity, Error> callback) {
        execute(model.getQiJiaHaoList(params), callback);
    }

    public void loadRecmdUsers(CommonModel.Callback2<RecmdUserEntity, Error> callback) {
        execute(model.getQiJiaHaoRecmdUsers(), callback);
    }
}
