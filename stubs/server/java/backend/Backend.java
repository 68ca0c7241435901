package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (http://203.0.113.10:803/index.php/..., which can't be had): a small working
 * server on 127.0.0.1 with in-memory tables seeded from seed.json. The app reaches it through the JVM's HTTP proxy
 * setting; it answers by path whatever host was named. Each area of the API registers its endpoints from its own
 * class; every answer is computed from the tables and the request.
 */
public class Backend {

    /** One endpoint: reads the request's fields, answers a JSON object (or a String for an HTML page). */
    public interface Api {
        Object handle(Map<String, String> p);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /** Rows per page of every list. */
    static final int PAGE_SIZE = 10;
    private static Backend instance;

    /** The tables: each a list of rows, each row a map of the keys the app reads. */
    public final Map<String, List<Map<String, Object>>> tables;
    /** Pictures kept by the stand-in (uploads), by the path they are served at. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The file parts of the multipart request being answered, by field name. */
    Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** SMS codes "sent" to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/seed.json");
        tables = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        new AccountApi(this);
        new ShopApi(this);
        new OrderApi(this);
        new MoneyApi(this);
        new FileApi(this);
        new CompanyApi(this);
        new MerchantApi(this);
        new CommunityApi(this);
        new PurchaseApi(this);
        new ShellApi(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
    }

    /** Starts the stand-in once in this JVM on the proxy port (or the given default) and returns it. */
    public static synchronized Backend start() {
        if (instance == null) {
            // the app's requests name 203.0.113.x: without the proxy setting they must still come here
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", System.getProperty("http.proxyPort", "18803"));
            try {
                instance = new Backend(Integer.parseInt(System.getProperty("http.proxyPort", "18803")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    void on(String path, Api api) {
        routes.put(path.toLowerCase(), api);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Object reply;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.startsWith("index.php/")) {
                Map<String, String> p = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                uploads = new LinkedHashMap<>();
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), p, uploads);
                } else if (contentType != null && contentType.startsWith("application/json")) {
                    parseJson(new String(body, StandardCharsets.UTF_8), p);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
                reply = route(path.substring("index.php/".length()), p);
            } else {
                reply = picture(path);
            }
        }
        byte[] out;
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        } else if (reply instanceof byte[]) {
            type = path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            out = (byte[]) reply;
        } else if (reply instanceof String) {
            type = "text/html; charset=utf-8";
            out = ((String) reply).getBytes(StandardCharsets.UTF_8);
        } else {
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Finds the endpoint; trailing "/key/value" pairs of the path (ThinkPHP style) become fields. */
    private Object route(String path, Map<String, String> p) {
        String[] parts = path.split("/");
        for (int n = parts.length; n >= 1; n -= 2) {
            Api api = routes.get(String.join("/", java.util.Arrays.copyOf(parts, n)).toLowerCase());
            if (api != null) {
                for (int i = n; i + 1 < parts.length; i += 2) {
                    p.put(parts[i], parts[i + 1]);
                }
                return api.handle(p);
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A JSON object body (the payment call): its top-level keys become fields. */
    private static void parseJson(String json, Map<String, String> p) {
        Map<String, Object> m = GSON.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        if (m != null) {
            m.forEach((k, v) -> p.put(k, str(v)));
        }
    }

    /** multipart/form-data: text parts become fields, file parts (with a filename) go to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find() || !part.endsWith("\r\n")) {
                continue;
            }
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /** A stored picture; a picture path never uploaded (seed data) gets a plain one-colour PNG. */
    private Object picture(String path) {
        byte[] data = files.get(path);
        if (data == null && path.toLowerCase().matches(".+\\.(png|jpe?g|gif)")) {
            BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
            for (int x = 0; x < 60; x++) {
                for (int y = 0; y < 60; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            data = out.toByteArray();
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- helpers for the areas ----

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of the table whose key equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(str(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row under the next free number in its id column and returns it. */
    public Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        long max = 0;
        for (Map<String, Object> r : table(table)) {
            max = Math.max(max, Long.parseLong(str(r.get(idKey))));
        }
        row.put(idKey, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** The rows of a table that pass the test, in table order. */
    public List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            if (which.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The account row of a kind: "uid" a user, "is_id" a store, "ic_id" a manufacturer (null for another kind). */
    public Map<String, Object> account(String type, Object id) {
        String table = "uid".equals(type) ? "users" : "is_id".equals(type) ? "stores" : "ic_id".equals(type) ? "companies" : null;
        return table == null ? null : find(table, type, id);
    }

    /** An account's balance: a user's "money", a store's or a manufacturer's "my_money". */
    static String balanceKey(String type) {
        return "uid".equals(type) ? "money" : "my_money";
    }

    /**
     * Moves money into (amount > 0) or out of (amount < 0) an account's balance; a move for an order is written to
     * the ledger ("journal": owner uid / is_id / ic_id, type "1" out, "2" in).
     */
    public void move(String type, Object id, double amount, Object orderId) {
        Map<String, Object> account = account(type, id);
        account.put(balanceKey(type), money(num(account.get(balanceKey(type))) + amount));
        if (orderId != null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("owner", type);
            row.put("owner_id", str(id));
            row.put("type", amount < 0 ? "1" : "2");
            row.put("order_id", str(orderId));
            row.put("paynum", money(Math.abs(amount)));
            row.put("add_time", now());
            insert("journal", "jid", row);
        }
    }

    /** Consumers' reviews whose key (is_id / sgood_id) is the value, newest first, with the writer's nickname and avatar. */
    List<Map<String, Object>> userComments(String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("comments", r -> value != null && String.valueOf(value).equals(str(r.get(key))))) {
            Map<String, Object> user = find("users", "uid", c.get("uid"));
            Map<String, Object> row = pick(c, "content", "rank", "add_time", "path");
            row.put("nickname", user == null ? "" : user.get("nickname"));
            row.put("head_pic", user == null ? "" : user.get("head_pic"));
            out.add(0, row);
        }
        return out;
    }

    /**
     * Stores' reviews of purchase orders whose key (ic_id / cpgood_id) is the value, newest first: the store's name
     * and picture (under picKey), the review's rank ("0" good, "1" bad), content, time and pictures.
     */
    List<Map<String, Object>> storeComments(String key, Object value, String picKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : table("store_comments")) {
            Map<String, Object> o = find("store_orders", "order_id", c.get("order_id"));
            if (o != null && value != null && String.valueOf(value).equals(str(o.get(key)))) {
                Map<String, Object> store = find("stores", "is_id", o.get("is_id"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("store_name", store == null ? "" : store.get("store_name"));
                row.put(picKey, store == null ? "" : store.get("path"));
                row.put("content", c.get("content"));
                row.put("rank", "1".equals(str(c.get("rank"))) ? "1" : "0");
                row.put("add_time", c.get("add_time"));
                row.put("path", c.get("path") == null ? new ArrayList<>() : c.get("path"));
                out.add(0, row);
            }
        }
        return out;
    }

    /** A new row of those keys of a row that it has. */
    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            if (row.containsKey(k)) {
                out.put(k, row.get(k));
            }
        }
        return out;
    }

    /**
     * One page of the rows (page "1", the first, when absent), PAGE_SIZE at a time, each cut to the given keys
     * (all when none); a page past the end answers 4000 "暂无数据", as the list screens expect.
     */
    static Object page(List<Map<String, Object>> rows, String page, String... keys) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = (n - 1) * PAGE_SIZE;
        if (from >= rows.size()) {
            return fail(4000, "暂无数据");
        }
        return list(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)), keys);
    }

    /** All the rows, each cut to the given keys (all when none), or 4000 "暂无数据" when there are none. */
    static Object list(List<Map<String, Object>> rows, String... keys) {
        if (rows.isEmpty()) {
            return fail(4000, "暂无数据");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(keys.length == 0 ? r : pick(r, keys));
        }
        return ok(out);
    }

    /** The place of a request: its lat, lon, else (before a location fix) those of the user named by uid; nulls when unknown. */
    String[] place(Map<String, String> p) {
        if (empty(p.get("lat")) || empty(p.get("lon"))) {
            Map<String, Object> user = find("users", "uid", p.get("uid"));
            return user == null ? new String[2] : new String[]{str(user.get("lat")), str(user.get("lon"))};
        }
        return new String[]{p.get("lat"), p.get("lon")};
    }

    /** Plain distance (squared degrees) from a place to a store; an unknown place sorts last. */
    static double distance(Map<String, Object> s, String lat, String lon) {
        if (s == null || empty(lat) || empty(lon)) {
            return Double.MAX_VALUE;
        }
        double dLat = num(s.get("lat")) - num(lat);
        double dLon = num(s.get("lon")) - num(lon);
        return dLat * dLat + dLon * dLon;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A number column or field; 0 when absent or not a number. */
    static double num(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? null : String.valueOf(o);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retcode", 2000);
        m.put("msg", "成功");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retcode", code);
        m.put("msg", msg);
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
