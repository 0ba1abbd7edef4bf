/*
 * Groups the view interface for channel lists, covering banners, list pages, loading, empty and
 * error states and reloads, with a separate single-method retry callback.
 */
package com.selsavex.zixun.ui.home.information.contract;

import com.selsavex.core.mvp.BaseView;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.InformationListEntity;

public abstract class ListContract {
    public interface ListView extends BaseView {
        void showBanner(BannerAdEntity bannerAdEntity);

        /**
         * refresh is passed through from the loadList call that produced the page.
         */
        void showList(InformationListEntity listEntity, boolean refresh);

        void reloadData();

        int getChannelId();

        void showEmpty();

        void showLoading();

        void onRetry();

        void showError();
    }

    public interface RetryListener {
        void onRetry();
    }

}
