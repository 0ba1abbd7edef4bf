/*
 * Presenter for the question detail view. Each of its four calls passes a model request and the
 * caller's callback to the base class's execute.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.wenda.AnswerListEntity;
import com.selsavex.zixun.model.wenda.QuestionDetailEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class QuestionDetailPresenter extends RepositoryPresenter<QuestionApi, WendaDetailContract.QuestionDetailView> {
    public QuestionDetailPresenter(WendaDetailContract.QuestionDetailView view) {
        super(view);
    }

    public void loadQuestionDetail(String id, CommonModel.Callback2<QuestionDetailEntity, Error> callback) {
        execute(model.fetchQuestionDetail(id), callback);
    }

    /**
     * Answer-list parameters come from the view's getAnswerParams rather than from the caller, so
     * the view supplies them at call time.
     */
    public void loadAnswerList(CommonModel.Callback2<AnswerListEntity, Error> callback) {
        execute(model.fetchAnswerList(view.getAnswerParams()), callback);
    }

    /**
     * Both submit methods pass the caller's map on unchanged: submitAnswer goes to
     * model.loadTaskList and submitAnswerLike goes to model.loadTaskStatus.
     */
    public void submitAnswer(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.loadTaskList(params), callback);
    }

    public void submitAnswerLike(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.loadTaskStatus(params), callback);
    }
}
