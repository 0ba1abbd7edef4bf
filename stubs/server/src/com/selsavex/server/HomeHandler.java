// Part of the stand-in server for the app's backend: home index, recommend feed sections, channels, channel feeds.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET index (ui/home/homepage HomePageModel → model/home/HomePageEntity) answers the home page:
 * hasLogin (the caller's session is live), tips, stageList {name, nextStage, isSelected} with the
 * stage the caller's labels name selected, bannerList (the "banner" section's banners of channel
 * type 0) and the coins / circle / userMessage links of the data file's index.home.
 * GET index/{section} (network/home/HomeModel, the recommend tab's FeedPresenter) answers the data
 * file's index.{section} object; when page_index / page_size are sent each list in it is sliced
 * (page_index from 0); total_records is the size of its "records". The "question" section's
 * replyCount is each question's count of stored answers (QaHandler's "answers").
 * GET channel/all answers {records} with the caller's saved channel order or the data file's
 * "channels"; POST channel/post saves the order sent (a ChannelListEntity body, its "records").
 * GET news/{city}/{channel}?page_index=N (MainModel.loadInformation, when the city url prefix points
 * here) answers {records} with page N (from 0) of the "articles" tagged with that channel and city;
 * a page past the end is empty, which is how the channel list's load-more stops.
 * Articles whose "not interested" reasons the caller has sent (FeedHandler) are left out.
 */
class HomeHandler {

    private final Store store;

    HomeHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("GET", "index", this::home);
        server.route("GET", "index/{section}", request -> section(request, request.pathParam("section")));
        server.route("GET", "channel/all", this::channels);
        server.route("POST", "channel/post", this::saveChannels);
        server.route("GET", "news/{city}/{channel}", this::channelFeed);
    }

    private Object section(Request request, String name) {
        JsonElement stored = store.object("index").get(name);
        if (stored == null || !stored.isJsonObject()) {
            return Reply.error(404, "no index section " + name);
        }
        JsonObject section = stored.getAsJsonObject().deepCopy();
        if (request.param("page_index") != null || request.param("page_size") != null) {
            int pageIndex = request.intParam("page_index", 0);
            int pageSize = request.intParam("page_size", store.setting("defaultPageSize", 10));
            for (String key : section.keySet().toArray(new String[0])) {
                if (section.get(key).isJsonArray()) {
                    section.add(key, Store.page(section.getAsJsonArray(key), pageIndex, pageSize, 0));
                }
            }
        }
        if (stored.getAsJsonObject().has("records")) {
            section.addProperty("total_records", stored.getAsJsonObject().getAsJsonArray("records").size());
        }
        if ("question".equals(name)) {
            for (JsonElement e : section.getAsJsonArray("records")) {
                e.getAsJsonObject().addProperty("replyCount", QaHandler.answersOf(store, Store.text(e.getAsJsonObject(), "id")).size());
            }
        }
        return Reply.ok(section);
    }

    private Object home(Request request) {
        JsonObject home = store.object("index").getAsJsonObject("home");
        String userId = store.sessionUser(request.sessionId());
        JsonObject user = store.find("users", "userId", userId);
        JsonElement labels = user != null ? user.get("labels") : store.state("labels").get("guest");
        String stage = labels != null && labels.isJsonObject() ? Store.text(labels.getAsJsonObject(), "decorationStage") : null;
        JsonObject fields = new JsonObject();
        fields.addProperty("hasLogin", user != null);
        fields.add("tips", home.get("tips"));
        JsonArray stages = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("stageList")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("isSelected", Store.text(item, "name").equals(stage));
            stages.add(item);
        }
        fields.add("stageList", stages);
        JsonArray banners = new JsonArray();
        JsonObject bannerSection = store.object("index").getAsJsonObject("banner");
        for (JsonElement e : bannerSection.getAsJsonArray("bannerList")) {
            if ("0".equals(Store.text(e.getAsJsonObject(), "channelType"))) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                banner.remove("channelType");
                banners.add(banner);
            }
        }
        fields.add("bannerList", banners);
        for (String link : new String[]{"coins", "circle", "userMessage"}) {
            fields.add(link, home.get(link));
        }
        return Reply.ok(fields);
    }

    private String channelOwner(Request request) {
        String userId = store.sessionUser(request.sessionId());
        return userId != null ? userId : "guest";
    }

    private Object channels(Request request) {
        JsonElement saved = store.state("channels").get(channelOwner(request));
        return Reply.ok("records", saved != null ? saved.deepCopy() : store.list("channels").deepCopy());
    }

    private Object saveChannels(Request request) {
        JsonElement sent = request.body().get("records");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Reply.error(400, "records is empty");
        }
        JsonArray order = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray()) {
            String id = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "id") : e.getAsString();
            JsonObject channel = store.find("channels", "id", id);
            if (channel == null) {
                return Reply.error(404, "no channel " + id);
            }
            order.add(channel.deepCopy());
        }
        store.state("channels").add(channelOwner(request), order);
        return Reply.ok(null, "保存成功");
    }

    private Object channelFeed(Request request) {
        String city = request.pathParam("city");
        String channel = request.pathParam("channel");
        JsonArray matching = new JsonArray();
        for (JsonElement e : store.list("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (!contains(article, "channels", channel) || !contains(article, "cities", city)
                    || FeedHandler.unwanted(store, request, article)) {
                continue;
            }
            JsonObject item = article.deepCopy();
            item.remove("channels");
            item.remove("cities");
            matching.add(item);
        }
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(matching, request.intParam("page_index", 0),
                store.setting("feedPageSize", 10), 0));
        return Reply.ok(fields);
    }

    /** An article without the list is in every channel / city. */
    private static boolean contains(JsonObject o, String listName, String value) {
        if (!o.has(listName)) {
            return true;
        }
        for (JsonElement e : o.getAsJsonArray(listName)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
