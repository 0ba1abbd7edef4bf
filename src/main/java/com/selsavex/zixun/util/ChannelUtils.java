/*
 * Reads the build's channel name from the application's manifest meta-data and falls back to an
 * empty string.
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /**
     * The distribution channel the build was made for: the application meta-data "CHANNEL" of the
     * manifest; "" when the build names none.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.getString gives null when the stored value is not a string. A purely
                // numeric CHANNEL, which the manifest parser stores as a number, therefore also
                // yields "".
                String channel = info.metaData.getString("CHANNEL");
                if (channel != null) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
