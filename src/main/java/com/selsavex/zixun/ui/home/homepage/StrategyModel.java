/*
 * Wraps the strategy request as an observable, forwarding the caller's parameter map, such as the
 * id map StrategyActivity builds, to the service.
 */
package com.selsavex.zixun.ui.home.homepage;

import com.selsavex.zixun.model.StrategyEntity;
import com.selsavex.zixun.network.CommonModel;

import java.util.HashMap;

public class StrategyModel extends CommonModel {

    public rx.Observable<StrategyEntity> fetchStrategy(HashMap<String, Object> params){
        return getService().fetchDecorationTreasure(params);
    }
}
