/*
 * Hosts one RetailWebFragment in the fragment container and posts a "Home" search event from its
 * search button. The page's address joins the retail path with the stored city pinyin when the
 * view is created. It is rebuilt and reloaded for each CityEvent carrying a city.
 */
package com.selsavex.zixun.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.CityEvent;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.fragment.HomeWebFragment;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.util.DataManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ThirdTabFragment extends BaseFragment2 {

    @BindView(R.id.iv_search) ImageView searchBtn;

    @OnClick(R.id.iv_search)
    protected void doSearch(){
        RxBus.getInstance().post(new StringEvent("Home"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third_tab;
    }

    @Override
    protected void initViews() {
        // After recreation a restored child already occupies the container, so nothing new is
        // added.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        RetailWebFragment fragment = new RetailWebFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Puts the web fragment into the container when it holds none yet.
        ft.add(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    protected void initData() {

    }

    public static class RetailWebFragment extends HomeWebFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Set before super.onCreateView so the inherited url reflects the city stored now;
            // e.g. pinyin "suzhou" ends the address in "/retail/suzhou/".
            url = "http://m.news.example/retail/" + DataManager.getCityPinyin() + "/";
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        protected Subscription getSubscription() {
            // The side effects live in doOnNext with a bare subscribe. Main-thread observation
            // keeps the WebView call on the UI thread, and non-CityEvent objects are ignored.
            return RxBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (o instanceof CityEvent) {
                                CityEvent cityEvent = (CityEvent) o;
                                if (cityEvent == null || cityEvent.getCity() == null) {
                                    return;
                                }
                                CityInfo city = cityEvent.getCity();
                                url = "http://m.news.example/retail/" + city.getPinyin() + "/";
                                webView.loadUrl(url);
                            }
                        }
                    })
                    .subscribe();
        }
    }
}
