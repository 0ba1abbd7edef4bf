/*
 * Wraps the verification-code and login calls of the inherited getService() behind one lazily
 * built instance. Callers get it from getInstance and then use the returned Observables; none of
 * the methods keeps state of its own.
 */
package com.selsavex.zixun.api.account.verify;

import com.selsavex.zixun.network.BaseModel;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;

import java.util.HashMap;

import rx.Observable;

public class VerifyCodeApi extends BaseModel {

    private static VerifyCodeApi instance;

    /**
     * @return 获取实例
     */
    public static VerifyCodeApi getInstance() {
        if (instance == null) {
            synchronized (VerifyCodeApi.class) {
                if (instance == null) {
                    instance = new VerifyCodeApi();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so outside code can only get an instance through getInstance.
     */
    private VerifyCodeApi() {
        super();
    }

    public Observable<VerifyCodeEntity> getVerifyCode(HashMap<String, Object> params) {
        return getService().sendMobileCode(params);
    }

    // params are not sent with this request
    public Observable<VerifyCodeEntity> getVerifyCodeDefault(HashMap<String, Object> params) {
        // params is never read here, so passing null does not fail in this method.
        return getService().fetchCaptcha();
    }

    /**
     * Makes the same service login call as LoginApi.login, with the map passed through as given.
     */
    public Observable<LoginEntity> login(HashMap<String, Object> requestParams) {
        return getService().login(requestParams);
    }

}
