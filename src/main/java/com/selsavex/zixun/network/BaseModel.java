/*
 * Base for the model classes: each instance takes an API service and a Context from ApiProvider
 * once, when it is constructed, and subclasses reach them through the two getters.
 */
package com.selsavex.zixun.network;

import android.content.Context;

import com.selsavex.zixun.api.ZixunApi;
import com.selsavex.zixun.network2.ApiProvider;

/**
 * 功能: Model层的基类
 */

public abstract class BaseModel {
    ZixunApi service = ApiProvider.createApiService();
    Context context = ApiProvider.getAppContext();

    public ZixunApi getService() {
        return service;
    }

    protected Context getContext() {
        return context;
    }


}
