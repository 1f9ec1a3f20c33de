// Stand-in for the app's backend HTTP service (saveFile.BaseUrl), which can't be had.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend: routes by path without case or trailing slash, data in memory,
 * administrator content from data.json.
 */
public class StubServer {

    /** A route: computes an answer (an envelope from ok/fail, or a Raw) from the request. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer: bytes with their content type. */
    public static class Raw {
        final byte[] bytes;
        final String type;
        final int status;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to answer IsSuccess:false with this message. */
    public static class Refusal extends RuntimeException {
        public Refusal(String msg) {
            super(msg);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Raw> uploads = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService pool;

    public StubServer(int port) {
        requestedPort = port;
        UserArea.register(this);
        SignArea.register(this);
        FileArea.register(this);
        ArticleArea.register(this);
        PkArea.register(this);
        StudyArea.register(this);
        PersonalArea.register(this);
        IntegralArea.register(this);
        reset();
    }

    /** Registers a route; the path is matched without case and without a trailing slash. */
    public void register(String path, Handler h) {
        routes.put(key(path), h);
    }

    /** Registers a handler for every path below a prefix ("/upload/"); Req.rest holds the remainder. */
    public void registerPrefix(String prefix, Handler h) {
        prefixes.put(prefix.toLowerCase(), h);
    }

    public synchronized void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress(requestedPort), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** Back to the data file's content; codes, uploads and every app-made row are dropped. */
    public void reset() {
        synchronized (store) {
            store.load(System.getProperty("stubserver.data", "stubs/server/data.json"));
            codes.clear();
            uploads.clear();
        }
    }

    public int port() {
        return http != null ? http.getAddress().getPort() : requestedPort;
    }

    public String url() {
        return "http://localhost:" + port();
    }

    // ---- answers ----

    public static Map<String, Object> ok(Object data) {
        return ok(data, data instanceof List ? ((List<?>) data).size() : 0);
    }

    public static Map<String, Object> ok(Object data, int total) {
        return envelope(true, "成功", 200, data, total);
    }

    public static Map<String, Object> fail(String msg) {
        return envelope(false, msg, 400, null, 0);
    }

    public static Map<String, Object> envelope(boolean success, String msg, int code, Object data, int total) {
        return Store.row("IsSuccess", success, "Msg", msg, "Code", code, "Data", data, "Total", total);
    }

    /** An HTML page for the app's WebViews: a small mobile frame around the given body. */
    public static Raw page(String title, String bodyHtml) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;line-height:1.6}"
                + "img{max-width:100%}</style></head><body>" + bodyHtml + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static String esc(String s) {
        return Store.s(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- verification codes (stand in for SMS) ----

    /** Makes a 6-digit code for the phone and prints it, as the SMS would carry it. */
    public String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return code;
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True and the code used up when it matches the last code sent to the phone. */
    public boolean useCode(String phone, String code) {
        return code != null && codes.remove(phone, code.trim());
    }

    // ---- uploaded files ----

    /** Keeps an upload and returns its absolute URL (base + /upload/name). */
    public String putUpload(String base, String filename, byte[] bytes) {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        String name = "f" + store.nextId("uploads", "id") + ext.toLowerCase();
        uploads.put(name, new Raw(200, imageType(bytes), bytes));
        return base + "/upload/" + name;
    }

    Raw upload(String name) {
        return uploads.get(name);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        return "image/jpeg";
    }

    public static String md5(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- dispatch ----

    static String key(String path) {
        String p = path.toLowerCase();
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void dispatch(HttpExchange ex) {
        try {
            Req r = new Req(ex, port());
            String k = key(r.path);
            Handler h = routes.get(k);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (r.path.toLowerCase().startsWith(e.getKey()) && r.path.length() > e.getKey().length()) {
                        r.rest = r.path.substring(e.getKey().length());
                        h = e.getValue();
                        break;
                    }
                }
            }
            Object answer;
            if (h == null) {
                answer = null;
            } else {
                try {
                    synchronized (store) {
                        answer = h.handle(r);
                    }
                } catch (Refusal refusal) {
                    answer = fail(refusal.getMessage());
                }
            }
            if (answer == null) {
                send(ex, new Raw(404, "text/plain; charset=utf-8", ("not found: " + r.path).getBytes(StandardCharsets.UTF_8)));
            } else if (answer instanceof Raw) {
                send(ex, (Raw) answer);
            } else {
                send(ex, new Raw(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, new Raw(500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws Exception {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head ? -1 : raw.bytes.length == 0 ? -1 : raw.bytes.length);
        if (!head && raw.bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.bytes);
            }
        }
    }

    /** Port from the first argument, else from energyring.base_url, else 8888. */
    public static void main(String[] args) throws Exception {
        int port = 8888;
        String base = System.getProperty("energyring.base_url");
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (base != null && URI.create(base).getPort() > 0) {
            port = URI.create(base).getPort();
        }
        StubServer server = new StubServer(port);
        server.start();
        System.out.println("stubserver: " + server.url());
    }
}
