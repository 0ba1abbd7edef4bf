// Part of the stand-in server for the app's backend: writing forum posts (circles to post in, votes, video sign, publish) and the user's messages.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Posts live in the store's "posts" list (PostItemBean shape, newest first, the circle in
 * community {id, title}), circles in "circles" (CommunityItemBean shape {id, title, iconUrl, countStr}),
 * votes in "votes", messages in "messages" (MessageEntity shape plus userId, the receiver, and
 * readStatus 0 unread / 1 read).
 * GET new-note/recommend/latest (the publish dialog's preview) answers {note_new_item} from the newest post.
 * GET community-new/list (the circle picker) answers {list} with the circles.
 * POST vote/create {title, content: [option...]} stores a vote and answers {vote}.
 * POST video/upload-sign answers {sign} for a signed-in caller.
 * POST new-note/create (PostStatusFragment.submitPost) needs a session, a title and an existing
 * community_new_id; a status of 2 keeps the post as the caller's draft (not in any list). It answers
 * {records: [the post], coins}, the coins of the task 发布帖子 (CoinHandler) that publishing it
 * counts; a later call with the draft's id publishes or updates that post.
 * GET message/unread answers {unreadCount} of the caller's unread messages;
 * POST message/interact/list {entity_type, read_status, page_index, page_size} answers {records, totalRecords};
 * POST message/interact/unread answers a bare success.
 */
class ForumWriteHandler {

    private final Store store;
    private final CoinHandler coins;

    ForumWriteHandler(Store store, CoinHandler coins) {
        this.store = store;
        this.coins = coins;
        seed();
    }

    void register(StandInServer server) {
        server.route("GET", "new-note/recommend/latest", this::latest);
        server.route("GET", "community-new/list", this::circles);
        server.route("POST", "vote/create", this::createVote);
        server.route("POST", "video/upload-sign", this::videoSign);
        server.route("POST", "new-note/create", this::createPost);
        server.route("GET", "message/unread", this::unread);
        server.route("POST", "message/interact/list", this::messages);
        server.route("POST", "message/interact/unread", request -> Reply.ok(null));
        server.route("POST", "message/interact/unread ", request -> Reply.ok(null));
    }

    /** Two circles, one post and two messages for user 10001, unless the data already has them. */
    private void seed() {
        JsonArray circles = store.list("circles");
        if (store.find("circles", "id", "31") == null) {
            circles.add(circle("31", "装修日记"));
        }
        if (store.find("circles", "id", "32") == null) {
            circles.add(circle("32", "晒晒我家"));
        }
        if (store.find("posts", "id", "5001") == null) {
            JsonObject post = new JsonObject();
            post.addProperty("id", "5001");
            post.addProperty("userId", "10002");
            post.addProperty("userName", "设计师李娜");
            post.addProperty("userAvatar", "http://127.0.0.1:8080/static/avatar/10002.jpg");
            post.addProperty("title", "小户型收纳的五个办法");
            post.addProperty("firstContentText", "墙面和床下是最容易被忽略的空间。");
            post.addProperty("displayType", 4);
            post.addProperty("displayTime", "1小时前");
            post.addProperty("browseCount", 128);
            post.addProperty("commentCount", 6);
            post.add("community", community(store.find("circles", "id", "31")));
            post.add("imgList", new JsonArray());
            store.list("posts").add(post);
        }
        JsonArray messages = store.list("messages");
        if (messages.size() == 0) {
            messages.add(message("m1", "10001", 0, "10002", "设计师李娜", "写得很实用，收藏了"));
            messages.add(message("m2", "10001", 0, "10002", "设计师李娜", "同问，柜子在哪买的？"));
        }
    }

    private static JsonObject circle(String id, String title) {
        JsonObject circle = new JsonObject();
        circle.addProperty("id", id);
        circle.addProperty("title", title);
        circle.addProperty("iconUrl", "http://127.0.0.1:8080/static/circle/" + id + ".png");
        circle.addProperty("countStr", "0");
        return circle;
    }

    private static JsonObject message(String id, String userId, int readStatus, String senderId, String senderName, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("commentId", id);
        m.addProperty("userId", userId);
        m.addProperty("readStatus", readStatus);
        m.addProperty("content", content);
        m.addProperty("formatSendTime", "10分钟前");
        m.addProperty("messageType", 1);
        m.addProperty("senderId", Integer.parseInt(senderId));
        m.addProperty("senderName", senderName);
        m.addProperty("senderHeaderUrl", "http://127.0.0.1:8080/static/avatar/" + senderId + ".jpg");
        m.addProperty("entityId", 5001);
        m.addProperty("entityType", 13);
        m.addProperty("entityContent", "小户型收纳的五个办法");
        return m;
    }

    private static JsonObject community(JsonObject circle) {
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.text(circle, "id"));
        c.addProperty("title", Store.text(circle, "title"));
        return c;
    }

    private Object latest(Request request) {
        JsonObject newest = null;
        for (JsonElement e : store.list("posts")) {
            newest = e.getAsJsonObject();
            break;
        }
        if (newest == null) {
            return Reply.ok(null);
        }
        JsonObject item = new JsonObject();
        item.addProperty("title", Store.text(newest, "title"));
        item.addProperty("coverImg", Store.text(newest, "coverImageUrl"));
        item.addProperty("userIcon", Store.text(newest, "userAvatar"));
        item.addProperty("userName", Store.text(newest, "userName"));
        item.addProperty("viewCount", newest.has("browseCount") ? newest.get("browseCount").getAsInt() : 0);
        item.addProperty("commentCount", newest.has("commentCount") ? newest.get("commentCount").getAsInt() : 0);
        item.add("communityEntity", newest.get("community"));
        return Reply.ok("note_new_item", item);
    }

    private Object circles(Request request) {
        return Reply.ok("list", store.list("circles").deepCopy());
    }

    private JsonObject caller(Request request) {
        return store.find("users", "userId", store.sessionUser(request.sessionId()));
    }

    private Object createVote(Request request) {
        if (caller(request) == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject body = request.body();
        String title = Store.text(body, "title");
        JsonElement content = body.get("content");
        if (title == null || title.trim().isEmpty() || content == null || !content.isJsonArray()
                || content.getAsJsonArray().size() < 2) {
            return Reply.error(400, "投票需要标题和至少两个选项");
        }
        JsonArray votes = store.list("votes");
        JsonObject vote = new JsonObject();
        vote.addProperty("id", 700 + votes.size() + 1);
        vote.addProperty("title", title.trim());
        vote.addProperty("hasVote", false);
        vote.addProperty("over", false);
        JsonArray options = new JsonArray();
        int n = 1;
        for (JsonElement e : content.getAsJsonArray()) {
            JsonObject option = new JsonObject();
            option.addProperty("id", vote.get("id").getAsInt() * 100 + n++);
            option.addProperty("text", e.getAsString());
            option.add("voters", new JsonArray());
            options.add(option);
        }
        vote.add("votecontentlist", options);
        votes.add(vote);
        return Reply.ok("vote", vote.deepCopy());
    }

    private Object videoSign(Request request) {
        String userId = store.sessionUser(request.sessionId());
        if (userId == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("sign", "sign-" + userId + "-" + System.currentTimeMillis());
        return Reply.ok(fields);
    }

    private Object createPost(Request request) {
        JsonObject user = caller(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject body = request.body();
        String title = Store.text(body, "title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.error(400, "请填写标题");
        }
        JsonObject circle = store.find("circles", "id", Store.text(body, "community_new_id"));
        if (circle == null) {
            return Reply.error(400, "请选择圈子");
        }
        boolean draft = "2".equals(Store.text(body, "status"));
        String id = Store.text(body, "id");
        JsonObject post = id == null ? null : store.find("posts", "id", id);
        if (post == null) {
            post = id == null ? null : store.state("drafts").getAsJsonObject(id);
        }
        if (post == null) {
            int next = store.setting("nextPostId", 6001) + store.list("posts").size() + store.state("drafts").size();
            id = String.valueOf(next);
            post = new JsonObject();
            post.addProperty("id", id);
        }
        post.addProperty("userId", Store.text(user, "userId"));
        post.addProperty("userName", Store.text(user, "nickName"));
        post.addProperty("userAvatar", Store.text(user, "photoUrl"));
        post.addProperty("title", title.trim());
        post.addProperty("displayTime", "刚刚");
        post.add("community", community(circle));
        for (String field : new String[]{"link_url", "link_text", "city", "street"}) {
            String value = Store.text(body, field);
            String name = field.equals("link_url") ? "linkUrl" : field.equals("link_text") ? "linkText" : field;
            if (value != null) {
                post.addProperty(name, value);
            } else {
                post.remove(name);
            }
        }
        JsonObject vote = store.find("votes", "id", Store.text(body, "vote_id"));
        post.addProperty("hasVote", vote != null);
        if (vote != null) {
            post.add("vote", vote.deepCopy());
        }
        JsonArray content = body.has("content") && body.get("content").isJsonArray()
                ? body.getAsJsonArray("content") : new JsonArray();
        JsonArray images = new JsonArray();
        String firstText = null;
        for (JsonElement e : content) {
            JsonObject part = e.getAsJsonObject();
            if ("2".equals(Store.text(part, "type"))) {
                JsonObject image = new JsonObject();
                image.addProperty("url", Store.text(part, "url"));
                images.add(image);
            } else if (firstText == null && Store.text(part, "text") != null && !Store.text(part, "text").trim().isEmpty()) {
                firstText = Store.text(part, "text");
            }
        }
        post.add("contentList", content);
        post.add("imgList", images);
        post.addProperty("firstContentText", firstText);
        if (images.size() > 0) {
            post.addProperty("coverImageUrl", images.get(0).getAsJsonObject().get("url").getAsString());
        }
        JsonElement video = body.get("video");
        if (video != null && video.isJsonObject()) {
            JsonObject v = new JsonObject();
            for (String field : new String[]{"videoUrl", "videoPreviewUrl", "videoPlayTime", "videoSize"}) {
                if (video.getAsJsonObject().has(field)) {
                    v.add(field, video.getAsJsonObject().get(field));
                }
            }
            post.add("video", v);
            post.addProperty("displayType", 1);
        } else {
            post.addProperty("displayType", images.size() == 0 ? 4 : images.size() == 1 ? 2 : 3);
        }
        if (!post.has("browseCount")) {
            post.addProperty("browseCount", 0);
            post.addProperty("commentCount", 0);
            post.addProperty("supportCount", 0);
        }
        JsonArray posts = store.list("posts");
        if (draft) {
            store.state("drafts").add(id, post);
        } else {
            store.state("drafts").remove(id);
            if (store.find("posts", "id", id) == null) {
                // Newest first: the circle's list and the latest-post preview show it on top.
                JsonArray reordered = new JsonArray();
                reordered.add(post);
                reordered.addAll(posts);
                while (posts.size() > 0) {
                    posts.remove(0);
                }
                posts.addAll(reordered);
            }
        }
        JsonObject fields = new JsonObject();
        JsonArray records = new JsonArray();
        records.add(post.deepCopy());
        fields.add("records", records);
        fields.addProperty("totalRecords", 1);
        fields.addProperty("coins", draft ? 0 : coins.countTask(user, CoinHandler.POST_TASK));
        return Reply.ok(fields, draft ? "已保存草稿" : "发帖成功");
    }

    private JsonArray callerMessages(Request request, Integer readStatus, Integer entityType) {
        JsonArray mine = new JsonArray();
        String userId = store.sessionUser(request.sessionId());
        if (userId == null) {
            return mine;
        }
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!userId.equals(Store.text(m, "userId"))) {
                continue;
            }
            if (readStatus != null && !String.valueOf(readStatus).equals(Store.text(m, "readStatus"))) {
                continue;
            }
            if (entityType != null && !String.valueOf(entityType).equals(Store.text(m, "entityType"))) {
                continue;
            }
            JsonObject item = m.deepCopy();
            item.remove("userId");
            item.remove("readStatus");
            mine.add(item);
        }
        return mine;
    }

    private Object unread(Request request) {
        JsonObject fields = new JsonObject();
        fields.addProperty("unreadCount", callerMessages(request, 0, null).size());
        return Reply.ok(fields);
    }

    private Object messages(Request request) {
        if (store.sessionUser(request.sessionId()) == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject body = request.body();
        Integer readStatus = body.has("read_status") ? body.get("read_status").getAsInt() : null;
        Integer entityType = body.has("entity_type") ? body.get("entity_type").getAsInt() : null;
        JsonArray all = callerMessages(request, readStatus, entityType);
        int pageIndex = body.has("page_index") ? body.get("page_index").getAsInt() : 0;
        int pageSize = body.has("page_size") ? body.get("page_size").getAsInt() : 10;
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(all, pageIndex, pageSize, 0));
        fields.addProperty("totalRecords", all.size());
        return Reply.ok(fields);
    }
}
