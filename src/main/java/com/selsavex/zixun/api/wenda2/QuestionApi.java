/*
 * Handles question-and-answer requests: each method passes its argument to one call on
 * getService(), inherited from TaskModel, and returns that call's Observable untouched. Several
 * names differ from the call they make, for example submitQuestionRequest calls oppose and
 * submitAnswerRequest calls ignoreQuestion, so the target call, not the method name, decides the
 * effect. No fields are declared here, and no method transforms input or output.
 */
package com.selsavex.zixun.api.wenda2;

import com.selsavex.zixun.network.task.TaskModel;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.VideoSignEntity;
import com.selsavex.zixun.model.wenda.AnswerListEntity;
import com.selsavex.zixun.model.wenda.AskInfoEntity;
import com.selsavex.zixun.model.wenda.PayFeeParamEntity;
import com.selsavex.zixun.model.wenda.QuestionCheckEntity;
import com.selsavex.zixun.model.wenda.QuestionDetailEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.model.wenda.QuestionSearchMainListEntity;
import com.selsavex.zixun.model.wenda.QuestionWritingEntity;
import com.selsavex.zixun.model.wenda.ReplierCategoryListEntity;
import com.selsavex.zixun.model.wenda.ReplierListEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.model.wenda.ReplyIdsEntity;
import com.selsavex.zixun.model.wenda.WaitAnswerListEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * 问答相关接口
 */

public class QuestionApi extends TaskModel {

    /**
     * The id goes to fetchQuestionDetail as given, with no check for null or empty.
     */
    public Observable<QuestionDetailEntity> fetchQuestionDetail(String id) {
        return getService().fetchQuestionDetail(id);
    }

    public Observable<AnswerListEntity> fetchAnswerList(HashMap<String, Object> params) {
        return getService().fetchAnswerList(params);
    }

    /**
     * An instance method returning the replier categories request; it neither creates nor caches
     * an instance.
     */
    public Observable<ReplierCategoryListEntity> getInstance() {
        return getService().fetchReplierCategories();
    }

    /**
     * Both replier-list methods yield ReplierListEntity but reach different calls: this one calls
     * searchReplierList, and the next calls fetchInviteList.
     */
    public Observable<ReplierListEntity> fetchReplierList(HashMap params) {
        return getService().searchReplierList(params);
    }

    public Observable<ReplierListEntity> fetchReplierListPage(HashMap params) {
        return getService().fetchInviteList(params);
    }

    public Observable<BaseEntity> submitReplierRequest(HashMap params) {
        return getService().inviteReplier(params);
    }

    /**
     * feedId and replyId are passed on in that order, so swapping the arguments sends the wrong
     * ids.
     */
    public Observable<ReplyDetailEntity> fetchReplyDetail(String feedId,String replyId) {
        return getService().fetchAnswerDetail(feedId,replyId);
    }

    /**
     * The result is typed ArticleDetailEntity but comes from the service's comment-list call, with
     * params passed through.
     */
    public Observable<ArticleDetailEntity> fetchArticleDetail(HashMap params) {
        return getService().fetchCommentList(params);
    }

    /**
     * The keyword is the only input to fetchRecommendedQuestions; fetchQuestionListByParams and
     * fetchQuestionListByQuery return the same entity type from the search and wait-reply calls.
     */
    public Observable<QuestionListEntity> fetchQuestionList(String keyword) {
        return getService().fetchRecommendedQuestions(keyword);
    }

    /**
     * The params map is handed to the oppose call.
     */
    public Observable<BaseEntity> submitQuestionRequest(HashMap params) {
        return getService().oppose(params);
    }

    /**
     * doAction and undoAction return an untyped Observable, so subscribers receive Object and must
     * cast; they call collectItem and cancelCollect respectively.
     */
    public Observable doAction(HashMap<String, Object> params) {
        return getService().collectItem(params);
    }

    public Observable undoAction(HashMap<String, Object> params) {
        return getService().cancelCollect(params);
    }

    /**
     * Reads fetchWxPayInfo's response as a PayFeeParamEntity; submitPayFee below posts a map to
     * the service's submitPayFee.
     */
    public Observable<PayFeeParamEntity> fetchPayFeeParam(HashMap params) {
        return getService().fetchWxPayInfo(params);
    }

    public Observable<BaseEntity> submitPayFee(HashMap params) {
        return getService().submitPayFee(params);
    }

    public Observable<QuestionListEntity> fetchQuestionListByParams(HashMap params) {
        return getService().searchQuestionList(params);
    }

    /**
     * Sends the map to checkSimilarQuestion and returns its similarity result.
     */
    public Observable<QuestionCheckEntity> fetchQuestionCheck(HashMap hashMap) {
        return getService().checkSimilarQuestion(hashMap);
    }

    /**
     * The whole entity object is the request argument, unlike the map-based methods around it.
     */
    public Observable<BaseEntity> submitQuestion(QuestionWritingEntity entity) {
        return getService().addQuestion(entity);
    }

    public Observable<WaitAnswerListEntity> fetchWaitAnswerList(HashMap params) {
        return getService().fetchWaitAnswerList(params);
    }

    /**
     * The single string goes straight to ignoreQuestion.
     */
    public Observable<BaseEntity> submitAnswerRequest(String content) {
        return getService().ignoreQuestion(content);
    }

    /**
     * The map goes to addAnswerPoint; the following method is the one that calls addAnswer.
     */
    public Observable<BaseEntity> submitReplyRequest(HashMap params) {
        return getService().addAnswerPoint(params);
    }

    public Observable<BaseEntity> addAnswer(HashMap<String, Object> params) {
        return getService().addAnswer(params);
    }

    /**
     * The result comes from fetchSiblingAnswers and is read as a ReplyIdsEntity.
     */
    public Observable<ReplyIdsEntity> fetchReplyIds(HashMap<String, Object> params) {
        return getService().fetchSiblingAnswers(params);
    }

    public Observable<AskInfoEntity> fetchAskInfo() {
        return getService().fetchAskInfo();
    }

    public Observable<QuestionListEntity> fetchQuestionListByQuery(HashMap<String, Object> params) {
        return getService().fetchWaitReplyQuestionList(params);
    }

    /**
     * Takes no input and returns the video upload sign from requestVideoUploadSign.
     */
    public Observable<VideoSignEntity> fetchVideoSign() {
        return getService().requestVideoUploadSign();
    }


    /**
     * Hot questions need no params; searchQuestionMainList returns the same entity type from
     * searchQuestions with a params map.
     */
    public Observable<QuestionSearchMainListEntity> fetchQuestionSearchMainList() {
        return getService().fetchHotQuestions();
    }

    public Observable<QuestionSearchMainListEntity> searchQuestionMainList(HashMap<String, Object> params) {
        return getService().searchQuestions(params);
    }

}
