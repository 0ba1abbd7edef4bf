/*
 * Presenter for question publishing. It loads a question list and runs a question check with
 * parameter maps pulled from the view, and it submits a written question entity. Every call passes
 * its callback to the base class's execute.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.wenda.QuestionCheckEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.model.wenda.QuestionWritingEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class QuestionPublishPresenter extends RepositoryPresenter<QuestionApi, WendaPublishContract.QuestionPublishView> {
    public QuestionPublishPresenter(WendaPublishContract.QuestionPublishView view) {
        super(view);
    }

    public void loadQuestionList(CommonModel.Callback2<QuestionListEntity, Error> callback) {
        execute(model.fetchQuestionListByParams(view.getPublishParams()), callback);
    }

    public void checkQuestion(CommonModel.Callback2<QuestionCheckEntity, Error> callback) {
        execute(model.fetchQuestionCheck(view.getCheckParams()), callback);
    }

    /**
     * Unlike the two loads, the content to publish comes from the caller as a
     * QuestionWritingEntity, not from the view.
     */
    public void publishQuestion(QuestionWritingEntity writingQuestion, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.submitQuestion(writingQuestion), callback);
    }

}
