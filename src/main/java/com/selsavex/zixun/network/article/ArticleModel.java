/*
 * Model for article pages: each method forwards its arguments to one ZixunApi call and returns
 * that Observable as is, covering comments, replies, article detail, related videos and the calls
 * inherited from CommonModel. loadTaskList is overridden to narrow CommonModel's raw Observable to
 * Observable<BaseEntity>, while the other overrides keep the parent's service call and return
 * type.
 */
package com.selsavex.zixun.network.article;

import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.GoldEntity;
import com.selsavex.zixun.model.ReplyCommentEntity;
import com.selsavex.zixun.model.article.ArticleDetailInfo;
import com.selsavex.zixun.model.home.VideoListEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

import rx.Observable;

/**
 * 功能: 文章模型层
 */

public class ArticleModel extends CommonModel {

    /**
     * 收集
     */
    @Override
    public Observable<BaseEntity> loadTaskList(HashMap params) {
        // The typed return is a legal covariant override because the parent method returns a raw
        // Observable, so callers here get BaseEntity items without a cast.
        return getService().collectItem(params);
    }

    @Override
    public Observable<CoinEntity> loadCoinRewards(HashMap params) {
        return getService().cancelAttention(params);
    }

    @Override
    public Observable<CoinEntity> loadCoinHistory(HashMap params) {
        return getService().attentUser(params);
    }

    public Observable<BaseEntity> loadFollowState(HashMap params) {
        return getService().cancelCollect(params);
    }

    /**
     * Both comment methods return CommentItemEntity streams; the parameter map is the whole
     * request and is passed through unchecked.
     */
    public Observable<CommentItemEntity> loadComments(HashMap params) {
        return getService().addComment(params);
    }

    /**
     * 提交评论
     */
    public Observable<CommentItemEntity> loadCommentReplies(HashMap params) {
        return getService().postComment(params);
    }

    public Observable<BaseEntity> loadLikeState(HashMap params) {
        return getService().deleteComment(params);
    }

    public Observable<GoldEntity> loadGoldInfo(HashMap params) {
        return getService().commentSupport(params);
    }

    /**
     * 评论详情页
     */
    public Observable<CommentItemEntity> loadCommentPage(HashMap params) {
        // Comment detail and its reply list are separate calls, each taking its own parameter map.
        return getService().fetchCommentDetail(params);
    }

    /**
     * 回复列表
     */
    public Observable<ReplyCommentEntity> loadReplies(HashMap params) {
        return getService().fetchCommentReplyList(params);
    }

    /**
     * 文章详情
     */
    public Observable<ArticleDetailInfo> loadArticle(String params) {
        // Takes a single string rather than a map and passes it straight through as the
        // article-detail argument.
        return getService().fetchArticleDetail(params);
    }

    @Override
    public Observable<CoinEntity> loadCoinBalance(HashMap params) {
        return getService().support(params);
    }

    @Override
    public Observable<BaseEntity> loadBaseResult(HashMap params) {
        return getService().cancelSupport(params);
    }

    /**
     * 获取相关video列表
     */
    public Observable<VideoListEntity> loadVideos(HashMap<String, Object> params) {
        // Unlike most methods here, the map is typed String to Object, but it is still forwarded
        // untouched.
        return getService().fetchRelatedArticles(params);
    }

    /**
     * 获取文章
     */
    public Observable<ArticleDetailInfo> loadArticleDetail(HashMap<String, Object> params, String url) {
        return getService().fetchArticleDetail(url);
    }

    /**
     * 获取文章内容
     */
    public Observable<ArticleDetailEntity> loadArticleContent(HashMap<String, Object> params) {
        // The stream's item type is ArticleDetailEntity, as produced by the service's
        // fetchCommentList call.
        return getService().fetchCommentList(params);
    }

}
