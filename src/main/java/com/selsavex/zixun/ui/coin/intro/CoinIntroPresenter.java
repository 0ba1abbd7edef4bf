/*
 * Loads the coin-intro data off the main thread and pushes each section of it to the view on the
 * main thread. Sections with a null or empty list are skipped, so that part of the view is left as
 * it was. A failed load shows the view's network-error state. The subscription goes into the
 * presenter's subscriptions collection.
 */
package com.selsavex.zixun.ui.coin.intro;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.coin.CoinIntroEntity;
import com.selsavex.zixun.model.coin.CoinIntroSvrEntity;
import com.selsavex.zixun.model.coin.CoinLevelProgressEntity;
import com.selsavex.zixun.model.coin.CoinLevelProgressTotalEntity;
import com.selsavex.zixun.model.coin.CoinLevelRuleEntity;
import com.selsavex.zixun.model.coin.CoinLevelStatusRuleEntity;
import com.selsavex.zixun.network.coin.intro.CoinIntroModel;

import java.util.List;

import rx.Subscription;

public class CoinIntroPresenter extends BasePresenter<CoinIntroModel, CoinIntroContract.CoinIntroView> {

  CoinIntroPresenter(CoinIntroModel model, CoinIntroContract.CoinIntroView view) {
    super(model, view);
  }

  public void loadCoinIntro() {
        // The request runs on the io scheduler and results come back on the main thread. The true
        // flag delays an error until values already queued have been delivered.
        Subscription subscribe = model.loadCoinIntro()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
            .subscribe(new NetworkSubscriber<CoinIntroSvrEntity>(view.getContext()) {

              @Override
              public void onNext(CoinIntroSvrEntity introSvrEntity) {
                handleIntroEntity(introSvrEntity);
              }

              public void handleIntroEntity(CoinIntroSvrEntity introSvrEntity) {
                CoinIntroEntity coinIntroEntity = introSvrEntity.getCoinIntroEntity();
                // A response with no intro entity updates nothing, and the loading view stays
                // visible.
                if (coinIntroEntity != null) {
                  view.showLevelInfo(coinIntroEntity.getLevel(), coinIntroEntity.getLevelIcon(), coinIntroEntity.getLevelValidDate());
                  view.showNextLevel(coinIntroEntity.getNextCoins(), coinIntroEntity.getNextLevel());

                  //progress
                  CoinLevelProgressTotalEntity coinLevelProgressTotalEntity = coinIntroEntity.getCoinLevelProgressTotalEntity();
                  if (coinLevelProgressTotalEntity != null) {
                    List<CoinLevelProgressEntity> progressList = coinLevelProgressTotalEntity.getCoinLevelProgressEntityList();
                    // The progress row is drawn only for a non-empty list, so the view always gets
                    // at least one entry.
                    if (progressList != null && progressList.size() > 0) {
                      view.showLevelProgress(progressList, coinIntroEntity.getCurrentCoins(), coinIntroEntity.getNextCoins());
                    }
                  }

                  //IDSign
                  view.showIdSignStatus(coinIntroEntity.getIDSignIcon(), coinIntroEntity.isGetIDSign());

                  //chargeCoins
                  view.showChargeCoins(coinIntroEntity.getChargeCoins());

                  // The rule grid and the rule text list are each sent only when non-empty.
                  CoinLevelStatusRuleEntity coinLevelStatusRuleEntity = coinIntroEntity.getCoinLevelStatusRuleEntity();
                  if (coinLevelStatusRuleEntity != null) {
                    List<CoinLevelRuleEntity> rules = coinLevelStatusRuleEntity.getCoinLevelRuleEntityList();
                    if (rules != null && rules.size() > 0) {
                      view.showRules(rules);
                    }
                  }

                  if (coinIntroEntity.getRuleList() != null && coinIntroEntity.getRuleList().size() > 0) {
                    view.showRuleList(coinIntroEntity.getRuleList());
                  }
                }
              }

              @Override
              public void onError(Throwable e) {
                // The base subscriber handles the error first, and then the view switches from
                // loading to the error view.
                super.onError(e);
                view.showNetworkError();
              }

              @Override
              public void onFinish() {

              }
            });
    // The subscription is kept in the presenter's subscriptions collection rather than being
    // dropped.
    subscriptions.add(subscribe);
  }
}
