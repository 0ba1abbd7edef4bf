/*
 * Wraps the strategy category and article requests over CommonModel's getService().
 */
package com.selsavex.zixun.api.raiders;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.raiders.RaidersListHeaderEntity;

import java.util.HashMap;

import rx.Observable;

public class RaidersApi extends CommonModel {

    /**
     * The Observable is untyped, so callers cast what it emits.
     */
    public Observable getRaiders() {
        return getService().fetchStrategyCategories();
    }

    /**
     * type goes to fetchStrategyCategoryDetail unchanged.
     */
    public Observable<RaidersListHeaderEntity> getRaidersListHeader(int type) {
        return getService().fetchStrategyCategoryDetail(type);
    }

    public Observable<ArticleListEntity> getRaidersArticles(HashMap<String, Object> params) {
        return getService().searchStrategyArticles(params);
    }

}
