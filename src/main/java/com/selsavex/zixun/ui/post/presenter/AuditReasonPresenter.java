/*
 * Each method hands a PostApi request and the caller's Callback2 to the inherited execute, so
 * results reach the caller rather than the view. getAuditReasons sends no parameters, and the
 * other methods forward the caller's map unchanged.
 */
package com.selsavex.zixun.ui.post.presenter;

import com.selsavex.zixun.api.post.PostApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.AuditReasonListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class AuditReasonPresenter extends RepositoryPresenter<PostApi, AuditReasonContract.AuditReasonView> {

    public AuditReasonPresenter(AuditReasonContract.AuditReasonView view) {
        super(view);
    }

    public void getAuditReasons(CommonModel.Callback2<AuditReasonListEntity, Error> callback) {
        execute(model.getAuditReasons(), callback);
    }

    /**
     * The method and model call pairs are: submit with setPostTop, cancel with cancelPostTop,
     * approve with setPostEssence, reject with cancelPostEssence, and review with setPostHidden.
     * The model call in the body decides what is sent.
     */
    public void submitAudit(HashMap<String, Object> map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.setPostTop(map), callback);
    }

    public void cancelAudit(HashMap<String, Object> map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.cancelPostTop(map), callback);
    }

    public void approveAudit(HashMap<String, Object> map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.setPostEssence(map), callback);
    }

    public void rejectAudit( HashMap<String, Object> map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.cancelPostEssence(map), callback);
    }

    public void reviewPost(HashMap<String, Object> map, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.setPostHidden(map), callback);
    }

    /**
     * Sends the map to the move call.
     */
    public void revokeAudit(HashMap<String, Object> map, CommonModel.Callback2<BaseEntity, Error> callback) {
        // This is the only method that reaches its request through getService() instead of a
        // direct model method.
        execute(model.getService().moveNote(map), callback);
    }

}
