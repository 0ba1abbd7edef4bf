/*
 * Hosts one ToutiaoWebFragment in the fragment container and posts a search event from the search
 * button. The web page's address is built from the stored city pinyin when its view is created. It
 * is rebuilt and reloaded whenever a CityEvent carrying a city arrives on the RxBus.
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

public class SecondTabFragment extends BaseFragment2 {

    @BindView(R.id.iv_search)
    ImageView searchBtn;

    @OnClick(R.id.iv_search)
    protected void doSearch(){
        // Always posts "Home", whichever page is shown.
        RxBus.getInstance().post(new StringEvent("Home"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second_tab;
    }

    @Override
    protected void initViews() {
        // After recreation the child fragment manager restores the earlier child, so adding again
        // would stack a second web fragment in the container.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        ToutiaoWebFragment fragment = new ToutiaoWebFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Puts the web fragment into the container when it does not already hold one.
        ft.add(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    protected void initData() {

    }

    public static class ToutiaoWebFragment extends HomeWebFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Sets the inherited url before super.onCreateView runs, from the city pinyin stored
            // at that moment.
            url = "http://m.news.example/news/toutiao/" + DataManager.getCityPinyin() + "/";
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        protected Subscription getSubscription() {
            // The work runs in doOnNext with an empty subscribe. Observing on the main thread
            // keeps webView.loadUrl on the UI thread, which WebView requires. Events other than
            // CityEvent pass through untouched.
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
                                // After a city change the address keeps the
                                // ".../news/toutiao/<pinyin>/" form.
                                url = "http://m.news.example/news/toutiao/" + city.getPinyin() + "/";
                                webView.loadUrl(url);
                            }
                        }
                    })
                    .subscribe();
        }
    }
}
