/*
 * Wraps two decoration-schedule requests from getService as observables: one posts a caller-built
 * parameter map to change the schedule, and the other fetches the current progress without
 * arguments.
 */
package com.selsavex.zixun.ui.home.homepage;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.DecorationProgressEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

public class DecorationModel extends CommonModel {

    public rx.Observable<BaseEntity> postProgress(HashMap<String, Object> params){
        return getService().changeDecorationSchedule(params);
    }

    public rx.Observable<DecorationProgressEntity> getProgress(){
        return getService().fetchDecorationProgress();
    }
}
