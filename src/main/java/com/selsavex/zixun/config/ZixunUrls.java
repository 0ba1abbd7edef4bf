package com.selsavex.zixun.config;

/**
 * Web pages of the site the app opens.
 */
public class ZixunUrls {

    /** The account start page; pages under /zixun/i/ load in place in the account web view. */
    public static final String ZIXUN_URL = "http://m.news.example/zixun/i/";
    /** Base of the H5 user pages, without a trailing slash (e.g. h5Url + "/user/bangmobile?uid="). */
    public static final String h5Url = "http://h5.m.portal.example";
}
