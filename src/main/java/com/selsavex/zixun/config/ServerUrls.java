/*
 * All fields are resolved during the class's static initialisation. MyApp.getAppContext() must
 * therefore already return a context when any field is first read. Later changes to the properties
 * are not picked up. The fields are public and not final, so code can reassign them at run time.
 */
package com.selsavex.zixun.config;

import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;

/**
 * The server addresses. Each one is the res/values string of the same name
 * (res/values/server_urls.xml); a JVM system property of that name, when set, is used instead.
 */
public class ServerUrls {

    /** Retrofit base url: the paths of ZixunApi are relative to it. */
    public static String apiBaseUrl = read("apiBaseUrl", R.string.apiBaseUrl);
    /** QPIEngine base url of the plain services. */
    public static String apiUrl = read("apiUrl", R.string.apiUrl);
    /** QPIEngine base url of the user services and of the sign salt. */
    public static String apiUrlSecure = read("apiUrlSecure", R.string.apiUrlSecure);
    /** Full url of the app update check. */
    public static String versionCheckUrl = read("versionCheckUrl", R.string.versionCheckUrl);
    /** Full url of the search screen's hot words. */
    public static String hotSearchUrl = read("hotSearchUrl", R.string.hotSearchUrl);

    /** Full url of the image upload (multipart "file" parts); the caller adds "?time=". */
    public static String imageUploadUrl = read("imageUploadUrl", R.string.imageUploadUrl);

    /**
     * An empty property counts as unset, so it can never blank an address; the resource value is
     * used instead.
     */
    private static String read(String name, int resId) {
        String value = System.getProperty(name);
        if (value == null || value.length() == 0) {
            value = MyApp.getAppContext().getString(resId);
        }
        return value;
    }
}
