/*
 * Connects the registration view to RegisterModel. Each method reads the matching parameter map
 * from the view at call time, asks the model for an Observable and hands it, with the caller's
 * callback, to the inherited execute, so results and errors reach the caller through Callback2.
 * Because the maps are read when a method is called, the view must have its input ready by then.
 */
package com.selsavex.zixun.ui.register;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.ui.register.beans.CheckCodePassWordCEntity;

public class RegisterPresenter extends RepositoryPresenter<RegisterModel, RegisterContract.RegisterView> {

    /**
     * The view goes to the base presenter; the model and view fields used below are inherited from
     * it.
     */
    public RegisterPresenter(RegisterContract.RegisterView view) {
        super(view);
    }


    public void fetchCaptcha(final CommonModel.Callback2<VerifyCodeEntity, Error> callback){
        rx.Observable<VerifyCodeEntity> observable = model.getCaptcha(view.captchaParams());
        execute(observable, callback);
    }

    public void checkPassword(final CommonModel.Callback2<CheckCodePassWordCEntity, Error> callback){
        rx.Observable<CheckCodePassWordCEntity> observable = model.checkPassword(view.checkPasswordParams());
        execute(observable, callback);

    }


    public void login(final CommonModel.Callback2<LoginEntity,Error> callback){
        rx.Observable<LoginEntity> observable = model.login(view.loginParams());
        execute(observable, callback);
    }

    public void sendSmsCode(final CommonModel.Callback2<VerifyCodeEntity,Error> callback){
        rx.Observable<VerifyCodeEntity> observable = model.sendSmsCode(view.sendCodeParams());
        execute(observable, callback);

    }

    public void register(final CommonModel.Callback2<BaseEntity, Error> callback){
        rx.Observable<BaseEntity> observable = model.register(view.registerParams());
        execute(observable, callback);
    }

    public void loginAfterRegister(final CommonModel.Callback2<LoginEntity,Error> callback){
        // This call reads resetPasswordParams from the view, not registerParams or loginParams.
        rx.Observable<LoginEntity> observable = model.loginAfterRegister(view.resetPasswordParams());
        execute(observable, callback);
    }

    public void refreshCaptcha(CommonModel.Callback2<VerifyCodeEntity, Error> callback) {
        // Unlike the other calls this one sends no view parameters; the captcha dialog's next
        // button calls it.
        rx.Observable<VerifyCodeEntity> observalble = model.getInstance();
        execute(observalble, callback);
    }
}
