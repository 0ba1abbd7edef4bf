/*
 * Lazily builds and caches a single Retrofit ZixunApi. createApiService is synchronized, so
 * concurrent first calls build it only once, and later calls return the cached instance. Every
 * request passes through an OkHttp interceptor that reads the session id again each time, so a
 * login or logout takes effect without rebuilding the service. Responses are decoded with Gson,
 * and calls are adapted to RxJava.
 */
package com.selsavex.zixun.network2;

import android.content.Context;
import android.text.TextUtils;

import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.api.ZixunApi;
import com.selsavex.zixun.config.ServerUrls;
import com.selsavex.zixun.util.DataManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit service of the app, on ServerUrls.apiBaseUrl. A logged-in user's
 * session goes with every request in the "sessionId" header.
 */
public class ApiProvider {

    /**
     * Null until the first createApiService call; after that it is reused for the life of the
     * process.
     */
    private static ZixunApi apiService;

    public static synchronized ZixunApi createApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String sessionId = DataManager.getSessionId();
                            // With no session (null or empty), the request goes out unchanged,
                            // without a sessionId header.
                            if (!TextUtils.isEmpty(sessionId)) {
                                // OkHttp's header() replaces any sessionId already set on the
                                // request instead of adding a second one.
                                request = request.newBuilder().header("sessionId", sessionId).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(ServerUrls.apiBaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ZixunApi.class);
        }
        // The 15 s connect and 20 s read timeouts apply to every call made through this service.
        return apiService;
    }

    public static Context getAppContext() {
        return MyApp.getAppContext();
    }
}
