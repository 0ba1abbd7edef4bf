/*
 * Hands each UserInfoApi request to the inherited execute together with the caller's callback,
 * which receives either the typed result or an Error. fetchLogin requests login info through the
 * model's getInstance call.
 */
package com.selsavex.zixun.ui.home.user;

import com.selsavex.zixun.api.user2.UserInfoApi;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.user.BalanceEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class UserPresenter extends RepositoryPresenter<UserInfoApi,UserContract.UserContractView> {


    public UserPresenter(UserContract.UserContractView view) {
        super(view);
    }

    public void fetchLogin(CommonModel.Callback2<LoginEntity, Error> callback) {
        execute(model.getInstance(), callback);
    }

    public void fetchBalance(CommonModel.Callback2<BalanceEntity, Error> callback) {
        execute(model.fetchBalance(), callback);
    }

    /**
     * Makes the same face-image update that MePresenter sends through UserApi, here through
     * UserInfoApi.
     */
    public void updatePortrait(String imgUrl, CommonModel.Callback2<BaseEntity, Error> callback) {
        execute(model.updateFaceImage(imgUrl), callback);
    }
}
