/*
 * A started service with no binding. It records itself in a static field from onCreate until
 * onDestroy, so other code can reach it and stop it.
 */
package com.selsavex.zixun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service kept running while the home screen lives; HomeActivity stops it when it is destroyed.
 * Holds its running instance.
 */
public class KeepLiveService extends Service {

    private static KeepLiveService instance;

    /**
     * Returns null while the service is not running.
     */
    public static KeepLiveService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void stop() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Cleared so that getInstance never hands out a destroyed service.
        instance = null;
        super.onDestroy();
    }
}
