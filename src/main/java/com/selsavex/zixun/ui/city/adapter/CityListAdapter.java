/*
 * Feeds the city picker's RecyclerView from a flat list of cities. An item flagged as header
 * renders a block with a location selector, a nationwide button, up to six hot cities and up to
 * three recently used cities. Binding that header item captures its child views into adapter
 * fields, and the bind helpers and the click handler then read those fields along with the hot and
 * recent lists. Sticky section headers are keyed by the first character of each city's group name.
 * Picks from all these sources are reported through the one OnCityClickListener.
 */
package com.selsavex.zixun.ui.city.adapter;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.base.util.NetworkUtil;
import com.sticky.headers.StickyHeaderAdapter;
import com.selsavex.dialog.CustomAlertDialog;
import com.selsavex.zixun.LocationHelper;
import com.selsavex.zixun.R;
import com.selsavex.zixun.db.DbHelperHolder;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.model.city.LastUsedCityInfo;
import com.selsavex.zixun.ui.city.CityListActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements View.OnClickListener, StickyHeaderAdapter {
    /**
     * Location selector in the header; set on each header bind and updated later by the location
     * callback.
     */
    private TextView selectCityView;
    /**
     * Name shown in the selector; a failed lookup sets it to 全国, which also stops bindLocation
     * from requesting again.
     */
    private String locatedCityName;

    public interface OnCityClickListener {
        public abstract void onCityClick(CityInfo cityInfo);
    }

    /**
     * City from a successful location lookup; tapping the selector reports it.
     */
    private CityInfo locatedCity;

    // 所有的城市
    private ArrayList<CityInfo> cities;
    // 热门城市
    private ArrayList<CityInfo> hotCities;
    // 最近城市
    private List<LastUsedCityInfo> recentCities;
    // 最近城市里面显示的三个视图
    private TextView[] usedCityViews;
    // 6个热门城市视图
    private TextView[] hotCityViews;

    /**
     * Container of the recent-city slots; hidden when no recent city can be shown.
     */
    private View usedCityLayout;
    private CityListActivity activity;

    private OnCityClickListener cityClickListener;

    /**
     * Becomes true only when a lookup resolves a city; after that the callback ignores results and
     * bindLocation stops requesting.
     */
    private boolean hasLocation = false;
    /**
     * Pending lookup callback; cleared once a result is handled.
     */
    private LocationHelper.CityCallback locationListener;

    /**
     * The view arrays start empty and are filled when the header item binds, so the bind helpers
     * must not run before that. Stable ids let RecyclerView match items across
     * notifyDataSetChanged calls.
     */
    public CityListAdapter(CityListActivity activity) {
        cities = new ArrayList<CityInfo>();
        usedCityViews = new TextView[3];
        hotCityViews = new TextView[6];
        hotCities = new ArrayList<CityInfo>();
        recentCities = new ArrayList<LastUsedCityInfo>();
        this.activity = activity;
        setHasStableIds(true);
    }

    // 把通用的 ViewHolder 转给具体的创建和绑定方法
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHeaderViewHolder((CityViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItem((CityViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every list item is inflated with the header flag, so each holder has a title and a header
     * block that bindItem shows or hides.
     */
    public CityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.item_city_view, parent, false);
        return new CityViewHolder(root, true);
    }

    /**
     * The item flagged as header shows the header block and rewires all its child views; any other
     * item shows only its city name.
     */
    public void bindItem(CityViewHolder holder, int pos) {
        CityInfo cityInfo = getCity(pos);
        holder.city = cityInfo;

        if (cities.get(pos).isHeader()) {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);

            // These lookups overwrite the adapter fields on every header bind, so the bind helpers
            // and later location updates act on the header view bound most recently.
            usedCityLayout = holder.headerView.findViewById(R.id.used_city_layout);
            // Slots are filled in reverse: slot 0 is the used_city_3 view, which shows the most
            // recent city, matching the used_city_3 case in onClick.
            usedCityViews[0] = (TextView) holder.headerView.findViewById(R.id.used_city_3);
            usedCityViews[1] = (TextView) holder.headerView.findViewById(R.id.used_city_2);
            usedCityViews[2] = (TextView) holder.headerView.findViewById(R.id.used_city_1);
            hotCityViews[0] = (TextView) holder.headerView.findViewById(R.id.tb_city_1);
            hotCityViews[1] = (TextView) holder.headerView.findViewById(R.id.tb_city_2);
            hotCityViews[2] = (TextView) holder.headerView.findViewById(R.id.tb_city_3);
            hotCityViews[3] = (TextView) holder.headerView.findViewById(R.id.tb_city_4);
            hotCityViews[4] = (TextView) holder.headerView.findViewById(R.id.tb_city_5);
            hotCityViews[5] = (TextView) holder.headerView.findViewById(R.id.tb_city_6);

            selectCityView = (TextView) holder.headerView.findViewById(R.id.select_city);
            // Puts the location icon at the selector's left edge.
            selectCityView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_location_red, 0, 0, 0);

            holder.headerView.findViewById(R.id.tvQuanGuo).setOnClickListener(this);
            selectCityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once a city is located, a tap picks it; before that, a tap opens the system
                    // location settings with request code 0.
                    if (hasLocation && locatedCity != null) {
                        if (cityClickListener != null && locatedCity != null) {
                            cityClickListener.onCityClick(locatedCity);
                        }
                    } else {
                        // 打开系统定位设置页面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivityForResult(intent, 0);
                    }
                }
            });

            // All three depend on the view fields captured just above; bindLocation may also start
            // a lookup whose callback updates selectCityView later.
            bindHotCities();
            bindUsedCities();
            bindLocation();
        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(getCity(pos).getCityName());
        }
    }

    // 头部 id：分组名的首字符
    @Override
    public long getHeaderId(int pos) {
        // Items whose group names share a first character share a sticky header; for example,
        // group "B" gives id 66 for every B city. A negative position gives 0.
        return pos < 0 ? 0 : (long) getCity(pos).getGroupName().charAt(0);
    }

    /**
     * Sticky headers use the one-argument holder, so headerView stays null and only the title is
     * used.
     */
    public CityViewHolder createHeaderViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_view_header, parent, false);
        return new CityViewHolder(root);
    }

    public void bindHeaderViewHolder(CityViewHolder holder, int pos) {
        // The header item's section gets a hidden, zero-height title, so no letter bar shows above
        // the header block.
        if (cities.get(pos).isHeader()) {
            holder.titleView.setHeight(0);
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(String.valueOf(getCity(pos).getGroupName()));
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public long getItemId(int pos) {
        // The id is CityInfo.hashCode, which pairs with the setHasStableIds call in the
        // constructor.
        return getCity(pos).hashCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a nationwide pseudo-city named 全国 with pinyin other, rather than taking a
            // city from the list.
            case R.id.tvQuanGuo: {
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName("全国");
                cityInfo.setPinyin("other");
                if (cityClickListener != null) {
                    cityClickListener.onCityClick(cityInfo);
                }
            }
            break;
            // Each hot slot reports the city at its index; the size check skips slots that no city
            // filled.
            case R.id.tb_city_1:
                if (hotCities.size() >= 1 && cityClickListener != null) {
                    cityClickListener.onCityClick(hotCities.get(0));
                }
                break;
            case R.id.tb_city_2:
                if (hotCities.size() >= 2 && cityClickListener != null) {
                    cityClickListener.onCityClick(hotCities.get(1));
                }
                break;
            case R.id.tb_city_3:
                if (hotCities.size() >= 3 && cityClickListener != null) {
                    cityClickListener.onCityClick(hotCities.get(2));
                }
                break;
            case R.id.tb_city_4:
                if (hotCities.size() >= 4 && cityClickListener != null) {
                    cityClickListener.onCityClick(hotCities.get(3));
                }
                break;
            case R.id.tb_city_5:
                if (hotCities.size() >= 5 && cityClickListener != null) {
                    cityClickListener.onCityClick(hotCities.get(4));
                }
                break;
            case R.id.tb_city_6:
                if (hotCities.size() >= 6 && cityClickListener != null) {
                    cityClickListener.onCityClick(hotCities.get(5));
                }
                break;
            // Recent slots map in reverse to match bindItem: used_city_1 reports the third most
            // recent city and used_city_3 the most recent.
            case R.id.used_city_1:
                if (recentCities.size() >= 3 && cityClickListener != null) {
                    cityClickListener.onCityClick(recentCities.get(2).getCityInfo());
                }
                break;
            case R.id.used_city_2:
                if (recentCities.size() >= 2 && cityClickListener != null) {
                    cityClickListener.onCityClick(recentCities.get(1).getCityInfo());
                }
                break;
            case R.id.used_city_3:
                if (recentCities.size() >= 1 && cityClickListener != null) {
                    cityClickListener.onCityClick(recentCities.get(0).getCityInfo());
                }
                break;
        }
    }

    public String getGroupName(int pos) {
        return pos < 0 ? "" : getCity(pos).getGroupName();
    }

    public CityInfo getCity(int position) {
        return cities.get(position > cities.size() ? cities.size() : position);
    }

    /**
     * Appends and refreshes; null is ignored and duplicates are kept.
     */
    public void addCities(Collection<? extends CityInfo> cities) {
        if (cities != null) {
            this.cities.addAll(cities);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list; null leaves the current list as it is, while an empty collection clears
     * it.
     */
    public void setCities(Collection<? extends CityInfo> cities) {
        if (cities != null) {
            this.cities.clear();
            this.cities.addAll(cities);
            notifyDataSetChanged();
        }
    }

    public void clearCities() {
        cities.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own backing list; changes made through it show only after a notify
     * call.
     */
    public List<CityInfo> getCities() {
        return cities;
    }

    /**
     * Replaces the hot list; null is ignored. The refresh rebinds the header, which writes the new
     * names into the hot slots.
     */
    public void setHotCities(List<CityInfo> hotCities) {
        if (hotCities != null) {
            if (!this.hotCities.isEmpty()) {
                this.hotCities.clear();
            }
            this.hotCities.addAll(hotCities);
            notifyDataSetChanged();
        }
    }

    /**
     * 绑定热门城市
     */
    private void bindHotCities() {
        // Stops at six because there are six slots; with fewer hot cities, the remaining slots
        // keep their current text and get no click handler here.
        for (int i = 0; i < hotCities.size() && i < 6; i++) {
            TextView textView = hotCityViews[i];
            textView.setText(hotCities.get(i).getCityName());
            textView.setOnClickListener(this);
        }
    }

    /**
     * 最近使用的城市（查询本地数据库）
     */
    private void bindUsedCities() {
        try {
            // Reads the three newest rows by timestamp into recentCities, which onClick then uses
            // for the recent slots.
            recentCities = DbHelperHolder.getHelper().query(LastUsedCityInfo.class)
                    .orderBy("timestamp", "desc").limit(0, 3).toList();

            if (recentCities != null) {
                // Unused slots become INVISIBLE so the filled ones keep their places; with no
                // recent city, the whole layout is GONE.
                if (recentCities.size() >= 3) {
                    usedCityViews[0].setText(recentCities.get(0).cityName);
                    usedCityViews[1].setText(recentCities.get(1).cityName);
                    usedCityViews[2].setText(recentCities.get(2).cityName);
                    usedCityViews[0].setOnClickListener(this);
                    usedCityViews[1].setOnClickListener(this);
                    usedCityViews[2].setOnClickListener(this);
                } else if (recentCities.size() == 2) {
                    usedCityViews[0].setText(recentCities.get(0).cityName);
                    usedCityViews[1].setText(recentCities.get(1).cityName);
                    usedCityViews[2].setVisibility(View.INVISIBLE);
                    usedCityViews[0].setOnClickListener(this);
                    usedCityViews[1].setOnClickListener(this);
                } else if (recentCities.size() == 1) {
                    usedCityViews[0].setText(recentCities.get(0).cityName);
                    usedCityViews[1].setVisibility(View.INVISIBLE);
                    usedCityViews[2].setVisibility(View.INVISIBLE);
                    usedCityViews[0].setOnClickListener(this);
                } else {
                    usedCityLayout.setVisibility(View.GONE);
                }
            } else {
                usedCityLayout.setVisibility(View.GONE);
            }
        } catch (Throwable error) {
            usedCityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 定位中的城市
     */
    private void bindLocation() {
        // Once located, this only redraws the selector from the stored values, and enables it only
        // when both the name and the city are present.
        if (hasLocation) {
            if (!TextUtils.isEmpty(locatedCityName) && locatedCity != null) {
                String cityFormat = "定位城市: <font color=red>%s</font>";
                selectCityView.setText(Html.fromHtml(String.format(cityFormat, locatedCityName)));
                selectCityView.setEnabled(true);
            } else {
                selectCityView.setEnabled(false);
            }
        } else if (TextUtils.isEmpty(locatedCityName) && locatedCity == null) {
            locationListener = new LocationHelper.CityCallback() {
                @Override
                public void onCityResolved(CityInfo cityInfo) {
                    // Results that arrive after the screen starts finishing, or after a city was
                    // already located, are dropped.
                    if (activity != null && !activity.isFinishing() && !hasLocation) {
                        if (cityInfo == null) {
                            // The error dialog is skipped when NetworkUtil.isConnected(activity) returns true; the
                            // selector is disabled either way.
                            if (!NetworkUtil.isConnected(activity)) {
                                showLocationErrorDialog("没有检测到您所在地区，请前往全国站");
                            }
                            // 定位失败
                            selectCityView.setEnabled(false);
                        }
                        // Example: a null result stores 全国 as the name but leaves locatedCity null
                        // and hasLocation false, so the selector stays disabled.
                        locatedCityName = cityInfo == null ? "全国" : cityInfo.getCityName();
                        if (cityInfo != null) {
                            // 定位成功
                            locatedCity = cityInfo;
                            String cityFormat = "定位城市: <font color=red>%s</font>";
                            selectCityView.setText(Html.fromHtml(String.format(cityFormat, locatedCityName)));
                            selectCityView.setEnabled(true);
                            hasLocation = true;
                        }
                        locationListener = null;
                    }
                }
            };
            // The callback writes to selectCityView directly, without a notify call or a rebind.
            LocationHelper.getInstance().requestCity(locationListener);
        }
    }

    /**
     * Does nothing once the activity is finishing. The 去全国站 button reports the same nationwide
     * pseudo-city as the header button.
     */
    private void showLocationErrorDialog(String message) {
        if (!activity.isFinishing()) {
            new CustomAlertDialog(activity).build()
                    .setMessage(message)
                    .setPositiveButton("去全国站", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CityInfo cityInfo = new CityInfo();
                            cityInfo.setCityName("全国");
                            cityInfo.setPinyin("other");
                            if (cityClickListener != null) {
                                cityClickListener.onCityClick(cityInfo);
                            }
                        }
                    }).setPositiveButton("切换城市", null).show();
        }
    }

    /**
     * One listener serves header, hot, recent, location and list-item clicks; while it is null,
     * all of them do nothing.
     */
    public void setOnCityClickListener(OnCityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    /**
     * Holds the bound city so that a tap on the title reports it; the header block is looked up
     * only when the holder is built with the header flag.
     */
    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CityInfo city;
        public TextView titleView;
        public View headerView;

        public CityViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            titleView.setOnClickListener(this);
        }

        public CityViewHolder(View itemView, boolean header) {
            this(itemView);
            if (header) {
                headerView = itemView.findViewById(R.id.item_header);
            }
        }

        /**
         * Reports the city stored by the latest bindItem call for this holder.
         */
        @Override
        public void onClick(View view) {
            if (cityClickListener != null) {
                cityClickListener.onCityClick(city);
            }
        }
    }

}
