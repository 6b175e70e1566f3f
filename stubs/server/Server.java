/*
 * Local stand-in for the app's servers (all hosts in the code are placeholders). It keeps
 * its state in memory per instance and computes every answer from the request and the stored data,
 * which starts from seed.json beside this file. Plain Java 17 + Gson; binds 127.0.0.1 only.
 *
 * Start: java -cp <classes>:gson.jar server.Server [port]   (0 or none = a free port; prints the base URL).
 * seed.json is read from ./stubs/server/ (run from the project directory), -Dserver.seed=path, the
 * class path, or stubs/server/ above the class directory.
 * In code: Server s = Server.start(0); s.baseUrl(); ... s.stop();
 *
 * Paths:
 *   /service?...&funcs=NAME        main API: params from the query, a form body, a JSON body or a
 *                                  multipart body (uploadImage, part "image"); reply {"NAME": ...}.
 *   POST /tvapp/<event>            events: recorded, 200 {"ok":true}. GET /tvapp lists them.
 *   GET  /getPushHistory?country=&limit=   push history.
 *   POST /prod/client/getconfig    remote config: version-gate keys for the request's appId.
 *   POST /prod/client/register     device register.
 *   GET  /js/acps_v2_js_tv_android.html    web prompt page.
 *   /qsonhs.aspx or any path containing "suggest", q=...  web-search suggest:
 *                                  {"AS":{"Results":[{"Suggests":[{"Txt"}]}]}}.
 *   POST /iaa/ {uuid, appId, ...}  in-app announcement (seed "iaa") for the app: {id, title, html}, or
 *                                  {} when none; GET /iaa/<id>?uuid=&appId= the one with that id.
 *   GET  /privacy /terms /faq /copyright   static pages (any folder, ".html" optional); /uploads/<id> uploaded
 *                                  images; /s/<id> short links (302); /static/<name> seed pictures.
 *   /auth/requestEmailVerify {code,email}, /auth/verifyEmail {code,pin,verifyToken},
 *   /auth/lookUpUser {email,mbId}  email login, JSON or form POST (or GET query). The "sent"
 *                                  mails can be read back at GET /auth/mailbox?email=.
 *   /gift/<path>                   gift SDK: set SERVER_URL to baseUrl()+"/gift/"; form POSTs,
 *                                  session cookie "gsid"; replies carry result "SUCCESS" or an error.
 *   POST /live {"code":N, ...}     live rooms: reply {"code":0,"data":{...}} or an HTTP error
 *                                  status with {"code":status,"message":...}; see SideApis.live.
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final HttpServer http;
    final ExecutorService pool;
    final JsonObject seed;
    final MainApi main;
    final SideApis side;
    // uploads and short links are shared by several endpoint groups
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    final Map<String, String> shortLinks = new LinkedHashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    int nextId = 1;

    Server(int port) throws IOException {
        seed = loadSeed();
        main = new MainApi(this);
        side = new SideApis(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Server listening on " + s.baseUrl());
    }

    /** A fresh id, unique within this instance. */
    synchronized String newId(String prefix) {
        return prefix + Long.toString(System.currentTimeMillis() % 100000000L, 36) + (nextId++);
    }

    // ---- seed ----

    /** stubs/server/seed.json from the working directory, -Dserver.seed, the class path, or beside the classes. */
    static JsonObject loadSeed() throws IOException {
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("server.seed") != null) tries.add(Paths.get(System.getProperty("server.seed")));
        tries.add(Paths.get("stubs/server/seed.json"));
        for (Path p : tries) {
            if (Files.isRegularFile(p)) return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
        }
        try (InputStream in = Server.class.getResourceAsStream("seed.json")) {
            if (in != null) return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try {
            Path dir = Paths.get(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (int i = 0; i < 5 && dir != null; i++, dir = dir.getParent()) {
                Path p = dir.resolve("stubs/server/seed.json");
                if (Files.isRegularFile(p)) return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
            }
        } catch (Exception ignored) {
        }
        throw new FileNotFoundException("stubs/server/seed.json not found (run from the project directory or pass -Dserver.seed=path)");
    }

    // ---- HTTP plumbing ----

    /** One parsed request. Params: the body's fields win over the query's. */
    static final class Req {
        String method, path, rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject json;
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileTypes = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        Headers headers;

        String p(String k) {
            String v = params.get(k);
            return v != null ? v : query.get(k);
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        boolean b(String k) {
            String v = p(k);
            return v != null && (v.equals("true") || v.equals("1"));
        }

        /** A param holding JSON text (form fields carry JSON as text), or null. */
        JsonElement j(String k) {
            if (json != null && json.has(k) && !json.get(k).isJsonPrimitive()) return json.get(k);
            String v = p(k);
            if (v == null || v.isEmpty()) return null;
            try {
                return JsonParser.parseString(v);
            } catch (JsonParseException e) {
                return null;
            }
        }
    }

    /** A reply. */
    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(int status, JsonElement e) {
            Resp r = new Resp();
            r.status = status;
            r.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp html(int status, String html) {
            Resp r = new Resp();
            r.status = status;
            r.type = "text/html; charset=utf-8";
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp error(int status, String message) {
            return json(status, obj("code", status, "message", message));
        }
    }

    /** Splits a=b&c=d leniently: values that fail to decode are kept as sent. */
    static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = parse(ex);
            synchronized (this) {
                resp = route(r);
            }
            // seed pictures are stored as "/static/x.png": hand them out as full URLs
            if (resp.type.startsWith("application/json")) {
                String text = new String(resp.body, StandardCharsets.UTF_8);
                if (text.contains("\"/static/")) resp.body = text.replace("\"/static/", "\"" + baseUrl() + "/static/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        boolean noBody = resp.body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.rawQuery = ex.getRequestURI().getRawQuery();
        r.headers = ex.getRequestHeaders();
        parsePairs(r.rawQuery, r.query);
        String cookie = r.headers.getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Objects.toString(r.headers.getFirst("Content-Type"), "").toLowerCase(Locale.ROOT);
        if (body.length == 0) return r;
        if (ct.startsWith("multipart/")) {
            parseMultipart(body, r.headers.getFirst("Content-Type"), r);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("json") || text.startsWith("{")) {
                try {
                    r.json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                        JsonElement v = e.getValue();
                        r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    return r;
                } catch (RuntimeException ignored) {
                    // not JSON after all: read it as a form
                }
            }
            parsePairs(text, r.params);
        }
        return r;
    }

    static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sepS = new String(sep, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(sepS))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher nm = java.util.regex.Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
            String name = nm.find() ? nm.group(1) : "";
            if (head.toLowerCase(Locale.ROOT).contains("filename=")) {
                r.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                r.fileTypes.put(name, type.equals(head) ? "application/octet-stream" : type.trim());
            } else {
                r.params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    Resp route(Req r) {
        String path = r.path;
        if (path.equals("/service")) return main.handle(r);
        if (path.startsWith("/tvapp/")) return recordEvent(r, path.substring("/tvapp/".length()));
        if (path.equals("/tvapp")) return Resp.json(200, obj("events", arr(events)));
        if (path.equals("/getPushHistory")) return Resp.json(200, obj("getPushHistory", main.pushHistory(r.i("limit", 20))));
        if (path.equals("/prod/client/getconfig")) return remoteConfig(r);
        if (path.equals("/prod/client/register")) return register(r);
        if (path.equals("/js/acps_v2_js_tv_android.html")) return promptPage(r);
        if (path.contains("suggest") || path.contains("Suggest") || path.equals("/qsonhs.aspx")) return webSuggest(r);
        if (path.startsWith("/iaa/")) return iaa(r, path.substring("/iaa/".length()));
        if (path.startsWith("/uploads/")) return upload(path.substring("/uploads/".length()));
        if (path.startsWith("/s/")) return shortLink(path.substring(3));
        if (path.startsWith("/static/")) return picture(path.substring(8));
        if (path.startsWith("/auth/")) return side.auth(r, path.substring(6));
        if (path.startsWith("/gift/")) return side.gift(r, path.substring(6));
        if (path.equals("/live")) return side.live(r);
        String page = path.replaceAll("^.*/|\\.html?$", "");
        if (seed.getAsJsonObject("staticPages").has(page)) {
            String title = seed.getAsJsonObject("staticPages").get(page).getAsString();
            return Resp.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>This page is served by the local server.</p></body></html>");
        }
        return Resp.error(404, "no such path: " + path);
    }

    Resp recordEvent(Req r, String name) {
        JsonObject e = obj("event", name, "at", now(), "query", toJson(r.query));
        e.add("body", r.json != null ? r.json : toJson(r.params));
        events.add(e);
        return Resp.json(200, obj("ok", true));
    }

    /** Version-gate keys for the request's appId (JSON body or query). */
    Resp remoteConfig(Req r) {
        String appId = r.p("appId", "live.free.tv_jp");
        JsonObject all = seed.getAsJsonObject("remoteConfig");
        JsonObject conf = all.has(appId) ? all.getAsJsonObject(appId).deepCopy() : new JsonObject();
        conf.addProperty("appId", appId);
        conf.addProperty("uuid", r.p("uuid", ""));
        return Resp.json(200, conf);
    }

    Resp register(Req r) {
        String uuid = r.p("uuid", "");
        if (uuid.isEmpty()) return Resp.error(400, "uuid required");
        JsonObject d = devices.computeIfAbsent(uuid, k -> obj("uuid", k, "registered", now()));
        for (Map.Entry<String, String> e : r.params.entrySet()) d.addProperty(e.getKey(), e.getValue());
        return Resp.json(200, obj("success", true, "uuid", uuid, "registered", d.get("registered")));
    }

    /** A small page whose script greets the bridge, if the WebView exposes one. */
    Resp promptPage(Req r) {
        String uuid = r.p("uuid", "");
        return Resp.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Prompt</title></head><body>"
                + "<div id=\"prompt\">Welcome back" + (uuid.isEmpty() ? "" : ", " + uuid.replaceAll("[<>&\"]", "")) + "</div>"
                + "<script>if(window.commonLib){commonLib.postMessage(JSON.stringify({ready:true}));}</script></body></html>");
    }

    /** The announcement with the id (none: the first one for the request's appId); {} when none. */
    Resp iaa(Req r, String id) {
        for (JsonElement e : seed.getAsJsonArray("iaa")) {
            JsonObject a = e.getAsJsonObject();
            if (id.isEmpty() ? !str(a, "appId").equals(r.p("appId", "")) : !str(a, "id").equals(id)) continue;
            return Resp.json(200, obj("id", num(a, "id", 0), "title", str(a, "title"),
                    "html", "<!DOCTYPE html><html><body><h1>" + str(a, "title") + "</h1><p>" + str(a, "body") + "</p></body></html>"));
        }
        return Resp.json(200, new JsonObject());
    }

    /** Web-search suggestions from the title index. */
    Resp webSuggest(Req r) {
        JsonArray suggests = new JsonArray();
        for (String t : main.matchingTitles(r.p("q", r.p("query", "")), 8)) suggests.add(obj("Txt", t));
        return Resp.json(200, obj("AS", obj("Query", r.p("q", ""), "Results", arr(List.of(obj("Suggests", suggests))))));
    }

    Resp upload(String id) {
        byte[] b = uploads.get(id);
        if (b == null) return Resp.error(404, "no such upload");
        Resp resp = new Resp();
        resp.type = uploadTypes.getOrDefault(id, "application/octet-stream");
        resp.body = b;
        return resp;
    }

    /** A plain picture for a seed image path, its colour taken from the name. */
    static Resp picture(String name) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff | 0x404040;
        for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Resp resp = new Resp();
        resp.type = "image/png";
        resp.body = out.toByteArray();
        return resp;
    }

    String storeUpload(byte[] data, String type) {
        String id = newId("img");
        uploads.put(id, data);
        uploadTypes.put(id, type);
        return baseUrl() + "/uploads/" + id;
    }

    Resp shortLink(String id) {
        String url = shortLinks.get(id);
        if (url == null) return Resp.error(404, "no such link");
        Resp resp = Resp.html(302, "<a href=\"" + url.replace("\"", "%22") + "\">moved</a>");
        resp.headers.put("Location", url);
        return resp;
    }

    // ---- JSON helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], toJson(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(toJson(o));
        return a;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k, long def) {
        try {
            return o.get(k).getAsLong();
        } catch (Exception e) {
            return def;
        }
    }

    static JsonObject child(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray list(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }
}
