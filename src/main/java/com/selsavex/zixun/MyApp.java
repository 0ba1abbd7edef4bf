/*
 * Runs app-wide setup in onCreate and holds state the screens share. onCreate stores the instance
 * first, then starts the settings store, the network manager, Fresco, the screen tracker, a
 * connectivity receiver and lifecycle callbacks that keep a list of live activities. Channels and
 * replier categories are loaded from DataManager on first request and then kept in memory; setting
 * the categories also saves them.
 */
package com.selsavex.zixun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selsavex.tracking.ScreenTracker;
import com.selsavex.zixun.model.ChannelEntity;
import com.selsavex.zixun.model.wenda.ReplierCategoryListEntity;
import com.selsavex.zixun.receiver.ConnectionChangedReceiver;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets going the stores, the request engine, the tracker, Fresco and the
 * connection watcher, and keeps the app-wide state the screens share.
 */
public class MyApp extends Application {

    public static boolean isDebug;
    public static String appChannelCode = "official";

    private static MyApp instance;

    /**
     * Filled in creation order by the lifecycle callbacks; an activity leaves it only when
     * destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private ScreenTracker tracker;
    private List<ChannelEntity> channels;
    private ReplierCategoryListEntity replierCategories;
    private String startUrl;
    private boolean homeStarted;
    // Set by AdTask: whether the launch ad's image is ready, and the image's path.
    private boolean adReady;
    private String adImagePath;

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Works only after onCreate has set instance; before that it throws NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other setup steps, so any of them that calls getAppContext finds the
        // instance.
        instance = this;
        SettingsStore.init(this);
        NetManager.init();
        Fresco.initialize(this);
        tracker = ScreenTracker.getInstance(this, null);
        // Registered on the application, so it gets connectivity broadcasts as long as the process
        // lives.
        registerReceiver(new ConnectionChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public ScreenTracker getTracker() {
        return tracker;
    }

    /** The number of live activities in the given activity's task, itself included. */
    public int countTaskActivities(Activity activity) {
        int count = 0;
        // With 3 live activities, 2 of them in the given task, this gives 2.
        for (Activity each : activities) {
            if (each.getTaskId() == activity.getTaskId()) {
                count++;
            }
        }
        return count;
    }

    public void setNightMode(boolean adReady) {
        // Stores the argument in adReady, the same field isNightMode returns.
        this.adReady = adReady;
    }

    public boolean isNightMode() {
        return adReady;
    }

    public void setUserToken(String adImagePath) {
        // Stores the argument in adImagePath, which getUserToken returns.
        this.adImagePath = adImagePath;
    }

    public String getUserToken() {
        return adImagePath;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setHomeStarted(boolean homeStarted) {
        this.homeStarted = homeStarted;
    }

    public void onHomeDestroyed() {
        // Clears the same flag setHomeStarted sets.
        homeStarted = false;
    }

    /** The home channels, read once and then shared by every screen that shows them. */
    public List<ChannelEntity> getChannels() {
        // Loaded only while channels is null, so a null result is read again on the next call.
        if (channels == null) {
            channels = DataManager.getChannelList(this);
        }
        return channels;
    }

    public ReplierCategoryListEntity getReplierCategories() {
        if (replierCategories == null) {
            replierCategories = DataManager.getReplierCategories(this);
        }
        return replierCategories;
    }

    public void setReplierCategories(ReplierCategoryListEntity replierCategories) {
        this.replierCategories = replierCategories;
        // Updates memory and storage together, so the next getReplierCategories returns this value
        // without reading it back.
        DataManager.saveReplierCategories(this, replierCategories);
    }
}
