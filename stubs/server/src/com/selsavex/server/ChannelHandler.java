// Part of the stand-in server for the app's backend: the start-up promotion, special topics and the self-media channel.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * POST promotion/obtain/check answers {obtain_promotion_url, current_time} (the server's time,
 * "yyyy-MM-dd HH:mm:ss"), the new-user coupon page the home screen shows once a day.
 * GET special/category answers {groupList [{name, itemList [{id, name}]}]} (the topic filter);
 * POST special/list {page_index, page_size, label_list?, order_by?} answers the special topics
 * carrying every label sent, "hot" by views, "time_desc" newest first, both as {records [{id, img}]}
 * (the special list) and {list [{img, link, newsList}]} (the topic list); GET special/{id} answers
 * {special {title, img, description}, share, newsList} (the data file's first two articles), GET
 * special/related?id= the other specials as {records}.
 * POST qeeka/account/channel/home {page_index, page_size} answers {records} with the self-media
 * accounts' posts, the caller's follow state of each source; GET answer-user/hot the recommended
 * accounts; GET qeeka/account/category the expert categories; POST answer-user/search
 * {page_index, page_size, category_id?} the accounts of a category; POST user/attention/user-list
 * {page_index, page_size} the accounts the caller follows (subscribe/attention, ArticleHandler's
 * "follows"). Accounts carry hasAttention for the caller.
 */
class ChannelHandler {

    private final Store store;

    ChannelHandler(Store store) {
        this.store = store;
        JsonArray specials = store.list("specials");
        if (specials.size() == 0) {
            specials.add(special("s1", "小户型的十种收纳", "2026-11-02", 820, "style:nordic", "space:small"));
            specials.add(special("s2", "北欧风客厅怎么配色", "2026-12-01", 310, "style:nordic"));
            specials.add(special("s3", "老房翻新避坑", "2026-10-15", 1540, "space:old"));
        }
        JsonArray groups = store.list("specialCategories");
        if (groups.size() == 0) {
            groups.add(group("风格", item("style:nordic", "北欧"), item("style:chinese", "中式")));
            groups.add(group("空间", item("space:small", "小户型"), item("space:old", "老房")));
        }
        JsonArray accounts = store.list("accounts");
        if (accounts.size() == 0) {
            accounts.add(account("20001", "木作老周", "十五年木工，讲家具与柜体", 1, 1200));
            accounts.add(account("20002", "设计师安安", "小户型设计", 2, 860));
            accounts.add(account("20003", "水电师傅老陈", "水电改造答疑", 1, 430));
        }
        JsonArray categories = store.list("accountCategories");
        if (categories.size() == 0) {
            categories.add(category(1, "工长"));
            categories.add(category(2, "设计师"));
        }
        JsonArray posts = store.list("accountPosts");
        if (posts.size() == 0) {
            posts.add(post(301, "20001", "实木柜子的封边要看哪里"));
            posts.add(post(302, "20002", "四十平两居的动线"));
        }
    }

    void register(StandInServer server) {
        server.route("POST", "promotion/obtain/check", this::promotion);
        server.route("GET", "special/category", request -> Reply.ok("groupList", store.list("specialCategories").deepCopy()));
        server.route("POST", "special/list", this::specials);
        server.route("GET", "special/related", this::related);
        server.route("GET", "special/{id}", request -> detail(request.pathParam("id")));
        server.route("POST", "qeeka/account/channel/home", this::channelHome);
        server.route("GET", "answer-user/hot", request -> Reply.ok("records", accounts(request, null)));
        server.route("GET", "qeeka/account/category", request -> Reply.ok("records", store.list("accountCategories").deepCopy()));
        server.route("POST", "answer-user/search", request -> paged(request, accounts(request, request.param("category_id"))));
        server.route("POST", "user/attention/user-list", this::followed);
    }

    private Object promotion(Request request) {
        JsonObject fields = new JsonObject();
        fields.addProperty("obtain_promotion_url", Reply.DEFAULT_BASE + "static/page/zxyhq.html");
        fields.addProperty("current_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return Reply.ok(fields);
    }

    private Object specials(Request request) {
        JsonArray matching = new JsonArray();
        JsonElement labels = request.body().get("label_list");
        for (JsonElement e : store.list("specials")) {
            JsonObject special = e.getAsJsonObject();
            if (labels != null && labels.isJsonArray() && !hasAll(special.getAsJsonArray("labels"), labels.getAsJsonArray())) {
                continue;
            }
            matching.add(special);
        }
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        matching.forEach(e -> sorted.add(e.getAsJsonObject()));
        if ("time_desc".equals(request.param("order_by"))) {
            sorted.sort((a, b) -> Store.text(b, "date").compareTo(Store.text(a, "date")));
        } else if ("hot".equals(request.param("order_by"))) {
            sorted.sort((a, b) -> b.get("views").getAsInt() - a.get("views").getAsInt());
        }
        JsonArray ordered = new JsonArray();
        sorted.forEach(ordered::add);
        JsonArray page = Store.page(ordered, request.intParam("page_index", 0), request.intParam("page_size", 10), 0);
        JsonArray records = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : page) {
            JsonObject special = e.getAsJsonObject();
            JsonObject record = new JsonObject();
            record.add("id", special.get("id"));
            record.add("img", special.get("img"));
            records.add(record);
            JsonObject topic = new JsonObject();
            topic.add("img", special.get("img"));
            topic.addProperty("link", "http://m.news.example/special/" + Store.text(special, "id") + ".html");
            JsonArray news = new JsonArray();
            JsonObject first = new JsonObject();
            first.add("id", special.get("id"));
            first.add("title", special.get("title"));
            first.add("link", topic.get("link"));
            news.add(first);
            topic.add("newsList", news);
            list.add(topic);
        }
        JsonObject fields = new JsonObject();
        fields.add("records", records);
        fields.add("list", list);
        fields.addProperty("total_records", ordered.size());
        return Reply.ok(fields);
    }

    private Object detail(String id) {
        JsonObject special = store.find("specials", "id", id);
        if (special == null) {
            return Reply.error(404, "no special " + id);
        }
        JsonObject head = new JsonObject();
        head.add("title", special.get("title"));
        head.add("img", special.get("img"));
        head.add("description", special.get("description"));
        JsonObject share = new JsonObject();
        share.add("shareTitle", special.get("title"));
        share.add("shareDesc", special.get("description"));
        share.addProperty("shareLink", "http://m.news.example/special/" + id + ".html");
        share.add("shareImgUrl", special.get("img"));
        JsonArray news = new JsonArray();
        for (JsonElement e : Store.page(store.list("articles"), 0, 2, 0)) {
            JsonObject article = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("title", article.get("title"));
            item.add("coverImg", article.get("default_img"));
            item.add("link", article.get("link"));
            item.addProperty("views", article.get("views").getAsInt());
            news.add(item);
        }
        JsonObject fields = new JsonObject();
        fields.add("special", head);
        fields.add("share", share);
        fields.add("newsList", news);
        return Reply.ok(fields);
    }

    /** The other special topics, as {records [{id, img}]}. */
    private Object related(Request request) {
        JsonArray records = new JsonArray();
        for (JsonElement e : store.list("specials")) {
            JsonObject special = e.getAsJsonObject();
            if (!Store.text(special, "id").equals(request.param("id"))) {
                JsonObject record = new JsonObject();
                record.add("id", special.get("id"));
                record.add("img", special.get("img"));
                records.add(record);
            }
        }
        return Reply.ok("records", records);
    }

    private static boolean hasAll(JsonArray have, JsonArray wanted) {
        for (JsonElement w : wanted) {
            String id = w.isJsonObject() ? Store.text(w.getAsJsonObject(), "id") : w.getAsString();
            boolean found = false;
            for (JsonElement h : have) {
                found |= h.getAsString().equals(id);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private Object channelHome(Request request) {
        JsonArray records = new JsonArray();
        for (JsonElement e : store.list("accountPosts")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            post.addProperty("hasSubscribed", follows(request, Store.text(post, "sourceId")));
            records.add(post);
        }
        return paged(request, records);
    }

    private Object followed(Request request) {
        if (caller(request) == null) {
            return Reply.error(401, "请先登录");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : accounts(request, null)) {
            if (e.getAsJsonObject().get("hasAttention").getAsBoolean()) {
                mine.add(e);
            }
        }
        return paged(request, mine);
    }

    private Object paged(Request request, JsonArray all) {
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(all, request.intParam("page_index", 0), request.intParam("page_size", 10), 0));
        fields.addProperty("total_records", all.size());
        return Reply.ok(fields);
    }

    /** The accounts (of one category, if given) with the caller's follow state. */
    private JsonArray accounts(Request request, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (categoryId != null && !categoryId.equals(Store.text(a, "type"))) {
                continue;
            }
            a.addProperty("hasAttention", follows(request, Store.text(a, "userId")));
            out.add(a);
        }
        return out;
    }

    private String caller(Request request) {
        return store.sessionUser(request.sessionId());
    }

    private boolean follows(Request request, String userId) {
        String me = caller(request);
        JsonObject acts = me == null ? null : store.state("articleActs").getAsJsonObject(me);
        JsonObject follows = acts == null ? null : acts.getAsJsonObject("follows");
        return follows != null && follows.has(userId);
    }

    private static JsonObject special(String id, String title, String date, int views, String... labels) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("title", title);
        s.addProperty("description", "专题：" + title);
        s.addProperty("img", Reply.DEFAULT_BASE + "static/special/" + id + ".jpg");
        s.addProperty("date", date);
        s.addProperty("views", views);
        JsonArray l = new JsonArray();
        for (String label : labels) {
            l.add(label);
        }
        s.add("labels", l);
        return s;
    }

    private static JsonObject group(String name, JsonObject... items) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        g.add("itemList", list);
        return g;
    }

    private static JsonObject item(String id, String name) {
        JsonObject i = new JsonObject();
        i.addProperty("id", id);
        i.addProperty("name", name);
        return i;
    }

    private static JsonObject account(String userId, String name, String description, int type, int fans) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("accountName", name);
        a.addProperty("photoUrl", Reply.DEFAULT_BASE + "static/user/" + userId + ".jpg");
        a.addProperty("description", description);
        a.addProperty("type", type);
        a.addProperty("fansCount", fans);
        a.addProperty("articleCount", 12);
        return a;
    }

    private static JsonObject category(int id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("categoryName", name);
        return c;
    }

    private JsonObject post(int id, String sourceId, String title) {
        JsonObject account = store.find("accounts", "userId", sourceId);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("entityType", 1);
        p.addProperty("title", title);
        p.addProperty("coverImg", Reply.DEFAULT_BASE + "static/post/" + id + ".jpg");
        JsonArray images = new JsonArray();
        images.add(Reply.DEFAULT_BASE + "static/post/" + id + ".jpg");
        p.add("imgList", images);
        p.addProperty("link", "http://m.news.example/article/" + id + ".html");
        p.addProperty("views", 100 + id);
        p.addProperty("sourceId", Integer.parseInt(sourceId));
        p.addProperty("source", Store.text(account, "accountName"));
        p.addProperty("sourcePhotoUrl", Store.text(account, "photoUrl"));
        p.addProperty("itemType", 1);
        return p;
    }
}
