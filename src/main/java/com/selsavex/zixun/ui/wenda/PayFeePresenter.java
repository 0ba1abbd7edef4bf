/*
 * Presenter for the pay-fee dialog: it forwards the caller's parameter map to the model's
 * fetchPayFeeParam and returns the payment parameters or error through the given callback.
 */
package com.selsavex.zixun.ui.wenda;

import com.selsavex.zixun.model.wenda.PayFeeParamEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.api.wenda2.QuestionApi;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

import java.util.HashMap;

public class PayFeePresenter extends RepositoryPresenter<QuestionApi, WendaPayFeeContract.PayFeeView> {
    public PayFeePresenter(WendaPayFeeContract.PayFeeView view) {
        super(view);
    }

    public void requestPayFeeParam(HashMap params, CommonModel.Callback2<PayFeeParamEntity, Error> callback) {
        execute(model.fetchPayFeeParam(params), callback);
    }
}
