/*
 * Shared model whose methods each pass their parameter map to one ZixunApi call and return that
 * call's Observable unchanged, with no mapping, caching or threading added. ArticleModel,
 * DiaryModel, HomeModel and TaskModel extend it, so these methods are inherited or overridden
 * there.
 */
package com.selsavex.zixun.network;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * 功能: 公用的数据链接处理
 */

public class CommonModel extends BaseModel {

    public interface Callback2<Result, Error> {
        void onSuccess(Result result);

        void onError(Error error);
    }

    public Observable<CoinEntity> loadCoinRewards(HashMap params) {
        return getService().cancelAttention(params);
    }

    public Observable<CoinEntity> loadCoinHistory(HashMap params) {
        return getService().attentUser(params);
    }

    public Observable<CoinEntity> loadCoinBalance(HashMap params) {
        return getService().support(params);
    }

    public Observable<BaseEntity> loadBaseResult(HashMap params) {
        return getService().cancelSupport(params);
    }

    /**
     * The raw Observable type means callers get untyped items and must cast them; a subclass may
     * override with a typed return.
     */
    public Observable loadCoinRecords(HashMap<String, Object> params) {
        return getService().operateTask(params);
    }

    public Observable loadTaskStatus(HashMap<String, Object> params) {
        return getService().cancelCollect(params);
    }


    public Observable loadTaskList(HashMap<String, Object> params) {
        return getService().collectItem(params);
    }

}
