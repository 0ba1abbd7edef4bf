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

import rx.c_2;

/**
 * 问答相关接口
 */

public class QuestionApi extends TaskModel {

    /**
     * Question and answer endpoints; every method forwards straight to the service and adds no
     * checks, so callers own all params.
     */
    public c_2<QuestionDetailEntity> fetchQuestionDetail(String id) {
        return getService().getQuestionDetail(id);
    }

    public c_2<AnswerListEntity> fetchAnswerList(HashMap<String, Object> params) {
        return getService().getAnswerList(params);
    }

    /**
     * Named getInstance yet returns the replier category list and creates nothing.
     */
    public c_2<ReplierCategoryListEntity> getInstance() {
        return getService().getReplierCategoryList();
    }

    /**
     * The plain and paged replier lists hit separate service calls but share a result type.
     */
    public c_2<ReplierListEntity> fetchReplierList(HashMap params) {
        return getService().getReplierList(params);
    }

    public c_2<ReplierListEntity> fetchReplierListPage(HashMap params) {
        return getService().getReplierListPage(params);
    }

    public c_2<BaseEntity> submitReplierRequest(HashMap params) {
        return getService().submitReplierRequest(params);
    }

    public c_2<ReplyDetailEntity> fetchReplyDetail(String feedId,String replyId) {
        return getService().getReplyDetail(feedId,replyId);
    }

    public c_2<ArticleDetailEntity> fetchArticleDetail(HashMap params) {
        return getService().getArticleDetail(params);
    }

    public c_2<QuestionListEntity> fetchQuestionList(String keyword) {
        return getService().getQuestionList(keyword);
    }

    public c_2<BaseEntity> submitQuestionRequest(HashMap params) {
        return getService().submitQuestionRequest(params);
    }

    /**
     * Overrides from TaskModel; doAction posts the action and undoAction cancels one with the same
     * kind of params.
     */
    @Override
    public c_2 doAction(HashMap<String, Object> params) {
        return getService().postAction(params);
    }

    /**
     * Pass the same keys given to doAction so the service can match the action to cancel.
     */
    @Override
    public c_2 undoAction(HashMap<String, Object> params) {
        return getService().cancelAction(params);
    }

    public c_2<PayFeeParamEntity> fetchPayFeeParam(HashMap params) {
        return getService().getPayFeeParam(params);
    }

    public c_2<BaseEntity> submitPayFee(HashMap params) {
        return getService().submitPayFee(params);
    }

    public c_2<QuestionListEntity> fetchQuestionListByParams(HashMap params) {
        return getService().getQuestionListByParams(params);
    }

    public c_2<QuestionCheckEntity> fetchQuestionCheck(HashMap hashMap) {
        return getService().checkQuestion(hashMap);
    }

    /**
     * Sends the whole entity rather than a map, unlike the other submit calls.
     */
    public c_2<BaseEntity> submitQuestion(QuestionWritingEntity entity) {
        return getService().submitQuestion(entity);
    }

    public c_2<WaitAnswerListEntity> fetchWaitAnswerList(HashMap params) {
        return getService().getWaitAnswerList(params);
    }

    /**
     * Takes only the raw content string; no question id is passed here.
     */
    public c_2<BaseEntity> submitAnswerRequest(String content) {
        return getService().submitAnswerRequest(content);
    }

    public c_2<BaseEntity> submitReplyRequest(HashMap params) {
        return getService().submitReplyRequest(params);
    }

    /**
     * The generic and raw HashMap params go to the service without copying.
     */
    public c_2<ReplyIdsEntity> fetchReplyIds(HashMap<String, Object> params) {
        return getService().getReplyIds(params);
    }

    public c_2<AskInfoEntity> fetchAskInfo() {
        return getService().getAskInfo();
    }

    public c_2<QuestionListEntity> fetchQuestionListByQuery(HashMap<String, Object> params) {
        return getService().getQuestionListByQuery(params);
    }

    public c_2<VideoSignEntity> fetchVideoSign() {
        return getService().getVideoSign();
    }


    public c_2<QuestionSearchMainListEntity> fetchQuestionSearchMainList() {
        return getService().getQuestionSearchMainList();
    }

    public c_2<QuestionSearchMainListEntity> searchQuestionMainList(HashMap<String, Object> params) {
        return getService().searchQuestionMainList(params);
    }

}
