/*
 * Package-private static fields that hold the login credentials; both stay null until they are
 * assigned.
 */
package com.selsavex.auth;

/**
 * The WeChat app id and secret used for login; AuthManager.setWechatAppId fills them in.
 */
class AuthConfig {

    static String appId;
    static String appSecret;
}
