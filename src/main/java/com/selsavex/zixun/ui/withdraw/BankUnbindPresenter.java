/*
 * Sends the unbind request for the card given through setBankEntity and turns the reply into view
 * callbacks. unbindBank shows progress and sends the card number on an io thread through
 * WithdrawPageApi. The result is delivered on the main thread, where progress is hidden before a
 * success or an error is shown. setBankEntity must be called first, and with no entity the tap is
 * ignored.
 */
package com.selsavex.zixun.ui.withdraw;

import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.api.withdraw.WithdrawApi;
import com.selsavex.zixun.api.withdraw.WithdrawPageApi;
import com.selsavex.zixun.event.bank.BankCardUnbindEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.bank.BankEntity;

import java.util.HashMap;

import rx.Subscription;

public class BankUnbindPresenter extends BasePresenter<WithdrawApi, BankUnbindContract.View2> {

    /**
     * Set by the activity; null means there is no card to unbind.
     */
    private BankEntity bankEntity;

    public BankUnbindPresenter(WithdrawApi model, BankUnbindContract.View2 view) {
        super(model, view);
    }

    public void setBankEntity(BankEntity bankEntity) {
        this.bankEntity = bankEntity;
    }

    public void unbindBank() {
        if (bankEntity != null) {
            view.showProgress();
            // observeOn with delayError set to true lets a reply that arrived before an error
            // still reach onNext. The subscription is stored in the inherited subscriptions
            // collection along with the presenter's other work.
            Subscription subscribe = WithdrawPageApi.getInstance().unbindBankCard(buildParams(bankEntity.getCardNumber()))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                    .subscribe(new NetworkSubscriber(view.getContext()) {
                        @Override
                        public void onNext(Object response) {
                            // Casts the reply to BaseEntity, so a reply of another type would
                            // throw ClassCastException inside onNext.
                            handleResult((BaseEntity) response);
                        }

                        public void handleResult(BaseEntity baseEntity) {
                            view.hideProgress();
                            // Only status 200 counts as success. Success posts
                            // BankCardUnbindEvent before the view closes, so subscribers hear of
                            // the change.
                            if (baseEntity != null && view != null) {
                                if (baseEntity.getStatusCode() == 200) {
                                    RxBus.getInstance().post(new BankCardUnbindEvent());
                                    view.showSuccessMessage(baseEntity.getMessage());
                                    view.onUnbindSuccess();
                                } else {
                                    view.showToast(baseEntity.getMessage());
                                }
                            }
                        }

                        // Runs the base handling first, then hides progress and toasts the
                        // throwable's own message, which can be null.
                        @Override
                        public void handleError(Throwable throwable) {
                            super.handleError(throwable);
                            view.hideProgress();
                            view.showToast(throwable.getMessage());
                        }
                    });
            subscriptions.add(subscribe);
        }
    }

    /**
     * Sends the card number under the key bank_id as the only parameter.
     */
    private HashMap buildParams(String bankId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("bank_id", bankId);
        return paramsMap;
    }

}
