/*
 * Lets the user pick a city from an indexed list, starting from the city passed in openParams. The
 * presenter loads the list from the network. showCityList then fills the IndexableLayout with a
 * hot-cities header, an optional current-city header and the full list. Picking a row saves that
 * city as last used and closes; leaving with Back saves the current name and pinyin instead.
 */
package com.selsavex.zixun.ui.city;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.common.indexablerecyclerview.IndexHeaderAdapter;
import com.selsavex.common.indexablerecyclerview.IndexableAdapter;
import com.selsavex.common.indexablerecyclerview.IndexableLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.util.CityUtils;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.model.city.CityListEntity;
import com.selsavex.zixun.model.city.CityOpenParams;
import com.selsavex.zixun.network.city.CityModel;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

public class CityPickActivity extends BaseActivity<CityListPresenter> implements CityListContract.CityListView {


    @BindView(R.id.indexable_layout)
    IndexableLayout mIndexableLayout;
    private CityIndexAdapter indexAdapter;
    /**
     * Name and pinyin of the current choice: set from the open params, replaced on each row tap,
     * and saved by onBackPressed.
     */
    private String cityName;
    private String cityPinyin;

    @Override
    protected void initViews() {
        // Without parseable open params the activity closes at once and skips the rest of the
        // setup.
        CityOpenParams params = CommonUtils.fromJson(openParams, CityOpenParams.class);
        if (params == null) {
            finish();
            return;
        }
        cityName = params.getName();
        cityPinyin = params.getPinyin();
        hideLogo();
        setTitleBarColor(R.color.color_white);
        setNavIcon(new IconicsDrawable(getContext())
                .icon(ZxttFont.Icon.ico_back)
                .sizeDp(24)
                .colorRes(R.color.color_333333));
        setTitleColor(R.color.color_text_black);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title includes the city's name only when the open params supplied one.
        if (!TextUtils.isEmpty(cityName)) {
            setTitle2(String.format("当前城市-%s", cityName));
        } else {
            setTitle2("当前城市");
        }
        mIndexableLayout.setCompareMode(0);
        indexAdapter = new CityIndexAdapter(this);
        mIndexableLayout.setAdapter(indexAdapter);
        // A tap saves a new CityInfo that holds only the tapped name and pinyin, not the list
        // entry itself, then closes.
        indexAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityInfo>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityInfo entity) {
                cityName = entity.getCityName();
                cityPinyin = entity.getPinyin();
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName(cityName);
                cityInfo.setPinyin(cityPinyin);
                CityUtils.saveLastUsedCity(cityInfo);
                finish();
            }
        });
    }


    /**
     * The last-used city is written after super.onBackPressed(), on every Back, so leaving without
     * a tap stores the values from the open params.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityName(cityName);
        cityInfo.setPinyin(cityPinyin);
        CityUtils.saveLastUsedCity(cityInfo);
    }

    @Override
    protected void initListeners() {
        // showCityList and showEmptyState are the CityListView methods this activity implements
        // for the presenter.
        presenter = new CityListPresenter(CityModel.getInstance(), this);
        presenter.loadCityListFromNetwork();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_city_pick;
    }

    @Override
    public void showCityList(CityListEntity cityListEntity) {
        // A null entity adds nothing. The hot header uses index "热". A "#" header holding one
        // entry built from cityName is added only when a name was passed, and both headers are
        // added before the full list is set.
        if (cityListEntity != null) {
            IndexHeaderAdapter hotCities = new IndexHeaderAdapter(indexAdapter, "热", "热门城市", cityListEntity.getHotCities());
            mIndexableLayout.addHeaderAdapter(hotCities);
            if (!TextUtils.isEmpty(cityName)) {
                List<CityInfo> myCities = new ArrayList<>();
                myCities.add(new CityInfo(cityName));
                IndexHeaderAdapter myCity = new IndexHeaderAdapter<CityInfo>(indexAdapter, "#", "您当前可能在", myCities);
                mIndexableLayout.addHeaderAdapter(myCity);
            }
            indexAdapter.setDatas(cityListEntity.getCities());
        }
    }

    @Override
    public void showEmptyState() {

    }


    /**
     * Builds rows for IndexableLayout: index titles from list_item_index_city_layout and city rows
     * from list_item_city_layout, each showing a single text.
     */
    static class CityIndexAdapter extends IndexableAdapter<CityInfo> {

        private LayoutInflater inflater;

        public CityIndexAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = inflater.inflate(R.layout.list_item_index_city_layout, parent, false);
            return new IndexTitleViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = inflater.inflate(R.layout.list_item_city_layout, parent, false);
            return new CityNameViewHolder(view);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            IndexTitleViewHolder vh = (IndexTitleViewHolder) holder;
            vh.titleView.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityInfo entity) {
            CityNameViewHolder vh = (CityNameViewHolder) holder;
            vh.nameView.setText(entity.getCityName());
        }

        private class IndexTitleViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            public IndexTitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.row_title);
            }
        }

        private class CityNameViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public CityNameViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.row_name);
            }
        }
    }


}
