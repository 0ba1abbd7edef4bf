/*
 * Public fields keep the reply's snake_case key names, since the field names are the JSON keys and
 * no renaming annotations are used.
 */
package com.selsavex.zixun.model;

/**
 * Version check data (read with fastjson too): status "100" means a newer version exists.
 */
public class VersionUpEntity {

    public String status;

    public String version;

    public String message;

    public boolean is_auto_update;

    public String download_url;

    public String channel_code;
}
