package com.selsavex.zixun.api.meitu;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.CollectedStatusEntity;
import com.selsavex.zixun.model.meitu.FreePlaceEntity;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.model.meitu.MeituDetailInfo;
import com.selsavex.zixun.model.meitu.MeituListEntity;

import java.util.HashMap;

import rx.c_2;

/**
 * Picture-gallery requests; most pass their params map or id to the service unchanged.
 */
public class MeituApi extends CommonModel {

    public c_2<FreePlaceEntity> getFreePlace() {
        return getService().getFreePlace();
    }

    /**
     * All three label queries pass true to the service, and callers cannot change that flag.
     */
    public c_2<LabelListEntity> getHotLabels(){
        return getService().getHotLabels(true);
    }

    public c_2<LabelListEntity> getNewLabels(){
        return getService().getNewLabels(true);
    }

    public c_2<LabelListEntity> getRecommendLabels(){
        return getService().getRecommendLabels(true);
    }

    /**
     * List, recommended and hot lists take the same params map and return the same entity type, so
     * one list handler can serve all three.
     */
    public c_2<MeituListEntity> getMeituList(HashMap params){
        return getService().getMeituList(params);
    }

    public c_2<MeituListEntity> getMeituRecommendList(HashMap params){
        return getService().getMeituRecommendList(params);
    }

    public c_2<MeituListEntity> getMeituHotList(HashMap params){
        return getService().getMeituHotList(params);
    }
    
    /**
     * The id goes to the service unchanged; it is not checked for null or empty here.
     */
    public c_2<MeituDetailInfo> getMeituDetail(String id){
        return getService().getMeituDetail(id);
    }

    public c_2<CollectedStatusEntity> getCollectedStatus(HashMap params){
        return getService().getCollectedStatus(params);
    }

}
