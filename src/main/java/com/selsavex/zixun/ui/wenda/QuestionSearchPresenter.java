/*
 * Presenter for question search. It fetches a hot list that needs no input and searches with a map
 * built by the caller. Both results arrive as a QuestionSearchMainListEntity through the given
 * callback.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.wenda.QuestionSearchMainListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class QuestionSearchPresenter extends RepositoryPresenter<QuestionApi, WendaSearchContract.QuestionSearchView> {

    public QuestionSearchPresenter(WendaSearchContract.QuestionSearchView view) {
        super(view);
    }

    public void loadSearchHotList(CommonModel.Callback2<QuestionSearchMainListEntity, Error> callback) {
        execute(model.fetchQuestionSearchMainList(), callback);
    }

    /**
     * The params map is passed on unchanged to the model's searchQuestionMainList.
     */
    public void searchQuestions(HashMap<String, Object> params, CommonModel.Callback2<QuestionSearchMainListEntity, Error> callback) {
        execute(model.searchQuestionMainList(params), callback);
    }
}
