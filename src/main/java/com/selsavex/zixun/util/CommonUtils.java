/*
 * Static helpers used across the app: a shared click throttle, checks for phone numbers, HTML tags
 * and IPv4 text, and lookups for the app version and local IP. It also decodes Base64 images,
 * tints drawables, styles text, converts JSON with Gson and opens the dialer. Only isClickAllowed
 * keeps state, a single static timestamp shared by every caller.
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 */
public class CommonUtils {

    /**
     * Time of the last click attempt, accepted or not. It starts at 0, so the first call always
     * passes.
     */
    private static long lastClickTime;
    private static final Pattern htmlTagPattern = Pattern.compile("<[^>]+>");
    private static final Pattern ipAddressPattern = Pattern.compile("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");

    /**
     * 是否允许有效点击，防止多次点击
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD >= 1000) {
            lastClickTime = time;
            return true;
        }
        // Rejected clicks also move the timestamp, so steady taps less than 1 s apart keep being
        // refused. For example, taps at 0, 600 and 1200 ms give true, false, false.
        lastClickTime = time;
        return false;
    }

    /**
     * 是否是手机号码
     *
     * @param str 匹配的字符串
     */
    public static boolean isMobileNumber(CharSequence str) {
        // Accepts 11 digits that begin with 13x, 15x (except 154), 17x or 18x. For example, 138
        // followed by eight digits passes, while 154 followed by eight digits fails.
        return str != null && str.length() != 0 && str.toString().matches("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$");
    }

    /**
     * True if any '<' is followed by one or more non-'>' characters and then a '>'. "a<b>c" gives
     * true; "<>" and "1 < 2" give false.
     */
    public static boolean containsHtmlTag(String str) {
        return htmlTagPattern.matcher(str).find();
    }

    /**
     * 获取应用程序版本号
     */
    public static String getAppVersionName(Context context) {
        // Stays null if the package info cannot be found.
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 获取本机的IP地址
     */
    public static String getLocalIp() {
        String ip = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The IPv4 pattern check skips IPv6 addresses. The result is the first
                    // non-loopback IPv4 address found, in enumeration order.
                    if (!inetAddress.isLoopbackAddress() && isIpAddress(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress() == null ? "" : inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Any exception, or no matching address, gives "".
        return ip;
    }

    /**
     * 判断是否Ip地址
     */
    public static boolean isIpAddress(String str) {
        return ipAddressPattern.matcher(str).matches();
    }


    public static Bitmap decodeBase64ToBitmap(String base64Bitmap) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null if the bytes are not an image.
        byte[] decodedString = Base64.decode(base64Bitmap, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /*
     * Applies a tint to a resource with an alpha component and returns the tinted result.
     */
    public static Drawable tintDrawable(Drawable d, ColorStateList tint) {
        // mutate keeps the tint from reaching other drawables that share the same constant state.
        // Callers must use the returned wrapped drawable, not the one they passed in.
        d.mutate();
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(d, tint);
        return d;
    }

    /*
     * Applies a tint to a resource with an alpha component and returns the tinted result.
     */
    public static Drawable tintDrawable(Drawable d, int tintColor) {
        // Same as the ColorStateList overload, but applies one color to every state.
        d.mutate();
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTint(d, tintColor);
        return d;
    }

    /**
     * 为整段文字设置TextAppearance样式
     *
     * @param style    例如： android.R.style.TextAppearance_Large_Inverse
     */
    public static SpannableStringBuilder buildAppearanceText(Context mContext, CharSequence mStr, int style) {
        SpannableStringBuilder mB = new SpannableStringBuilder(mStr);
        // The span covers the whole text, from 0 to its length.
        TextAppearanceSpan topicSpan = new TextAppearanceSpan(mContext, style);
        mB.setSpan(topicSpan, 0, mStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mB;
    }

    /**
     * Json解析方法，返回T类型的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String body, Class<T> clazz) {
        T t = null;
        try {
            // Any parse error is printed and yields null, so callers must check the result.
            t = (T) new Gson().fromJson(body, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 返回Json格式的字符串
     */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * 打电话
     */
    public static void dialPhone(final String number, final Context context) {
        if (!TextUtils.isEmpty(number)) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place a
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        }
    }

    /**
     * 字符串是否不为空
     */
    public static boolean isNotEmpty(String content) {
        // Strings made only of whitespace count as not empty.
        return content != null && !"".equals(content);
    }
}
