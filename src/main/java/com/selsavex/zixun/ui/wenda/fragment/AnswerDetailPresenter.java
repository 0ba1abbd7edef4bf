/*
 * Gives a view its answer-detail network operations. Each public method builds one request on the
 * inherited QuestionApi model and passes it, with the caller's callback, to the inherited execute.
 * Results and errors reach only the callback given to that call. The class holds no fields of its
 * own, so the methods have no required call order. Parameter maps and ids go to the model
 * unchanged.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.model.wenda.ReplyIdsEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

/**
 * Binds the QuestionApi model to an AnswerDetailView. The view is handed to the base class, which
 * supplies both the model and execute.
 */
public class AnswerDetailPresenter extends RepositoryPresenter<QuestionApi, AnswerDetailContract.AnswerDetailView> {
    public AnswerDetailPresenter(AnswerDetailContract.AnswerDetailView view) {
        super(view);
    }

    /**
     * 获取问答详情
     */
    public void getReplyDetail(String openId, String token, CommonModel.Callback2<ReplyDetailEntity, Error> callback) {
        execute(model.fetchReplyDetail(openId, token), callback);
    }

    /**
     * Loads article detail using a caller-built parameter map.
     */
    public void getArticleDetail(HashMap params, CommonModel.Callback2<ArticleDetailEntity, Error> callback) {
        execute(model.fetchArticleDetail(params), callback);
    }

    /**
     * 金币请求
     */
    public void getTaskCoin(HashMap params, CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadCoinCredit(params), callback);
    }

    /**
     * Sends the params to the model's loadCoinDebit request and returns the CoinEntity result
     * through the callback.
     */
    public void getSignCoin(HashMap params, CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadCoinDebit(params), callback);
    }

    /**
     * Sends the params to the model's loadCoinLog request.
     */
    public void getShareCoin(HashMap params, CommonModel.Callback2<CoinEntity, Error> callback) {
        execute(model.loadCoinLog(params), callback);
    }

    /**
     * The submit methods below differ only in which model request they use. Each one reports just
     * a BaseEntity to its callback.
     */
    public void submitTask(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.loadTaskResult(params), callback);
    }

    public void submitAnswer(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.submitQuestionRequest(params), callback);
    }

    public void submitAction(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.doAction(params), callback);
    }

    /**
     * Sends the report params to the model's undoAction request.
     */
    public void submitReport(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.undoAction(params), callback);
    }

    /**
     * 获取问题列表
     */
    public void getQuestionList(String keyword, CommonModel.Callback2<QuestionListEntity, Error> callback) {
        execute(model.fetchQuestionList(keyword), callback);
    }

    /**
     * Sends the feedback map to the model's submitReplyRequest.
     */
    public void submitFeedback(HashMap map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.submitReplyRequest(map), callback);
    }

    /**
     * Fetches the reply id list. This is the only method whose map is typed as String keys to
     * Object values.
     */
    public void getReplyIds(HashMap<String, Object> params, CommonModel.Callback2<ReplyIdsEntity, Error> callback) {
        execute(model.fetchReplyIds(params), callback);
    }
}
