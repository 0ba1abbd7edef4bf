/*
 * Loads the city list through the model and hands it to the view, with showProgress before each
 * load and hideProgress once a result or error arrives. Both loads run on the IO scheduler and
 * deliver on the Android main thread, with errors held until pending items are delivered. Each
 * subscription goes into the base presenter's subscriptions collection.
 */
package com.selsavex.zixun.ui.city;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.city.CityListEntity;
import com.selsavex.zixun.network.city.CityModel;

import rx.Subscription;

public class CityListPresenter extends BasePresenter<CityModel, CityListContract.CityListView> {

    public CityListPresenter(CityModel model, CityListContract.CityListView view) {
        super(model, view);
    }

    /**
     * Refresh loads the list saved from the last network load, else the server's.
     */
    public void refresh() {
        // Only the network load runs here; no cache read is made.
        loadCityListFromNetwork();
    }

    /**
     * Network path: a null result or any error hides progress and then shows the empty state.
     */
    public void loadCityListFromNetwork() {
        view.showProgress();
        final Subscription subscription = model.loadCities()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new NetworkSubscriber( view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        // Assumes the model emits a CityListEntity.
                        handleCities((CityListEntity) o);
                    }

                    public void handleCities(CityListEntity cityListEntity) {
                        // Hands the item to the base subscriber before the view is updated.
                        super.onNext(cityListEntity);
                        view.hideProgress();
                        if(cityListEntity!=null)
                            view.showCityList(cityListEntity);
                        else
                            view.showEmptyState();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.hideProgress();
                        view.showEmptyState();
                    }

                });
        subscriptions.add(subscription);
    }

    /**
     * Cache path: a null cache only hides progress and leaves the view as it was, without the
     * empty state.
     */
    public void loadLocalCityList () {
        view.showProgress();
        final Subscription subscription = model.readCitiesCache()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1(){
                    @Override
                    public void call(Object o) {
                        handleCities((CityListEntity) o);
                    }

                    public void handleCities(CityListEntity cityListEntity) {
                        view.hideProgress();
                        if(cityListEntity!=null)
                            view.showCityList(cityListEntity);
                    }

                });

        subscriptions.add(subscription);
    }
}
