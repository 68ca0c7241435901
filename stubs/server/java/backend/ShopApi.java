package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in, consumer browsing and buying: goods lists in three sort orders, nearby brands/stores/malls,
 * a store's page (goods, comments, details, favourite), a product's page (details, comments, HTML page, follow),
 * the cart, orders made with "buy now" and their payment from the consumer's balance.
 * Tables: stores (store_rank "1" store / "2" mall, mall_id for a store inside a mall, is_brand "1" in the brand
 * area), goods, comments, carts, follows (goods), favourites (stores), orders (status "1" unpaid, "2" paid).
 */
class ShopApi {

    static final int PAGE_SIZE = 10;
    private final Backend b;

    ShopApi(Backend b) {
        this.b = b;
        b.on("api/user/womenDress", this::womenDress);
        b.on("api/user/nearBrand", p -> near(p, s -> "1".equals(s.get("is_brand"))));
        b.on("api/user/nearStore", p -> near(p, s -> "1".equals(s.get("store_rank"))));
        b.on("api/user/nearSellMall", p -> near(p, s -> "2".equals(s.get("store_rank"))));
        b.on("api/user/showMallStore", this::showMallStore);
        b.on("api/user/storeTop", this::storeTop);
        b.on("api/user/storeDetail", this::storeDetail);
        b.on("api/user/storeComment", p -> comments("is_id", p.get("is_id"), p));
        b.on("api/user/storeAbstract", this::storeAbstract);
        b.on("api/user/collectStore", p -> toggle("favourites", "is_id", p));
        b.on("api/user/myStores", this::myStores);
        b.on("api/user/goodDetailTop", this::goodDetailTop);
        b.on("api/user/goodDetail", this::goodDetail);
        b.on("api/user/goodDetailComment", p -> comments("sgood_id", p.get("sgood_id"), p));
        b.on("api/user/sgoodsh", this::goodPage);
        b.on("api/user/collectGood", p -> toggle("follows", "sgood_id", p));
        b.on("api/user/myGoods", this::myGoods);
        b.on("api/user/addCart", this::addCart);
        b.on("api/user/showCart", this::showCart);
        b.on("api/user/buildOrder", this::buildOrder);
    }

    // ---- lists ----

    /** Goods on sale of a category (goodq_type) or whose name holds the keyword (all without one); button 0 most followed first,
     *  1 nearest to the user first, 2 biggest discount first. */
    private Object womenDress(Map<String, String> p) {
        String type = p.getOrDefault("goodq_type", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : b.table("goods")) {
            String name = Backend.str(g.get("sgood_name"));
            if ("1".equals(g.get("status")) && (type.isEmpty() || type.equals(g.get("goodq_type")) || name.contains(type))) {
                rows.add(goodRow(g));
            }
        }
        String button = p.getOrDefault("button", "0");
        Comparator<Map<String, Object>> order;
        if ("1".equals(button)) {
            Map<String, Object> user = b.find("users", "uid", p.get("uid"));
            String lat = user == null ? null : Backend.str(user.get("lat"));
            String lon = user == null ? null : Backend.str(user.get("lon"));
            order = Comparator.comparingDouble(g -> distance(store(g), lat, lon));
        } else if ("2".equals(button)) {
            order = Comparator.comparing((Map<String, Object> g) -> money(g.get("sgood_price")).subtract(money(g.get("uprice")))).reversed();
        } else {
            order = Comparator.comparing((Map<String, Object> g) -> Integer.parseInt((String) g.get("collect"))).reversed();
        }
        rows.sort(order);
        return page(rows, p);
    }

    /** Nearby brands, stores or malls whose name, brand or address holds the keyword, nearest first. */
    private Object near(Map<String, String> p, Predicate<Map<String, Object>> kind) {
        String key = p.getOrDefault("serach", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : b.table("stores")) {
            String text = s.get("store_name") + " " + s.get("brand_name") + " " + s.get("addr");
            if (kind.test(s) && text.contains(key)) {
                rows.add(s);
            }
        }
        rows.sort(Comparator.comparingDouble(s -> distance(s, p.get("lat"), p.get("lon"))));
        return page(rows, p);
    }

    private Object showMallStore(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : b.table("stores")) {
            if (p.get("is_id") != null && p.get("is_id").equals(s.get("mall_id"))) {
                rows.add(s);
            }
        }
        return rows.isEmpty() ? Backend.fail(4000, "暂无店铺") : Backend.ok(rows);
    }

    private Object storeDetail(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : b.table("goods")) {
            if ("1".equals(g.get("status")) && String.valueOf(p.get("is_id")).equals(g.get("is_id"))) {
                rows.add(goodRow(g));
            }
        }
        return page(rows, p);
    }

    /** Comments of a store or of a good, newest first, with the writer's nickname and avatar. */
    private Object comments(String key, String value, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : b.table("comments")) {
            if (value != null && value.equals(c.get(key))) {
                Map<String, Object> user = b.find("users", "uid", c.get("uid"));
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("nickname", user.get("nickname"));
                row.put("head_pic", user.get("head_pic"));
                rows.add(0, row);
            }
        }
        return page(rows, p);
    }

    private Object myStores(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : b.table("favourites")) {
            if (f.get("uid").equals(p.get("uid")) && "1".equals(f.get("status"))) {
                rows.add(0, b.find("stores", "is_id", f.get("is_id")));
            }
        }
        return page(rows, p);
    }

    private Object myGoods(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : b.table("follows")) {
            if (f.get("uid").equals(p.get("uid")) && "1".equals(f.get("status"))) {
                rows.add(0, goodRow(b.find("goods", "sgood_id", f.get("sgood_id"))));
            }
        }
        return page(rows, p);
    }

    // ---- a store's and a good's page ----

    private Object storeTop(Map<String, String> p) {
        Map<String, Object> s = b.find("stores", "is_id", p.get("is_id"));
        if (s == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addr", s.get("addr"));
        data.put("lat_lon", s.get("lat_lon"));
        data.put("path", s.get("path"));
        int[] rate = rate("is_id", s.get("is_id"));
        data.put("avg", String.valueOf(rate[0]));
        data.put("count", String.valueOf(rate[1]));
        data.put("ifshoucang", following("favourites", "is_id", p.get("uid"), p.get("is_id")) ? "1" : "0");
        return Backend.ok(data);
    }

    private Object storeAbstract(Map<String, String> p) {
        Map<String, Object> s = b.find("stores", "is_id", p.get("is_id"));
        if (s == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("store_name", s.get("store_name"));
        data.put("abstract", s.get("abstract"));
        return Backend.ok(data);
    }

    private Object goodDetailTop(Map<String, String> p) {
        Map<String, Object> g = b.find("goods", "sgood_id", p.get("sgood_id"));
        if (g == null) {
            return Backend.fail(4001, "商品不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(goodRow(g));
        int[] rate = rate("sgood_id", g.get("sgood_id"));
        data.put("avg", String.valueOf(rate[0]));
        data.put("total_count", String.valueOf(rate[1]));
        data.put("xuanchuan", g.get("xuanchuan"));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("addr", store(g).get("addr"));
        a.put("ifshoucang", following("follows", "sgood_id", p.get("uid"), p.get("sgood_id")) ? 1 : 0);
        data.put("a", a);
        return Backend.ok(data);
    }

    private Object goodDetail(Map<String, String> p) {
        Map<String, Object> g = b.find("goods", "sgood_id", p.get("sgood_id"));
        if (g == null) {
            return Backend.fail(4001, "商品不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sgood_describe", g.get("sgood_describe"));
        return Backend.ok(data);
    }

    /** The product's picture-and-text page (HTML). */
    private Object goodPage(Map<String, String> p) {
        Map<String, Object> g = b.find("goods", "sgood_id", p.get("sgood_id"));
        if (g == null) {
            return "<html><body>商品不存在</body></html>";
        }
        StringBuilder html = new StringBuilder("<html><body><h3>" + g.get("sgood_name") + "</h3><p>"
                + g.get("sgood_describe") + "</p>");
        for (Object path : (List<?>) g.get("path")) {
            html.append("<img src=\"/").append(path).append("\" width=\"100%\"/>");
        }
        return html.append("</body></html>").toString();
    }

    /** Follows a good or favourites a store: 2001 the first time, 2002 when taken back, 2003 when made again. */
    private Object toggle(String table, String key, Map<String, String> p) {
        String uid = p.get("uid");
        String id = p.get(key);
        if (Backend.empty(uid) || b.find(key.equals("is_id") ? "stores" : "goods", key, id) == null) {
            return Backend.fail(4001, "参数错误");
        }
        for (Map<String, Object> f : b.table(table)) {
            if (uid.equals(f.get("uid")) && id.equals(f.get(key))) {
                boolean on = "1".equals(f.get("status"));
                f.put("status", on ? "0" : "1");
                return Backend.fail(on ? 2002 : 2003, on ? "已取消" : "成功");
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("uid", uid);
        f.put(key, id);
        f.put("status", "1");
        b.insert(table, "id", f);
        return Backend.fail(2001, "成功");
    }

    // ---- cart, orders, payment ----

    private Object addCart(Map<String, String> p) {
        Map<String, Object> g = b.find("goods", "sgood_id", p.get("sgood_id"));
        if (Backend.empty(p.get("uid")) || g == null || !"1".equals(g.get("status"))) {
            return Backend.fail(4001, "商品不存在或已下架");
        }
        int num = Integer.parseInt(p.getOrDefault("num", "1"));
        for (Map<String, Object> c : b.table("carts")) {
            if (p.get("uid").equals(c.get("uid")) && p.get("sgood_id").equals(c.get("sgood_id"))) {
                c.put("num", String.valueOf(Integer.parseInt((String) c.get("num")) + num));
                return Backend.ok(null);
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("uid", p.get("uid"));
        c.put("sgood_id", p.get("sgood_id"));
        c.put("num", String.valueOf(num));
        b.insert("carts", "cart_id", c);
        return Backend.ok(null);
    }

    private Object showCart(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : b.table("carts")) {
            if (c.get("uid").equals(p.get("uid"))) {
                Map<String, Object> row = goodRow(b.find("goods", "sgood_id", c.get("sgood_id")));
                row.put("num", c.get("num"));
                rows.add(row);
            }
        }
        return rows.isEmpty() ? Backend.fail(4000, "购物车是空的") : Backend.ok(rows);
    }

    /** "Buy now": an unpaid order of the good for the user; the merchant shows its payment code to be scanned. */
    private Object buildOrder(Map<String, String> p) {
        Map<String, Object> g = b.find("goods", "sgood_id", p.get("sgood_id"));
        if (Backend.empty(p.get("uid")) || g == null || !"1".equals(g.get("status"))) {
            return Backend.fail(4001, "商品不存在或已下架");
        }
        int count = Integer.parseInt(p.getOrDefault("count", "1"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("uid", p.get("uid"));
        o.put("is_id", g.get("is_id"));
        o.put("sgood_id", g.get("sgood_id"));
        o.put("sgood_name", g.get("sgood_name"));
        o.put("uprice", g.get("uprice"));
        o.put("count", String.valueOf(count));
        o.put("paynum", money(g.get("uprice")).multiply(BigDecimal.valueOf(count)).toPlainString());
        o.put("status", "1");
        o.put("if_agreereturn", "0");
        o.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.put("path", g.get("path"));
        b.insert("orders", "order_id", o);
        o.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Long.parseLong((String) o.get("order_id"))));
        return Backend.ok(o.get("order_id"));
    }

    // ---- helpers ----

    /** A good as the lists read it, with its follower count as "collect". */
    private Map<String, Object> goodRow(Map<String, Object> g) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[] {"sgood_id", "is_id", "sgood_name", "uprice", "sgood_price", "path"}) {
            row.put(k, g.get(k));
        }
        int collect = 0;
        for (Map<String, Object> f : b.table("follows")) {
            if (g.get("sgood_id").equals(f.get("sgood_id")) && "1".equals(f.get("status"))) {
                collect++;
            }
        }
        row.put("collect", String.valueOf(collect));
        return row;
    }

    private Map<String, Object> store(Map<String, Object> good) {
        return b.find("stores", "is_id", good.get("is_id"));
    }

    private boolean following(String table, String key, String uid, String id) {
        for (Map<String, Object> f : b.table(table)) {
            if (uid != null && uid.equals(f.get("uid")) && String.valueOf(id).equals(f.get(key))) {
                return "1".equals(f.get("status"));
            }
        }
        return false;
    }

    /** [share of good comments in percent, number of comments] of a store or a good. */
    private int[] rate(String key, Object id) {
        int good = 0;
        int all = 0;
        for (Map<String, Object> c : b.table("comments")) {
            if (id.equals(c.get(key))) {
                all++;
                good += "0".equals(c.get("rank")) ? 1 : 0;
            }
        }
        return new int[] {all == 0 ? 100 : good * 100 / all, all};
    }

    /** Plain distance in degrees from a place to a store; unknown places sort last. */
    private static double distance(Map<String, Object> s, String lat, String lon) {
        if (s == null || Backend.empty(lat) || Backend.empty(lon)) {
            return Double.MAX_VALUE;
        }
        double dLat = Double.parseDouble((String) s.get("lat")) - Double.parseDouble(lat);
        double dLon = Double.parseDouble((String) s.get("lon")) - Double.parseDouble(lon);
        return dLat * dLat + dLon * dLon;
    }

    private static BigDecimal money(Object o) {
        return new BigDecimal(Backend.str(o));
    }

    /** One page of rows; a page past the end answers 4000. */
    static Object page(List<Map<String, Object>> rows, Map<String, String> p) {
        int page = Backend.empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= rows.size()) {
            return Backend.fail(4000, "暂无数据");
        }
        return Backend.ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
    }
}
