// Part of the stand-in server for the app's backend: reply envelope and JSON output.
package com.selsavex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The Retrofit API's envelope, as model/BaseEntity describes it: the entity's own fields sit next to
 * "status" ("success" / "fail"), "statusCode" (200 ok, other codes for the cases callers handle) and
 * "message". Failures the app handles are sent with HTTP 200 so it can read statusCode and message.
 */
public final class Reply {

    static final String DEFAULT_BASE = "http://127.0.0.1:8080/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Reply() {
    }

    /** A success reply carrying the given entity fields (may be null for a bare BaseEntity). */
    public static JsonObject ok(JsonObject fields, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("statusCode", 200);
        reply.addProperty("message", message == null ? "" : message);
        if (fields != null) {
            for (String key : fields.keySet()) {
                reply.add(key, fields.get(key));
            }
        }
        return reply;
    }

    public static JsonObject ok(JsonObject fields) {
        return ok(fields, "");
    }

    /** A success reply with one member, e.g. ok("records", list). */
    public static JsonObject ok(String name, JsonElement value) {
        JsonObject fields = new JsonObject();
        fields.add(name, value);
        return ok(fields, "");
    }

    public static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "fail");
        reply.addProperty("statusCode", code);
        reply.addProperty("message", message);
        return reply;
    }

    static void send(HttpExchange exchange, int httpCode, Object reply) throws IOException {
        String json = reply instanceof JsonElement ? GSON.toJson((JsonElement) reply) : GSON.toJson(reply);
        // data.json writes the server's own links with the default address; they go out with the
        // address this request came to, so they work on any port.
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null) {
            json = json.replace(DEFAULT_BASE, "http://" + host + "/");
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
