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

    /** The keys the store lists read (nearStore also the phone and the blurb). */
    static final String[] STORE_KEYS = {"is_id", "store_name", "addr", "path"};
    static final String[] GOOD_KEYS = {"sgood_id", "sgood_name", "uprice", "sgood_price", "path"};
    private final Backend b;

    ShopApi(Backend b) {
        this.b = b;
        b.on("api/user/womenDress", this::womenDress);
        b.on("api/user/nearBrand", p -> near(p, s -> "1".equals(s.get("is_brand")), STORE_KEYS));
        b.on("api/user/nearStore", p -> near(p, s -> "1".equals(s.get("store_rank")), ShellApi.RECOMMEND_KEYS));
        b.on("api/user/nearSellMall", p -> near(p, s -> "2".equals(s.get("store_rank")), STORE_KEYS));
        b.on("api/user/showMallStore", this::showMallStore);
        b.on("api/user/storeTop", this::storeTop);
        b.on("api/user/storeDetail", this::storeDetail);
        b.on("api/user/storeComment", p -> Backend.page(b.userComments("is_id", p.get("is_id")), p.get("page"),
                "nickname", "head_pic", "content", "rank", "add_time"));
        b.on("api/user/storeAbstract", this::storeAbstract);
        b.on("api/user/collectStore", p -> toggle("favourites", "is_id", p));
        b.on("api/user/myStores", p -> mine("favourites", "is_id", "stores", p, STORE_KEYS));
        b.on("api/user/goodDetailTop", this::goodDetailTop);
        b.on("api/user/goodDetail", this::goodDetail);
        b.on("api/user/goodDetailComment", p -> Backend.page(b.userComments("sgood_id", p.get("sgood_id")), p.get("page")));
        b.on("api/user/sgoodsh", this::goodPage);
        b.on("api/user/collectGood", p -> toggle("follows", "sgood_id", p));
        b.on("api/user/myGoods", p -> mine("follows", "sgood_id", "goods", p, GOOD_KEYS));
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
                Map<String, Object> row = Backend.pick(g, "is_id", "sgood_id", "sgood_name", "uprice", "sgood_price", "path");
                row.put("collect", String.valueOf(b.rows("follows", f -> g.get("sgood_id").equals(f.get("sgood_id"))
                        && "1".equals(f.get("status"))).size()));
                rows.add(row);
            }
        }
        String button = p.getOrDefault("button", "0");
        Comparator<Map<String, Object>> order;
        if ("1".equals(button)) {
            String[] place = b.place(p);
            order = Comparator.comparingDouble(g -> Backend.distance(store(g), place[0], place[1]));
        } else if ("2".equals(button)) {
            order = Comparator.comparing((Map<String, Object> g) -> money(g.get("sgood_price")).subtract(money(g.get("uprice")))).reversed();
        } else {
            order = Comparator.comparing((Map<String, Object> g) -> Integer.parseInt((String) g.get("collect"))).reversed();
        }
        rows.sort(order);
        return Backend.page(rows, p.get("page"), "sgood_id", "sgood_name", "uprice", "sgood_price", "collect", "path");
    }

    /** Nearby brands, stores or malls whose name, brand or address holds the keyword, nearest first (to the fix, else to
     *  the user's place when only uid is sent). */
    private Object near(Map<String, String> p, Predicate<Map<String, Object>> kind, String[] keys) {
        String keyword = p.getOrDefault("serach", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : b.table("stores")) {
            String text = s.get("store_name") + " " + s.get("brand_name") + " " + s.get("addr");
            if (kind.test(s) && text.contains(keyword)) {
                rows.add(s);
            }
        }
        String[] place = b.place(p);
        rows.sort(Comparator.comparingDouble(s -> Backend.distance(s, place[0], place[1])));
        return Backend.page(rows, p.get("page"), keys);
    }

    private Object showMallStore(Map<String, String> p) {
        return Backend.list(b.rows("stores", s -> p.get("is_id") != null && p.get("is_id").equals(s.get("mall_id"))), STORE_KEYS);
    }

    private Object storeDetail(Map<String, String> p) {
        return Backend.page(b.rows("goods", g -> "1".equals(g.get("status")) && String.valueOf(p.get("is_id")).equals(g.get("is_id"))),
                p.get("page"), GOOD_KEYS);
    }

    /** The stores (or goods) the user favourites (follows), last made first. */
    private Object mine(String table, String key, String itemTable, Map<String, String> p, String[] keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : b.rows(table, f -> f.get("uid").equals(p.get("uid")) && "1".equals(f.get("status")))) {
            out.add(0, b.find(itemTable, key, f.get(key)));
        }
        return Backend.page(out, p.get("page"), keys);
    }

    // ---- a store's and a good's page ----

    private Object storeTop(Map<String, String> p) {
        Map<String, Object> s = b.find("stores", "is_id", p.get("is_id"));
        if (s == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        // the store's page asks for its header: one visit (访客总数 of the sales report)
        s.put("click_num", String.valueOf((long) Backend.num(s.get("click_num")) + 1));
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
        Map<String, Object> data = Backend.pick(g, "sgood_name", "sgood_price", "uprice", "path");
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
        for (Map<String, Object> c : b.rows("carts", c -> c.get("uid").equals(p.get("uid")))) {
            Map<String, Object> row = Backend.pick(b.find("goods", "sgood_id", c.get("sgood_id")), "sgood_name", "path");
            row.put("num", c.get("num"));
            rows.add(row);
        }
        return Backend.list(rows);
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

    private static BigDecimal money(Object o) {
        return new BigDecimal(Backend.str(o));
    }
}
