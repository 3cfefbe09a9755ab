// Stand-in for the app's own server (not available): a small HTTP server on 127.0.0.1 for the start
// command and the tests. It answers the app's actions from in-memory state seeded from seed.json.
package com.lorvatia.net.linlibang.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.common.DES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests come as the app sends them: POST (or GET) form fields to {base}/api.php/{action},
 * {base}/times-bhk/{action}, {base}/zcplat/{action} or {base}/apiv3/index.php/api/{action}, where
 * {base} is what the system property "linlibang.api" (set by start()) points api/URLs at.
 * Answers are the app's envelope {"code","msg","_t","data"} ("0001" = ok with data, "0002" = no
 * data, anything else = refused with msg), DES-encrypted with the key the app's own code path
 * (NativeUtil) gives, except under /times-bhk/, which the app reads in plain text.
 *
 * Adding actions for a part: write one class in this package whose name ends in "Actions" and which
 * implements {@link Actions}; in register(server) call server.on("Module/Ctrl/action", handler) for
 * each action. Such classes are found and registered when the server starts, in the order of their
 * names; no other file changes. Where two register one action, the later is asked when the earlier
 * answers null.
 * seed.json (beside this package) holds the shared seed; a part may read its own data file.
 */
public class StubServer {
    public interface Actions {
        void register(StubServer server);
    }

    public interface Handler {
        JsonObject answer(Map<String, String> form) throws Exception;
    }

    /** A page or file served as it is, not in the app's envelope (a web page the app opens, a download). */
    public interface Page {
        byte[] body(Map<String, String> form) throws Exception;
    }

    public static final Gson GSON = new Gson();
    public JsonObject seed;
    private static StubServer shared;
    public final List<String> requests = new ArrayList<>();
    /** The requests being answered now. */
    public final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    /** The files received in multipart bodies, by name: served back under /upload/{name}. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** Actions of the older screens (xUtils), whose answers the app reads in plain text. */
    public final java.util.Set<String> plainActions = new java.util.HashSet<>();
    private HttpServer http;

    public StubServer() throws IOException {
        reset();
        registerActions();
    }

    /** The one server of this run, started on first use. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = new StubServer().start();
        return shared;
    }

    /** Back to the seeded state. */
    public void reset() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        synchronized (requests) {
            requests.clear();
        }
    }

    /** Answers the action with this handler alone, in place of the parts' (a test's own answer); gives back the one it replaces. */
    public Handler only(String action, Handler handler) {
        return handlers.put(action, handler);
    }

    public void on(String action, Handler handler) {
        handlers.merge(action, handler, (a, b) -> f -> {
            JsonObject r = a.answer(f);
            return r != null ? r : b.answer(f);
        });
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Starts on a free port of 127.0.0.1 and points the app's api/URLs at it. */
    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty("linlibang.api", base());
        return this;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public static JsonObject ok(Object data) {
        return envelope("0001", "成功", data);
    }

    public static JsonObject ok(String msg, Object data) {
        return envelope("0001", msg, data);
    }

    public static JsonObject fail(String code, String msg) {
        return envelope(code, msg, null);
    }

    public static JsonObject envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("_t", String.valueOf(System.currentTimeMillis() / 1000));
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** The app's key for its DES fields and answers, as its own code gives it. */
    public static String appKey(String which) {
        return NativeUtil.getEncryAndDecryKey(2, which);
    }

    private void registerActions() {
        File dir;
        try {
            dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String[] names = dir.list((d, n) -> n.endsWith("Actions.class") && !n.contains("$"));
        if (names != null) Arrays.sort(names);
        for (String n : names == null ? new String[0] : names) {
            try {
                Class<?> c = Class.forName(StubServer.class.getPackage().getName() + "." + n.replace(".class", ""));
                if (Actions.class.isAssignableFrom(c)) ((Actions) c.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String action = path.replaceFirst("^/(api\\.php|times-bhk|zcplat|apiv3/index\\.php/api|v3)/", "");
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(readAll(ex.getRequestBody()), type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), form, uploads);
        }
        Handler h = handlers.get(action);
        Page page = pages.get(action);
        String upload = action.replaceFirst("^/upload/", "");
        if (page == null && !upload.equals(action) && uploads.containsKey(upload)) page = f -> uploads.get(upload);
        int status = 200;
        String body;
        byte[] raw = null;
        try {
            JsonObject answer = h == null || page != null ? null : h.answer(form);
            if (page != null) {
                raw = page.body(form);
                body = "";
            } else if (answer == null) {
                status = 404;
                body = "no such action: " + action;
            } else {
                body = answer.toString();
                if (!path.startsWith("/times-bhk/") && !plainActions.contains(action)) body = DES.encryptDES(body, appKey("AES"));
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        synchronized (requests) {
            requests.add(action);
        }
        System.out.println("stub server: " + action + " -> " + status);
        byte[] out = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        // a download resumed from an offset ("Range: bytes=N-") gets the rest, as 206
        String range = ex.getRequestHeaders().getFirst("Range");
        if (status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
            int from = Math.min(out.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")));
            out = Arrays.copyOfRange(out, from, out.length);
            status = 206;
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts as fields; a file part gives its field the file's name, and its content is kept under that name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
            String content = part.substring(end + 4).replaceFirst("\r\n$", ""), value = content;
            if (file.find()) {
                value = file.group(1);
                files.put(utf8(value), content.getBytes(StandardCharsets.ISO_8859_1));
            }
            into.put(utf8(name.group(1)), utf8(value));
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
