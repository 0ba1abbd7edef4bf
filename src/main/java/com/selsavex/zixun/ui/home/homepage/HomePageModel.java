/*
 * Wraps three home-page requests from getService as observables: fetching the page content,
 * checking the decoration schedule, and posting a schedule change built from a caller-supplied
 * parameter map.
 */
package com.selsavex.zixun.ui.home.homepage;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.CheckDecorationEntity;
import com.selsavex.zixun.model.home.HomePageEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

public class HomePageModel extends CommonModel {
    public rx.Observable<HomePageEntity> getHomePage(){
        // The fetch always passes true to the service's fetchHomePage.
        return getService().fetchHomePage(true);
    }

    public rx.Observable<CheckDecorationEntity> fetchDecorationCheck() {
        return getService().checkDecorationSchedule();
    }

    public rx.Observable<BaseEntity> postProgress(HashMap<String, Object> params){
        return getService().changeDecorationSchedule(params);
    }
}
