// Part of the stand-in server for the app's backend: search hot words and "not interested" reports on channel articles.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET json/app/news_hot_search.html (NetManager.WebApi.getHotSearch, the search screen's hot
 * words; a plain reply, no envelope) answers {"hotsearch": [{name}]} from state "hotSearch".words.
 * Each article gets "not_like" reasons (model/home/InformationEntity.notLike) built from its
 * source and tag: "来源：{source}", "不想看：{tag}". POST uninteresting (ZixunApi.submitUninterested,
 * UnInterestModel {notLike: [{name, selected}]}) saves the reasons sent for the caller (the signed-in
 * user, else "guest") in state "uninteresting"; HomeHandler's channel feed then leaves out the
 * articles one of those reasons names.
 */
class FeedHandler {

    static final String SOURCE_REASON = "来源：";
    static final String TAG_REASON = "不想看：";

    private final Store store;

    FeedHandler(Store store) {
        this.store = store;
        JsonObject hot = store.state("hotSearch");
        if (!hot.has("words")) {
            JsonArray words = new JsonArray();
            for (String word : new String[]{"小户型", "收纳", "北欧风", "水电改造"}) {
                words.add(word);
            }
            hot.add("words", words);
        }
        for (JsonElement e : store.list("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (!article.has("not_like")) {
                article.add("not_like", reasons(article));
            }
        }
    }

    void register(StandInServer server) {
        server.route("GET", "json/app/news_hot_search.html", this::hotSearch);
        server.route("POST", "uninteresting", this::uninteresting);
    }

    private static JsonArray reasons(JsonObject article) {
        JsonArray reasons = new JsonArray();
        for (String name : new String[]{SOURCE_REASON + Store.text(article, "source"), TAG_REASON + Store.text(article, "tag")}) {
            JsonObject reason = new JsonObject();
            reason.addProperty("name", name);
            reason.addProperty("selected", false);
            reasons.add(reason);
        }
        return reasons;
    }

    private Object hotSearch(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement word : store.state("hotSearch").getAsJsonArray("words")) {
            JsonObject item = new JsonObject();
            item.addProperty("name", word.getAsString());
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("hotsearch", list);
        return reply;
    }

    static String owner(Store store, Request request) {
        String userId = store.sessionUser(request.sessionId());
        return userId != null ? userId : "guest";
    }

    private Object uninteresting(Request request) {
        JsonElement sent = request.body().get("notLike");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Reply.error(400, "notLike is empty");
        }
        String owner = owner(store, request);
        JsonObject saved = store.state("uninteresting");
        JsonArray names = saved.has(owner) ? saved.getAsJsonArray(owner) : new JsonArray();
        for (JsonElement e : sent.getAsJsonArray()) {
            String name = Store.text(e.getAsJsonObject(), "name");
            if (name != null && !names.contains(e.getAsJsonObject().get("name"))) {
                names.add(name);
            }
        }
        saved.add(owner, names);
        return Reply.ok(null, "");
    }

    /** True when the caller has said "not interested" to one of the article's reasons. */
    static boolean unwanted(Store store, Request request, JsonObject article) {
        JsonArray names = store.state("uninteresting").getAsJsonArray(owner(store, request));
        if (names == null || !article.has("not_like")) {
            return false;
        }
        for (JsonElement reason : article.getAsJsonArray("not_like")) {
            if (names.contains(reason.getAsJsonObject().get("name"))) {
                return true;
            }
        }
        return false;
    }
}
