/*
 * Presenter over QuanziApi that passes each API call and the caller's callback to the inherited
 * execute. getMessages asks the view for getMessageParams at call time, so the view must be able
 * to supply them whenever it is called.
 */
package com.selsavex.zixun.ui.home.quanzi;

import com.selsavex.zixun.api.quanzi.QuanziApi;
import com.selsavex.zixun.model.quanzi.CommunityCategoryEntity;
import com.selsavex.zixun.model.quanzi.MessageListEntity;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class MessagePresenter extends RepositoryPresenter<QuanziApi, MessageContract.MessageView> {

    public MessagePresenter(MessageContract.MessageView view) {
        super(view);
    }

    public void getCategories(com.selsavex.zixun.network.CommonModel.Callback2<CommunityCategoryEntity, Error> callback) {
        execute(model.getCommunityCategories(), callback);
    }

    public void getMessages(com.selsavex.zixun.network.CommonModel.Callback2<MessageListEntity, Error> callback) {
        execute(model.getMessageList(view.getMessageParams()), callback);
    }
}
