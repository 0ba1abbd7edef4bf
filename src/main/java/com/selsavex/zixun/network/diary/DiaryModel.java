/*
 * Diary model on CommonModel that forwards to the service for diary categories, a diary search
 * driven by a parameter map, and one diary's detail, returning each Observable unchanged. Unlike
 * the singleton models, it has no private constructor and is created with new.
 */
package com.selsavex.zixun.network.diary;

import com.selsavex.zixun.model.diary.DiaryDetailResultEntity;
import com.selsavex.zixun.model.diary.ZMDiaryListResultEntity;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

import rx.Observable;

/**
 * 功能: rx类进行业务处理
 */

public class DiaryModel extends CommonModel {

    public Observable<LabelListEntity> loadLabels() {
        return getService().fetchDiaryCategories();
    }

    public Observable<ZMDiaryListResultEntity> loadDiaryList(HashMap<String, Object> param) {
        return getService().searchDiaries(param);
    }

    public Observable<DiaryDetailResultEntity> loadDiaryDetail(HashMap<String, Object> param) {
        return getService().fetchDiaryDetail(param);
    }
}
