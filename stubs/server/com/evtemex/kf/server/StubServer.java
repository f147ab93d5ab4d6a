package com.evtemex.kf.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's back end, which cannot be had: a small HTTP server on 127.0.0.1 and a
 * free port that answers the paths of com.evtemex.kf.http.URLs the way the app reads them
 * (form-encoded POST in, JSON out, "status" "000"/"999"/"200", "login_status" "111").
 * Answers are computed from one in-memory {@link Store} loaded from stubs/server/seed.json.
 *
 * Each area of the app has its own handler file (an {@link Area}) registering its paths here;
 * the class names in {@link #AREAS} are loaded when present, so a new area adds only its file.
 *
 * Use: {@code StubServer s = new StubServer().start(); URLs.SERVER_URL = s.getBaseUrl();
 * URLs.IMAGE_URL = s.getImageUrl(); ... s.stop();}
 */
public class StubServer {

    public interface Route {
        JsonObject handle(Request req) throws Exception;
    }

    public interface Area {
        void register(StubServer server);
    }

    /** One handler class per app area (package com.evtemex.kf.server); missing ones are skipped. */
    static final String[] AREAS = {"CoreHandler", "KnowledgeHandler", "AttendanceHandler", "ApprovalHandler",
            "ReportHandler", "MeetingHandler", "VisitHandler", "DemoHandler", "WorkCheckHandler", "SalesHandler"};

    /** Where stored images are served, under the base URL (as URLs.IMAGE_URL's ".../upload_ydm/"). */
    public static final String IMAGE_PATH = "upload_ydm/";
    public static final String UPLOAD = "upload/upload/appBase64ImgUpload.action";
    /** Where the app-update files kept in stubs/server/apk are served (the seed's appVersion ANDROID_URL). */
    public static final String APK_PATH = "apk/";

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final List<String> areas = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;

    public StubServer() throws IOException {
        this(Store.load(Paths.get(Store.DEFAULT_SEED)));
    }

    public StubServer(Store store) {
        this.store = store;
        route(UPLOAD, this::upload);
        for (String name : AREAS) {
            Class<?> c;
            try {
                c = Class.forName(StubServer.class.getPackage().getName() + "." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Area) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start area " + name, e);
            }
            areas.add(name);
        }
    }

    public Store getStore() {
        return store;
    }

    public List<String> getAreas() {
        return areas;
    }

    /** Registers a path whose requests pass the token check first. */
    public void route(String path, Route route) {
        String key = normalize(path);
        if (routes.putIfAbsent(key, route) != null) {
            throw new IllegalStateException("path registered twice: " + key);
        }
    }

    /** Registers a path several areas answer: an area registered before keeps it. */
    public void share(String path, Route route) {
        routes.putIfAbsent(normalize(path), route);
    }

    /** Puts a route in front of the one registered for a path (null when none), for a path several areas answer. */
    public void chain(String path, java.util.function.Function<Route, Route> front) {
        routes.put(normalize(path), front.apply(routes.get(normalize(path))));
    }

    /** Registers a path answered without the token check (login). */
    public void openRoute(String path, Route route) {
        route(path, route);
        open.add(normalize(path));
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** For URLs.SERVER_URL, e.g. "http://127.0.0.1:40123/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** For URLs.IMAGE_URL. */
    public String getImageUrl() {
        return getBaseUrl() + IMAGE_PATH;
    }

    /** Full address of a stored image name; values that already are addresses stay as they are. */
    public String imageUrl(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) {
            return name == null ? "" : name;
        }
        return getImageUrl() + name;
    }

    /** Full addresses of comma-separated stored image names (empty names left out). */
    public String imageUrls(String names) {
        java.util.List<String> urls = new java.util.ArrayList<>();
        for (String n : names.split(",")) {
            if (!n.isEmpty()) {
                urls.add(imageUrl(n));
            }
        }
        return String.join(",", urls);
    }

    /** Full address of a file under the server (e.g. the apk of the app version). */
    public String fileUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return getBaseUrl() + normalize(path);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = normalize(ex.getRequestURI().getPath());
            if (path.startsWith(IMAGE_PATH)) {
                serveImage(ex, path.substring(IMAGE_PATH.length()));
                return;
            }
            if (path.startsWith(APK_PATH)) {
                serveApk(ex, path);
                return;
            }
            Request req = parse(ex, path);
            Route route = routes.get(path);
            if (route == null) {
                System.err.println("StubServer: no handler for " + path);
                send(ex, 404, gson.toJson(Reply.fail("no such endpoint: " + path)), "application/json;charset=UTF-8");
                return;
            }
            JsonObject out;
            synchronized (store) {
                if (!open.contains(path) && isReplaced(req)) {
                    out = Reply.fail("您的账号已在其他设备登录，请重新登录");
                    out.addProperty("login_status", "111");
                } else {
                    out = route.handle(req);
                }
            }
            if (Boolean.getBoolean("kf.server.log")) {
                System.err.println("StubServer: " + path + " " + req.userId() + " -> " + gson.toJson(out));
            }
            send(ex, 200, gson.toJson(out), "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(Reply.fail(String.valueOf(e))), "application/json;charset=UTF-8");
        }
    }

    /** A token older than the latest login of the same user. */
    private boolean isReplaced(Request req) {
        String userId = req.userId();
        String token = req.token();
        if (userId.isEmpty() || token.isEmpty()) {
            return false;
        }
        String latest = store.latestToken(userId);
        return latest != null && !latest.equals(token);
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.image(name);
        }
        if (data == null) {
            send(ex, 404, "not found", "text/plain");
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("webp") ? "image/webp" : "image/jpeg";
        send(ex, 200, data, type);
    }

    private void serveApk(HttpExchange ex, String path) throws IOException {
        java.nio.file.Path dir = Paths.get(Store.DEFAULT_SEED).toAbsolutePath().getParent().resolve(APK_PATH);
        java.nio.file.Path file = dir.resolve(path.substring(APK_PATH.length())).normalize();
        if (!file.startsWith(dir) || !java.nio.file.Files.isRegularFile(file)) {
            send(ex, 404, "not found", "text/plain");
            return;
        }
        send(ex, 200, java.nio.file.Files.readAllBytes(file), "application/vnd.android.package-archive");
    }

    private void send(HttpExchange ex, int code, String body, String type) throws IOException {
        send(ex, code, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Request parse(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Request.Part> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, boundary(type), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Request(this, path, params, files);
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String s = piece.trim();
            if (s.startsWith("boundary=")) {
                return s.substring(9).replace("\"", "");
            }
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, Request.Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int h = indexOf(body, headEnd, start);
            if (h > 0 && h < next) {
                String head = new String(body, start, h - start, StandardCharsets.UTF_8);
                int end = next - 2;
                byte[] content = new byte[Math.max(0, end - (h + 4))];
                System.arraycopy(body, h + 4, content, 0, content.length);
                String name = headerValue(head, "name");
                String fileName = headerValue(head, "filename");
                if (fileName == null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    files.put(name, new Request.Part(fileName, content));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
            if (i < 0) {
                return null;
            }
            i -= 1;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** appBase64ImgUpload: "data" (base64) + "fileType", or multipart files; answers "imgUrl". */
    private JsonObject upload(Request req) {
        List<String> urls = new ArrayList<>();
        for (Request.Part part : req.files().values()) {
            urls.add(imageUrl(store.putImage(part.data, part.fileName)));
        }
        String data = req.get("data");
        if (!data.isEmpty()) {
            if (data.startsWith("data:")) {
                data = data.substring(data.indexOf(',') + 1);
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data);
            } catch (IllegalArgumentException e) {
                return Reply.fail("图片数据有误");
            }
            urls.add(imageUrl(store.putImage(bytes, req.get("fileType"))));
        }
        if (urls.isEmpty()) {
            return Reply.fail("没有上传的图片");
        }
        JsonObject out = Reply.ok("上传成功");
        out.addProperty("imgUrl", String.join(",", urls));
        return out;
    }

    /** Starts the server with the seed (argument or stubs/server/seed.json) and prints its address. */
    public static void main(String[] args) throws Exception {
        Store store = Store.load(Paths.get(args.length > 0 ? args[0] : Store.DEFAULT_SEED));
        StubServer server = new StubServer(store).start();
        System.out.println("StubServer at " + server.getBaseUrl());
        System.out.println("images at    " + server.getImageUrl());
        System.out.println("areas        " + server.getAreas());
    }
}
