/*
 * Presenter for the video-sign view with three calls. submitVideoSign sends the caller's map to
 * model.submitPayFee, loadVideoSign fetches a VideoSignEntity, and submitReply posts an answer
 * through model.addAnswer.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.VideoSignEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class VideoSignPresenter extends RepositoryPresenter<QuestionApi, WendaVideoSignContract.VideoSignView> {
    public VideoSignPresenter(WendaVideoSignContract.VideoSignView view) {
        super(view);
    }

    /**
     * The raw params map is passed on unchanged, and the callback receives only a BaseEntity.
     */
    public void submitVideoSign(HashMap params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.submitPayFee(params), callback);
    }

    public void loadVideoSign(CommonModel.Callback2<VideoSignEntity, Error> callback) {
        execute(model.fetchVideoSign(), callback);
    }

    /**
     * Posts an answer to a question (answer/add).
     */
    public void submitReply(HashMap<String, Object> params, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.addAnswer(params), callback);
    }
}
