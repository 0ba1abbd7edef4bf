/*
 * Forwards comment-page requests to the inherited article model. Each method asks the model for a
 * request built from the caller's parameters and passes it, with the callback, to the inherited
 * execute. Unlike the article presenter, nothing is read from the view, so callers build every
 * parameter map themselves. The class declares no fields, and results come back only through the
 * callbacks.
 */
package com.selsavex.zixun.ui.article.mvp;

import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.GoldEntity;
import com.selsavex.zixun.model.ReplyCommentEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.network.article.ArticleModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class CommentPresenter extends RepositoryPresenter<ArticleModel, CommentContract.CommentView> {
    public CommentPresenter(CommentContract.CommentView commentView) {
        super(commentView);
    }

    /**
     * The only load that takes an id separate from the map. Its callback is a raw Callback2, so
     * its result and error types are unchecked.
     */
    public void loadArticleDetail(HashMap<String, Object> params, String id, CommonModel.Callback2 callback) {
        execute(model.loadArticleDetail(params, id), callback);
    }

    public void loadArticleContent(HashMap<String, Object> params, CommonModel.Callback2<ArticleDetailEntity, Error> callback) {
        execute(model.loadArticleContent(params), callback);
    }


    public void loadTaskList(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.loadTaskList(params), callback);
    }


    public void loadFollowState(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.loadFollowState(params), callback);
    }


    /**
     * loadComments, loadCommentReplies and loadCommentPage all report a CommentItemEntity; they
     * differ only in the model method they call.
     */
    public void loadComments(HashMap params, CommonModel.Callback2<CommentItemEntity, Error> callback) {
        execute(model.loadComments(params), callback);
    }

    public void loadCommentReplies(HashMap params, CommonModel.Callback2<CommentItemEntity, Error> callback) {
        execute(model.loadCommentReplies(params), callback);
    }

    public void loadLikeState(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.loadLikeState(params), callback);
    }

    public void loadGoldInfo(HashMap params, CommonModel.Callback2<GoldEntity, Error> callback) {
        execute(model.loadGoldInfo(params), callback);
    }

    public void loadCommentPage(HashMap params, CommonModel.Callback2<CommentItemEntity, Error> callback) {
        execute(model.loadCommentPage(params), callback);
    }

    public void loadCoinRewards(HashMap params, CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadCoinRewards(params), callback);
    }

    public void loadCoinHistory(HashMap params, CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadCoinHistory(params), callback);
    }

    /**
     * Reports a ReplyCommentEntity rather than the CommentItemEntity used by loadCommentReplies.
     */
    public void loadReplies(HashMap params, CommonModel.Callback2<ReplyCommentEntity, Error> callback) {
        execute(model.loadReplies(params), callback);
    }
}
