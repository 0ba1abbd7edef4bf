/*
 * Wraps two service calls of the shared CommonModel: one label's category data and a question
 * search. Both go through the base presenter's execute with the caller's callback. The presenter
 * keeps no state of its own.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.wenda.AnswerCategoryEntity;
import com.selsavex.zixun.model.wenda.WendaListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

/**
 * Loads one label's answer category (its users and related labels) and the questions under it;
 * results go only to the given callbacks.
 */
public class AnswerCategoryPresenter extends RepositoryPresenter<CommonModel, BaseView> {

    public AnswerCategoryPresenter(BaseView view) {
        super(view);
    }

    public void getAnswerCategory(String label, CommonModel.Callback2<AnswerCategoryEntity, Error> callback) {
        execute(model.getService().fetchAnswerCategory(label), callback);
    }

    public void getQuestionList(HashMap<String, Object> params, CommonModel.Callback2<WendaListEntity, Error> callback) {
        // The params map is passed on unchanged, so every query key is set by the caller.
        execute(model.getService().searchAnswerCategory(params), callback);
    }
}
