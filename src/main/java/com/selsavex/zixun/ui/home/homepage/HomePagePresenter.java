/*
 * Lets the home page view start its three model requests, each by passing the model's observable
 * and the caller's callback to the inherited execute. The presenter keeps no result state, so
 * callers receive data or an Error only through their callbacks.
 */
package com.selsavex.zixun.ui.home.homepage;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.CheckDecorationEntity;
import com.selsavex.zixun.model.home.HomePageEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class HomePagePresenter extends RepositoryPresenter<HomePageModel, HomePageContract.View2> {
    public HomePagePresenter(HomePageContract.View2 view) {
        super(view);
    }

    public void loadHomePage(CommonModel.Callback2<HomePageEntity, Error> callback){
        execute(model.getHomePage(), callback);
    }

    public void checkDecoration(CommonModel.Callback2<CheckDecorationEntity, Error> callback){
        execute(model.fetchDecorationCheck(), callback);
    }

    /**
     * The params map goes unchanged to the same schedule-change request that DecorationModel
     * posts.
     */
    public void postProgress(HashMap<String, Object> params, CommonModel.Callback2<BaseEntity, Error> callback2){
        execute(model.postProgress(params), callback2);
    }
}
