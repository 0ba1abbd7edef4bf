// Part of the stand-in server for the app's backend: entry point, HTTP server and request dispatch.
package com.selsavex.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's backend endpoints from an in-memory store loaded from data.json. Routes are
 * "METHOD path" (path without the leading slash, as Retrofit resolves it against the base URL
 * http://host:port/); a path part written {name} matches one segment and is read with
 * Request.pathParam(name).
 */
public class StandInServer {

    /** Handles one route: reads the request, works on the store, returns the reply object. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Route> exactRoutes = new LinkedHashMap<>();
    private final List<Object[]> patternRoutes = new ArrayList<>();
    private static final Map<Integer, StandInServer> RUNNING = new LinkedHashMap<>();

    private StandInServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.executor = Executors.newFixedThreadPool(4);
        CoinHandler coins = new CoinHandler(store);
        new AdHandler(store).register(this);
        new HomeHandler(store).register(this);
        new LabelHandler(store).register(this);
        new CityHandler(store).register(this);
        new UserHandler(store).register(this);
        new AccountHandler(store).register(this);
        new EngineHandler(store).register(this);
        new SettingsHandler(store).register(this);
        new FeedHandler(store).register(this);
        new ForumWriteHandler(store, coins).register(this);
        new ForumHandler(store).register(this);
        new ChannelHandler(store).register(this);
        new ArticleHandler(store, coins).register(this);
        coins.register(this);
        new WalletHandler(store).register(this);
        new QaHandler(store).register(this);
        new AnswerHandler(store).register(this);
        new ProfileHandler(store).register(this);
        new MediaHandler(store).register(this);
        new GalleryHandler(store).register(this);
        server.createContext("/", this::dispatch);
        server.setExecutor(executor);
        server.start();
        synchronized (RUNNING) {
            RUNNING.put(port(), this);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("stand-in server listening on http://127.0.0.1:" + s.port() + "/ (data: "
                + s.store.getSource() + ")");
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        Store store = Store.load(Store.locateDataFile());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        return new StandInServer(server, store);
    }

    /** Same, with the data read from the given file. */
    public static StandInServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        return new StandInServer(server, Store.load(dataFile));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The server started in this JVM on the given port, or null (tests reach it through the app's url). */
    public static StandInServer onPort(int port) {
        synchronized (RUNNING) {
            return RUNNING.get(port);
        }
    }

    /** The SMS code last issued to a mobile and not yet used, or null (what the user would read on the phone). */
    public String smsCode(String mobile) {
        JsonObject record = store.state("sms").getAsJsonObject(mobile);
        return record == null || !record.has("code") ? null : record.get("code").getAsString();
    }

    public void stop() {
        synchronized (RUNNING) {
            RUNNING.remove(port());
        }
        server.stop(0);
        executor.shutdownNow();
    }

    void route(String method, String path, Route route) {
        if (path.contains("{")) {
            patternRoutes.add(new Object[]{method, path.split("/"), route});
        } else {
            exactRoutes.put(method + " " + path, route);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            if ("GET".equals(request.method()) && request.path().startsWith(StaticHandler.PREFIX)) {
                StaticHandler.send(exchange, request.path());
                return;
            }
            Route route = find(request);
            if (route == null) {
                Reply.send(exchange, 404, Reply.error(404, "no such endpoint: " + request.method() + " /" + request.path()));
                return;
            }
            Reply.send(exchange, 200, route.handle(request));
        } catch (Request.BadRequest e) {
            Reply.send(exchange, 400, Reply.error(400, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            Reply.send(exchange, 500, Reply.error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private Route find(Request request) {
        Route route = exactRoutes.get(request.method() + " " + request.path());
        if (route != null) {
            return route;
        }
        String[] parts = request.path().split("/");
        for (Object[] entry : patternRoutes) {
            String[] pattern = (String[]) entry[1];
            if (!entry[0].equals(request.method()) || pattern.length != parts.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match) {
                request.setPathParams(params);
                return (Route) entry[2];
            }
        }
        return null;
    }
}
