/*
 * Holds the share channels' ids and keys in static fields, shared app-wide.
 */
package com.selsavex.share.core;

/**
 * App ids and keys of the share channels. ShareSender's config methods fill them in; the share
 * helpers read them when they are built.
 */
public class ShareConfig {

    public static String wechatAppId;
    public static String wechatAppSecret;

    public static String qqAppId;
    public static String qqAppKey;

    public static String weiboAppKey;
    public static String weiboAppSecret;
    public static String weiboRedirectUrl;
    /**
     * Only the Weibo scope has a default; the other fields stay null until set.
     */
    public static String weiboScope = "all";
}
