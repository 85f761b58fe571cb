// Stand-in for the app's remote API server (ApiService and TokenizerApiService), with the media
// and web pages its data names. Binds 127.0.0.1 only; the API lives under /api/.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET /api/categories, /api/home, /api/videos?page&pageSize, /api/categories/{id}/articles?page&pageSize,
 * /api/epg, /api/galleries/{id}, /api/regulations, /api/videos/{id}, /api/live and /api/tokenizer/{id}
 * need HTTP Basic auth. All answer in the {"error", "data"} envelope except the tokenizer.
 */
public final class ApiServer {
    static final int HOME_SIZE = 12;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String authorization;
    private final DataSet data;
    private final String base;

    public ApiServer(int port, String user, String password) throws IOException {
        this(port, user, password, Path.of("stubs/data/api.json"));
    }

    /** Port 0 picks a free port: see getPort(). */
    public ApiServer(int port, String user, String password, Path dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        authorization = "Basic " + Base64.getEncoder().encodeToString(
                (user + ":" + password).getBytes(StandardCharsets.UTF_8));
        data = new DataSet(Files.readString(dataFile), base);
        MediaFiles media = new MediaFiles(data);
        http.createContext("/api/", this::api);
        http.createContext("/media/", media::media);
        http.createContext("/web/", media::web);
        http.setExecutor(pool);
    }

    public void start() { http.start(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** The value for API_BASE_URL. */
    public String getBaseUrl() { return base + "/api/"; }

    /** Arguments: port user password [data file]. Runs until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: ApiServer PORT USER PASSWORD [DATA_FILE]");
            System.exit(2);
        }
        Path dataFile = Path.of(args.length > 3 ? args[3] : "stubs/data/api.json");
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), args[1], args[2], dataFile);
        server.start();
        System.out.println("API stand-in at " + server.getBaseUrl());
    }

    /** An answer other than 200, sent in the error envelope. */
    static final class Failure extends RuntimeException {
        final int status;
        Failure(int status, String message) { super(message); this.status = status; }
    }

    private void api(HttpExchange ex) throws IOException {
        try (ex) {
            int status = 200;
            Object body;
            try {
                if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"api\"");
                    throw new Failure(401, "Unauthorized");
                }
                if (!ex.getRequestMethod().equals("GET")) throw new Failure(405, "Method not allowed");
                String path = ex.getRequestURI().getPath().substring("/api/".length());
                body = route(path.split("/"), query(ex.getRequestURI().getRawQuery()));
            } catch (Failure f) {
                status = f.status;
                body = error(f.status, f.getMessage());
            }
            send(ex, status, "application/json; charset=utf-8", DataSet.JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private Object route(String[] p, Map<String, String> q) {
        String route = p[0] + (p.length > 1 ? "/{id}" : "") + (p.length > 2 ? "/" + p[2] : "") + (p.length > 3 ? "/.." : "");
        switch (route) {
            case "categories":
                return ok(DataSet.list(data.categories, DataSet.CATEGORY));
            case "categories/{id}/articles": {
                long id = id(p[1]);
                if (DataSet.find(data.categories, id) == null) throw new Failure(404, "No category " + id);
                return ok(DataSet.page(data.inCategory(id), number(q, "page"), number(q, "pageSize"), DataSet.ELEMENT));
            }
            case "home":
                return ok(DataSet.list(data.articles.subList(0, Math.min(HOME_SIZE, data.articles.size())), DataSet.ELEMENT));
            case "videos":
                return ok(DataSet.page(data.playable(), number(q, "page"), number(q, "pageSize"), DataSet.ELEMENT));
            case "videos/{id}":
                return detail(p[1], "video", DataSet.VIDEO_DETAIL);
            case "galleries/{id}":
                return detail(p[1], "images", DataSet.GALLERY);
            case "live":
                return ok(DataSet.project(data.live, DataSet.VIDEO_DETAIL));
            case "epg":
                return ok(DataSet.list(data.epg, DataSet.EPG));
            case "regulations":
                return ok(data.regulations);
            case "tokenizer/{id}": {   // VideoData, with no envelope
                Map<String, Object> item = data.item(id(p[1]));
                if (item == null || !item.containsKey("video")) throw new Failure(404, "No video " + p[1]);
                return DataSet.project((Map<String, Object>) item.get("video"), DataSet.VIDEO_DATA);
            }
            default:
                throw new Failure(404, "No such endpoint");
        }
    }

    /** The article with the given id if it has the key (video or images), or its error. */
    @SuppressWarnings("unchecked")
    private Object detail(String rawId, String key, List<String> keys) {
        Map<String, Object> item = data.item(id(rawId));
        if (item == null || !item.containsKey(key)) throw new Failure(404, "No " + (key.equals("video") ? "video " : "gallery ") + rawId);
        if (item.containsKey("error")) return Map.of("error", item.get("error"));
        return ok(DataSet.project(item, keys));
    }

    private static Object ok(Object data) { return Map.of("data", data); }

    private static Map<String, Object> error(int code, String message) {
        return Map.of("error", Map.of("code", code, "message", message));
    }

    private static long id(String raw) {
        try {
            return Long.parseLong(raw);
        } catch (NumberFormatException e) {
            throw new Failure(404, "No item " + raw);
        }
    }

    private static int number(Map<String, String> q, String name) {
        try {
            int n = Integer.parseInt(q.getOrDefault(name, ""));
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Failure(400, name + " must be a number from 1");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
