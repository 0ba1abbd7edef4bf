/*
 * Holds one shared location client and turns a single location fix into a CityInfo. requestCity
 * registers a one-shot listener and starts the client; on the first fix the listener detaches,
 * stops the client, looks the city up in the local city table, saves a match as the LBS city and
 * hands the result to the callback.
 */
package com.selsavex.zixun;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.selsavex.zixun.db.DbHelperHolder;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.util.CityUtils;

/**
 * Holds the one location client of the app and resolves the current city.
 */
public class LocationHelper {

    public interface CityCallback {
        /**
         * Gets null when no location or no known city was found.
         */
        void onCityResolved(CityInfo cityInfo);
    }

    /**
     * Created lazily; getInstance is synchronized, so only one client is ever built.
     */
    private static LocationHelper instance;

    private final LocationClient locationClient;

    private LocationHelper() {
        locationClient = new LocationClient(MyApp.getAppContext());
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * Starts one location request. The located city is looked up by name in the stored city list
     * (a trailing 市 is dropped); a match is saved as the LBS city and handed to the callback.
     */
    public void requestCity(final CityCallback callback) {
        // A new listener per call, so overlapping requests each get their own callback.
        locationClient.registerListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping on the first fix makes each request one-shot;
                // otherwise the listener would stay on the shared client and fire again.
                locationClient.unregisterListener(this);
                locationClient.stop();
                CityInfo cityInfo = null;
                // Only GPS, network and offline fixes count; any other location type, or a fix
                // without a city name, leaves cityInfo null.
                if (location != null && isLocated(location.getLocType()) && !TextUtils.isEmpty(location.getCity())) {
                    String name = location.getCity();
                    // 上海市 becomes 上海 before the lookup; a name without the suffix is used as is.
                    if (name.endsWith("市")) {
                        name = name.substring(0, name.length() - 1);
                    }
                    // Exact match on cityName; first() takes one row when several match and gives
                    // null when none do.
                    cityInfo = DbHelperHolder.getHelper().query(CityInfo.class).where("cityName", name, "=").first();
                    if (cityInfo != null) {
                        CityUtils.saveLbsCity(cityInfo.getCityName(), cityInfo.getPinyin());
                    }
                }
                // The callback gets null on any failure; a null callback is allowed and only skips
                // this call.
                if (callback != null) {
                    callback.onCityResolved(cityInfo);
                }
            }
        });
        locationClient.start();
    }

    private static boolean isLocated(int locType) {
        return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation;
    }
}
