/*
 * Turns each registration request into an RxJava Observable from the shared service, passing the
 * caller's parameter map through unchanged; subscribing and callbacks happen in the presenter.
 */
package com.selsavex.zixun.ui.register;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.register.beans.CheckCodePassWordCEntity;

import java.util.HashMap;

public class RegisterModel extends CommonModel {

    /**
     * Each method only forwards to the service method named in its body.
     */
    public rx.Observable<VerifyCodeEntity> getCaptcha(HashMap params){
        return getService().requestPasswordByMobile(params);
    }

    public rx.Observable<CheckCodePassWordCEntity>  checkPassword(HashMap params){
        return getService().validatePassword(params);
    }

    public rx.Observable<VerifyCodeEntity> sendSmsCode(HashMap params){
        return getService().forgetPassword(params);
    }


    /**
     * 登录
     */
    public rx.Observable<LoginEntity> login(HashMap params){
        return getService().registerUser(params);
    }

    public rx.Observable<BaseEntity> register(HashMap params){
        return getService().resetPassword(params);
    }


    public rx.Observable<LoginEntity> loginAfterRegister(HashMap params){
        return getService().loginAccount(params);
    }

    /**
     * Takes no parameters; the presenter's refreshCaptcha uses it to fetch a fresh captcha.
     */
    public rx.Observable<VerifyCodeEntity> getInstance() {
        return getService().fetchCaptcha();
    }
}
