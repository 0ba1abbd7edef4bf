// Part of the stand-in server for the app's backend: one parsed HTTP request.
package com.selsavex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Method, path (no leading slash), query parameters, headers and body of a request. The app sends
 * Retrofit @Body maps and the request engine's bodies as JSON; a form-encoded body is read into
 * the same parameter view. param(name) looks in the body first, then in the query.
 */
public class Request {

    /** A request the server cannot read (bad JSON, a number that is not one). */
    public static class BadRequest extends RuntimeException {
        public BadRequest(String message) {
            super(message);
        }
    }

    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final HttpExchange exchange;
    private final String rawBody;
    private final JsonObject body;
    private Map<String, String> pathParams = Collections.emptyMap();

    private Request(HttpExchange exchange, String method, String path, Map<String, String> query,
                    String rawBody, JsonObject body) {
        this.exchange = exchange;
        this.method = method;
        this.path = path;
        this.query = query;
        this.rawBody = rawBody;
        this.body = body;
    }

    static Request read(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // A multipart body (file uploads) is kept byte for byte, one char a byte; its parts are read by the handler.
        boolean multipart = type != null && type.startsWith("multipart/");
        String raw = readAll(exchange.getRequestBody(), multipart ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        if (!raw.trim().isEmpty() && !multipart) {
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (Map.Entry<String, String> e : parseForm(raw).entrySet()) {
                    body.addProperty(e.getKey(), e.getValue());
                }
            } else {
                try {
                    JsonElement parsed = JsonParser.parseString(raw);
                    if (parsed.isJsonObject()) {
                        body = parsed.getAsJsonObject();
                    }
                } catch (JsonSyntaxException e) {
                    throw new BadRequest("body is not JSON: " + e.getMessage());
                }
            }
        }
        System.out.println("[request] " + method + " /" + path
                + (exchange.getRequestURI().getRawQuery() != null ? "?" + exchange.getRequestURI().getRawQuery() : "")
                + (raw.isEmpty() ? "" : " " + (multipart ? type + ", " + raw.length() + " bytes" : raw)));
        return new Request(exchange, method, path, query, raw, body);
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public JsonObject body() {
        return body;
    }

    public String rawBody() {
        return rawBody;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    void setPathParams(Map<String, String> pathParams) {
        this.pathParams = pathParams;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A body member (as text) or else a query parameter; null when neither is there. */
    public String param(String name) {
        JsonElement e = body.get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query.get(name);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + value);
        }
    }

    /**
     * The caller's session: the sessionId header (the name the request engine's reply header uses),
     * else a session_id / sessionId body or query parameter, else a sessionId cookie.
     */
    public String sessionId() {
        String id = header("sessionId");
        if (id == null || id.isEmpty()) {
            id = param("session_id");
        }
        if (id == null || id.isEmpty()) {
            id = param("sessionId");
        }
        String cookie = header("Cookie");
        if ((id == null || id.isEmpty()) && cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sessionId")) {
                    id = kv[1];
                }
            }
        }
        return id == null || id.isEmpty() ? null : id;
    }

    private static String readAll(InputStream in, java.nio.charset.Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), charset);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
