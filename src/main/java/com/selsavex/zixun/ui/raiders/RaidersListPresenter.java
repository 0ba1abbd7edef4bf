/*
 * Each load builds a request from the view's current state, sends it to the RaidersApi model and
 * passes the result to the caller's callback.
 */
package com.selsavex.zixun.ui.raiders;

import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.raiders.RaidersListHeaderEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.raiders.RaidersApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class RaidersListPresenter extends RepositoryPresenter<RaidersApi, RaidersListContract.ListView> {

    public RaidersListPresenter(RaidersListContract.ListView view) {
        super(view);
    }

    public void loadHeader(CommonModel.Callback2<RaidersListHeaderEntity, Error> callback) {
        // The category id is read from the view when the call is made.
        execute(model.getRaidersListHeader(view.getCategoryId()), callback);
    }

    public void loadArticles(CommonModel.Callback2<ArticleListEntity, Error> callback) {
        // The parameters are read when the call is made, so the fragment's pageIndex must already
        // hold the page wanted.
        execute(model.getRaidersArticles(view.getRequestParams()), callback);
    }
}
