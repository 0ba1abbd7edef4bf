/*
 * Lists the screen callbacks CoinDetailPresenter uses: an error state, the coin total, a non-empty
 * record list, or the empty state.
 */
package com.selsavex.zixun.ui.coin.detail;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.coin.CoinDetailItemEntity;

import java.util.List;

public interface CoinDetailContract {

    interface View2 extends BaseView {
        void showNetworkError();

        void showTotal(int total);

        void showItems(List<CoinDetailItemEntity> coinDetailItemEntities);

        void showEmpty();
    }

}
