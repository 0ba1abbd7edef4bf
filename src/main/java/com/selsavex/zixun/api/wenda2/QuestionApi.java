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
     * Question and answer endpoints; every method forwards straight to the service and adds no
     * checks, so callers own all params.
     */
    public Observable<QuestionDetailEntity> fetchQuestionDetail(String id) {
        return getService().getQuestionDetail(id);
    }

    public Observable<AnswerListEntity> fetchAnswerList(HashMap<String, Object> params) {
        return getService().getAnswerList(params);
    }

    /**
     * Named getInstance yet returns the replier category list and creates nothing.
     */
    public Observable<ReplierCategoryListEntity> getInstance() {
        return getService().getReplierCategoryList();
    }

    /**
     * The plain and paged replier lists hit separate service calls but share a result type.
     */
    public Observable<ReplierListEntity> fetchReplierList(HashMap params) {
        return getService().getReplierList(params);
    }

    public Observable<ReplierListEntity> fetchReplierListPage(HashMap params) {
        return getService().getReplierListPage(params);
    }

    public Observable<BaseEntity> submitReplierRequest(HashMap params) {
        return getService().submitReplierRequest(params);
    }

    public Observable<ReplyDetailEntity> fetchReplyDetail(String feedId,String replyId) {
        return getService().getReplyDetail(feedId,replyId);
    }

    public Observable<ArticleDetailEntity> fetchArticleDetail(HashMap params) {
        return getService().getArticleDetail(params);
    }

    public Observable<QuestionListEntity> fetchQuestionList(String keyword) {
        return getService().getQuestionList(keyword);
    }

    public Observable<BaseEntity> submitQuestionRequest(HashMap params) {
        return getService().submitQuestionRequest(params);
    }

    /**
     * Overrides from TaskModel; doAction posts the action and undoAction cancels one with the same
     * kind of params.
     */
    @Override
    public Observable doAction(HashMap<String, Object> params) {
        return getService().postAction(params);
    }

    /**
     * Pass the same keys given to doAction so the service can match the action to cancel.
     */
    @Override
    public Observable undoAction(HashMap<String, Object> params) {
        return getService().cancelAction(params);
    }

    public Observable<PayFeeParamEntity> fetchPayFeeParam(HashMap params) {
        return getService().getPayFeeParam(params);
    }

    public Observable<BaseEntity> submitPayFee(HashMap params) {
        return getService().submitPayFee(params);
    }

    public Observable<QuestionListEntity> fetchQuestionListByParams(HashMap params) {
        return getService().getQuestionListByParams(params);
    }

    public Observable<QuestionCheckEntity> fetchQuestionCheck(HashMap hashMap) {
        return getService().checkQuestion(hashMap);
    }

    /**
     * Sends the whole entity rather than a map, unlike the other submit calls.
     */
    public Observable<BaseEntity> submitQuestion(QuestionWritingEntity entity) {
        return getService().submitQuestion(entity);
    }

    public Observable<WaitAnswerListEntity> fetchWaitAnswerList(HashMap params) {
        return getService().getWaitAnswerList(params);
    }

    /**
     * Takes only the raw content string; no question id is passed here.
     */
    public Observable<BaseEntity> submitAnswerRequest(String content) {
        return getService().submitAnswerRequest(content);
    }

    public Observable<BaseEntity> submitReplyRequest(HashMap params) {
        return getService().submitReplyRequest(params);
    }

    /**
     * The generic and raw HashMap params go to the service without copying.
     */
    public Observable<ReplyIdsEntity> fetchReplyIds(HashMap<String, Object> params) {
        return getService().getReplyIds(params);
    }

    public Observable<AskInfoEntity> fetchAskInfo() {
        return getService().getAskInfo();
    }

    public Observable<QuestionListEntity> fetchQuestionListByQuery(HashMap<String, Object> params) {
        return getService().getQuestionListByQuery(params);
    }

    public Observable<VideoSignEntity> fetchVideoSign() {
        return getService().getVideoSign();
    }


    public Observable<QuestionSearchMainListEntity> fetchQuestionSearchMainList() {
        return getService().getQuestionSearchMainList();
    }

    public Observable<QuestionSearchMainListEntity> searchQuestionMainList(HashMap<String, Object> params) {
        return getService().searchQuestionMainList(params);
    }

}
