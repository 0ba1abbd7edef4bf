/*
 * Presenter that loads replier categories through the model's getInstance request and lets the
 * view reload itself.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.wenda.ReplierCategoryListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class ReplierCategoryPresenter extends RepositoryPresenter<QuestionApi, WendaCategoryContract.ReplierCategoryView> {
    public ReplierCategoryPresenter(WendaCategoryContract.ReplierCategoryView view) {
        super(view);
    }

    public void loadReplierCategories(CommonModel.Callback2<ReplierCategoryListEntity, Error> callback) {
        execute(model.getInstance(), callback);
    }

    /**
     * Makes no model call; it only asks the view to refresh, through the method its contract
     * requires.
     */
    public void clearCache() {
        view.refresh();
    }
}
