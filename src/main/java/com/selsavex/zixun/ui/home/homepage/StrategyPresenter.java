/*
 * Starts the strategy request for StrategyActivity by passing the model's observable and the
 * caller's callback to the inherited execute. The parameter map is forwarded unchanged.
 */
package com.selsavex.zixun.ui.home.homepage;

import com.selsavex.zixun.model.StrategyEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class StrategyPresenter extends RepositoryPresenter<StrategyModel, StrategyContract.View2> {

    public StrategyPresenter(StrategyContract.View2 view) {
        super(view);
    }

    public void loadStrategy(HashMap<String, Object> params, CommonModel.Callback2<StrategyEntity, Error> callback){
        execute(model.fetchStrategy(params), callback);
    }
}
