/*
 * Gathers the question-and-answer requests over CommonModel's getService(): question lists,
 * question and answer detail, sibling answer ids, recommended users, banner and collect actions.
 * Each method makes one service call with its argument unchanged.
 */
package com.selsavex.zixun.api.wenda;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.model.qa.QABannerResult;
import com.selsavex.zixun.model.qa.QAListResult;
import com.selsavex.zixun.model.wenda.AnswerListEntity;
import com.selsavex.zixun.model.wenda.QuestionDetailEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.model.wenda.ReplyIdsEntity;

import java.util.HashMap;

import rx.Observable;

public class WendaApi extends CommonModel {
    public Observable<QAListResult> getQaList(HashMap params) {
        return getService().fetchQuestionList(params);
    }

    /**
     * The question id string goes to fetchQuestionDetail.
     */
    public Observable<QuestionDetailEntity> getQuestionDetail(String id) {
        return getService().fetchQuestionDetail(id);
    }

    public Observable<AnswerListEntity> getAnswerList(HashMap params) {
        return getService().fetchAnswerList(params);
    }

    /**
     * A reply's detail is fetched by id through fetchAnswer.
     */
    public Observable<ReplyDetailEntity> getReplyDetail(String id) {
        return getService().fetchAnswer(id);
    }

    /**
     * Sibling answer ids come from fetchSiblingAnswers with the caller's map.
     */
    public Observable<ReplyIdsEntity> getReplyIds(HashMap params) {
        return getService().fetchSiblingAnswers(params);
    }

    /**
     * The sorted list is read from fetchQualityAnswers rather than fetchAnswerList.
     */
    public Observable<AnswerListEntity> getAnswerListSorted(HashMap params) {
        return getService().fetchQualityAnswers(params);
    }

    /**
     * Recommended users and the banner take no parameters.
     */
    public Observable<RecmdUserEntity> getQaRecmdUsers() {
        return getService().fetchRecommendedRepliers();
    }

    public Observable<QABannerResult> getQaBanner() {
        return getService().fetchQuestionAd();
    }

    /**
     * Collects the entity the params name; undoAction cancels it with the same params.
     */
    public Observable<BaseEntity> doAction(HashMap params) {
        return getService().collectItem(params);
    }

    /**
     * Uses the same cancelCollect call as MeituApi.uncollect.
     */
    public Observable<BaseEntity> undoAction(HashMap params) {
        return getService().cancelCollect(params);
    }

}
