// Part of the stand-in server for the app's backend: the warm-home video list (the label pick's POST user/label/submit is UserHandler's).
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET warm-home/list (api/warm/WarmApi → model/warm/WarmHomeListEntity) answers {records,
 * warmHomeLink}: one record {categoryName, list} per season of the store's "warmHome" list, each
 * episode {videoId, videoTitle, videoCoverUrl, broadcastTime, seasonString, displayNumber} with the
 * title and cover of the video of the "videos" list it names (episodes of unknown videos are left
 * out), and the coupon page of the state "warmHome".
 */
class LabelHandler {

    private final Store store;

    LabelHandler(Store store) {
        this.store = store;
        JsonArray seasons = store.list("warmHome");
        if (seasons.size() == 0) {
            JsonObject first = season("第一季");
            first.getAsJsonArray("episodes").add(episode("v1", "2026-03-01", "第一季", 1));
            first.getAsJsonArray("episodes").add(episode("v2", "2026-03-08", "第一季", 2));
            seasons.add(first);
            JsonObject second = season("第二季");
            second.getAsJsonArray("episodes").add(episode("v2", "2026-09-06", "第二季", 1));
            seasons.add(second);
        }
        if (!store.state("warmHome").has("link")) {
            store.state("warmHome").addProperty("link", "http://m.decor.example/page/warm-coupon.html");
        }
    }

    void register(StandInServer server) {
        server.route("GET", "warm-home/list", this::warmHomeList);
    }

    private static JsonObject season(String name) {
        JsonObject season = new JsonObject();
        season.addProperty("categoryName", name);
        season.add("episodes", new JsonArray());
        return season;
    }

    private static JsonObject episode(String videoId, String broadcastTime, String season, int number) {
        JsonObject episode = new JsonObject();
        episode.addProperty("videoId", videoId);
        episode.addProperty("broadcastTime", broadcastTime);
        episode.addProperty("seasonString", season);
        episode.addProperty("displayNumber", number);
        return episode;
    }

    private Object warmHomeList(Request request) {
        JsonArray records = new JsonArray();
        for (JsonElement e : store.list("warmHome")) {
            JsonObject season = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement item : season.getAsJsonArray("episodes")) {
                JsonObject episode = item.getAsJsonObject();
                JsonObject video = store.find("videos", "id", Store.text(episode, "videoId"));
                if (video == null) {
                    continue;
                }
                JsonObject row = episode.deepCopy();
                row.addProperty("videoTitle", Store.text(video, "title"));
                row.addProperty("videoCoverUrl", Store.text(video, "cover_img"));
                list.add(row);
            }
            if (list.size() > 0) {
                JsonObject record = new JsonObject();
                record.addProperty("categoryName", Store.text(season, "categoryName"));
                record.add("list", list);
                records.add(record);
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("records", records);
        fields.addProperty("warmHomeLink", Store.text(store.state("warmHome"), "link"));
        return Reply.ok(fields);
    }
}
