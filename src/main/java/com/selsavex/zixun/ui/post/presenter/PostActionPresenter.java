/*
 * Wraps PostApi requests for a post's detail screen, and each one goes with the caller's Callback2
 * to the inherited execute. Two methods take a map argument. Others read their parameter map from
 * the PostActionView when called, so the view must be able to supply article, vote, task and
 * attention parameters at that moment. The remaining five send no parameters and differ only in
 * model call and result type.
 */
package com.selsavex.zixun.ui.post.presenter;

import com.selsavex.zixun.api.post.PostApi;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CircleIconListEntity;
import com.selsavex.zixun.model.community.NoteBannerResultEntity;
import com.selsavex.zixun.model.post.AttentionEntity;
import com.selsavex.zixun.model.post.PostFootEntity;
import com.selsavex.zixun.model.post.VoteResponseEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.model.task_center.SignTipsEntity;
import com.selsavex.zixun.model.task_center.TaskTipsEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class PostActionPresenter extends RepositoryPresenter<PostApi, PostDetailContract.PostActionView> {
    public PostActionPresenter(PostDetailContract.PostActionView view) {
        super(view);
    }

    /**
     * The article parameters are read from the view on every call, so the request reflects the
     * view's state at that moment.
     */
    public void getArticleDetail(CommonModel.Callback2<ArticleDetailEntity, Error> callback) {
        execute(model.getArticleDetail(view.getArticleParams()), callback);
    }

    /**
     * Both map-taking methods are raw pass-throughs. submitVote sends its map to updatePost, and
     * updatePost sends its map to deletePost.
     */
    public void submitVote( HashMap<String, Object> map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.updatePost(map), callback);
    }

    /**
     * The raw HashMap goes unchanged to loadCoinBalance, and the result arrives as a CoinEntity.
     */
    public void getCoinEntity( HashMap map, CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadCoinBalance(map), callback);
    }

    public void updatePost(HashMap map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.deletePost(map), callback);
    }

    /**
     * Vote parameters come from the view, not from an argument, and the response is a
     * VoteResponseEntity.
     */
    public void getVoteResult(CommonModel.Callback2<VoteResponseEntity, Error> callback) {
        execute(model.vote(view.getVoteParams()), callback);
    }

    public void getAttention(CommonModel.Callback2<AttentionEntity, Error> callback) {
        execute(model.getAttention(view.getAttentionParams()), callback);
    }

    /**
     * followUser and unfollowUser both send getTaskParams from the view. The first calls
     * loadTaskList and the second calls loadTaskStatus, and both deliver a CoinEntity.
     */
    public void followUser(CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadTaskList(view.getTaskParams()), callback);
    }

    public void unfollowUser(CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadTaskStatus(view.getTaskParams()), callback);
    }

    public void getPostFoot(CommonModel.Callback2<PostFootEntity, Error> callback) {
        execute(model.getPostFoot(), callback);
    }

    public void getNoteBanner(CommonModel.Callback2<NoteBannerResultEntity, Error> callback){
        execute(model.getNoteBanner(), callback);
    }

    public void getCircleIcons(CommonModel.Callback2<CircleIconListEntity, Error> callback) {
        execute(model.getCircleIcons(), callback);
    }

    public void getSignTips(CommonModel.Callback2<SignTipsEntity, Error> callback) {
        execute(model.getSignTips(), callback);
    }

    public void getTaskTips(CommonModel.Callback2<TaskTipsEntity, Error> callback) {
        execute(model.getTaskTips(), callback);
    }
}
