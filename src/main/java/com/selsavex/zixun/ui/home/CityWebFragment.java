/*
 * Loads a city news page in the home web fragment and switches it whenever a city is picked: a bus
 * subscription catches each city event, sets an area cookie to the city's pinyin and loads the
 * city page whose path ends in that pinyin.
 */
package com.selsavex.zixun.ui.home;

import android.os.Bundle;
import android.webkit.CookieManager;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.event.CityEvent;
import com.selsavex.zixun.fragment.HomeWebFragment;
import com.selsavex.zixun.model.city.CityInfo;

import rx.Subscription;

public class CityWebFragment extends HomeWebFragment {

    /**
     * Stores the URL and the tag name under the keys "HttpUrl" and "TagName" in the arguments.
     */
    public static CityWebFragment newInstance2(String httpUrl, String tagName){
        CityWebFragment fragment = new CityWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HttpUrl", httpUrl);
        bundle.putString("TagName", tagName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Subscription getSubscription() {
        // Every object posted on the bus arrives here and anything that is not a city event is
        // ignored; handling runs on the main thread because the WebView must be used there.
        return RxBus.getInstance().toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof CityEvent) {
                            CityEvent event = (CityEvent) o;
                            if (event != null && event.getCity() != null) {
                                CityInfo city = event.getCity();
                                CookieManager.getInstance().setCookie(".home.example", "LOGIN_AREAFLAG" + "=" + city.getPinyin());
                                url = "http://news.m.home.example/news/city/" + city.getPinyin();
                                webView.loadUrl(url);
                            }
                        }
                    }
                })
                .subscribe();
    }

    @Override
    protected String getUserId() {
        // Returns a fixed identifier instead of a real user id.
        return "index_city";
    }

}
