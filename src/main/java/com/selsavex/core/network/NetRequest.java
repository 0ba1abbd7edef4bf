/*
 * Wraps one Retrofit Call: set the options with the chained setters, then call execute once. With
 * the cache on, execute first hands any stored body for the same URL to onCache, then enqueues the
 * call, and a successful reply with a body replaces the stored JSON before the callback sees it.
 * Failures and error replies leave the cache as it was.
 */
package com.selsavex.core.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selsavex.zixun.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Retrofit call and, when the cache is on, keeps the last successful body as JSON in the
 * app's preferences under the request URL. A cached body is handed to onCache before the call
 * is sent.
 */
public class NetRequest<T> {

    private static final String PREFS_NAME = "net_request_cache";
    private static final Gson GSON = new Gson();

    private final Call<T> call;
    private boolean useCache;
    private Class<T> resultType;

    public NetRequest(Call<T> call) {
        this.call = call;
    }

    public NetRequest<T> setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public NetRequest<T> setResultType(Class<T> resultType) {
        this.resultType = resultType;
        return this;
    }

    public void execute(final NetCallback<T> callback) {
        // Caching needs resultType because Gson cannot recover T from the Call; without
        // setResultType the request runs uncached even after setUseCache(true).
        final boolean cacheOn = useCache && resultType != null;
        // The full URL, query included, is the key, so the same path with other parameters has its
        // own entry.
        final String key = call.request().url().toString();
        if (cacheOn) {
            String json = getPrefs().getString(key, null);
            if (json != null) {
                // onCache runs on the calling thread before enqueue, so it always comes before
                // onResponse or onFailure.
                callback.onCache(GSON.fromJson(json, resultType));
            }
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only a successful reply with a body overwrites the cache; an error reply keeps
                // the last good body.
                if (cacheOn && response.isSuccessful() && response.body() != null) {
                    getPrefs().edit().putString(key, GSON.toJson(response.body())).apply();
                }
                // The cache is written first, so a request started from inside this callback
                // already finds the new body.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    private static SharedPreferences getPrefs() {
        return MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
