// Part of the stand-in server for the app's backend: my Q&A (ui/wenda MyWendaActivity) and a user's profile page (ui/qjaccount InfoUserActivity).
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads QaHandler's "questions" and "answers", ForumHandler's "posts", the data file's "users" and
 * "articles", and ArticleHandler's follows (state "articleActs"). A user whose "identity" is 1 is a
 * designer (user_type 8), any other an ordinary user (user_type 2).
 * GET user/my-ask/info (model/wenda/AskInfoEntity) answers {info} for the signed-in caller: name,
 * photo, type, level, the link to the caller's profile, how many answers (quality ones) and likes
 * the answers have, and how many questions wait for the caller's answer. POST
 * user/wait-reply-questions {page_index, page_size} answers {records} (QuestionEntity) with those
 * questions: other users' questions the caller has not answered, the ones the asker invited the
 * caller to first, then the most recently active. Both need a signed-in caller (statusCode 401).
 * GET answer-user/basic-info?userId answers {result} (model/qjaccount/InfoUserEntity): the user (or
 * the self-media author of ChannelHandler's "accounts") with fans and following counts, post /
 * article / answer counts and whether the caller follows the user.
 * POST user/history-notes {user_id, page_index, page_size} answers {records, totalRecords} with the
 * user's posts; user/history-answers {total_records, list} with the user's answers and their
 * questions (with their answer and browse counts); user/history-questions {total_records, list}
 * with the user's questions, newest first;
 * POST article/list {user_id, ...} {total_records, articleList} with the articles the user is the
 * source of, then the self-media author's posts ("accountPosts").
 */
class ProfileHandler {

    private final Store store;

    ProfileHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("GET", "user/my-ask/info", this::askInfo);
        server.route("POST", "user/wait-reply-questions", this::waitReply);
        server.route("GET", "answer-user/basic-info", this::basicInfo);
        server.route("POST", "user/history-notes", this::historyNotes);
        server.route("POST", "user/history-answers", this::historyAnswers);
        server.route("POST", "user/history-questions", this::historyQuestions);
        server.route("POST", "article/list", this::articles);
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int type(JsonObject user) {
        return num(user, "identity") == 1 ? 8 : 2;
    }

    private static String personLink(String userId) {
        return "zxtt://open/native?params={\"url\":\"person_center\",\"data\":{\"id\":\"" + userId + "\"}}";
    }

    /** The records of a list whose field is the value, newest ("active" or list order) first. */
    private List<JsonObject> of(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list(list)) {
                if (value != null && value.equals(Store.text(e.getAsJsonObject(), field))) {
                    out.add(0, e.getAsJsonObject());
                }
            }
        }
        out.sort((a, b) -> num(b, "active") - num(a, "active"));
        return out;
    }

    private JsonObject follows(String userId) {
        JsonObject acts = store.state("articleActs").getAsJsonObject(userId);
        return acts == null || acts.getAsJsonObject("follows") == null ? new JsonObject() : acts.getAsJsonObject("follows");
    }

    private int fans(String userId) {
        int n = 0;
        for (String user : store.state("articleActs").keySet()) {
            if (follows(user).has(userId)) {
                n++;
            }
        }
        return n;
    }

    private boolean answered(String userId, String questionId) {
        for (JsonObject a : of("answers", "question_id", questionId)) {
            if (userId.equals(Store.text(a, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Last write on the question: its own or its newest answer's. */
    private int lastActive(JsonObject q) {
        List<JsonObject> answers = of("answers", "question_id", Store.text(q, "id"));
        return Math.max(num(q, "active"), answers.isEmpty() ? 0 : num(answers.get(0), "active"));
    }

    /** Other users' questions the user has not answered: invited ones first, then by activity. */
    private List<JsonObject> waiting(String userId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (!userId.equals(Store.text(q, "user_id")) && !answered(userId, Store.text(q, "id"))) {
                    out.add(q);
                }
            }
        }
        out.sort((a, b) -> {
            boolean ia = userId.equals(Store.text(a, "invited_user_id"));
            boolean ib = userId.equals(Store.text(b, "invited_user_id"));
            return ia != ib ? (ia ? -1 : 1) : lastActive(b) - lastActive(a);
        });
        return out;
    }

    private JsonObject page(JsonArray all, Request request, String name, String totalName) {
        JsonObject fields = new JsonObject();
        fields.add(name, Store.page(all, request.intParam("page_index", 0),
                request.intParam("page_size", store.setting("defaultPageSize", 10)), 0));
        fields.addProperty(totalName, all.size());
        return Reply.ok(fields);
    }

    private Object askInfo(Request request) {
        String me = store.sessionUser(request.sessionId());
        JsonObject user = store.find("users", "userId", me);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        int answers = 0;
        int quality = 0;
        int supports = 0;
        for (JsonObject a : of("answers", "user_id", me)) {
            answers++;
            quality += a.get("quality").getAsBoolean() ? 1 : 0;
            supports += num(a, "support_count");
        }
        JsonObject info = new JsonObject();
        info.addProperty("photo_url", Store.text(user, "photoUrl"));
        info.addProperty("account_name", Store.text(user, "nickName"));
        info.addProperty("user_type", type(user));
        info.addProperty("user_link", personLink(me));
        info.addProperty("level", Math.max(1, num(user, "level")));
        info.addProperty("answer_count", answers);
        info.addProperty("quality_answer_count", quality);
        info.addProperty("support_count", supports);
        info.addProperty("wait_reply_count", waiting(me).size());
        return Reply.ok("info", info);
    }

    private Object waitReply(Request request) {
        String me = store.sessionUser(request.sessionId());
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        JsonArray all = new JsonArray();
        for (JsonObject q : waiting(me)) {
            String id = Store.text(q, "id");
            List<JsonObject> answers = of("answers", "question_id", id);
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("title", Store.text(q, "title"));
            r.addProperty("link", "zxtt://open/native?params={\"url\":\"question_detail\",\"data\":{\"id\":\"" + id + "\"}}");
            r.addProperty("time", answers.isEmpty() ? "" : Store.text(answers.get(0), "format_time"));
            r.addProperty("answer_count", answers.size());
            r.addProperty("answer_content", answers.isEmpty() ? "" : Store.text(answers.get(0), "content"));
            all.add(r);
        }
        return page(all, request, "records", "total_records");
    }

    private Object basicInfo(Request request) {
        String userId = request.param("userId");
        JsonObject user = store.find("users", "userId", userId);
        // A self-media author (ChannelHandler's "accounts") has a profile too.
        JsonObject account = user == null ? store.find("accounts", "userId", userId) : null;
        if (user == null && account == null) {
            return Reply.error(404, "用户不存在");
        }
        String me = store.sessionUser(request.sessionId());
        JsonObject r = new JsonObject();
        r.addProperty("user_id", userId);
        r.addProperty("account_name", user != null ? Store.text(user, "nickName") : Store.text(account, "accountName"));
        r.addProperty("photo_url", Store.text(user != null ? user : account, "photoUrl"));
        r.addProperty("user_type", user != null ? type(user) : 2);
        r.addProperty("description", account != null ? Store.text(account, "description") : type(user) == 8 ? "室内设计师" : "装修业主");
        r.addProperty("has_attention", me != null && follows(me).has(userId));
        r.addProperty("fans_count", fans(userId));
        r.addProperty("following_count", follows(userId).size());
        r.addProperty("note_count", of("posts", "userId", userId).size());
        r.addProperty("article_count", of("articles", "source_id", userId).size() + of("accountPosts", "sourceId", userId).size());
        r.addProperty("answer_count", of("answers", "user_id", userId).size());
        r.addProperty("case_count", 0);
        r.addProperty("working_times", 0);
        JsonObject share = new JsonObject();
        share.addProperty("share_title", Store.text(r, "account_name"));
        share.addProperty("share_desc", Store.text(r, "description"));
        share.addProperty("share_link", "http://127.0.0.1:8080/static/user/" + userId + ".html");
        share.addProperty("share_img_url", Store.text(r, "photo_url"));
        r.add("share", share);
        return Reply.ok("result", r);
    }

    private Object historyNotes(Request request) {
        String userId = request.param("user_id", "");
        String me = store.sessionUser(request.sessionId());
        JsonArray all = new JsonArray();
        for (JsonObject p : of("posts", "userId", userId)) {
            JsonObject item = p.deepCopy();
            item.addProperty("hasAttention", me != null && follows(me).has(userId));
            all.add(item);
        }
        return page(all, request, "records", "totalRecords");
    }

    private Object historyAnswers(Request request) {
        JsonArray all = new JsonArray();
        for (JsonObject a : of("answers", "user_id", request.param("user_id", ""))) {
            String questionId = Store.text(a, "question_id");
            JsonObject q = store.find("questions", "id", questionId);
            JsonObject r = new JsonObject();
            r.addProperty("id", Long.parseLong(Store.text(a, "id")));
            r.addProperty("content", Store.text(a, "content"));
            r.addProperty("question_id", Long.parseLong(questionId));
            r.addProperty("question_title", q == null ? "" : Store.text(q, "title"));
            r.add("question_label_list", q == null ? new JsonArray() : q.get("label_list").deepCopy());
            r.addProperty("answer_count", of("answers", "question_id", questionId).size());
            r.addProperty("browse_count", q == null ? 0 : num(q, "browse_count"));
            all.add(r);
        }
        return page(all, request, "list", "total_records");
    }

    private Object historyQuestions(Request request) {
        JsonArray all = new JsonArray();
        for (JsonObject q : of("questions", "user_id", request.param("user_id", ""))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Long.parseLong(Store.text(q, "id")));
            r.addProperty("title", Store.text(q, "title"));
            r.addProperty("answer_count", of("answers", "question_id", Store.text(q, "id")).size());
            all.add(r);
        }
        return page(all, request, "list", "total_records");
    }

    private Object articles(Request request) {
        JsonArray all = new JsonArray();
        for (JsonObject a : of("articles", "source_id", request.param("user_id", ""))) {
            JsonObject r = article(a, "default_img", "entity_type");
            r.addProperty("formatTime", Store.text(a, "format_time"));
            all.add(r);
        }
        for (JsonObject a : of("accountPosts", "sourceId", request.param("user_id", ""))) {
            all.add(article(a, "coverImg", "entityType"));
        }
        return page(all, request, "articleList", "total_records");
    }

    /** An article row of the profile's list, from a record whose picture and type have the given names. */
    private static JsonObject article(JsonObject a, String img, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.text(a, "id"));
        r.addProperty("title", Store.text(a, "title"));
        r.addProperty("viewCount", num(a, "views"));
        r.addProperty("img", Store.text(a, img));
        r.addProperty("entityType", num(a, type));
        r.addProperty("link", Store.text(a, "link"));
        r.addProperty("source", Store.text(a, "source"));
        return r;
    }
}
