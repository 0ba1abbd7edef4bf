package com.selsavex.zixun.api.post;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CircleIconListEntity;
import com.selsavex.zixun.model.community.NoteBannerResultEntity;
import com.selsavex.zixun.model.post.AttentionEntity;
import com.selsavex.zixun.model.post.AuditReasonListEntity;
import com.selsavex.zixun.model.post.PostDetailEntity;
import com.selsavex.zixun.model.post.PostFootEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.VoteResponseEntity;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.model.task_center.SignTipsEntity;
import com.selsavex.zixun.model.task_center.TaskTipsEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * Post, comment and moderation requests. Every method hands its arguments to the service unchanged
 * and adds no checks or defaults.
 */
public class PostApi extends CommonModel {

    /**
     * routerPath is sent along with the id, so the same post id can give different results
     * depending on the path passed.
     */
    public Observable<PostDetailEntity> getPostDetail(String id, String routerPath) {
        return getService().getPostDetail(id, routerPath);
    }

    public Observable<ArticleDetailEntity> getArticleDetail(HashMap params){
        return getService().getArticleDetail(params);
    }

    public Observable<BaseEntity> updatePost(HashMap params) {
        return getService().updatePost(params);
    }

    /**
     * Overrides the CommonModel method with a direct service call using the caller's map.
     */
    @Override
    public Observable<CoinEntity> loadCoinBalance(HashMap param) {
        return getService().loadCoinBalance(param);
    }

    public Observable<BaseEntity> deletePost(HashMap params) {
        return getService().deletePost(params);
    }

    public Observable<VoteResponseEntity> vote(HashMap params) {
        return getService().vote(params);
    }

    public Observable<AttentionEntity> getAttention(HashMap params) {
        return getService().getAttention(params);
    }

    public Observable<PostFootEntity> getPostFoot() {
        return getService().getPostFoot();
    }

    public Observable<NoteBannerResultEntity> getNoteBanner(){
        return getService().getNoteBanner();
    }

    /**
     * Always passes true to the service; CircleApi.getCircleIcons makes the same call.
     */
    public Observable<CircleIconListEntity> getCircleIcons() {
        return getService().getCircleIcons(true);
    }

    public Observable<AuditReasonListEntity> getAuditReasons() {
        return getService().getAuditReasons();
    }

    /**
     * Set and cancel of pin and essence are separate requests, so the caller must pick the right
     * one. Hiding has only a set request here.
     */
    public Observable<BaseEntity> setPostTop(HashMap params) {
        return getService().setPostTop(params);
    }

    public Observable<BaseEntity> cancelPostTop(HashMap params) {
        return getService().cancelPostTop(params);
    }

    public Observable<BaseEntity> setPostEssence(HashMap params) {
        return getService().setPostEssence(params);
    }

    public Observable<BaseEntity> cancelPostEssence(HashMap params) {
        return getService().cancelPostEssence(params);
    }

    public Observable<BaseEntity> setPostHidden(HashMap params) {
        return getService().setPostHidden(params);
    }

    public Observable<CommunityListEntity> getCommunityList(){
        return getService().getCommunityList();
    }

    public Observable<BaseEntity> deleteComment(HashMap params){
        return getService().deleteComment(params);
    }

    public Observable<PostListEntity> getPostList(HashMap param){
        return getService().getPostList(param);
    }

    /**
     * Takes a bare note id, unlike deletePost and deleteComment, which take a params map.
     */
    public Observable<BaseEntity> deleteNote(String noteId){
        return getService().deleteNote(noteId);
    }

    /**
     * Sign and task tips need no parameters.
     */
    public Observable<SignTipsEntity> getSignTips() {
        return getService().getSignTips();
    }

    public Observable<TaskTipsEntity> getTaskTips() {
        return getService().getTaskTips();
    }

}
