/*
 * Creates the app's OrmSQLiteHelper lazily and returns the same instance to every caller
 * afterwards.
 */
package com.selsavex.zixun.db;

import com.selsavex.zixun.MyApp;

import info.breezes.orm.OrmSQLiteHelper;

/**
 * The app's one database helper (recent cities and the city list), made on first use.
 */
public class DbHelperHolder {

    private static final String DB_NAME = "zixun.db";
    private static final int DB_VERSION = 1;

    private static OrmSQLiteHelper helper;

    /**
     * Synchronized, so that two threads arriving at first use cannot create two helpers. The first
     * call needs MyApp.getAppContext() to be ready.
     */
    public static synchronized OrmSQLiteHelper getHelper() {
        if (helper == null) {
            helper = new OrmSQLiteHelper(MyApp.getAppContext(), DB_NAME, DB_VERSION);
        }
        return helper;
    }
}
