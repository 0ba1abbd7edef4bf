// Part of the stand-in server for the app's backend: one answer (ui/qa AnswerDetailActivity) and its neighbours.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Reads QaHandler's "questions" and "answers" lists. GET answer/{id} answers
 * model/wenda/ReplyDetailEntity: the answer's question, its content as one block, its replier and the
 * caller's like (entity type 11 in "articleActs" likes), collect (collects "11:id") and follow of the
 * replier (follows), kept by ArticleHandler. POST answer/siblings {id, question_id, page_size} answers
 * ReplyIdsEntity {pre_list, next_list}: the ids of the question's answers before and after it, in the
 * order the question page lists them (newest first), at most page_size each.
 */
class AnswerHandler {

    private final Store store;

    AnswerHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("GET", "answer/{id}", request -> detail(request, request.pathParam("id")));
        server.route("POST", "answer/siblings", this::siblings);
    }

    private boolean has(String userId, String kind, String key) {
        if (userId == null) {
            return false;
        }
        JsonObject acts = store.state("articleActs").getAsJsonObject(userId);
        return acts != null && acts.getAsJsonObject(kind) != null && acts.getAsJsonObject(kind).has(key);
    }

    private Object detail(Request request, String id) {
        JsonObject a = store.find("answers", "id", id);
        if (a == null) {
            return Reply.error(404, "回答不存在");
        }
        String me = store.sessionUser(request.sessionId());
        String questionId = Store.text(a, "question_id");
        JsonObject q = store.find("questions", "id", questionId);
        JsonObject fields = new JsonObject();
        fields.addProperty("id", id);
        fields.addProperty("question_id", questionId);
        fields.addProperty("question_title", q == null ? "" : Store.text(q, "title"));
        fields.addProperty("format_time", Store.text(a, "format_time"));
        fields.addProperty("answer_count", QaHandler.answersOf(store, questionId).size());
        fields.addProperty("support_count", QaHandler.num(a, "support_count"));
        fields.addProperty("has_supported", has(me, "likes", "11:" + id));
        fields.addProperty("has_collected", has(me, "collects", "11:" + id));
        JsonArray blocks = new JsonArray();
        JsonObject block = new JsonObject();
        block.addProperty("content", Store.text(a, "content"));
        block.add("image_list", a.get("image_list").deepCopy());
        blocks.add(block);
        fields.add("content_list", blocks);
        String userId = Store.text(a, "user_id");
        JsonObject u = store.find("users", "userId", userId);
        JsonObject replier = new JsonObject();
        replier.addProperty("user_id", userId);
        replier.addProperty("account_name", u == null ? "" : Store.text(u, "nickName"));
        replier.addProperty("photo_url", u == null ? "" : Store.text(u, "photoUrl"));
        replier.addProperty("description", u != null && QaHandler.num(u, "identity") == 1 ? "室内设计师" : "装修业主");
        replier.addProperty("user_type", u != null && QaHandler.num(u, "identity") == 1 ? 8 : 1);
        replier.addProperty("has_attention", has(me, "follows", userId));
        fields.add("replier", replier);
        JsonObject share = new JsonObject();
        share.addProperty("share_title", q == null ? "" : Store.text(q, "title"));
        share.addProperty("share_desc", Store.text(a, "content"));
        share.addProperty("share_link", "http://127.0.0.1:8080/static/answer/" + id + ".html");
        share.addProperty("share_img_url", "http://127.0.0.1:8080/static/answer/" + id + ".jpg");
        fields.add("share", share);
        return Reply.ok(fields);
    }

    private Object siblings(Request request) {
        String id = request.param("id", "");
        List<JsonObject> answers = QaHandler.answersOf(store, request.param("question_id", ""));
        int size = request.intParam("page_size", 5);
        int at = -1;
        for (int i = 0; i < answers.size(); i++) {
            if (id.equals(Store.text(answers.get(i), "id"))) {
                at = i;
            }
        }
        JsonArray pre = new JsonArray();
        JsonArray next = new JsonArray();
        if (at >= 0) {
            for (int i = Math.max(0, at - size); i < at; i++) {
                pre.add(Store.text(answers.get(i), "id"));
            }
            for (int i = at + 1; i < answers.size() && next.size() < size; i++) {
                next.add(Store.text(answers.get(i), "id"));
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("pre_list", pre);
        fields.add("next_list", next);
        return Reply.ok(fields);
    }
}
