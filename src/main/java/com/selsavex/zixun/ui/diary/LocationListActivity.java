/*
 * Lets the user pick the location to attach, from a list built from a device location fix. Index 0
 * is always the "don't show location" entry, added before any fix arrives. onReceiveLocation then
 * appends the current address and nearby points of interest, and marks whichever entry matches the
 * location passed in the intent. Tapping a row selects it and leaves through onBackPressed, which
 * returns the choice under "location", or null for entry 0.
 */
package com.selsavex.zixun.ui.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.zixun.LocationHelper;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.city.LocationInfo;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.common.ui.ComponentInjector;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends BaseActivity implements BDLocationListener {
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    BaseQuickAdapter locationAdapter;
    /**
     * Shared with the adapter. Entry 0 is the placeholder, and location results are appended after
     * it.
     */
    ArrayList<LocationInfo> locations = new ArrayList<>();
    private LocationInfo selectedLocation;
    /**
     * Stays -1 until a row is tapped or a fetched entry matches the incoming location. Until then
     * onBackPressed sets no result.
     */
    private int selectedIndex = -1;

    public static Intent createIntent(Context context, LocationInfo locationInfo) {
        Intent intent = new Intent(context, LocationListActivity.class);
        intent.putExtra("location", locationInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the header's left view after the base setup has inflated the layout.
        findViewById(R.id.heade_left_main).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        ComponentInjector.setStatusBarColor(this, -1);
        ComponentInjector.setLightStatusBar(this, true);
        setTitleBarColor(R.color.color_white);
        setTitle2("所在位置");
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        locationAdapter = new BaseQuickAdapter<LocationInfo, BaseViewHolder>(R.layout.item_location_view, locations) {
            @Override
            protected void convert(BaseViewHolder holder, LocationInfo item) {
                bindLocation(holder, item);
            }

            protected void bindLocation(BaseViewHolder holder, final LocationInfo item) {
                // The position is captured at bind time and reused by the click listener below,
                // both for notifyItemChanged and as the stored selectedIndex.
                final int position = holder.getPosition();
                if (position == 0) {
                    holder.setTextColor(R.id.tv_location, getResources().getColor(R.color.color_666666));
                } else {
                    holder.setTextColor(R.id.tv_location, getResources().getColor(R.color.color_333333));
                }
                holder.setText(R.id.tv_location, item.getStreet());
                // Toggles iv_selected with the item's selected flag.
                if (item.isSelected()) {
                    holder.setGone(R.id.iv_selected, true);
                } else {
                    holder.setGone(R.id.iv_selected, false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the old selection's flag and redraws its row before marking the
                        // new one.
                        if (selectedIndex >= 0) {
                            selectedLocation.setSelected(false);
                            notifyItemChanged(selectedIndex);
                        }
                        item.setSelected(true);
                        notifyItemChanged(position);
                        selectedIndex = position;
                        selectedLocation = item;
                        // Returns straight away with the choice just made.
                        onBackPressed();
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        locationAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initListeners() {
        // The location passed in is kept only to be matched against fetched entries in
        // onReceiveLocation.
        selectedLocation = getIntent().getParcelableExtra("location");
        LocationHelper.getInstance().getLocationClient()
                .registerListener(this);
        LocationHelper.getInstance().getLocationClient().start();
        // Added before results arrive, so the placeholder is always entry 0.
        locations.add(new LocationInfo("", "", "不显示位置"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_list;
    }

    @Override
    protected void onDestroy() {
        // Detaches this listener and stops the client before the activity is torn down.
        LocationHelper.getInstance().getLocationClient()
                .unregisterListener(this);
        LocationHelper.getInstance().getLocationClient().stop();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only one fix is used: the client is stopped and this listener removed as soon as a
        // result comes in.
        LocationHelper.getInstance().getLocationClient().stop();
        LocationHelper.getInstance().getLocationClient()
                .unregisterListener(this);
        String city = bdLocation.getCity();
        if (bdLocation != null) {
            // The current address is appended after the placeholder, followed by one entry per
            // point of interest, each with the same city.
            locations.add(new LocationInfo(bdLocation.getStreet(), city, bdLocation.getAddrStr()));
        }
        List<Poi> pois = bdLocation.getPoiList();
        if (pois != null) {
            for (Poi poi : pois) {
                locations.add(new LocationInfo("", city, poi.getName()));
            }
        }

        // Marks the entry matching the incoming location and records its index, so a later back
        // press returns it without a tap.
        for (int i = 0; i < locations.size(); i++) {
            LocationInfo location = locations.get(i);
            if (location != null && location.isEqual(selectedLocation)) {
                location.setSelected(true);
                selectedLocation = location;
                selectedIndex = i;
            } else {
                location.setSelected(false);
            }
        }
        locationAdapter.notifyDataSetChanged();
        // Hides the loading view now that the list holds fetched entries.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A result is set only when something is selected, so backing out with no match and no tap
        // leaves the result unset.
        if (selectedIndex >= 0) {
            // the first entry means "don't show location"
            if (selectedIndex == 0) {
                selectedLocation = null;
            }
            Intent intent = new Intent();
            intent.putExtra("location", selectedLocation);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
