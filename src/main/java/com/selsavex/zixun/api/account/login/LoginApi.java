/*
 * Holds a lazily created shared LoginApi that passes login requests to the service from the
 * inherited getService(). Both request methods hand the caller's parameter map on unchanged and
 * return the service's Observable.
 */
package com.selsavex.zixun.api.account.login;

import com.selsavex.zixun.network.BaseModel;
import com.selsavex.zixun.model.LoginEntity;

import java.util.HashMap;

import rx.Observable;

public class LoginApi extends BaseModel {

    private static LoginApi instance;

    /**
     * @return 获取实例
     */
    public static LoginApi getInstance() {
        if (instance == null) {
            synchronized (LoginApi.class) {
                if (instance == null) {
                    instance = new LoginApi();
                }
            }
        }
        return instance;
    }

    /**
     * The Observable is untyped, so callers must cast what it emits.
     */
    public Observable requestAuth(HashMap<String,Object> requestParams) {
        return getService().loginAccount(requestParams);
    }

    public Observable<LoginEntity> login(HashMap<String,Object> requestParams) {
        return getService().login(requestParams);
    }

}
