package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * In-memory named tables of rows (LinkedHashMap), with id sequences per table; loaded from the data file.
 */
public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    /** Replaces every table with the content of the data file (table name → array of rows). */
    public synchronized void load(String path) {
        tables.clear();
        seq.clear();
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot read data file " + Paths.get(path).toAbsolutePath(), e);
        }
        JSONObject root = JSON.parseObject(text, Feature.OrderedField);
        for (String name : root.keySet()) {
            JSONArray arr = root.getJSONArray(name);
            for (int i = 0; i < arr.size(); i++) {
                table(name).add(new LinkedHashMap<>(arr.getJSONObject(i)));
            }
        }
    }

    /** The live rows of a table (created empty on first use). Lock the store while iterating. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<Map<String, Object>> find(String name, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(name)) {
            if (p.test(row)) out.add(row);
        }
        return out;
    }

    public synchronized Map<String, Object> first(String name, Predicate<Map<String, Object>> p) {
        for (Map<String, Object> row : table(name)) {
            if (p.test(row)) return row;
        }
        return null;
    }

    /** First row whose column equals the value (compared as text, so 5 equals "5"). */
    public synchronized Map<String, Object> byKey(String name, String column, Object value) {
        return first(name, r -> eq(r.get(column), value));
    }

    public synchronized int count(String name, Predicate<Map<String, Object>> p) {
        return find(name, p).size();
    }

    public synchronized int delete(String name, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> rows = find(name, p);
        table(name).removeAll(rows);
        return rows.size();
    }

    /** Next id of a table: one above both the last issued id and the largest idKey value in the table. */
    public synchronized int nextId(String name, String idKey) {
        int max = seq.getOrDefault(name, 0);
        for (Map<String, Object> row : table(name)) max = Math.max(max, i(row.get(idKey)));
        seq.put(name, max + 1);
        return max + 1;
    }

    /** Appends the row, with a new id first under idKey if idKey is not null; returns the stored row. */
    public synchronized Map<String, Object> insert(String name, String idKey, Map<String, Object> row) {
        if (idKey != null) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put(idKey, nextId(name, idKey));
            for (Map.Entry<String, Object> e : row.entrySet()) r.putIfAbsent(e.getKey(), e.getValue());
            row = r;
        }
        table(name).add(row);
        return row;
    }

    /** Builds a row from alternating key, value arguments. */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    public static int i(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v == null) return 0;
        try {
            return (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String s(Object v) {
        return v == null ? "" : v.toString();
    }

    public static boolean eq(Object a, Object b) {
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /** Current time as yyyy-MM-dd HH:mm:ss, the one date format of the stand-in. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }
}
