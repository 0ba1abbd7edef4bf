/*
 * Returns the service's warm home list request; getInstance is an ordinary instance method and
 * creates no shared object.
 */
package com.selsavex.zixun.api.warm;

import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.warm.WarmHomeListEntity;

import rx.Observable;

public class WarmApi extends CommonModel {

    public Observable<WarmHomeListEntity> getInstance() {
        return getService().fetchWarmHomeList();
    }

}
