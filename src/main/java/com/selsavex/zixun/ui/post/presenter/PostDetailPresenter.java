/*
 * Loads a post's detail, community list, article detail and coin records. Ids and parameter maps
 * are read from PostDetailView when each method runs, and every request goes with its callback to
 * the inherited execute.
 */
package com.selsavex.zixun.ui.post.presenter;

import com.selsavex.zixun.api.post.PostApi;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.post.PostDetailEntity;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class PostDetailPresenter extends RepositoryPresenter<PostApi, PostDetailContract.PostDetailView> {

    public PostDetailPresenter(PostDetailContract.PostDetailView view) {
        super(view);
    }

    /**
     * Post id and type are both read from the view on each call and passed in that order.
     */
    public void getPostDetail(CommonModel.Callback2<PostDetailEntity, Error> callback) {
        execute(model.getPostDetail(view.getPostId(), view.getPostType()), callback);
    }

    public void getCommunityList(CommonModel.Callback2<CommunityListEntity, Error> callback) {
        execute(model.getCommunityList(), callback);
    }

    public void getArticleDetail(CommonModel.Callback2<ArticleDetailEntity, Error> callback) {
        execute(model.getArticleDetail(view.getArticleParams()), callback);
    }

    /**
     * The coin parameters go to loadCoinRecords, and the result arrives as a CoinResult rather
     * than a CoinEntity.
     */
    public void getCoinResult(CommonModel.Callback2<CoinResult, Error> callback) {
        execute(model.loadCoinRecords(view.getCoinParams()), callback);
    }
}
