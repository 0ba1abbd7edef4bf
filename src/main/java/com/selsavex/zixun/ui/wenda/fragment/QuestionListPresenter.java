/*
 * Loads a page of questions for a QuestionListView. The presenter does not track paging itself:
 * the view's getParams decides which page is fetched, and the result goes only to the callback.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class QuestionListPresenter extends RepositoryPresenter<QuestionApi,QuestionListContract.QuestionListView> {

    public QuestionListPresenter(QuestionListContract.QuestionListView view) {
        super(view);
    }

    /**
     * 获取问题列表
     */
    public void loadQuestionList(CommonModel.Callback2<QuestionListEntity, Error> callback) {
        // The params are read from the view when this is called. For example, with
        // RetainAnswerFragment at pageIndex 2, page 2 is requested.
        execute(model.fetchQuestionListByQuery(view.getParams()), callback);
    }
}
