/*
 * Single lazily created model that supplies the city list, preferring a locally saved JSON copy
 * over the network. loadCities concatenates a cache read with a remote fetch and keeps only the
 * first emitted list; the remote path writes each list it receives back to cities.json so later
 * calls can be served from it. readCitiesCache instead parses a cities.json read through
 * FileUtils.readAsset.
 */
package com.selsavex.zixun.network.city;

import android.text.TextUtils;

import com.selsavex.zixun.network.BaseModel;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.FileUtils;
import com.selsavex.zixun.model.city.CityListEntity;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

/**
 * 功能: 城市数据加载
 */

public class CityModel extends BaseModel {
    private static CityModel instance;

    private CityModel() {

    }

    public static CityModel getInstance() {
        if (instance == null) {
            synchronized (CityModel.class) {
                if (instance == null) {
                    instance = new CityModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取功能城市
     */
    public Observable<CityListEntity> loadCities() {
        // Nothing is read until subscription; concat subscribes to the remote source only after
        // this one completes, and first() unsubscribes after the first list, so a cached list
        // means no request is made.
        Observable<CityListEntity> cached = Observable.create(new Observable.OnSubscribe<CityListEntity>() {
            @Override
            public void call(Subscriber<? super CityListEntity> subscriber) {
                readCache(subscriber);
            }

            public void readCache(Subscriber<? super CityListEntity> subscriber) {

                String cachedCities = FileUtils.readFile(getContext(), "cities.json");
                // A missing or empty file counts as no cache; a non-empty one is parsed and
                // emitted, and first() then ends the stream even though this branch never calls
                // onCompleted.
                if (!TextUtils.isEmpty(cachedCities)) {
                    CityListEntity cityList = CommonUtils.fromJson(cachedCities, CityListEntity.class);
                    subscriber.onNext(cityList);
                } else {
                    // Completing with no item lets concat fall through to the remote source; if
                    // that also yields nothing, first() signals NoSuchElementException.
                    subscriber.onCompleted();
                }
            }

        });
        // doOnNext writes the list as JSON to cities.json before passing it on, so the next
        // loadCities call takes the cache branch.
        Observable<CityListEntity> remote = getService().fetchAllCityAreas().doOnNext(new Action1<CityListEntity>() {
            @Override
            public void call(CityListEntity cityList) {
                saveCache(cityList);
            }

            public void saveCache(CityListEntity cityList) {
                String citiesJson = CommonUtils.toJson(cityList);
                FileUtils.saveStringToFile(getContext(), citiesJson, "cities.json");
            }

        });
        // Cached if has. Otherwise, get from net.
        return Observable.concat(cached, remote).first();
    }

    /**
     * just followed by map defers the read and parse until subscription, and each subscriber
     * parses the file again.
     */
    public Observable<CityListEntity> readCitiesCache() {
        return Observable.just("cities.json").map(new Func1<String, CityListEntity>() {
            @Override
            public CityListEntity call(String s) {
                return parseCities(s);
            }

            public CityListEntity parseCities(String file) {
                String jsonString = FileUtils.readAsset(getContext(), file);
                return CommonUtils.fromJson(jsonString, CityListEntity.class);
            }
        });
    }

}
