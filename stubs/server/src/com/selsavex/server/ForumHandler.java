// Part of the stand-in server for the app's backend: reading the forum (circles, post lists, a post with its comments), following a circle, deleting and moderating posts.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Posts live in the store's "posts" list and circles in "circles" (ForumWriteHandler seeds and
 * writes them). Likes, collects and follows are ArticleHandler's state "articleActs" (key
 * "entity_type:entity_id"; a followed circle is a collect of entity_type 14, a post is 13).
 * GET community-new/category answers {list} with the circles; GET community-new/icon {iconList}.
 * POST new-note/search {page_index, page_size, sort_by} pages all posts (sort_by 1: most commented
 * first); POST new-note/search/by/community {community_new_id, ...} the posts of one circle, and
 * .../by/community/recommend those of them a moderator recommended (isRecommend 1);
 * POST new-note/search/hot the most browsed. GET community-new/detail?id answers the circle with its
 * counts and whether the caller follows it; GET community-new/get-by-second?id the circle with its
 * topics. GET new-note/{id} answers {note_new_item} (the post as the caller sees it: like, collect,
 * follow state, comment count), whether the caller is a moderator and the circle's masterId, and
 * counts the visit; POST comment/new-list pages the post's comments
 * (the "comments" list, as comment/list). POST subscribe/has-attention {attention_id} answers
 * {hasAttention}. GET new-note/delete/{id} deletes the caller's own post.
 * Moderation (POST new-note/audit {id, status, reason?}, set-lock, "set-top ", set-down,
 * set-recommend {id, status}, move {id, community_id}) is for a caller whose user has "moderator"
 * true or who is the circle's master (circle "masterId"); GET new-note/audit/reasons answers
 * {records}, the reasons' texts.
 * A circle's sub-topics are its "topicList" [{id, title}]; a post of a topic has the topic as its
 * community. GET community-new/get-by-second?id takes a topic's id (or a circle's) and answers the
 * circle it belongs to; new-note/search/by/community also takes a topic's id.
 * POST vote/user/poll {vote_content_id} counts the caller's vote on the post's vote that has the
 * choice and answers {vote} as the caller sees it (hasVote, tickettotal, votePercent).
 */
class ForumHandler {

    private final Store store;

    ForumHandler(Store store) {
        this.store = store;
        JsonArray reasons = store.list("auditReasons");
        if (reasons.size() == 0) {
            reasons.add("广告内容");
            reasons.add("与装修无关");
        }
        seed();
    }

    /** Two topics of circle 31, posts of users 10001 and 10002 in the first, a recommended post of user 10005 with a vote. */
    private void seed() {
        JsonObject circle = store.find("circles", "id", "31");
        if (circle != null && !circle.has("topicList")) {
            JsonArray topics = new JsonArray();
            for (String[] t : new String[][]{{"3101", "厨房收纳"}, {"3102", "卫浴改造"}}) {
                JsonObject topic = new JsonObject();
                topic.addProperty("id", t[0]);
                topic.addProperty("title", t[1]);
                topics.add(topic);
            }
            circle.add("topicList", topics);
        }
        if (store.find("posts", "id", "5101") == null) {
            JsonObject post = post("5101", "10001", "小王装修中", "我家橱柜的转角收纳", "3101", "厨房收纳");
            store.list("posts").add(post);
        }
        if (store.find("posts", "id", "5103") == null) {
            store.list("posts").add(post("5103", "10002", "设计师李娜", "厨房墙面瓷砖怎么选", "3101", "厨房收纳"));
        }
        if (store.find("posts", "id", "5102") == null) {
            JsonObject post = post("5102", "10005", "木作师傅老陈", "客厅铺木地板还是瓷砖？", "31", "装修日记");
            post.addProperty("isRecommend", 1);
            JsonObject vote = new JsonObject();
            vote.addProperty("id", 8100);
            vote.addProperty("title", "客厅地面选哪种");
            vote.addProperty("over", false);
            JsonArray choices = new JsonArray();
            for (String[] c : new String[][]{{"8101", "木地板"}, {"8102", "瓷砖"}}) {
                JsonObject choice = new JsonObject();
                choice.addProperty("id", Integer.parseInt(c[0]));
                choice.addProperty("text", c[1]);
                choice.add("voters", new JsonArray());
                choices.add(choice);
            }
            vote.add("votecontentlist", choices);
            post.add("vote", vote);
            store.list("posts").add(post);
        }
    }

    private static JsonObject post(String id, String userId, String userName, String title, String circleId, String circleTitle) {
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("userId", userId);
        post.addProperty("userName", userName);
        post.addProperty("userAvatar", "http://127.0.0.1:8080/static/avatar/" + userId + ".jpg");
        post.addProperty("title", title);
        post.addProperty("displayType", 4);
        post.addProperty("displayTime", "2小时前");
        post.addProperty("browseCount", 12);
        JsonObject community = new JsonObject();
        community.addProperty("id", circleId);
        community.addProperty("title", circleTitle);
        post.add("community", community);
        post.add("imgList", new JsonArray());
        return post;
    }

    void register(StandInServer server) {
        server.route("GET", "community-new/category", request -> Reply.ok("list", store.list("circles").deepCopy()));
        server.route("GET", "community-new/icon", request -> Reply.ok("iconList", new JsonArray()));
        server.route("GET", "community-new/bbs/data", this::bbsData);
        server.route("GET", "ad/note/banner", request -> Reply.ok("banner1", new JsonArray()));
        server.route("POST", "new-note/search", this::search);
        server.route("POST", "new-note/search/hot", this::hot);
        server.route("POST", "new-note/search/by/community", request -> byCommunity(request, false));
        server.route("POST", "new-note/search/by/community/recommend", request -> byCommunity(request, true));
        server.route("GET", "community-new/detail", this::communityDetail);
        server.route("GET", "community-new/get-by-second", this::communityBySecond);
        server.route("GET", "new-note/{id}", this::detail);
        server.route("POST", "comment/new-list", this::comments);
        server.route("POST", "subscribe/has-attention", this::hasAttention);
        server.route("GET", "new-note/delete/{id}", this::delete);
        server.route("GET", "new-note/audit/reasons", request -> Reply.ok("records", store.list("auditReasons").deepCopy()));
        server.route("POST", "new-note/audit", request -> moderate(request, "verifyStatus"));
        server.route("POST", "new-note/set-lock", request -> moderate(request, "isLocked"));
        server.route("POST", "new-note/set-top ", request -> moderate(request, "isTop"));
        server.route("POST", "new-note/set-top", request -> moderate(request, "isTop"));
        server.route("POST", "new-note/set-down", request -> moderate(request, "isDown"));
        server.route("POST", "new-note/set-recommend", request -> moderate(request, "isRecommend"));
        server.route("POST", "new-note/move", this::move);
        server.route("POST", "vote/user/poll", this::poll);
    }

    private String caller(Request request) {
        return store.sessionUser(request.sessionId());
    }

    /** Whether the user has the key in ArticleHandler's set of the given kind. */
    private boolean has(String userId, String kind, String key) {
        if (userId == null) {
            return false;
        }
        JsonObject user = store.state("articleActs").getAsJsonObject(userId);
        return user != null && user.getAsJsonObject(kind) != null && user.getAsJsonObject(kind).has(key);
    }

    private int count(String kind, String key) {
        int n = 0;
        for (String user : store.state("articleActs").keySet()) {
            if (has(user, kind, key)) {
                n++;
            }
        }
        return n;
    }

    static int commentCount(Store store, String postId) {
        int n = 0;
        for (JsonElement e : store.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (postId.equals(Store.text(c, "entityId")) && !c.has("commentId")) {
                n++;
            }
        }
        return n;
    }

    private static int number(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    /** A post as the caller sees it. */
    private JsonObject shown(JsonObject post, String me) {
        JsonObject item = post.deepCopy();
        String id = Store.text(post, "id");
        item.addProperty("commentCount", commentCount(store, id));
        item.addProperty("supportCount", count("likes", "13:" + id));
        item.addProperty("hasSupported", has(me, "likes", "13:" + id));
        item.addProperty("hasCollected", has(me, "collects", "13:" + id));
        item.addProperty("hasAttention", has(me, "follows", Store.text(post, "userId")));
        if (post.has("vote") && post.get("vote").isJsonObject() && post.getAsJsonObject("vote").has("votecontentlist")) {
            item.add("vote", vote(post.getAsJsonObject("vote"), me));
        }
        return item;
    }

    private Object page(Request request, JsonArray all) {
        String me = caller(request);
        JsonArray records = new JsonArray();
        for (JsonElement e : Store.page(all, request.intParam("page_index", 0), request.intParam("page_size", 10), 0)) {
            records.add(shown(e.getAsJsonObject(), me));
        }
        JsonObject fields = new JsonObject();
        fields.add("records", records);
        fields.addProperty("totalRecords", all.size());
        return Reply.ok(fields);
    }

    /** The shown posts (moderators' sunk posts stay listed last). */
    private JsonArray posts(String circleId) {
        JsonArray out = new JsonArray();
        JsonArray down = new JsonArray();
        for (JsonElement e : store.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject community = p.getAsJsonObject("community");
            if (circleId != null && (community == null || !circleId.equals(Store.text(community, "id")))) {
                continue;
            }
            if (number(p, "isTop") == 1) {
                JsonArray top = new JsonArray();
                top.add(p);
                top.addAll(out);
                out = top;
            } else if (number(p, "isDown") == 1) {
                down.add(p);
            } else {
                out.add(p);
            }
        }
        out.addAll(down);
        return out;
    }

    private Object search(Request request) {
        JsonArray all = posts(null);
        if (request.intParam("sort_by", 0) == 1) {
            all = sorted(all, "commentCount");
        }
        return page(request, all);
    }

    private Object hot(Request request) {
        return page(request, sorted(posts(null), "browseCount"));
    }

    /** The posts by the given number, largest first (stable). */
    private JsonArray sorted(JsonArray posts, String field) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : posts) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Integer.compare(value(b, field), value(a, field)));
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            out.add(p);
        }
        return out;
    }

    private int value(JsonObject post, String field) {
        return "commentCount".equals(field) ? commentCount(store, Store.text(post, "id")) : number(post, field);
    }

    /** A circle's posts, or only those a moderator recommended (the circle's essence tab). */
    private Object byCommunity(Request request, boolean recommendedOnly) {
        String circleId = request.param("community_new_id");
        if (store.find("circles", "id", circleId) == null && circleOfTopic(circleId) == null) {
            return Reply.error(404, "圈子不存在");
        }
        JsonArray posts = new JsonArray();
        for (JsonElement e : posts(circleId)) {
            if (!recommendedOnly || number(e.getAsJsonObject(), "isRecommend") == 1) {
                posts.add(e);
            }
        }
        return page(request, posts);
    }

    private Object bbsData(Request request) {
        JsonObject fields = new JsonObject();
        fields.addProperty("count", store.list("posts").size());
        fields.add("imageList", new JsonArray());
        return Reply.ok(fields);
    }

    private Object communityDetail(Request request) {
        String id = request.param("id");
        JsonObject circle = store.find("circles", "id", id);
        if (circle == null) {
            return Reply.error(404, "圈子不存在");
        }
        JsonArray posts = posts(id);
        int browse = 0;
        int comments = 0;
        for (JsonElement e : posts) {
            browse += number(e.getAsJsonObject(), "browseCount");
            comments += commentCount(store, Store.text(e.getAsJsonObject(), "id"));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("id", id);
        fields.addProperty("title", Store.text(circle, "title"));
        fields.addProperty("iconUrl", Store.text(circle, "iconUrl"));
        fields.addProperty("browseCount", browse);
        fields.addProperty("commentCount", comments);
        fields.addProperty("noteCount", posts.size());
        fields.addProperty("hasCollected", has(caller(request), "collects", "14:" + id));
        fields.add("noteList", new JsonArray());
        fields.add("topicList", circle.has("topicList") ? circle.get("topicList").deepCopy() : new JsonArray());
        JsonObject share = new JsonObject();
        share.addProperty("title", Store.text(circle, "title"));
        share.addProperty("content", Store.text(circle, "title"));
        share.addProperty("url", "http://community.example/circle/" + id);
        share.addProperty("image", Store.text(circle, "iconUrl"));
        fields.add("share", share);
        return Reply.ok(fields);
    }

    /** The circle that has the topic, or null. */
    private JsonObject circleOfTopic(String topicId) {
        for (JsonElement e : store.list("circles")) {
            JsonObject circle = e.getAsJsonObject();
            if (circle.has("topicList")) {
                for (JsonElement t : circle.getAsJsonArray("topicList")) {
                    if (Store.text(t.getAsJsonObject(), "id").equals(topicId)) {
                        return circle;
                    }
                }
            }
        }
        return null;
    }

    private Object communityBySecond(Request request) {
        JsonObject circle = circleOfTopic(request.param("id"));
        if (circle == null) {
            circle = store.find("circles", "id", request.param("id"));
        }
        if (circle == null) {
            return Reply.error(404, "圈子不存在");
        }
        JsonObject fields = circle.deepCopy();
        if (!fields.has("topicList")) {
            fields.add("topicList", new JsonArray());
        }
        return Reply.ok(fields);
    }

    private Object detail(Request request) {
        JsonObject post = store.find("posts", "id", request.pathParam("id"));
        if (post == null) {
            return Reply.error(404, "帖子不存在");
        }
        post.addProperty("browseCount", number(post, "browseCount") + 1);
        JsonObject fields = new JsonObject();
        fields.add("note_new_item", shown(post, caller(request)));
        JsonObject user = store.find("users", "userId", caller(request));
        JsonObject community = post.getAsJsonObject("community");
        JsonObject circle = community == null ? null : store.find("circles", "id", Store.text(community, "id"));
        fields.addProperty("moderator", user != null && user.has("moderator") && user.get("moderator").getAsBoolean());
        fields.addProperty("masterId", circle == null ? null : Store.text(circle, "masterId"));
        return Reply.ok(fields);
    }

    private Object comments(Request request) {
        String entityId = request.param("entity_id", "");
        String me = caller(request);
        boolean louzhu = "louzhu".equals(request.param("order_by"));
        JsonObject post = store.find("posts", "id", entityId);
        String author = post == null ? null : Store.text(post, "userId");
        JsonArray top = new JsonArray();
        JsonArray all = store.list("comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (entityId.equals(Store.text(c, "entityId")) && !c.has("commentId")
                    && (!louzhu || Store.text(c, "userId").equals(author))) {
                top.add(c);
            }
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : Store.page(top, request.intParam("page_index", 0), request.intParam("page_size", 10), 0)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("self", Store.text(item, "userId").equals(me));
            item.addProperty("hasSupported", has(me, "likes", "6:" + Store.text(item, "id")));
            item.addProperty("itemType", 1);
            records.add(item);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("total_records", top.size());
        fields.add("records", records);
        return Reply.ok(fields);
    }

    /** The vote as the user sees it: counts and shares of each choice, and whether the user voted. */
    private static JsonObject vote(JsonObject vote, String me) {
        JsonObject shown = vote.deepCopy();
        int total = 0;
        boolean voted = false;
        for (JsonElement e : vote.getAsJsonArray("votecontentlist")) {
            JsonArray voters = voters(e.getAsJsonObject());
            total += voters.size();
            voted |= me != null && voters.contains(new com.google.gson.JsonPrimitive(me));
        }
        for (JsonElement e : shown.getAsJsonArray("votecontentlist")) {
            JsonObject choice = e.getAsJsonObject();
            JsonArray voters = voters(choice);
            choice.addProperty("tickettotal", voters.size());
            choice.addProperty("votePercent", total == 0 ? 0f : voters.size() * 100f / total);
            choice.addProperty("hasVote", me != null && voters.contains(new com.google.gson.JsonPrimitive(me)));
            choice.remove("voters");
        }
        shown.addProperty("hasVote", voted);
        return shown;
    }

    private static JsonArray voters(JsonObject choice) {
        return choice.has("voters") ? choice.getAsJsonArray("voters") : new JsonArray();
    }

    private Object poll(Request request) {
        String me = caller(request);
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        String choiceId = request.param("vote_content_id");
        for (JsonElement e : store.list("posts")) {
            JsonObject vote = e.getAsJsonObject().getAsJsonObject("vote");
            if (vote == null || !vote.isJsonObject() || !vote.has("votecontentlist")) {
                continue;
            }
            for (JsonElement c : vote.getAsJsonArray("votecontentlist")) {
                JsonObject choice = c.getAsJsonObject();
                if (Store.text(choice, "id").equals(choiceId) && choice.has("voters")) {
                    if (vote(vote, me).get("hasVote").getAsBoolean()) {
                        return Reply.error(400, "已经投过票了");
                    }
                    choice.getAsJsonArray("voters").add(me);
                    return Reply.ok("vote", vote(vote, me));
                }
            }
        }
        return Reply.error(404, "投票不存在");
    }

    private Object hasAttention(Request request) {
        JsonObject fields = new JsonObject();
        fields.addProperty("hasAttention", has(caller(request), "follows", request.param("attention_id")));
        return Reply.ok(fields);
    }

    private Object delete(Request request) {
        String me = caller(request);
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject post = store.find("posts", "id", request.pathParam("id"));
        if (post == null) {
            return Reply.error(404, "帖子不存在");
        }
        if (!me.equals(Store.text(post, "userId"))) {
            return Reply.error(403, "只能删除自己的帖子");
        }
        store.list("posts").remove(post);
        return Reply.ok(null, "删除成功");
    }

    /** The post the moderation request names, or an error reply when the caller may not moderate it. */
    private Object moderated(Request request) {
        String me = caller(request);
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject post = store.find("posts", "id", request.param("id"));
        if (post == null) {
            return Reply.error(404, "帖子不存在");
        }
        JsonObject user = store.find("users", "userId", me);
        JsonObject community = post.getAsJsonObject("community");
        JsonObject circle = community == null ? null : store.find("circles", "id", Store.text(community, "id"));
        boolean moderator = user != null && user.has("moderator") && user.get("moderator").getAsBoolean();
        if (!moderator && (circle == null || !me.equals(Store.text(circle, "masterId")))) {
            return Reply.error(403, "没有管理权限");
        }
        return post;
    }

    private Object moderate(Request request, String field) {
        Object found = moderated(request);
        if (!(found instanceof JsonObject) || ((JsonObject) found).has("statusCode")) {
            return found;
        }
        JsonObject post = (JsonObject) found;
        post.addProperty(field, request.intParam("status", 1));
        String reason = request.param("reason");
        if (reason != null) {
            post.addProperty("auditReason", reason);
        }
        return Reply.ok(null, "操作成功");
    }

    private Object move(Request request) {
        Object found = moderated(request);
        if (!(found instanceof JsonObject) || ((JsonObject) found).has("statusCode")) {
            return found;
        }
        JsonObject circle = store.find("circles", "id", request.param("community_id"));
        if (circle == null) {
            return Reply.error(400, "请选择圈子");
        }
        JsonObject community = new JsonObject();
        community.addProperty("id", Store.text(circle, "id"));
        community.addProperty("title", Store.text(circle, "title"));
        ((JsonObject) found).add("community", community);
        return Reply.ok(null, "移动成功");
    }
}
