package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: the union of query, form, multipart and JSON-body parameters, names without case.
 */
public class Req {

    /** An uploaded file part. */
    public static class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, path;
    /** Remainder of the path after a prefix route (e.g. the file name after /upload/). */
    public String rest = "";
    private final String host;
    private final List<Map.Entry<String, String>> params = new ArrayList<>();
    private final List<Part> files = new ArrayList<>();

    Req(HttpExchange ex, int port) throws Exception {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null || h.isEmpty() ? "localhost:" + port : h;
        String query = ex.getRequestURI().getRawQuery();
        // the request line arrives as ISO-8859-1; clients that send UTF-8 unencoded (xUtils) need it read back
        parseForm(query == null ? null : new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (lower.contains("json") || text.startsWith("{")) {
                parseJson(text);
            } else {
                parseForm(text);
            }
        }
    }

    /** The value of a parameter (first one if repeated), or null. */
    public String str(String name) {
        for (Map.Entry<String, String> e : params) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    public String str(String name, String dflt) {
        String v = str(name);
        return v == null ? dflt : v;
    }

    public int integer(String name, int dflt) {
        String v = str(name);
        if (v == null) return dflt;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A list parameter: name[0]=…&name[1]=… (by index), name[]=… or repeated name=… (in order). */
    public List<String> list(String name) {
        Pattern indexed = Pattern.compile(Pattern.quote(name) + "\\[(\\d*)\\]", Pattern.CASE_INSENSITIVE);
        TreeMap<Integer, String> byIndex = new TreeMap<>();
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : params) {
            Matcher m = indexed.matcher(e.getKey());
            if (e.getKey().equalsIgnoreCase(name)) {
                out.add(e.getValue());
            } else if (m.matches()) {
                if (m.group(1).isEmpty()) out.add(e.getValue());
                else byIndex.put(Integer.parseInt(m.group(1)), e.getValue());
            }
        }
        out.addAll(byIndex.values());
        return out;
    }

    public Part file(String name) {
        for (Part p : files) {
            if (p.name.equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** Every file part, in the order of the request. */
    public List<Part> files() {
        return files;
    }

    /** Scheme, host and port the client used, for absolute URLs in answers. */
    public String base() {
        return "http://" + host;
    }

    private void add(String k, String v) {
        params.add(new AbstractMap.SimpleEntry<>(k, v));
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseJson(String text) {
        JSONObject o = JSON.parseObject(text);
        if (o == null) return;
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getValue() instanceof Collection) {
                for (Object v : (Collection<?>) e.getValue()) add(e.getKey(), v == null ? null : v.toString());
            } else {
                add(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
            }
        }
    }

    private void parseMultipart(byte[] body, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) {
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    files.add(new Part(name, filename, ct.find() ? ct.group(1).trim() : "", content));
                } else {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
