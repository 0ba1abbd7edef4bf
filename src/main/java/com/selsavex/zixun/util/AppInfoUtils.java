/*
 * Builds a comma-separated client description from the OS release, app name, the fixed version
 * 1.9.4, the channel and the device IMEI, for example "Android9,<app name>,1.9.4,develop,<imei>".
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.selsavex.zixun.R;

/**
 * APP相关信息
 */
public class AppInfoUtils {

    public static String getAppInfo(Context context) {
        return new StringBuilder().
                append("Android").append(Build.VERSION.RELEASE).append(",")
                .append(context.getString(R.string.app_name)).append(",")
                .append("1.9.4").append(",")
                .append(getChannelCode(context)).append(",")
                .append(com.common.android.base.util.DeviceUtils.getImei(context)).toString();
    }

    /**
     * Falls back to "develop" when no channel name is found.
     */
    public static String getChannelCode(Context context) {
        String channelName = ChannelUtils.getChannelName(context);
        if (TextUtils.isEmpty(channelName)) {
            channelName = "develop";
        }
        return channelName;
    }
}
