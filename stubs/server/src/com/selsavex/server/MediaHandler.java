// Part of the stand-in server for the app's backend: picture uploads, the signed-in user's avatar, expert search.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * POST api/image/upload takes a multipart form (ui/base/RepositoryPresenter.uploadImages: one
 * "file" part a picture) and keeps each file in the "uploads" list {fileUrl, originName, size,
 * data (Base64)}; it answers as model/ImageModelEntity reads it: {response_code "000", response_desc,
 * result: [{fileUrl, originName}]}, the links under static/upload/ (the server answers them), or
 * response_code "001" when no file came. POST user/face-image/update {face_image_url} puts the link
 * on the caller's user as its photo (401 without a session, 400 without a link).
 * Expert search (activity/SearchDarenActivity) over the self-media accounts ChannelHandler keeps in
 * "accounts": POST answer-user/search/by-key {page_index, page_size, keyword} answers {records} of
 * the accounts whose name or description holds the keyword (none for a blank one), GET
 * answer-user/popularity the accounts by fansCount, most first; both with the caller's
 * hasAttention (ArticleHandler's "follows").
 */
class MediaHandler {

    private final Store store;

    MediaHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("POST", "api/image/upload", this::upload);
        server.route("POST", "user/face-image/update", this::updateFaceImage);
        server.route("POST", "answer-user/search/by-key", this::searchExperts);
        server.route("GET", "answer-user/popularity", request -> Reply.ok("records", popular(request)));
    }

    private Object searchExperts(Request request) {
        String keyword = request.param("keyword", "").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : accounts(request)) {
            JsonObject a = e.getAsJsonObject();
            if (!keyword.isEmpty() && (String.valueOf(Store.text(a, "accountName")).contains(keyword)
                    || String.valueOf(Store.text(a, "description")).contains(keyword))) {
                found.add(a);
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("records", Store.page(found, request.intParam("page_index", 0), request.intParam("page_size", 10), 0));
        fields.addProperty("total_records", found.size());
        return Reply.ok(fields);
    }

    private JsonArray popular(Request request) {
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        for (JsonElement e : accounts(request)) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> Integer.compare(b.get("fansCount").getAsInt(), a.get("fansCount").getAsInt()));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    /** Copies of the stored accounts, each with hasAttention for the caller. */
    private JsonArray accounts(Request request) {
        String me = store.sessionUser(request.sessionId());
        JsonObject acts = me == null ? null : store.state("articleActs").getAsJsonObject(me);
        JsonObject follows = acts == null ? null : acts.getAsJsonObject("follows");
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list("accounts")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("hasAttention", follows != null && follows.has(Store.text(a, "userId")));
                out.add(a);
            }
        }
        return out;
    }

    private Object upload(Request request) {
        String type = request.header("Content-Type");
        JsonArray result = new JsonArray();
        int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
        if (boundaryAt >= 0) {
            String boundary = "--" + type.substring(boundaryAt + "boundary=".length()).replace("\"", "").trim();
            String body = request.rawBody();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String name = between(head, "filename=\"", "\"");
                if (name == null || !"file".equals(between(head, " name=\"", "\""))) {
                    continue;
                }
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                JsonObject upload = new JsonObject();
                synchronized (store) {
                    int id = store.list("uploads").size() + 1;
                    upload.addProperty("fileUrl", Reply.DEFAULT_BASE + "static/upload/" + id + "_" + name);
                    upload.addProperty("originName", name);
                    upload.addProperty("size", bytes.length);
                    upload.addProperty("data", Base64.getEncoder().encodeToString(bytes));
                    store.list("uploads").add(upload);
                }
                JsonObject image = new JsonObject();
                image.addProperty("fileUrl", Store.text(upload, "fileUrl"));
                image.addProperty("originName", name);
                result.add(image);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("response_code", result.size() > 0 ? "000" : "001");
        reply.addProperty("response_desc", result.size() > 0 ? "上传成功" : "没有收到图片");
        reply.add("result", result);
        return reply;
    }

    private Object updateFaceImage(Request request) {
        JsonObject user = store.find("users", "userId", store.sessionUser(request.sessionId()));
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        String url = request.param("face_image_url");
        if (url == null || url.isEmpty()) {
            return Reply.error(400, "请上传头像");
        }
        synchronized (store) {
            user.addProperty("photoUrl", url);
        }
        return Reply.ok(null, "头像已更新");
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? null : text.substring(from, to);
    }
}
