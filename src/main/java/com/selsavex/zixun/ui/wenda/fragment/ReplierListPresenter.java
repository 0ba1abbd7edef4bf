/*
 * Loads the replier list for a ReplierView. Its parameters come from the view when the call is
 * made, and the result goes only to the callback.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import com.selsavex.zixun.model.wenda.ReplierListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class ReplierListPresenter extends RepositoryPresenter<QuestionApi, ReplierContract.ReplierView> {
    public ReplierListPresenter(ReplierContract.ReplierView view) {
        super(view);
    }
    public void loadReplierList(CommonModel.Callback2<ReplierListEntity, Error> callback) {
        // The params are fetched from the view on each call rather than stored here.
        execute(model.fetchReplierList(view.getParams()), callback);
    }
}
