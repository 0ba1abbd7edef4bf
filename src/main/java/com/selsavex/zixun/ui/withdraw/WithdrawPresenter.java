/*
 * Runs the withdraw screen. It loads page data on an IO thread, hands it to the view on the main
 * thread, and caches it in pageEntity. It uses that cache to check a withdrawal request in order
 * before posting it through WithdrawApi. A card bind updates both the view and the cache. A
 * BankCardUnbindEvent from RxBus sets a flag that blanks the card fields on the next page load.
 * withdraw and unbindBank do nothing until a load has stored a page entity, and each request's
 * subscription goes into the inherited subscriptions collection.
 */
package com.selsavex.zixun.ui.withdraw;

import android.content.Intent;
import android.text.TextUtils;

import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.api.withdraw.WithdrawApi;
import com.selsavex.zixun.api.withdraw.WithdrawPageApi;
import com.selsavex.zixun.event.bank.BankCardUnbindEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.bank.BankCardBindEntity;
import com.selsavex.zixun.model.bank.BankCardBindSvrEntity;
import com.selsavex.zixun.model.bank.BankSearchEntity;
import com.selsavex.zixun.model.bank.BankSearchSvrEntity;
import com.selsavex.zixun.model.withdraw.WithdrawPageEntity;
import com.selsavex.zixun.model.withdraw.WithdrawPageSvrEntity;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WithdrawPresenter extends BasePresenter<WithdrawPageApi, WithdrawContract.View2> {

    /**
     * Page data from the last 200 reply, null until then. A 200 reply with no detail entity sets
     * it back to null. withdraw, submitWithdraw and unbindBank read it, and bindBankCard and the
     * unbind flag write card fields into it.
     */
    private WithdrawPageEntity pageEntity;
    // set once the bound card was removed, so the next page load drops the cached card data
    private boolean bankInfoHidden;

    WithdrawPresenter(WithdrawPageApi model, WithdrawContract.View2 view) {
        super(model, view);
    }

    /**
     * Listens to every RxBus event on the main thread, but only BankCardUnbindEvent has an effect.
     * The work is done in doOnNext, so the subscribe call takes no callbacks. Only a successful
     * bindBankCard clears the flag again.
     */
    public void subscribeEvents() {
        Subscription subscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof BankCardUnbindEvent) {
                            // Neither the shown card nor the cached entity changes here; the
                            // blanking takes effect in the next loadWithdrawPage.
                            bankInfoHidden = true;
                        }
                    }
                })
                .subscribe();
        subscriptions.add(subscription);
    }

    public void loadWithdrawPage() {
        Subscription s = model.fetchWithdrawPage()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((WithdrawPageSvrEntity) o);
                    }

                    public void handleResult(WithdrawPageSvrEntity svrEntity) {
                        if (svrEntity != null && view != null) {
                            // Loading is hidden only on a 200 reply; any other status shows the
                            // network error view instead.
                            if (svrEntity.getStatusCode() == 200) {
                                view.hideLoading();
                                pageEntity = svrEntity.getDetailEntity();
                                if (pageEntity != null) {
                                    view.showWithdrawInfo(pageEntity.getCurrentMoney(), pageEntity.getTotalMoney(),
                                            pageEntity.getTodayEarnCoin(), pageEntity.getYesterdayEarnCoin(),
                                            pageEntity.getYesterdayEarnMoney());
                                    view.showBenefitRules(pageEntity.getIncomeRuleList());
                                    // Blanking happens before showBankInfo, so the view shows no
                                    // card. withdraw then finds an empty card number and opens the
                                    // bind dialog.
                                    if (bankInfoHidden) {
                                        pageEntity.setBankCardNumber("");
                                        pageEntity.setBankCardShowNumber("");
                                        pageEntity.setBankName("");
                                        pageEntity.setBankLogo("");
                                    }
                                    view.showBankInfo(pageEntity.getBankCardShowNumber(), pageEntity.getBankName());
                                    view.showNotice(pageEntity.getNoticeList());
                                }
                            } else {
                                view.showNetworkError();
                            }
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        super.handleError(throwable);
                        if (view != null) {
                            view.showNetworkError();
                        }
                    }
                });
        subscriptions.add(s);
    }

    /**
     * Checks run in a fixed order, and the first failing one decides. Not identified, then not
     * authenticated, then no card, then no amount, unparsable amount, below the minimum, low
     * balance, amount over balance. For example, with a minimum of 10 and a total of 50: "5" gives
     * the minimum toast, "60" opens the failed dialog with 60.0, and "20" is submitted.
     */
    public void withdraw(String cash) {
        if (pageEntity != null) {
            // isAuthNot is tested first, so such an entity gets the dialog; any other state that
            // has not passed starts authentication.
            if (pageEntity.isAuthNot()) {
                view.showIdentityAuthDialog();
            } else if (!pageEntity.isAuthPassed()) {
                view.startAuthentication();
            } else if (TextUtils.isEmpty(pageEntity.getBankCardNumber())) {
                view.showBindCardDialog();
            } else if (TextUtils.isEmpty(cash)) {
                view.showToast("请输入提现金额");
            } else {
                // Double.valueOf throws NumberFormatException on input it cannot parse, such as
                // "1.2.3"; such input is treated like an empty amount.
                double money;
                try {
                    money = Double.valueOf(cash);
                } catch (NumberFormatException e) {
                    view.showToast("请输入提现金额");
                    return;
                }
                if (money < pageEntity.getMinimumWithdrawMoney()) {
                    view.showToast("提现金额必须大于" + pageEntity.getMinimumWithdrawMoney() + "元");
                } else if (pageEntity.getTotalMoney() < pageEntity.getMinimumBalanceMoney()) {
                    view.showToast("当前余额必须大于" + pageEntity.getMinimumBalanceMoney() + "元");
                } else if (pageEntity.getTotalMoney() < money) {
                    view.showWithdrawFailedDialog(money);
                } else {
                    // The original text is sent, not the parsed double, so "20.50" goes to the
                    // server as "20.50".
                    submitWithdraw(cash);
                }
            }
        }
    }

    /**
     * Requires card number, bank name, user name and branch name to all be non-empty. Otherwise no
     * request is made and no progress is shown.
     */
    private void submitWithdraw(CharSequence cash) {
        if (TextUtils.isEmpty(pageEntity.getBankCardNumber()) ||
                TextUtils.isEmpty(pageEntity.getBankName()) ||
                TextUtils.isEmpty(pageEntity.getBankUserName()) ||
                TextUtils.isEmpty(pageEntity.getBankBranchName())) {
            view.showToast("银行卡信息不全, 请核对");
        } else {
            view.showProgress();
            Subscription subscription = WithdrawApi.getInstance().submitWithdraw(withdrawParams(
                    pageEntity.getBankCardNumber(), pageEntity.getBankName(), pageEntity.getBankUserName(),
                    pageEntity.getBankBranchName(), cash.toString()))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new NetworkSubscriber(view.getContext()) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((BaseEntity) o);
                        }

                        public void handleResult(BaseEntity svrEntity) {
                            // Progress is hidden on both the result path and the error path,
                            // matching the showProgress before the request.
                            view.hideProgress();
                            if (svrEntity != null && view != null) {
                                if (svrEntity.getStatusCode() == 200) {
                                    view.showWithdrawSuccessDialog();
                                    // After a success the view is asked to reload, which can fetch
                                    // fresh balances.
                                    view.refreshData();
                                } else {
                                    view.showToast(svrEntity.getMessage());
                                }
                            }
                        }

                        @Override
                        public void handleError(Throwable e) {
                            super.handleError(e);
                            view.hideProgress();
                            view.showToast(e.getMessage());
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * Looks up the bank for a card number, sent under the key bank_id; an empty number sends
     * nothing. On a 200 reply the found bank name goes to showBindCardError; a missing search
     * entity shows nothing.
     */
    public void queryBankName(String cardNum) {
        if (!TextUtils.isEmpty(cardNum)) {
            Subscription subscription = model.fetchBankSearch(bankIdParams(cardNum))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new NetworkSubscriber(view.getContext()) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((BankSearchSvrEntity) o);
                        }

                        public void handleResult(BankSearchSvrEntity svrEntity) {
                            if (svrEntity != null && view != null) {
                                if (svrEntity.getStatusCode() == 200) {
                                    BankSearchEntity bankSearchEntity = svrEntity.getBankSearchEntity();
                                    if (bankSearchEntity != null) {
                                        view.showBindCardError(bankSearchEntity.getBankName());
                                    }
                                } else {
                                    view.showToast(svrEntity.getMessage());
                                }
                            }
                        }

                        @Override
                        public void handleError(Throwable e) {
                            super.handleError(e);
                            view.showToast(e.getMessage());
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * Posts the four card fields and shows the server message for any reply. On 200 it clears the
     * unbind flag, shows the new card, copies it into the cached entity when one exists, and
     * closes the bind dialog and keyboard.
     */
    public void bindBankCard(final String userName, final String bankCard,
                             final String bankName, final String bankBranch) {
        view.showProgress();
        Subscription subscription = model.bindBankCard(bindParams(bankCard, bankName, userName, bankBranch))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BankCardBindSvrEntity) o);
                    }

                    public void handleResult(BankCardBindSvrEntity svrEntity) {
                        view.hideProgress();
                        if (svrEntity != null && view != null) {
                            view.showToast(svrEntity.getMessage());
                            if (svrEntity.getStatusCode() == 200) {
                                // Cleared so that the next page load no longer blanks the newly
                                // bound card.
                                bankInfoHidden = false;
                                BankCardBindEntity entity = svrEntity.getResult();
                                if (entity != null) {
                                    // The view gets the caller's bankName with the server's masked
                                    // number, while the cache below takes the server's bank name.
                                    view.showBankInfo(entity.getBankCardShowNumber(), bankName);
                                    if (pageEntity != null) {
                                        pageEntity.setBankName(entity.getBankName());
                                        pageEntity.setBankCardNumber(entity.getBankCardNumber());
                                        pageEntity.setBankLogo(entity.getBankLogo());
                                        pageEntity.setBankCardShowNumber(entity.getBankCardShowNumber());
                                        // User name and branch come from the caller's arguments,
                                        // not the bind result; submitWithdraw needs both to be
                                        // non-empty.
                                        pageEntity.setBankUserName(userName);
                                        pageEntity.setBankBranchName(bankBranch);
                                    }
                                }
                                // The dialog closes on any 200 reply, even when the result entity
                                // is null.
                                view.dismissBindCardDialog();
                                view.hideKeyboard();
                            }
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        view.hideProgress();
                        view.showToast(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Opens BankUnbindActivity with the cached bank entity; nothing happens before a page load has
     * set pageEntity.
     */
    public void unbindBank() {
        if (pageEntity != null) {
            Intent intent = BankUnbindActivity.createIntent(view.getContext(), pageEntity.getBankEntity());
            view.getContext().startActivity(intent);
        }
    }

    private HashMap bankIdParams(String cardNum) {
        HashMap map = new HashMap<>();
        map.put("bank_id", cardNum);
        return map;
    }

    /**
     * Uses the same bank_id key as bankIdParams, plus the bank name, user name and branch.
     */
    private HashMap bindParams(String cardNum, String bankName, String user, String branch) {
        HashMap map = new HashMap<>();
        map.put("bank_id", cardNum);
        map.put("bank_name", bankName);
        map.put("bank_user_name", user);
        map.put("bank_branch", branch);
        return map;
    }

    /**
     * Same four bank keys as bindParams, plus the amount text under cash.
     */
    private HashMap withdrawParams(String cardNum, String bankName, String user, String branch, String cash) {
        HashMap map = new HashMap<>();
        map.put("bank_id", cardNum);
        map.put("bank_name", bankName);
        map.put("bank_user_name", user);
        map.put("bank_branch", branch);
        map.put("cash", cash);
        return map;
    }
}
