/*
 * Serves reply screens by wrapping WendaApi calls in the inherited execute. Detail and id lookups
 * take their arguments straight from the caller. submitReply and deleteReply instead read the
 * view's reply parameters when called, and send that same map to doAction and undoAction
 * respectively. The banner request is the same getQaBanner call that the list presenter makes.
 */
package com.selsavex.zixun.ui.qa.contract;

import com.selsavex.zixun.api.wenda.WendaApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.qa.QABannerResult;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.model.wenda.ReplyIdsEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class ReplyPresenter extends RepositoryPresenter<WendaApi, ReplyContract.ReplyView> {

    public ReplyPresenter(ReplyContract.ReplyView view) {
        super(view);
    }

    public void loadReplyDetail(String replyId, CommonModel.Callback2<ReplyDetailEntity, Error> callback) {
        execute(model.getReplyDetail(replyId), callback);
    }

    public void loadReplyIds(HashMap<String, Object> params, CommonModel.Callback2<ReplyIdsEntity, Error> callback) {
        execute(model.getReplyIds(params), callback);
    }

    public void loadQaBanner(CommonModel.Callback2<QABannerResult, Error> callback) {
        execute(model.getQaBanner(), callback);
    }

    public void submitReply(CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.doAction(view.getReplyParams()), callback);
    }

    public void deleteReply(CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.undoAction(view.getReplyParams()), callback);
    }
}
