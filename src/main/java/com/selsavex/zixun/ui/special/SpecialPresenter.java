/*
 * Three thin loaders, each handing one call from model.getService() to the inherited execute
 * together with the caller's callback. The presenter keeps no state of its own between calls.
 */
package com.selsavex.zixun.ui.special;

import com.selsavex.zixun.model.SpecailDetailEntity;
import com.selsavex.zixun.model.SpecailListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

/**
 * Loads a special topic and the topics related to it; results go only to the given callbacks.
 */
public class SpecialPresenter extends RepositoryPresenter<CommonModel, SpecialContract.SpecialView> {

    public SpecialPresenter(SpecialContract.SpecialView view) {
        super(view);
    }

    public void loadDetail(String specialId, CommonModel.Callback2<SpecailDetailEntity, Error> callback) {
        execute(model.getService().fetchSpecialDetail(specialId), callback);
    }

    /**
     * params are passed through unchanged; SpecialTopicsActivity sends page_index and page_size.
     */
    public void loadSpecialList(HashMap<String, Object> params, CommonModel.Callback2<SpecailListEntity, Error> callback) {
        execute(model.getService().fetchSpecialList(params), callback);
    }

    /**
     * Uses the related-topics call for specialId and yields the same list type as loadSpecialList.
     */
    public void loadTopicList(String specialId, CommonModel.Callback2<SpecailListEntity, Error> callback) {
        execute(model.getService().fetchSpecialRelated(specialId), callback);
    }
}
