/*
 * Exposes four loaders for question-and-answer data. Each hands the request built by the api model
 * to execute, together with the caller's callback, so results and errors reach the caller through
 * Callback2 rather than through the view.
 */
package com.selsavex.zixun.ui.home.wenda;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.WendaApi;
import com.selsavex.zixun.model.wenda.WendaCategoryListEntity;
import com.selsavex.zixun.model.wenda.WendaEntity;
import com.selsavex.zixun.model.wenda.WendaIndexEntity;
import com.selsavex.zixun.model.wenda.WendaListEntity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class WendaPresenter extends RepositoryPresenter<WendaApi, WendaContract.WendaView> {
    public WendaPresenter(WendaContract.WendaView view) {
        super(view);
    }

    public void loadIndex(CommonModel.Callback2<WendaIndexEntity, Error> callback2) {
        execute(model.getInstance(), callback2);
    }

    public void loadDetail(CommonModel.Callback2<WendaEntity, Error> callback2) {
        execute(model.fetchWendaEntity(), callback2);
    }

    /**
     * pageIndex and size go to fetchWendaList unchanged; no range check happens here.
     */
    public void loadList(int pageIndex, int size, CommonModel.Callback2<WendaListEntity, Error> callback2) {
        execute(model.fetchWendaList(pageIndex, size), callback2);
    }

    public void loadCategories(CommonModel.Callback2<WendaCategoryListEntity, Error> callback2) {
        execute(model.fetchWendaCategoryList(), callback2);
    }
}
