/*
 * Loads the Q&A list, recommended users and banner through the WendaApi model inherited from
 * RepositoryPresenter, passing each request and the caller's callback to execute. Only the list
 * request reads from the view, pulling its parameters when loadQaList is called.
 */
package com.selsavex.zixun.ui.qa.contract;

import com.selsavex.zixun.api.wenda.WendaApi;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.model.qa.QABannerResult;
import com.selsavex.zixun.model.qa.QAListResult;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

/**
 * 问答列表Presenter
 */
public class QAListPresenter extends RepositoryPresenter<WendaApi, QAListContract.QAListView> {

    public QAListPresenter(QAListContract.QAListView view) {
        super(view);
    }

    public void loadQaList(CommonModel.Callback2<QAListResult, Error> callback) {
        execute(model.getQaList(view.getQaListParams()), callback);
    }

    public void loadRecommendUsers(CommonModel.Callback2<RecmdUserEntity, Error> callback) {
        execute(model.getQaRecmdUsers(), callback);
    }

    public void loadBanner(CommonModel.Callback2<QABannerResult, Error> callback) {
        execute(model.getQaBanner(), callback);
    }
}
