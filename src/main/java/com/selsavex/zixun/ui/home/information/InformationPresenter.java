/*
 * Loads a channel's banner ads and its information list off the main thread and hands the results
 * to the view on the main thread. initData shows the loading view and then starts both requests at
 * once, so their results may arrive in either order. Each subscription is added to the
 * subscriptions inherited from BasePresenter. A successful list load also clears the view's
 * loading and error views through view.onRetry, while the presenter's own onRetry asks the view to
 * reload.
 */
package com.selsavex.zixun.ui.home.information;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.InformationListEntity;
import com.selsavex.zixun.network.home.MainModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InformationPresenter extends BasePresenter<MainModel, InformationContract.InformationPresenterContract> implements InformationContract.InformationView {

    public InformationPresenter(MainModel model, InformationContract.InformationPresenterContract view) {
        super(model, view);
    }

    public void initData() {
        view.showLoading();
        loadBanners();
        loadList(true);
    }

    public void loadBanners() {
        // The banner request is keyed by the view's channel id, whereas the list request uses its
        // channel tag and page.
        Subscription subscription = model.loadBannerAd(view.getChannelId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        com.alvanex.Logger.error("Throwable", getClass().getSimpleName() + throwable.getMessage());
                    }
                }).subscribe(new NetworkSubscriber<BannerAdEntity>(view.getContext()) {
                    @Override
                    public void onNext(BannerAdEntity response) {
                        handleBanners(response);
                    }

                    public void handleBanners(BannerAdEntity response) {
                        // Only a non-null response whose status is exactly "success" reaches
                        // showBanner; any other response is dropped.
                        if (response != null && response.getStatus().equals("success")) {
                            view.showBanner(response);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void loadList(final boolean refresh) {

        Subscription subscription = model.loadInformation(refresh, view.getChannelTag(), view.getPage())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber<InformationListEntity>(view.getContext()) {
                    @Override
                    public void onNext(InformationListEntity response) {
                        handleList(response);
                    }

                    public void handleList(InformationListEntity response) {
                        // Called before the null check, so even a null response clears the loading
                        // and error views.
                        view.onRetry();
                        if (response != null) {
                            view.showList(response, refresh);
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        // On failure the empty and error views are both shown. showError has
                        // effect only once until the next successful load.
                        super.handleError(e);
                        view.showEmpty();
                        view.showError();
                    }

                    @Override
                    public void onFinish() {
                        // Hides the progress indicator at the point NetworkSubscriber reports the
                        // request finished.
                        view.hideProgress();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onRetry() {
        // Invoked as the retry listener; the view decides how to reload.
        view.reloadData();
    }

    public void loadUnInterestList() {
        // Reports the item held in the view's UnInterestModel as disliked; the response goes only
        // to a plain NetworkSubscriber.
        Subscription subscription = model.dislikeItem(view.getUnInterestModel())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber(view.getContext()));
        subscriptions.add(subscription);
    }
}
