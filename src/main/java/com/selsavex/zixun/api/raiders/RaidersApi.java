package com.selsavex.zixun.api.raiders;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.raiders.RaidersListHeaderEntity;

import java.util.HashMap;

import rx.c_2;

/**
 * Guide-article requests.
 */
public class RaidersApi extends CommonModel {

    /**
     * Raw return type, so callers must cast the result themselves.
     */
    public c_2 getRaiders() {
        return getService().getRaiders();
    }

    public c_2<RaidersListHeaderEntity> getRaidersListHeader(int type) {
        return getService().getRaidersListHeader(type);
    }

    /**
     * Takes a typed map, unlike most params maps in these wrappers.
     */
    public c_2<ArticleListEntity> getRaidersArticles(HashMap<String, Object> params) {
        return getService().getRaidersArticles(params);
    }

}
