/*
 * Presenter for the waiting-answers list. It loads entries with parameters pulled from the view's
 * getWaitParams and urges a single question by its id.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.wenda.WaitAnswerListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class WaitAnswerPresenter extends RepositoryPresenter<QuestionApi, WendaWaitContract.WaitAnswerView> {
    public WaitAnswerPresenter(WendaWaitContract.WaitAnswerView view) {
        super(view);
    }

    public void loadWaitAnswers(CommonModel.Callback2<WaitAnswerListEntity, Error> callback) {
        execute(model.fetchWaitAnswerList(view.getWaitParams()), callback);
    }

    /**
     * Only the id string is sent, through model.submitAnswerRequest, and the callback gets a
     * BaseEntity.
     */
    public void urgeQuestion(String id, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.submitAnswerRequest(id), callback);
    }
}
