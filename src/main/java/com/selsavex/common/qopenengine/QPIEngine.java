/*
 * Builds OkHttp requests, runs them in the background or on the calling thread, and turns every
 * outcome into an ApiResponse. The public methods choose the base url, whether to sign, and
 * whether the reply has the status/header/data envelope. post adds the SignProvider's headers,
 * enqueue runs the call, read parses the reply and failure covers I/O errors. Callbacks receive
 * results only through deliver, which posts them to the main thread. Any 401 reply also tells the
 * SignListener.
 */
package com.selsavex.common.qopenengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP request engine: posts JSON bodies with OkHttp and hands the replies, read into
 * ApiResponse, to callbacks on the main thread.
 * <p>
 * requestUser goes to apiUrlSecure + path, request to apiUrl + path; both are signed through the
 * SignProvider unless told otherwise. requestUrl and requestSync call a full url and keep the
 * reply as it is.
 */
public class QPIEngine {

    private static final String TAG = "QPIEngine";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Path under apiUrlSecure that requestSign posts to without signing.
     */
    private static final String SIGN_PATH = "sign/salt";

    /**
     * When true, request urls, bodies and replies are written to the log.
     */
    public boolean debug;

    private final String apiUrl;
    private final String apiUrlSecure;
    private final SignProvider signProvider;
    private final SignListener signListener;
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread OkHttp finishes
     * on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QPIEngine(Context context, String apiUrl, String apiUrlSecure, SignProvider signProvider,
                     SignListener signListener) {
        this.apiUrl = apiUrl;
        this.apiUrlSecure = apiUrlSecure;
        this.signProvider = signProvider;
        this.signListener = signListener;
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public <T> void requestUser(String path, String body, ResponseCallback<T> callback, Class<T> dataClass) {
        requestUser(path, body, callback, dataClass, true);
    }

    public <T> void requestUser(String path, String body, ResponseCallback<T> callback, Class<T> dataClass,
                                boolean sign) {
        // Service calls always parse the envelope, so data comes from the reply's data field.
        enqueue(post(apiUrlSecure + path, body, sign), true, dataClass, callback);
    }

    public <T> void request(String path, String body, ResponseCallback<T> callback, Class<T> dataClass) {
        enqueue(post(apiUrl + path, body, true), true, dataClass, callback);
    }

    /**
     * Asks the server for a new signing salt.
     */
    public void requestSign(ResponseCallback<SignInfo> callback) {
        // Sends an empty JSON object without signing, and reads the reply's data into SignInfo.
        enqueue(post(apiUrlSecure + SIGN_PATH, "{}", false), true, SignInfo.class, callback);
    }

    /**
     * Calls a full url: a GET without params, else a POST of the params as JSON. data is the
     * whole reply object.
     */
    public void requestUrl(String url, JSONObject params, ResponseCallback callback) {
        // Null params means a GET. Any params object, even an empty one, means an unsigned POST of
        // its JSON text.
        Request request = params == null
                ? new Request.Builder().url(url).get().build()
                : post(url, params.toString(), false);
        enqueue(request, false, null, callback);
    }

    /**
     * GETs a full url on the calling thread (not the main thread). data is the whole reply
     * object.
     */
    public ApiResponse requestSync(String url) {
        Request request = new Request.Builder().url(url).get().build();
        try {
            // Blocks until the reply arrives; on the main thread Android refuses network calls.
            Response response = client.newCall(request).execute();
            return read(request, response, false, null);
        } catch (IOException e) {
            // I/O errors are returned as an ApiResponse with error set, not thrown.
            return failure(request, e);
        }
    }

    private Request post(String url, String body, boolean sign) {
        // A null body is sent as an empty body and signed as the empty string.
        if (body == null) {
            body = "";
        }
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body));
        if (sign && signProvider != null) {
            // The headers are computed from the exact body text being sent.
            Map<String, String> headers = signProvider.getSignHeaders(body);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Entries with null values are left out of the request.
                    if (header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
        }
        if (debug) {
            Log.d(TAG, "POST " + url + " " + body);
        }
        return builder.build();
    }

    private <T> void enqueue(final Request request, final boolean envelope, final Class<T> dataClass,
                             final ResponseCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and timeouts become an ApiResponse whose only set field is
                // error.
                deliver(callback, QPIEngine.this.<T>failure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiResponse<T> result;
                try {
                    result = read(request, response, envelope, dataClass);
                } catch (IOException e) {
                    // Reading the body can still fail after the headers have arrived; that is
                    // reported like a network failure.
                    result = failure(request, e);
                }
                deliver(callback, result);
            }
        });
    }

    private <T> void deliver(final ResponseCallback<T> callback, final ApiResponse<T> response) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    private <T> ApiResponse<T> failure(Request request, IOException e) {
        if (debug) {
            Log.d(TAG, request.url() + " failed: " + e);
        }
        ApiResponse<T> result = new ApiResponse<>();
        // Some IOExceptions carry no message, so the exception's own text is used instead.
        result.error = new ApiResponse.ErrorInfo(e.getMessage() == null ? e.toString() : e.getMessage());
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T> ApiResponse<T> read(Request request, Response response, boolean envelope, Class<T> dataClass)
            throws IOException {
        ApiResponse<T> result = new ApiResponse<>();
        result.code = response.code();
        // string() reads the whole body into memory, after which the response is no longer needed
        // and is closed.
        result.body = response.body() == null ? "" : response.body().string();
        response.close();
        if (debug) {
            Log.d(TAG, request.url() + " -> " + result.code + " " + result.body);
        }
        // Checked before the success test, so the listener hears every 401 while the caller still
        // gets an HTTP error.
        if (result.code == 401 && signListener != null) {
            signListener.onSignExpired();
        }
        // isSuccessful means a 2xx code. For example, a 500 reply gives the error "HTTP 500" and
        // keeps the body.
        if (!response.isSuccessful()) {
            result.error = new ApiResponse.ErrorInfo("HTTP " + result.code);
            return result;
        }
        try {
            // Even a 2xx reply that is not a JSON object (an array, plain text or an empty body)
            // becomes an error.
            result.json = new JSONObject(result.body);
        } catch (JSONException e) {
            result.error = new ApiResponse.ErrorInfo("reply is not a JSON object");
            return result;
        }
        if (!envelope) {
            result.data = (T) result.json;
            return result;
        }
        JSONObject status = result.json.optJSONObject("status");
        if (status != null) {
            result.status = new ApiResponse.Status();
            // optInt gives 0 when the code is missing, so a status without a code reads as 0, not
            // 200.
            result.status.code = status.optInt("code");
            result.status.message = status.optString("message");
        }
        JSONObject header = result.json.optJSONObject("header");
        if (header != null) {
            result.header = new ApiResponse.Header();
            result.header.sessionId = header.optString("sessionId");
        }
        Object data = result.json.opt("data");
        // Missing or JSON-null data leaves data null without an error.
        if (dataClass != null && data != null && data != JSONObject.NULL) {
            if (dataClass == String.class) {
                // String asks for the raw text of data, whether it is an object, an array or a
                // scalar.
                result.data = (T) data.toString();
            } else if (dataClass == JSONObject.class) {
                // A data value that is not an object leaves data null without an error.
                result.data = data instanceof JSONObject ? (T) data : null;
            } else {
                try {
                    // Other classes are built by fastjson from the data's JSON text. A mismatch
                    // sets error, while status and header stay filled.
                    result.data = JSON.parseObject(data.toString(), dataClass);
                } catch (RuntimeException e) {
                    result.error = new ApiResponse.ErrorInfo("reply data has an unexpected shape");
                }
            }
        }
        return result;
    }
}
