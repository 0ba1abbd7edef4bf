/*
 * Presenter that loads a page of repliers and submits a replier request. It takes both parameter
 * maps from the WendaParamsView, so the view decides what each request contains.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.wenda.ReplierListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class ReplierListPresenter extends RepositoryPresenter<QuestionApi, WendaParamsContract.WendaParamsView> {
    public ReplierListPresenter(WendaParamsContract.WendaParamsView view) {
        super(view);
    }

    public void loadReplierList(CommonModel.Callback2<ReplierListEntity, Error> callback) {
        execute(model.fetchReplierListPage(view.getListParams()), callback);
    }

    /**
     * The idArray string goes to the view's getParams, and the map it returns becomes the
     * submitReplierRequest input.
     */
    public void submitReplier(String idArray, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.submitReplierRequest(view.getParams(idArray)), callback);
    }

}
