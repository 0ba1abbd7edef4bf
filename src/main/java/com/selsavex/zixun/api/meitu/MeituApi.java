/*
 * Gathers the picture-gallery requests over CommonModel's getService(): label lists, picture
 * searches, detail, and collect state. The three label getters and the three list searches map
 * onto the service's single, 3D and multi picture calls, and the collect methods pass the caller's
 * map through unchanged.
 */
package com.selsavex.zixun.api.meitu;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CollectedStatusEntity;
import com.selsavex.zixun.model.meitu.FreePlaceEntity;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.model.meitu.MeituDetailInfo;
import com.selsavex.zixun.model.meitu.MeituListEntity;

import java.util.HashMap;

import rx.Observable;

public class MeituApi extends CommonModel {

    public Observable<FreePlaceEntity> getFreePlace() {
        return getService().fetchFreeNumber();
    }

    /**
     * All three label getters pass true; hot, new and recommend labels come from the single, 3D
     * and multi picture category calls in that order.
     */
    public Observable<LabelListEntity> getHotLabels(){
        return getService().fetchSinglePictureCategories(true);
    }

    public Observable<LabelListEntity> getNewLabels(){
        return getService().fetch3DPictureCategories(true);
    }

    public Observable<LabelListEntity> getRecommendLabels(){
        return getService().fetchMultiPictureCategories(true);
    }

    /**
     * The list searches pair differently from the labels: the plain list uses single pictures,
     * recommend uses 3D and hot uses multi.
     */
    public Observable<MeituListEntity> getMeituList(HashMap params){
        return getService().searchSinglePictures(params);
    }

    public Observable<MeituListEntity> getMeituRecommendList(HashMap params){
        return getService().search3DPictures(params);
    }

    public Observable<MeituListEntity> getMeituHotList(HashMap params){
        return getService().searchMultiPictures(params);
    }
    
    /**
     * The id string goes to fetchPictureDetail unchanged.
     */
    public Observable<MeituDetailInfo> getMeituDetail(String id){
        return getService().fetchPictureDetail(id);
    }

    public Observable<CollectedStatusEntity> getCollectedStatus(HashMap params){
        return getService().fetchCollectStatus(params);
    }

    /**
     * collect and uncollect use the same collectItem and cancelCollect calls that
     * WendaApi.doAction and undoAction make.
     */
    public Observable<BaseEntity> collect(HashMap params){
        return getService().collectItem(params);
    }

    public Observable<BaseEntity> uncollect(HashMap params){
        return getService().cancelCollect(params);
    }

}
