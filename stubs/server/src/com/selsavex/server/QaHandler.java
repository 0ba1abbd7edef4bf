// Part of the stand-in server for the app's backend: questions and answers (Q&A home, question detail, ask, search, answer).
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Questions live in the store's "questions" list ({id, title, complement, label_list, image_list,
 * category_id, user_id, browse_count, check_status, invited_user_id, active}), answers in "answers"
 * ({id, question_id, content, image_list, user_id, support_count, quality, format_time, active});
 * "active" is a running counter of the last write, so the newest question or answer comes first.
 * POST question/list {category_id?, page_index, page_size, sort} (ui/qa QAHomeListFragment) answers
 * {records} of model/qa/QAItemBean: the category's questions (all without category_id), most
 * recently asked or answered first, each with its best answer (quality first, then most supported).
 * GET answer-user/recommend answers {records} (RecmdUserBean) with the users who answered, most
 * answers first; GET ad/question answers {records} (banners) with the store's "questionAds".
 * GET question/{id} answers model/wenda/QuestionDetailEntity (browse_count counts this view,
 * has_collected is the caller's collect of entity type 10 kept by ArticleHandler in "articleActs").
 * POST question/answer-list {question_id, page_index, page_size} answers {total_records,
 * answer_list} (AnswerEntity with its user), newest first; POST question/quality-answer
 * {question_id_list} answers {answer_list} with the quality answers of those questions.
 * GET question/hot-list answers {records} with the ten most viewed questions; POST question/search
 * {label, page_index, page_size, mode} answers {records} with the questions whose title or labels
 * hold the label (one record shape serves QuestionEntity and QuestionSearchMainEntity).
 * POST question/add (QuestionWritingEntity {title, complement, image_list?, invited_user_id?})
 * stores a question of the caller and answers its id as the message; POST answer/add
 * {question_id, content, image_list?} stores an answer of the caller. Writes need a signed-in
 * caller (statusCode 401 otherwise).
 */
class QaHandler {

    private final Store store;
    private int nextId = 1000;
    private int active = 0;

    QaHandler(Store store) {
        this.store = store;
        JsonArray questions = store.list("questions");
        if (questions.size() == 0) {
            questions.add(question("101", "卫生间防水要做多高？", "淋浴区和其他地方要一样高吗？", 1, "防水", 320));
            questions.add(question("102", "木地板和瓷砖哪个好？", "客厅想铺地板又怕不耐磨。", 3, "地板", 540));
            questions.add(question("103", "客厅吊顶怎么选？", "", 1, "吊顶", 120));
            questions.add(question("104", "沙发选布艺还是皮质？", "家里有猫。", 2, "沙发", 210));
            questions.add(question("105", "冰箱买多大合适？", "三口之家。", 4, "家电", 80));
            questions.add(question("106", "墙面刷乳胶漆要几遍？", "", 1, "墙面", 60));
        }
        JsonArray answers = store.list("answers");
        if (answers.size() == 0) {
            answers.add(answer("201", "101", "10002", "淋浴区至少做到1.8米，其他地方30厘米。", true, 25));
            for (int i = 1; i <= 11; i++) {
                answers.add(answer(String.valueOf(201 + i), "101", i % 2 == 0 ? "10002" : "10001",
                        "第" + i + "个回答：闭水试验做足48小时。", false, i));
            }
            answers.add(answer("220", "102", "10002", "客厅走动多，瓷砖更耐磨。", true, 9));
            answers.add(answer("221", "104", "10002", "有猫选科技布。", false, 3));
        }
        JsonArray ads = store.list("questionAds");
        if (ads.size() == 0) {
            JsonObject ad = new JsonObject();
            ad.addProperty("adId", "qa1");
            ad.addProperty("title", "问答专家周");
            ad.addProperty("description", "");
            ad.addProperty("imageUrl", "http://127.0.0.1:8080/static/ad/qa1.jpg");
            ad.addProperty("address", "http://127.0.0.1:8080/static/ad/qa1.html");
            ads.add(ad);
        }
    }

    void register(StandInServer server) {
        server.route("POST", "question/list", this::list);
        server.route("GET", "answer-user/recommend", this::recommend);
        server.route("GET", "ad/question", request -> Reply.ok("records", store.list("questionAds").deepCopy()));
        server.route("GET", "question/hot-list", this::hot);
        server.route("POST", "question/search", this::search);
        server.route("POST", "question/answer-list", this::answerList);
        server.route("POST", "question/quality-answer", this::qualityAnswers);
        server.route("POST", "question/add", this::addQuestion);
        server.route("POST", "answer/add", this::addAnswer);
        server.route("GET", "question/{id}", request -> detail(request, request.pathParam("id")));
    }

    private JsonObject question(String id, String title, String complement, int category, String label, int browse) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("title", title);
        q.addProperty("complement", complement);
        JsonArray labels = new JsonArray();
        if (label != null) {
            labels.add(label);
        }
        q.add("label_list", labels);
        q.add("image_list", new JsonArray());
        q.addProperty("category_id", category);
        q.addProperty("user_id", "10001");
        q.addProperty("browse_count", browse);
        q.addProperty("check_status", 1);
        q.addProperty("active", ++active);
        return q;
    }

    private JsonObject answer(String id, String questionId, String userId, String content, boolean quality, int support) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("question_id", questionId);
        a.addProperty("content", content);
        a.add("image_list", new JsonArray());
        a.addProperty("user_id", userId);
        a.addProperty("support_count", support);
        a.addProperty("quality", quality);
        a.addProperty("format_time", "3天前");
        a.addProperty("active", ++active);
        return a;
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** The question's answers, newest first. */
    static List<JsonObject> answersOf(Store store, String questionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("answers")) {
            if (questionId.equals(Store.text(e.getAsJsonObject(), "question_id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> num(b, "active") - num(a, "active"));
        return out;
    }

    /** The answer a list row shows: a quality one first, then the most supported. */
    private JsonObject bestAnswer(String questionId) {
        JsonObject best = null;
        for (JsonObject a : answersOf(store, questionId)) {
            if (best == null || a.get("quality").getAsBoolean() && !best.get("quality").getAsBoolean()
                    || a.get("quality").getAsBoolean() == best.get("quality").getAsBoolean()
                    && num(a, "support_count") > num(best, "support_count")) {
                best = a;
            }
        }
        return best;
    }

    /** Last write on the question: its own or its newest answer's. */
    private int lastActive(JsonObject q) {
        List<JsonObject> answers = answersOf(store, Store.text(q, "id"));
        return Math.max(num(q, "active"), answers.isEmpty() ? 0 : num(answers.get(0), "active"));
    }

    private List<JsonObject> questionsByActivity() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("questions")) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> lastActive(b) - lastActive(a));
        return out;
    }

    private JsonObject user(String userId) {
        return store.find("users", "userId", userId);
    }

    /** A question as a list row: QAItemBean, QuestionEntity and QuestionSearchMainEntity read it. */
    private JsonObject row(JsonObject q) {
        String id = Store.text(q, "id");
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("title", Store.text(q, "title"));
        r.add("label_list", q.get("label_list").deepCopy());
        r.addProperty("browse_count", num(q, "browse_count"));
        r.addProperty("virtual_read_count", num(q, "browse_count"));
        r.addProperty("answer_count", answersOf(store, id).size());
        r.addProperty("link", "zxtt://open/native?params={\"url\":\"question_detail\",\"data\":{\"id\":\"" + id + "\"}}");
        r.addProperty("time", "");
        JsonArray photos = new JsonArray();
        JsonObject best = bestAnswer(id);
        if (best != null) {
            JsonObject u = user(Store.text(best, "user_id"));
            r.addProperty("user_id", Store.text(best, "user_id"));
            r.addProperty("answer_content", Store.text(best, "content"));
            r.addProperty("answer_user_name", u == null ? "" : Store.text(u, "nickName"));
            r.addProperty("answer_user_avatar", u == null ? "" : Store.text(u, "photoUrl"));
            r.addProperty("user_tags", u != null && num(u, "identity") == 1 ? "设计师" : "业主");
            JsonArray images = best.getAsJsonArray("image_list");
            if (images.size() > 0) {
                r.addProperty("answer_cover", Store.text(images.get(0).getAsJsonObject(), "url"));
            }
            for (JsonObject a : answersOf(store, id)) {
                JsonObject au = user(Store.text(a, "user_id"));
                if (au != null && photos.size() < 3 && !photos.contains(au.get("photoUrl"))) {
                    photos.add(au.get("photoUrl"));
                }
            }
        }
        r.add("headp_photo_list", photos);
        return r;
    }

    private JsonObject records(List<JsonObject> questions, Request request) {
        JsonArray all = new JsonArray();
        for (JsonObject q : questions) {
            all.add(row(q));
        }
        int pageIndex = request.intParam("page_index", 0);
        int pageSize = request.intParam("page_size", store.setting("defaultPageSize", 10));
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(all, pageIndex, pageSize, 0));
        fields.addProperty("total_records", all.size());
        return Reply.ok(fields);
    }

    private Object list(Request request) {
        int category = request.intParam("category_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questionsByActivity()) {
            if (category == 0 || num(q, "category_id") == category) {
                out.add(q);
            }
        }
        return records(out, request);
    }

    private Object hot(Request request) {
        List<JsonObject> out = questionsByActivity();
        out.sort((a, b) -> num(b, "browse_count") - num(a, "browse_count"));
        return records(out.subList(0, Math.min(10, out.size())), request);
    }

    private Object search(Request request) {
        String label = request.param("label", "").trim();
        List<JsonObject> out = new ArrayList<>();
        if (!label.isEmpty()) {
            for (JsonObject q : questionsByActivity()) {
                if (Store.text(q, "title").contains(label) || q.get("label_list").toString().contains(label)) {
                    out.add(q);
                }
            }
        }
        return records(out, request);
    }

    private Object recommend(Request request) {
        String me = store.sessionUser(request.sessionId());
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JsonElement e : store.list("answers")) {
            JsonObject a = e.getAsJsonObject();
            int[] c = counts.computeIfAbsent(Store.text(a, "user_id"), k -> new int[2]);
            c[0]++;
            if (a.get("quality").getAsBoolean()) {
                c[1]++;
            }
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort((a, b) -> counts.get(b)[0] - counts.get(a)[0]);
        JsonArray records = new JsonArray();
        for (String id : ids) {
            JsonObject u = user(id);
            if (u == null || id.equals(me)) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", id);
            r.addProperty("accountName", Store.text(u, "nickName"));
            r.addProperty("photoUrl", Store.text(u, "photoUrl"));
            r.addProperty("description", num(u, "identity") == 1 ? "室内设计师" : "装修业主");
            r.addProperty("type", num(u, "identity") == 1 ? 8 : 1);
            r.addProperty("answerCount", counts.get(id)[0]);
            r.addProperty("bestCount", counts.get(id)[1]);
            r.addProperty("hasAttention", false);
            records.add(r);
        }
        return Reply.ok("records", records);
    }

    private JsonObject shownAnswer(JsonObject a) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.text(a, "id"));
        out.addProperty("content", Store.text(a, "content"));
        out.addProperty("format_time", Store.text(a, "format_time"));
        out.addProperty("browse_count", 0);
        out.addProperty("support_count", num(a, "support_count"));
        out.addProperty("has_support", false);
        out.addProperty("quality", a.get("quality").getAsBoolean());
        out.add("image_list", a.get("image_list").deepCopy());
        JsonObject u = user(Store.text(a, "user_id"));
        JsonObject shown = new JsonObject();
        shown.addProperty("user_id", Store.text(a, "user_id"));
        shown.addProperty("account_name", u == null ? "" : Store.text(u, "nickName"));
        shown.addProperty("photo_url", u == null ? "" : Store.text(u, "photoUrl"));
        shown.addProperty("description", u != null && num(u, "identity") == 1 ? "室内设计师" : "装修业主");
        shown.addProperty("user_type", u == null ? 0 : num(u, "identity"));
        shown.addProperty("has_attention", false);
        out.add("user", shown);
        return out;
    }

    private Object answerList(Request request) {
        String questionId = request.param("question_id", "");
        JsonArray all = new JsonArray();
        for (JsonObject a : answersOf(store, questionId)) {
            all.add(shownAnswer(a));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("total_records", all.size());
        fields.add("answer_list", Store.page(all, request.intParam("page_index", 0),
                request.intParam("page_size", store.setting("defaultPageSize", 10)), 0));
        return Reply.ok(fields);
    }

    private Object qualityAnswers(Request request) {
        JsonArray out = new JsonArray();
        JsonElement ids = request.body().get("question_id_list");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                for (JsonObject a : answersOf(store, id.getAsString())) {
                    if (a.get("quality").getAsBoolean()) {
                        out.add(shownAnswer(a));
                    }
                }
            }
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("total_records", out.size());
        fields.add("answer_list", out);
        return Reply.ok(fields);
    }

    private Object detail(Request request, String id) {
        JsonObject q = store.find("questions", "id", id);
        if (q == null) {
            return Reply.error(404, "问题不存在");
        }
        q.addProperty("browse_count", num(q, "browse_count") + 1);
        String me = store.sessionUser(request.sessionId());
        JsonObject fields = new JsonObject();
        fields.addProperty("id", id);
        fields.addProperty("title", Store.text(q, "title"));
        fields.addProperty("complement", Store.text(q, "complement"));
        fields.add("label_list", q.get("label_list").deepCopy());
        fields.add("image_list", q.get("image_list").deepCopy());
        fields.addProperty("browse_count", num(q, "browse_count"));
        fields.addProperty("check_status", num(q, "check_status"));
        fields.addProperty("has_collected", collected(me, id));
        JsonObject share = new JsonObject();
        share.addProperty("share_title", Store.text(q, "title"));
        share.addProperty("share_desc", Store.text(q, "complement"));
        share.addProperty("share_link", "http://127.0.0.1:8080/static/question/" + id + ".html");
        share.addProperty("share_img_url", "http://127.0.0.1:8080/static/question/" + id + ".jpg");
        fields.add("share", share);
        return Reply.ok(fields);
    }

    /** The caller's collect of the question, as ArticleHandler keeps collects ("type:id" keys). */
    private boolean collected(String userId, String questionId) {
        if (userId == null) {
            return false;
        }
        JsonObject acts = store.state("articleActs").getAsJsonObject(userId);
        return acts != null && acts.getAsJsonObject("collects") != null
                && acts.getAsJsonObject("collects").has("10:" + questionId);
    }

    private synchronized String newId() {
        String id;
        do {
            id = String.valueOf(++nextId);
        } while (store.find("questions", "id", id) != null || store.find("answers", "id", id) != null);
        return id;
    }

    private Object addQuestion(Request request) {
        String me = store.sessionUser(request.sessionId());
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        String title = request.param("title", "").trim();
        if (title.isEmpty()) {
            return Reply.error(400, "请输入问题");
        }
        JsonObject q = question(newId(), title, request.param("complement", ""), 0, null, 0);
        JsonElement images = request.body().get("image_list");
        if (images != null && images.isJsonArray()) {
            q.add("image_list", images.deepCopy());
        }
        q.addProperty("user_id", me);
        String invited = request.param("invited_user_id");
        if (invited != null) {
            q.addProperty("invited_user_id", invited);
        }
        synchronized (store) {
            store.list("questions").add(q);
        }
        return Reply.ok(null, Store.text(q, "id"));
    }

    private Object addAnswer(Request request) {
        String me = store.sessionUser(request.sessionId());
        if (me == null) {
            return Reply.error(401, "请先登录");
        }
        String questionId = request.param("question_id", "");
        if (store.find("questions", "id", questionId) == null) {
            return Reply.error(404, "问题不存在");
        }
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.error(400, "请输入回答内容");
        }
        JsonObject a = answer(newId(), questionId, me, content, false, 0);
        a.addProperty("format_time", "刚刚");
        JsonElement images = request.body().get("image_list");
        if (images != null && images.isJsonArray()) {
            a.add("image_list", images.deepCopy());
        }
        synchronized (store) {
            store.list("answers").add(a);
        }
        return Reply.ok(null, Store.text(a, "id"));
    }
}
