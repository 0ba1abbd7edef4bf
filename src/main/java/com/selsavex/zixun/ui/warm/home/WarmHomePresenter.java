/*
 * Presenter for the warm home screen that requests the home list through its WarmApi-typed model
 * and hands the outcome to a caller-supplied callback.
 */
package com.selsavex.zixun.ui.warm.home;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.warm.WarmApi;
import com.selsavex.zixun.model.warm.WarmHomeListEntity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class WarmHomePresenter
        extends RepositoryPresenter<WarmApi, WarmHomeContract.WarmHomeView> {

    public WarmHomePresenter(WarmHomeContract.WarmHomeView view) {
        super(view);
    }

    public void loadWarmHomeList(CommonModel.Callback2<WarmHomeListEntity, Error> callback){
        // Passes the request object from model.getInstance() to execute together with the callback
        // that receives the list entity or the error.
        execute(model.getInstance(),callback);
    }
}
