/*
 * Stand-in for the app's content server and for the outside YouTube, DailyMotion and SoundCloud APIs, none of which
 * can be reached here: one small HTTP server on localhost:8089 (R.string.domain_base_url), working from the files in
 * stubs/backend/data: appService/ and NotificationService/ (AppService), the video and audio APIs (MediaApis), and
 * the files under Images/, SourceFiles/ and Web/ (data/www).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts the stand-in server: {@link #start()} on stubs/backend/data, {@link #start(Path)} on a copy a test has edited. */
public final class BackendServer {

    public static final int PORT = 8089;
    public static final String BASE = "http://localhost:" + PORT + "/";
    /** {data folder, stopper} of the running server, kept in the system properties so that a copy of this class in another class loader sees it. */
    private static final String RUNNING = "backend.BackendServer.running";

    private static final List<HttpServer> servers = new ArrayList<>();
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static ExecutorService pool;
    private static Store store;

    private BackendServer() {
    }

    /** Starts the server on the project's stubs/backend/data; does nothing when it already runs on that folder. */
    public static void start() {
        start(Paths.get(System.getProperty("basedir", System.getProperty("user.dir"))).resolve("stubs/backend/data"));
    }

    /** Starts the server on the given data folder; does nothing when it already runs on it, stops it first when it runs on another. */
    public static synchronized void start(Path dataDir) {
        String dir = dataDir.toAbsolutePath().normalize().toString();
        Object[] running = (Object[]) System.getProperties().get(RUNNING);
        if (running != null && running[0].equals(dir)) return;
        if (running != null) ((Runnable) running[1]).run();
        try {
            store = new Store(Paths.get(dir), Paths.get(System.getProperty("basedir", System.getProperty("user.dir"))));
            requests.clear();
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            });
            for (String host : new String[]{"127.0.0.1", "::1"}) { // "localhost" may resolve to either
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), PORT), 0);
                    s.createContext("/", BackendServer::handle);
                    s.setExecutor(pool);
                    servers.add(s);
                } catch (IOException e) {
                    if (servers.isEmpty()) throw e;
                }
            }
            Thread starter = new Thread(() -> servers.forEach(HttpServer::start)); // a daemon, so its dispatcher threads are daemons too
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(RUNNING, new Object[]{dir, (Runnable) BackendServer::stopHere});
        } catch (IOException | InterruptedException e) {
            stopHere();
            throw new IllegalStateException("the stand-in server could not start on port " + PORT + ": " + e, e);
        }
    }

    /** The requests received since the start, each as "METHOD /path?query body". */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static synchronized void stopHere() {
        servers.forEach(s -> s.stop(0));
        servers.clear();
        if (pool != null) pool.shutdownNow();
        Object[] running = (Object[]) System.getProperties().get(RUNNING);
        if (running != null && store != null && running[0].equals(store.dir.toString())) System.getProperties().remove(RUNNING);
    }

    /** One request: method, path, query, and the body as form fields or as a JSON object. */
    static final class Req {
        final String method, path;
        final Map<String, String> query;
        Map<String, String> form;
        JsonObject json;

        Req(String method, String path, String query) {
            this.method = method;
            this.path = path;
            this.query = params(query);
        }

        /** A body field (form or JSON) as a string, or null. */
        String p(String name) {
            if (form != null) return form.get(name);
            JsonElement e = json == null ? null : json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int i(String name) {
            return toInt(p(name), 0);
        }
    }

    static final class Reply {
        final int status;
        final String type, location;
        final byte[] body;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    /** A string as a JSON string literal, which is what Retrofit's Gson converter reads for a Call&lt;String&gt;. */
    static Reply str(int status, String text) {
        return json(status, text == null ? JsonNull.INSTANCE : new JsonPrimitive(text));
    }

    static Reply file(Path root, String relative) {
        Path f = root.resolve(relative.replaceFirst("^/+", "")).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) return str(404, "Not found: " + relative);
        String n = f.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".wav") ? "audio/wav"
                : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        try {
            return new Reply(200, type, Files.readAllBytes(f), null);
        } catch (IOException e) {
            return str(500, e.toString());
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8), p = req.path.toLowerCase();
            requests.add(req.method + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            if (type.startsWith("application/x-www-form-urlencoded")) req.form = params(body);
            else if (type.startsWith("application/json") && !body.trim().isEmpty()) req.json = new JsonParser().parse(body).getAsJsonObject();
            if (p.startsWith("/appservice/") || p.startsWith("/notificationservice/")) reply = AppService.handle(req, store);
            else if (p.matches("/(youtube|dailymotion|soundcloud|vi|embed)/.*")) reply = MediaApis.handle(req, store);
            else reply = req.method.equals("GET") ? file(store.www, req.path) : str(405, "Method not allowed");
        } catch (RuntimeException e) {
            reply = str(400, "Bad request: " + e);
        }
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                m.put(pair, "");
            }
        }
        return m;
    }

    static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
