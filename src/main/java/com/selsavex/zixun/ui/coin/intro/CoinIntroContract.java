/*
 * Declares the callbacks the coin-intro presenter uses to fill the screen: one per section, plus a
 * network-error state.
 */
package com.selsavex.zixun.ui.coin.intro;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.coin.CoinLevelProgressEntity;
import com.selsavex.zixun.model.coin.CoinLevelRuleEntity;

import java.util.List;

public interface CoinIntroContract {
  interface CoinIntroView extends BaseView {

    void showNextLevel(int nextCoins, String nextLevelName);

    void showLevelInfo(String level, String levelIcon, String levelValidDate);

    void showIdSignStatus(String iDSignIcon, boolean isGetIDSign);

    void showRules(List<CoinLevelRuleEntity> rules);

    /**
     * nextCoins is the number of coins still needed; the view adds it to currentCoins to size the
     * marked bar.
     */
    void showLevelProgress(List<CoinLevelProgressEntity> progressList, int currentCoins, int nextCoins);

    void showRuleList(List<String> rules);

    void showChargeCoins(int chargeCoins);

    void showNetworkError();
  }
}
