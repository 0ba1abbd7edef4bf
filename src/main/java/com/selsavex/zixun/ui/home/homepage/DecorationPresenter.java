/*
 * Lets a view start DecorationModel's two requests by handing each observable, with the caller's
 * callback, to the inherited execute. The callback is typed to receive either the entity or an
 * Error, and the presenter keeps no result of its own.
 */
package com.selsavex.zixun.ui.home.homepage;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.DecorationProgressEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class DecorationPresenter extends RepositoryPresenter<DecorationModel, DecorationContract.View2> {

    public DecorationPresenter(DecorationContract.View2 view) {
        super(view);
    }

    /**
     * The params map is forwarded unchanged to the schedule-change request.
     */
    public void updateProgress(HashMap<String, Object> params, CommonModel.Callback2<BaseEntity, Error> callback2){
        execute(model.postProgress(params), callback2);
    }

    public void loadProgress(CommonModel.Callback2<DecorationProgressEntity, Error> callback2){
        execute(model.getProgress(), callback2);
    }
}
