/*
 * Passes the diary screens' requests to DiaryModel: each method hands the model's request for
 * labels, a diary list or a diary detail to the inherited execute, together with the caller's
 * success and error callback. The query map is passed through unchanged.
 */
package com.selsavex.zixun.ui.diary;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.diary.DiaryDetailResultEntity;
import com.selsavex.zixun.model.diary.ZMDiaryListResultEntity;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.network.diary.DiaryModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.ui.wenda.WendaContract;

import java.util.HashMap;

public class DiaryPresenter extends RepositoryPresenter<DiaryModel, WendaContract.WendaView> {

    public DiaryPresenter(WendaContract.WendaView view) {
        super(view);
    }

    public void loadLabelCategories(CommonModel.Callback2<LabelListEntity, Error> callback) {
        execute(model.loadLabels(), callback);
    }

    public void loadDiaryList(HashMap<String, Object> map, CommonModel.Callback2<ZMDiaryListResultEntity, Error> callback) {
        execute(model.loadDiaryList(map), callback);
    }

    public void loadDiaryDetail(HashMap<String, Object> map, CommonModel.Callback2<DiaryDetailResultEntity, Error> callback) {
        execute(model.loadDiaryDetail(map), callback);
    }
}
