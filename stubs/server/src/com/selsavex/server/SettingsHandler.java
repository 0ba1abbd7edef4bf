// Part of the stand-in server for the app's backend: the app update check (settings, home screen).
package com.selsavex.server;

import com.google.gson.JsonObject;

/**
 * POST app/version/check {package_name, channel_code, version_code, platform}
 * (ServerUrls.versionCheckUrl: NetManager.WebApi.checkVersion from the settings screen,
 * ZixunApi.checkVersionUpdate from the home screen) answers a plain model/VersionUpEntity:
 * status "100" with the stored latest version (state "appVersion": version, message,
 * is_auto_update, download_url) when it is newer than version_code, else status "200".
 */
class SettingsHandler {

    private final Store store;

    SettingsHandler(Store store) {
        this.store = store;
        JsonObject latest = store.state("appVersion");
        if (!latest.has("version")) {
            latest.addProperty("version", "1.9.4");
            latest.addProperty("message", "");
            latest.addProperty("is_auto_update", false);
            latest.addProperty("download_url", "");
        }
    }

    void register(StandInServer server) {
        server.route("POST", "app/version/check", this::check);
    }

    private Object check(Request request) {
        JsonObject latest = store.state("appVersion");
        String version = Store.text(latest, "version");
        JsonObject reply = new JsonObject();
        boolean newer = compare(version, request.param("version_code")) > 0;
        reply.addProperty("status", newer ? "100" : "200");
        reply.addProperty("version", version);
        reply.addProperty("message", newer ? Store.text(latest, "message") : "");
        reply.addProperty("is_auto_update", newer && latest.get("is_auto_update").getAsBoolean());
        reply.addProperty("download_url", newer ? Store.text(latest, "download_url") : "");
        reply.addProperty("channel_code", request.param("channel_code"));
        return reply;
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
