// Part of the stand-in server for the app's backend: the launch ad and the home banners.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST ad/start (task/AdTask: page_index from 0, page_size, channel_code, app_version, platform)
 * answers {records:[ad...]} (model/AdEntity) with the data file's "ads" that are live now and match the
 * platform and channel; GET ad/banner (optional channel_type) answers the "banner" section with its
 * bannerList narrowed to that channel type (model/home/BannerAdEntity; channelType is
 * the filter, not sent).
 */
class AdHandler {

    private final Store store;

    AdHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("POST", "ad/start", this::startAd);
        server.route("GET", "ad/banner", this::banner);
    }

    private Object startAd(Request request) {
        String platform = request.param("platform");
        String channel = request.param("channel_code");
        long now = System.currentTimeMillis();
        JsonArray live = new JsonArray();
        for (JsonElement e : store.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!matches(ad, "platforms", platform) || !matches(ad, "channels", channel)) {
                continue;
            }
            if (ad.has("startTime") && ad.get("startTime").getAsLong() > now
                    || ad.has("endTime") && ad.get("endTime").getAsLong() < now) {
                continue;
            }
            JsonObject item = ad.deepCopy();
            item.remove("platforms");
            item.remove("channels");
            item.remove("startTime");
            item.remove("endTime");
            live.add(item);
        }
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(live, request.intParam("page_index", 0),
                request.intParam("page_size", store.setting("defaultPageSize", 10)), 0));
        return Reply.ok(fields);
    }

    /** An ad without the list (or a request without the value) matches everything. */
    private static boolean matches(JsonObject ad, String listName, String value) {
        if (!ad.has(listName) || value == null) {
            return true;
        }
        for (JsonElement e : ad.getAsJsonArray(listName)) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private Object banner(Request request) {
        JsonObject section = store.object("index").has("banner")
                ? store.object("index").getAsJsonObject("banner").deepCopy() : new JsonObject();
        String channelType = request.param("channel_type");
        if (channelType != null && section.has("bannerList")) {
            JsonArray narrowed = new JsonArray();
            for (JsonElement e : section.getAsJsonArray("bannerList")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.has("channelType") || channelType.equals(Store.text(b, "channelType"))) {
                    narrowed.add(b.deepCopy());
                }
            }
            section.add("bannerList", narrowed);
        }
        if (section.has("bannerList")) {
            for (JsonElement e : section.getAsJsonArray("bannerList")) {
                e.getAsJsonObject().remove("channelType");
            }
        }
        return Reply.ok(section);
    }
}
