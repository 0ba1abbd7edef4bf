// Part of the stand-in server for the app's backend: article and video details, likes, collects, follows, comments and replies.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET article/{id} (model/article/ArticleDetailInfo) answers an article of the data file's
 * "articles" or a video of "videos" with its counts and the caller's like / collect / follow state.
 * POST article/related {id, page_index, page_size} answers {records} with the other videos.
 * POST support / support/cancel {entity_type, entity_id} like or unlike an entity (entity_type 6 is a
 * comment); POST comment/support likes a comment ({gold}); a second like fails with "已点赞".
 * POST collect / collect/cancel {entity_type, entity_id}; POST subscribe/attention /
 * subscribe/attention/cancel {attention_id, type} follow and unfollow a user ({coin}).
 * POST comment/list {entity_type, entity_id, page_index, page_size} answers {total_records, records}
 * with the entity's comments, newest first; comment/add {entity_type, entity_id, content,
 * image_list?, comment_id?, comment_user_id?} adds a comment (a reply when comment_id is sent) and
 * answers it (a comment on a post, entity_type 13, counts the task 评论帖子 of CoinHandler);
 * comment/del {comment_id} deletes the caller's own comment; comment/detail {comment_id}
 * answers one comment; comment/reply/list {comment_id, page_index, page_size} its replies.
 * Writes need a signed-in caller (statusCode 401 otherwise). Comments live in the "comments" list,
 * likes, collects and follows in the server's state "articleActs".
 */
class ArticleHandler {

    private final Store store;
    private final CoinHandler coins;
    private int nextCommentId = 1;

    ArticleHandler(Store store, CoinHandler coins) {
        this.store = store;
        this.coins = coins;
        JsonArray videos = store.list("videos");
        if (videos.size() == 0) {
            videos.add(video("v1", "三分钟看懂水电验收", "水电验收要看哪几处，一次讲清。", "03:05", "5320"));
            videos.add(video("v2", "小厨房的收纳改造", "六平米厨房的收纳思路。", "04:12", "2210"));
        }
        JsonArray comments = store.list("comments");
        if (comments.size() == 0) {
            JsonObject first = comment("10002", "v1", "1", "验收时记得打压测试");
            comments.add(first);
            JsonObject reply = comment("10001", "v1", "1", "打压要多久？");
            reply.addProperty("commentId", Store.text(first, "id"));
            reply.addProperty("commentUserId", "10002");
            reply.addProperty("commentUserName", "设计师李娜");
            comments.add(reply);
            first.addProperty("replyCount", 1);
        }
    }

    void register(StandInServer server) {
        server.route("GET", "article/{id}", request -> detail(request, request.pathParam("id")));
        server.route("POST", "article/related", this::related);
        server.route("POST", "support", request -> like(request, true, "coin"));
        server.route("POST", "comment/support", request -> like(request, true, "gold"));
        server.route("POST", "support/cancel", request -> like(request, false, null));
        server.route("POST", "collect", request -> toggle(request, "collects", key(request), true));
        server.route("POST", "collect/cancel", request -> toggle(request, "collects", key(request), false));
        server.route("POST", "subscribe/attention", request -> toggle(request, "follows", request.param("attention_id"), true));
        server.route("POST", "subscribe/attention/cancel", request -> toggle(request, "follows", request.param("attention_id"), false));
        server.route("POST", "comment/list", this::commentList);
        server.route("POST", "comment/add", this::addComment);
        server.route("POST", "comment/del", this::deleteComment);
        server.route("POST", "comment/detail", this::commentDetail);
        server.route("POST", "comment/reply/list", this::replyList);
    }

    private JsonObject video(String id, String title, String description, String time, String views) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("title", title);
        v.addProperty("description", description);
        v.addProperty("views", views);
        v.addProperty("format_time", "1天前");
        v.addProperty("img_style", "1");
        v.addProperty("source", "装修课堂");
        v.addProperty("source_id", "10002");
        v.addProperty("has_subscribed", false);
        v.addProperty("modal_type", 3);
        v.addProperty("entity_type", 2);
        v.addProperty("link", "http://m.news.example/video/" + id + ".html");
        v.addProperty("cover_img", "http://127.0.0.1:8080/static/video/" + id + ".jpg");
        v.addProperty("video_time", time);
        v.addProperty("source_photo_url", "http://127.0.0.1:8080/static/avatar/10002.jpg");
        v.addProperty("video_url", "http://127.0.0.1:8080/static/video/" + id + ".mp4");
        JsonArray tags = new JsonArray();
        tags.add("水电");
        v.add("tags", tags);
        return v;
    }

    private JsonObject comment(String userId, String entityId, String entityType, String content) {
        JsonObject user = store.find("users", "userId", userId);
        JsonObject c = new JsonObject();
        c.addProperty("id", "cm" + nextCommentId++);
        c.addProperty("entityId", entityId);
        c.addProperty("entityType", entityType);
        c.addProperty("userId", userId);
        c.addProperty("userName", user != null ? Store.text(user, "nickName") : userId);
        c.addProperty("userPhoto", user != null ? Store.text(user, "photoUrl") : "");
        c.addProperty("content", content);
        c.addProperty("formatTime", "刚刚");
        c.addProperty("replyCount", 0);
        c.addProperty("supportCount", 0);
        return c;
    }

    private String caller(Request request) {
        return store.sessionUser(request.sessionId());
    }

    private static String key(Request request) {
        return request.param("entity_type", "1") + ":" + request.param("entity_id");
    }

    /** The caller's set of the given kind ("likes", "collects", "follows"). */
    private JsonObject acts(String userId, String kind) {
        JsonObject user = store.state("articleActs").getAsJsonObject(userId);
        if (user == null) {
            user = new JsonObject();
            store.state("articleActs").add(userId, user);
        }
        JsonObject set = user.getAsJsonObject(kind);
        if (set == null) {
            set = new JsonObject();
            user.add(kind, set);
        }
        return set;
    }

    private boolean has(String userId, String kind, String key) {
        return userId != null && key != null && acts(userId, kind).has(key);
    }

    /** How many users have the key in their set of the kind. */
    private int count(String kind, String key) {
        int n = 0;
        JsonObject all = store.state("articleActs");
        for (String user : all.keySet()) {
            if (has(user, kind, key)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject findEntity(String id) {
        JsonObject found = store.find("articles", "id", id);
        return found != null ? found : store.find("videos", "id", id);
    }

    private Object detail(Request request, String id) {
        JsonObject entity = findEntity(id);
        if (entity == null) {
            return Reply.error(404, "no article " + id);
        }
        String me = caller(request);
        String key = "1:" + id;
        String authorId = Store.text(entity, "source_id");
        JsonObject author = store.find("users", "userId", authorId);
        JsonObject fields = new JsonObject();
        fields.addProperty("id", id);
        fields.addProperty("title", Store.text(entity, "title"));
        fields.addProperty("description", Store.text(entity, "description"));
        fields.addProperty("shareLink", Store.text(entity, "link"));
        fields.addProperty("shareImage", Store.text(entity, entity.has("cover_img") ? "cover_img" : "default_img"));
        fields.addProperty("videoUrl", Store.text(entity, "video_url"));
        fields.add("tagList", entity.has("tags") ? entity.get("tags").deepCopy() : new JsonArray());
        fields.addProperty("viewCount", entity.has("views") ? entity.get("views").getAsInt() : 0);
        fields.addProperty("supportCount", count("likes", key));
        fields.addProperty("hasSupported", has(me, "likes", key));
        fields.addProperty("hasCollected", has(me, "collects", key));
        fields.addProperty("hasSubscribed", has(me, "follows", authorId));
        fields.addProperty("commentCount", comments(id, null).size());
        fields.addProperty("userId", authorId);
        fields.addProperty("userName", author != null ? Store.text(author, "nickName") : Store.text(entity, "source"));
        fields.addProperty("userPhotoUrl", author != null ? Store.text(author, "photoUrl") : Store.text(entity, "source_photo_url"));
        fields.addProperty("userLink", "");
        fields.addProperty("formatInputTime", Store.text(entity, "format_time"));
        return Reply.ok(fields);
    }

    private Object related(Request request) {
        String id = request.param("id");
        JsonArray others = new JsonArray();
        for (JsonElement e : store.list("videos")) {
            if (!Store.text(e.getAsJsonObject(), "id").equals(id)) {
                others.add(e.deepCopy());
            }
        }
        return Reply.ok("records", Store.page(others, request.intParam("page_index", 0),
                request.intParam("page_size", 10), 0));
    }

    private Object like(Request request, boolean on, String reward) {
        String me = caller(request);
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        String key = key(request);
        if (on == has(me, "likes", key)) {
            return Reply.error(400, on ? "已点赞" : "未点赞");
        }
        if (on) {
            acts(me, "likes").addProperty(key, true);
        } else {
            acts(me, "likes").remove(key);
        }
        if ("6".equals(request.param("entity_type"))) {
            JsonObject c = store.find("comments", "id", request.param("entity_id"));
            if (c != null) {
                c.addProperty("supportCount", c.get("supportCount").getAsInt() + (on ? 1 : -1));
            }
        }
        if ("11".equals(request.param("entity_type"))) {
            JsonObject a = store.find("answers", "id", request.param("entity_id"));
            if (a != null) {
                a.addProperty("support_count", a.get("support_count").getAsInt() + (on ? 1 : -1));
            }
        }
        JsonObject fields = new JsonObject();
        if (reward != null) {
            fields.addProperty(reward, 0);
        }
        return Reply.ok(fields);
    }

    private Object toggle(Request request, String kind, String key, boolean on) {
        String me = caller(request);
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        if (key == null || key.endsWith(":null")) {
            return Reply.error(400, "no id");
        }
        if (on) {
            acts(me, kind).addProperty(key, true);
        } else {
            acts(me, kind).remove(key);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("coin", 0);
        return Reply.ok(fields);
    }

    /** The comments on an entity (parent null) or the replies to a comment, newest first. */
    private JsonArray comments(String entityId, String parentId) {
        JsonArray out = new JsonArray();
        JsonArray all = store.list("comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            boolean match = parentId != null ? parentId.equals(Store.text(c, "commentId"))
                    : entityId.equals(Store.text(c, "entityId"));
            if (match) {
                out.add(c);
            }
        }
        return out;
    }

    /** A comment as the caller sees it. */
    private JsonObject shown(JsonObject c, String me) {
        JsonObject item = c.deepCopy();
        item.addProperty("self", Store.text(c, "userId").equals(me));
        item.addProperty("hasSupported", has(me, "likes", "6:" + Store.text(c, "id")));
        item.addProperty("hasAttention", has(me, "follows", Store.text(c, "userId")));
        item.addProperty("itemType", 1);
        return item;
    }

    private JsonObject listed(JsonArray all, Request request, String me) {
        JsonArray page = Store.page(all, request.intParam("page_index", 0), request.intParam("page_size", 10), 0);
        JsonArray records = new JsonArray();
        for (JsonElement e : page) {
            records.add(shown(e.getAsJsonObject(), me));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("total_records", all.size());
        fields.add("records", records);
        return fields;
    }

    private Object commentList(Request request) {
        String entityId = request.param("entity_id");
        JsonArray top = new JsonArray();
        for (JsonElement e : comments(entityId == null ? "" : entityId, null)) {
            if (!e.getAsJsonObject().has("commentId")) {
                top.add(e);
            }
        }
        return Reply.ok(listed(top, request, caller(request)));
    }

    private Object addComment(Request request) {
        String me = caller(request);
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        String content = request.param("content", "").trim();
        JsonElement images = request.body().get("image_list");
        if (content.isEmpty() && (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0)) {
            return Reply.error(400, "评论内容不能为空");
        }
        JsonObject c = comment(me, request.param("entity_id"), request.param("entity_type", "1"), content);
        if (images != null && images.isJsonArray()) {
            c.add("imageList", images.deepCopy());
        }
        String parentId = request.param("comment_id");
        if (parentId != null) {
            JsonObject parent = store.find("comments", "id", parentId);
            if (parent == null) {
                return Reply.error(404, "no comment " + parentId);
            }
            String toUser = request.param("comment_user_id", Store.text(parent, "userId"));
            JsonObject target = store.find("users", "userId", toUser);
            c.addProperty("commentId", parentId);
            c.addProperty("commentUserId", toUser);
            c.addProperty("commentUserName", target != null ? Store.text(target, "nickName") : toUser);
            parent.addProperty("replyCount", parent.get("replyCount").getAsInt() + 1);
        }
        store.list("comments").add(c);
        if ("13".equals(Store.text(c, "entityType"))) {
            coins.countTask(store.find("users", "userId", me), CoinHandler.POST_COMMENT_TASK);
        }
        return Reply.ok(shown(c, me), "评论成功");
    }

    private Object deleteComment(Request request) {
        String me = caller(request);
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject c = store.find("comments", "id", request.param("comment_id"));
        if (c == null) {
            return Reply.error(404, "评论不存在");
        }
        if (!Store.text(c, "userId").equals(me)) {
            return Reply.error(403, "只能删除自己的评论");
        }
        store.list("comments").remove(c);
        JsonObject parent = c.has("commentId") ? store.find("comments", "id", Store.text(c, "commentId")) : null;
        if (parent != null) {
            parent.addProperty("replyCount", parent.get("replyCount").getAsInt() - 1);
        }
        return Reply.ok(null, "删除成功");
    }

    private Object commentDetail(Request request) {
        JsonObject c = store.find("comments", "id", request.param("comment_id"));
        if (c == null) {
            return Reply.error(404, "评论不存在");
        }
        return Reply.ok(shown(c, caller(request)));
    }

    private Object replyList(Request request) {
        String parentId = request.param("comment_id");
        if (store.find("comments", "id", parentId) == null) {
            return Reply.error(404, "评论不存在");
        }
        return Reply.ok(listed(comments(null, parentId), request, caller(request)));
    }
}
