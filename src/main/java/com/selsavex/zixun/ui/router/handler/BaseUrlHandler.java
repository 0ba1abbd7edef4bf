/*
 * Shared base for router actions. The constructor keeps the URI, context and fragment, and unpacks
 * the params query parameter, a JSON object, into url, js and data for subclasses to use in
 * execute.
 */
package com.selsavex.zixun.ui.router.handler;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.selsavex.zixun.ui.router.Action;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUrlHandler implements Action {

    protected final Context context;
    protected final Uri uri;

    protected String url;
    protected String js;
    protected String data;

    protected final Fragment fragment;

    public BaseUrlHandler(Uri uri, Context context, Fragment fragment) {
        this.uri = uri;
        this.context = context;
        this.fragment = fragment;

        JSONObject jsonObject = null;
        try {
            // A missing params value becomes an empty string, which fails to parse; the catch
            // leaves jsonObject null, so all three fields stay null.
            jsonObject = new JSONObject(null == uri.getQueryParameter("params") ? "" : uri.getQueryParameter("params"));
        } catch (Exception e) {
        }

        // Each key is read separately, so a missing key leaves only that field null; for example,
        // {"url":"ask"} sets url and leaves js and data null.
        if (null != jsonObject) {
            try {
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                js = jsonObject.getString("js");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
