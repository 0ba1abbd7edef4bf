/*
 * Declares the callbacks CoinAboutLevelPresenter uses to report either a failed load or the level
 * list with its rule lines.
 */
package com.selsavex.zixun.ui.coin.about_level;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.coin.CoinAboutLevelItemEntity;

import java.util.List;

public class CoinAboutLevelContract {
    interface View2 extends BaseView {
        void showNetworkError();

        void showLevels(List<CoinAboutLevelItemEntity> data, List<String> ruleList);
    }
}
