/*
 * Presenter for the ask-info view: it fetches ask info through the QuestionApi model and passes
 * the call and the caller's callback to the base class's execute.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.wenda.AskInfoEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class AskInfoPresenter extends RepositoryPresenter<QuestionApi, WendaAskContract.AskInfoView> {
    public AskInfoPresenter(WendaAskContract.AskInfoView view) {
        super(view);
    }

    public void loadAskInfo(CommonModel.Callback2<AskInfoEntity, Error> callback) {
        execute(model.fetchAskInfo(), callback);
    }
}
