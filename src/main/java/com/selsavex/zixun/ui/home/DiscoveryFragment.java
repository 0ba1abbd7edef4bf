/*
 * Shows a home web page with a city label. Tapping the label opens the city list. A CityEvent or a
 * call to onCitySelected rebuilds the page url from the city's pinyin and reloads it. Links
 * leaving the page go through UrlRouter with an opener that starts NewWebActivity.
 */
package com.selsavex.zixun.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.event.CityEvent;
import com.selsavex.zixun.scheme.SchemeListener;
import com.selsavex.zixun.ui.NewWebActivity;
import com.selsavex.zixun.ui.base.BaseHomeWebFragment;
import com.selsavex.zixun.ui.city.CityListActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.model.city.CityInfo;

public class DiscoveryFragment extends BaseHomeWebFragment implements SchemeListener {
    @BindView(R.id.city_text)
    TextView mCityText;

    @OnClick(R.id.city_text)
    void switchCity() {
        startActivity(CityListActivity.newIntent(getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The down arrow is tinted to color_333333 and placed on the label's right side.
        mCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.tintDrawable(
                ContextCompat.getDrawable(getContext(), R.mipmap.arrow_down_white), ContextCompat.getColor(getContext(), R.color.color_333333)), null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The initial label comes from DataManager's stored city name, not from the loaded url.
        mCityText.setText(DataManager.getCityName());
    }

    public void onCitySelected(CityInfo info) {
        mCityText.setText(info.getCityName());
        String url = "http://m.portal.example/";
        this.url = url + info.getPinyin() + "/";
        loadPageUrl();
    }

    public void updateCity(CityInfo info) {
        mCityText.setText(info.getCityName());
        onCitySelected(info);
    }

    @Override
    protected void startWebActivity(String url) {
        UrlRouter.navigate(getContext(), new UrlRouter.Opener() {
            @Override
            public void open(Context context, String url, int flags, Fragment fragment) {
                // Flags -1 and this fragment are passed to navigate, but this opener ignores them
                // and opens the url in NewWebActivity.
                NewWebActivity.start(context, url);
            }
        }, url, -1, this);
    }

    @Override
    public void handleEvent(Object event) {
        if (event instanceof CityEvent) {
            CityEvent cityEvent = (CityEvent) event;

            // Only events that carry a city update the page; other event types and null cities are
            // ignored.
            if (cityEvent != null && cityEvent.getCity() != null) {
                updateCity(cityEvent.getCity());
            }
        }

    }
}
