/*
 * Drives a question page. Each method builds one WendaApi request from data the view supplies when
 * it is called, then passes it with the callback to the inherited execute. likeQuestion and
 * unlikeQuestion send the same action parameters, to doAction and undoAction respectively, so the
 * view's map decides what is acted on. loadTopAnswers uses the sorted answer-list request with its
 * own top parameters.
 */
package com.selsavex.zixun.ui.qa.contract;

import com.selsavex.zixun.api.wenda.WendaApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.wenda.AnswerListEntity;
import com.selsavex.zixun.model.wenda.QuestionDetailEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class QuestionPresenter extends RepositoryPresenter<WendaApi, QuestionContract.QuestionView> {

    public QuestionPresenter(QuestionContract.QuestionView view) {
        super(view);
    }

    public void loadQuestionDetail(CommonModel.Callback2<QuestionDetailEntity, Error> callback) {
        execute(model.getQuestionDetail(view.getQuestionId()), callback);
    }

    public void loadAnswers(CommonModel.Callback2<AnswerListEntity, Error> callback) {
        execute(model.getAnswerList(view.getAnswerParams()), callback);
    }

    public void likeQuestion(CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.doAction(view.getActionParams()), callback);
    }

    public void unlikeQuestion(CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.undoAction(view.getActionParams()), callback);
    }

    public void loadTopAnswers(CommonModel.Callback2<AnswerListEntity, Error> callback) {
        execute(model.getAnswerListSorted(view.getTopParams()), callback);
    }
}
