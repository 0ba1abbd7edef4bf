// Part of the stand-in server for the app's backend: the in-memory store loaded from data.json.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The data file's top-level members (see data.json's "_about") held in memory, plus the state the
 * server builds up while it runs: sessions, issued SMS codes and captchas. Records are kept in the
 * JSON shape the app's entity classes read; handlers pick, filter and slice them. Every access goes
 * through this object's lock.
 */
public class Store {

    private final JsonObject root;
    private final String source;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JsonObject> state = new HashMap<>();

    private Store(JsonObject root, String source) {
        this.root = root;
        this.source = source;
    }

    public static Store load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject(), file.getAbsolutePath());
    }

    /**
     * The data file: the system property standin.data, else data.json or stubs/server/data.json under
     * the working directory, else stubs/server/data.json above the directory the classes were loaded from.
     */
    static File locateDataFile() throws IOException {
        String property = System.getProperty("standin.data");
        if (property != null) {
            return new File(property);
        }
        File[] candidates = {new File("data.json"), new File("stubs/server/data.json")};
        for (File candidate : candidates) {
            if (candidate.isFile()) {
                return candidate;
            }
        }
        try {
            File dir = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/data.json");
                if (candidate.isFile()) {
                    return candidate;
                }
                candidate = new File(dir, "data.json");
                if (candidate.isFile()) {
                    return candidate;
                }
            }
        } catch (URISyntaxException | SecurityException | NullPointerException ignored) {
            // fall through to the error below
        }
        throw new IOException("data.json not found: set -Dstandin.data=FILE or run from the project directory");
    }

    public String getSource() {
        return source;
    }

    /** A top-level array of the data file (an empty one when it is absent). */
    public synchronized JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray empty = new JsonArray();
            root.add(name, empty);
            return empty;
        }
        return e.getAsJsonArray();
    }

    /** A top-level object of the data file (an empty one when it is absent). */
    public synchronized JsonObject object(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject empty = new JsonObject();
            root.add(name, empty);
            return empty;
        }
        return e.getAsJsonObject();
    }

    public synchronized int setting(String name, int fallback) {
        JsonElement e = object("settings").get(name);
        return e == null ? fallback : e.getAsInt();
    }

    /** The first record of a list whose field equals value (compared as text), or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(text(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Mutable server state by name (per-mobile SMS records, captchas, labels of anonymous devices...). */
    public synchronized JsonObject state(String name) {
        JsonObject o = state.get(name);
        if (o == null) {
            o = new JsonObject();
            state.put(name, o);
        }
        return o;
    }

    public synchronized String openSession(String userId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, userId);
        return id;
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The user id a session belongs to, or null. */
    public synchronized String sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** Items [pageIndex*pageSize, +pageSize) of a list; pageIndex counts from firstPage. */
    public static JsonArray page(JsonArray all, int pageIndex, int pageSize, int firstPage) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageIndex - firstPage)) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    /** A member as text, or null when it is absent or JSON null. */
    public static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
