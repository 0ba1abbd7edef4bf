/*
 * Each callback matches one lower-case action word that SchemeHandler recognizes.
 */
package com.selsavex.zixun.scheme;

/**
 * Actions that app links in web pages ask the hosting screen to perform.
 */
public interface SchemeListener {

    void onLogout();

    void onUpload();

    void onSign();

    void onGoBack();

    void onCollects();
}
