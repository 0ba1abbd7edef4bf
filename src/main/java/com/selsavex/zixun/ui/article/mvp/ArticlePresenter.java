/*
 * Forwards article-page requests to the inherited model and hands each resulting request, with the
 * caller's callback, to the inherited execute. Most methods read their parameters from the
 * attached view at call time, so the view's getters must return current values when a load starts.
 * loadCoinBalance, loadBaseResult and loadLikeState take their parameters from the caller instead.
 * The coin history and coin rewards loads share getCoinParams, and the task list and task status
 * loads share getTaskParams.
 */
package com.selsavex.zixun.ui.article.mvp;

import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.article.ArticleDetailInfo;
import com.selsavex.zixun.model.home.VideoListEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.network.article.ArticleModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class ArticlePresenter extends RepositoryPresenter<ArticleModel, ArticleContract.ArticleView> {
    public ArticlePresenter(ArticleContract.ArticleView articleView) {
        super(articleView);
    }

    public void loadArticle(CommonModel.Callback2<ArticleDetailInfo, Error> callback){
        // The article id is read from the view on each call, not cached.
        execute(model.loadArticle(view.getArticleId()),callback);
    }

    public void loadCoinHistory(CommonModel.Callback2<CoinEntity, Error> callback){
        execute(model.loadCoinHistory(view.getCoinParams()),callback);
    }

    public void loadCoinRewards(CommonModel.Callback2<CoinEntity, Error> callback){
        execute(model.loadCoinRewards(view.getCoinParams()),callback);
    }

    public void loadTaskList(CommonModel.Callback2<BaseEntity, Error> callback){
        execute(model.loadTaskList(view.getTaskParams()),callback);
    }

    public void loadTaskStatus(CommonModel.Callback2<BaseEntity, Error> callback){
        execute(model.loadTaskStatus(view.getTaskParams()),callback);
    }

    /**
     * Raw HashMap here, so any key and value types pass through unchecked.
     */
    public void loadCoinBalance(HashMap params , CommonModel.Callback2<CoinEntity, Error> callback){
        execute(model.loadCoinBalance(params),callback);
    }

    public void loadBaseResult(HashMap params , CommonModel.Callback2<BaseEntity, Error> callback){
        execute(model.loadBaseResult(params),callback);
    }

    public void loadVideos(CommonModel.Callback2<VideoListEntity, Error> callback){
        execute(model.loadVideos(view.getVideoParams()),callback);
    }

    public void loadLikeState(HashMap<String, Object> params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.loadLikeState(params),callback);
    }

    public void loadArticleContent(CommonModel.Callback2<ArticleDetailEntity, Error> callback) {
        execute(model.loadArticleContent(view.getContentParams()),callback);
    }
}
