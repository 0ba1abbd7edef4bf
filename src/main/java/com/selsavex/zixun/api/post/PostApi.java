/*
 * Collects the post-page requests over CommonModel's getService(): detail, comments, votes,
 * moderation, community lists and task tips. Each method makes exactly one service call with the
 * caller's arguments unchanged. The service method named in each body decides what is sent, and
 * several wrapper names do not match the service call they make.
 */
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

public class PostApi extends CommonModel {

    /**
     * Both id and routerPath go to fetchNoteDetail together.
     */
    public Observable<PostDetailEntity> getPostDetail(String id, String routerPath) {
        return getService().fetchNoteDetail(id, routerPath);
    }

    /**
     * Article detail is read through the fetchNewCommentList call with the caller's map.
     */
    public Observable<ArticleDetailEntity> getArticleDetail(HashMap params){
        return getService().fetchNewCommentList(params);
    }

    /**
     * Sends params to the same deleteComment service call that the deleteComment method below
     * uses.
     */
    public Observable<BaseEntity> updatePost(HashMap params) {
        return getService().deleteComment(params);
    }

    /**
     * Overrides the CommonModel method, passing param to support in the same way as CircleApi.
     */
    @Override
    public Observable<CoinEntity> loadCoinBalance(HashMap param) {
        return getService().support(param);
    }

    /**
     * Forwards params to the service's cancelSupport call.
     */
    public Observable<BaseEntity> deletePost(HashMap params) {
        return getService().cancelSupport(params);
    }

    public Observable<VoteResponseEntity> vote(HashMap params) {
        return getService().submitUserPoll(params);
    }

    /**
     * Forwards params to checkHasAttention and returns its result as an AttentionEntity.
     */
    public Observable<AttentionEntity> getAttention(HashMap params) {
        return getService().checkHasAttention(params);
    }

    public Observable<PostFootEntity> getPostFoot() {
        return getService().fetchCommunityBbsData();
    }

    public Observable<NoteBannerResultEntity> getNoteBanner(){
        return getService().fetchNoteBannerAd();
    }

    /**
     * Passes true, the same as CircleApi.getCircleIcons.
     */
    public Observable<CircleIconListEntity> getCircleIcons() {
        return getService().fetchCommunityIcons(true);
    }

    public Observable<AuditReasonListEntity> getAuditReasons() {
        return getService().fetchAuditReasons();
    }

    /**
     * The five moderation wrappers below send params to auditNote, setNoteLock, setNoteTop,
     * setNoteRecommend and setNoteDown in that order, so a change should be checked against the
     * service call rather than the wrapper name.
     */
    public Observable<BaseEntity> setPostTop(HashMap params) {
        return getService().auditNote(params);
    }

    public Observable<BaseEntity> cancelPostTop(HashMap params) {
        return getService().setNoteLock(params);
    }

    public Observable<BaseEntity> setPostEssence(HashMap params) {
        return getService().setNoteTop(params);
    }

    public Observable<BaseEntity> cancelPostEssence(HashMap params) {
        return getService().setNoteRecommend(params);
    }

    public Observable<BaseEntity> setPostHidden(HashMap params) {
        return getService().setNoteDown(params);
    }

    public Observable<CommunityListEntity> getCommunityList(){
        return getService().fetchCommunityList();
    }

    public Observable<BaseEntity> deleteComment(HashMap params){
        return getService().deleteComment(params);
    }

    /**
     * Reads from fetchWaitAuditNotes, unlike CircleApi.getPostList, which goes to searchNotes.
     */
    public Observable<PostListEntity> getPostList(HashMap param){
        return getService().fetchWaitAuditNotes(param);
    }

    /**
     * Takes the note id as a string instead of a map.
     */
    public Observable<BaseEntity> deleteNote(String noteId){
        return getService().deleteNote(noteId);
    }

    /**
     * Sign and task tips take no parameters.
     */
    public Observable<SignTipsEntity> getSignTips() {
        return getService().fetchSignTips();
    }

    public Observable<TaskTipsEntity> getTaskTips() {
        return getService().fetchTaskTips();
    }

}
