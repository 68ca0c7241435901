/*
 * Registers handlers on the shared Backend for a merchant's store requests. Each handler takes a
 * map of string parameters and answers through Backend.ok, Backend.fail, Backend.list or
 * Backend.page. Handlers read and change rows the Backend holds, such as stores, goods, orders,
 * store_orders, complaints, withdrawals and recharges, by matching field values. sorders and
 * corders copy order rows, add the goods' name and pictures, and reverse the table order. The
 * predicates unpaid, collectable, earned, returned and refundable pick the rows for each list and
 * decide which orders may go into the store balance through b.move.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in, the merchant's store: certification, home, goods, customer orders, collecting money into the
 * store balance (stores.my_money), complaints, reviews, sales report, ledger and records.
 * orders.status: "1" unpaid (to collect by QR code), "2" paid, "3" return asked (if_agreereturn "0" open, "1" agreed:
 * the buyer may move the money back into the balance, "2" refused); tomoney "1" once its money is in a balance.
 * store_orders are the store's purchase orders from manufacturers (status "1" unpaid, "4" return; if_agreereturn "1":
 * returned, tomoney "1": the refund is in the store balance). Each move into the store balance is a journal row.
 */
class MerchantApi {

    /** The keys of a customer order in the lists of paid orders and of returns. */
    private static final String[] ORDER_KEYS = {"order_id", "order_sn", "sgood_name", "add_time", "status", "if_agreereturn", "path"};
    private final Backend b;

    MerchantApi(Backend b) {
        this.b = b;
        b.on("api/seller/major_business", p -> Backend.ok(column("major_business", "title")));
        b.on("api/seller/identySeller", this::identySeller);
        b.on("api/api/sellerLogin", this::sellerLogin);
        b.on("api/api/getbanner2", p -> Backend.list(b.rows("banners", r -> "2".equals(Backend.str(r.get("type")))), "path"));
        b.on("api/api/getbanner3", p -> Backend.list(b.table("notices"), "title"));
        b.on("api/seller/index", this::index);
        b.on("api/seller/nearHuoyuan", this::nearHuoyuan);
        b.on("Api/goods/get_goods_type", this::goodsType);
        b.on("api/goods/add_good", this::addGood);
        b.on("api/seller/sGoodsControl", p -> Backend.page(goods(p.get("is_id"), "1"), p.get("page"),
                "sgood_id", "sgood_name", "issuance_time", "uprice", "path"));
        b.on("api/seller/sGoodDown", this::goodDown);
        b.on("api/seller/showDownGoods", p -> Backend.list(goods(p.get("is_id"), "0"), "sgood_name", "issuance_time", "uprice", "path"));
        b.on("api/company/cShowDownGoods", p -> Backend.list(cpgoods(r -> same(r, "ic_id", p.get("ic_id")) && same(r, "status", "0")),
                "cpgood_name", "shengyu", "need", "now", "path"));
        b.on("api/seller/sOrderController", this::orders);
        b.on("api/seller/tuiHuoChuli", this::tuiHuoChuli);
        b.on("api/seller/addMoneyMust", p -> Backend.page(sorders(p.get("is_id"), this::unpaid), p.get("page"),
                "order_id", "order_sn", "sgood_name", "paynum", "buy_count", "path"));
        b.on("api/seller/canToMymoneyOrder", p -> Backend.page(sorders(p.get("is_id"), this::collectable), p.get("page"),
                "order_id", "order_sn", "sgood_name", "paynum", "path"));
        b.on("api/seller/toMyMoney", this::toMyMoney);
        b.on("api/seller/canToMymoneyOrderT", p -> Backend.page(corders(p.get("is_id"), this::refundable), p.get("page"),
                "order_id", "order_sn", "cpgood_name", "order_amount", "path"));
        b.on("api/seller/toMyMoneyT", this::toMyMoneyT);
        b.on("api/seller/showUcomplain", this::showUcomplain);
        b.on("api/seller/showScomplain", this::showScomplain);
        b.on("api/seller/showCommentS", p -> Backend.page(comments(p.get("is_id"), p.get("search")), p.get("page")));
        b.on("api/seller/showCommentSTop", this::commentTop);
        b.on("api/seller/storeSaleTop", this::storeSaleTop);
        b.on("api/seller/storeSaleList", this::storeSaleList);
        b.on("api/company/companySaleTop", this::companySaleTop);
        b.on("api/company/companySaleList", this::companySaleList);
        b.on("api/seller/journal_account", p -> Backend.page(sorders(p.get("is_id"), this::earned), p.get("page"),
                "order_sn", "sgood_name", "paynum", "add_time", "path"));
        b.on("api/seller/chuZhang", p -> Backend.page(corders(p.get("is_id"), r -> !same(r, "status", "1") && !returned(r)), p.get("page"),
                "order_sn", "cpgood_name", "order_amount", "add_time", "path"));
        b.on("api/seller/tuihuoLiuShui", p -> Backend.page(corders(p.get("is_id"), this::returned), p.get("page"),
                "order_sn", "cpgood_name", "order_amount", "tuihuo_time", "path"));
        b.on("api/seller/tixianjilu", p -> Backend.page(records("withdrawals", "my_id", "is_id", p.get("is_id")), p.get("page"),
                "add_time", "money", "hand_status"));
        b.on("api/api/rechargeRecord", this::rechargeRecord);
    }

    // ---- certification and home ----

    private Object identySeller(Map<String, String> p) {
        if (b.find("users", "uid", p.get("uid")) == null) {
            return Backend.fail(4001, "请先登录");
        }
        for (String k : new String[]{"store_name", "brand_name", "addr", "major_business", "mobile", "abstract"}) {
            if (Backend.empty(p.get(k))) {
                return Backend.fail(4000, "请填写完整的店铺信息");
            }
        }
        if (b.find("stores", "uid", p.get("uid")) != null) {
            return Backend.fail(4003, "您已提交过认证");
        }
        Map<String, Object> user = b.find("users", "uid", p.get("uid"));
        Map<String, Object> store = new LinkedHashMap<>(p);
        store.put("lat", user.getOrDefault("lat", "0"));
        store.put("lon", user.getOrDefault("lon", "0"));
        store.put("is_brand", "0");
        store.put("path", "Public/store/default.png");
        store.put("my_money", "0.00");
        store.put("click_num", "0");
        b.insert("stores", "is_id", store);
        Map<String, Object> reply = Backend.ok(null);
        reply.put("msg", "认证成功");
        return reply;
    }

    private Object sellerLogin(Map<String, String> p) {
        Map<String, Object> store = b.find("stores", "uid", p.get("uid"));
        if (store == null) {
            return Backend.fail(4002, "商家未认证");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_id", Backend.str(store.get("is_id")));
        return Backend.ok(data);
    }

    private Object index(Map<String, String> p) {
        Map<String, Object> store = b.find("stores", "is_id", p.get("is_id"));
        if (store == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        String month = Backend.now().substring(0, 7);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("path", store.get("path"));
        data.put("store_name", store.get("store_name"));
        data.put("yuexiaoliang", String.valueOf(sorders(p.get("is_id"),
                r -> earned(r) && Backend.str(r.get("add_time")).startsWith(month)).size()));
        data.put("addr", store.get("addr"));
        return Backend.ok(data);
    }

    /** Group-buy offers of manufacturers still open (now < need). */
    private Object nearHuoyuan(Map<String, String> p) {
        if (b.find("stores", "is_id", p.get("is_id")) == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : cpgoods(r -> same(r, "status", "1") && Backend.num(r.get("now")) < Backend.num(r.get("need")))) {
            Map<String, Object> company = b.find("companies", "ic_id", g.get("ic_id"));
            g.put("company_name", company == null ? "" : company.get("company_name"));
            g.put("shengYu", (long) (Backend.num(g.get("need")) - Backend.num(g.get("now"))));
            out.add(g);
        }
        return Backend.page(out, p.get("page"), "ic_id", "cpgood_id", "company_name", "qiding", "cpgood_price", "now", "need", "shengYu", "path");
    }

    // ---- goods ----

    /** Without id: the top categories; with id: its children (sub-category, spec names, spec values). */
    private Object goodsType(Map<String, String> p) {
        String pid = Backend.empty(p.get("id")) ? "0" : p.get("id");
        return Backend.list(b.rows("goods_type", r -> pid.equals(Backend.str(r.get("pid")))), "id", "title");
    }

    private Object addGood(Map<String, String> p) {
        if (b.find("stores", "is_id", p.get("is_id")) == null) {
            return Backend.fail(4001, "请先认证店铺");
        }
        if (Backend.empty(p.get("sgood_name")) || Backend.empty(p.get("sgood_price")) || Backend.empty(p.get("cat2"))) {
            return Backend.fail(4000, "商品信息不完整");
        }
        Map<String, Object> g = new LinkedHashMap<>();
        for (String k : new String[]{"is_id", "sgood_name", "cat1", "cat2", "standard", "sgood_price", "sgood_describe"}) {
            g.put(k, p.get(k));
        }
        Map<String, Object> type = b.find("goods_type", "id", p.get("cat1"));
        g.put("goodq_type", type == null ? "" : type.get("title"));
        g.put("uprice", p.get("sgood_price"));
        String picture = p.get("picture");
        g.put("path", new ArrayList<>(Backend.empty(picture) ? Arrays.asList("Public/goods/default.png")
                : Arrays.asList(picture.split(","))));
        g.put("issuance_time", Backend.now());
        g.put("status", "1");
        b.insert("goods", "sgood_id", g);
        return Backend.ok(null);
    }

    private Object goodDown(Map<String, String> p) {
        Map<String, Object> g = b.find("goods", "sgood_id", p.get("sgood_id"));
        if (g == null || !same(g, "status", "1")) {
            return Backend.fail(4001, "商品不存在或已下架");
        }
        g.put("status", "0");
        return Backend.ok(null);
    }

    // ---- customer orders ----

    /** No button: all; "1": paid (已收款); "2": returns. */
    private Object orders(Map<String, String> p) {
        String button = p.get("button");
        return Backend.page(sorders(p.get("is_id"), r -> Backend.empty(button) || same(r, "status", "1".equals(button) ? "2" : "3")),
                p.get("page"), ORDER_KEYS);
    }

    /**
     * type 1 agrees to a return (the buyer can then move the money back into the balance; money the store already
     * took into its balance goes back out of it), type 2 refuses it.
     */
    private Object tuiHuoChuli(Map<String, String> p) {
        Map<String, Object> o = b.find("orders", "order_id", p.get("order_id"));
        if (o == null || !same(o, "status", "3") || !same(o, "if_agreereturn", "0")) {
            return Backend.fail(4001, "该订单没有待处理的退货");
        }
        if ("1".equals(p.get("type"))) {
            if (same(o, "tomoney", "1")) {
                b.move("is_id", o.get("is_id"), -Backend.num(o.get("paynum")), o.get("order_id"));
                o.put("tomoney", "0");
            }
            o.put("if_agreereturn", "1");
        } else if ("2".equals(p.get("type"))) {
            o.put("if_agreereturn", "2");
        } else {
            return Backend.fail(4000, "参数错误");
        }
        return Backend.ok(null);
    }

    private Object toMyMoney(Map<String, String> p) {
        Map<String, Object> o = b.find("orders", "order_id", p.get("order_id"));
        if (o == null || !collectable(o)) {
            return Backend.fail(4001, "该订单不能转入余额");
        }
        b.move("is_id", o.get("is_id"), Backend.num(o.get("paynum")), o.get("order_id"));
        o.put("tomoney", "1");
        return Backend.ok(null);
    }

    private Object toMyMoneyT(Map<String, String> p) {
        Map<String, Object> o = b.find("store_orders", "order_id", p.get("order_id"));
        if (o == null || !refundable(o)) {
            return Backend.fail(4001, "该订单不能转入余额");
        }
        b.move("is_id", o.get("is_id"), Backend.num(o.get("order_amount")), o.get("order_id"));
        o.put("tomoney", "1");
        return Backend.ok(null);
    }

    /** Paid top-ups of one account (type is_id / ic_id / uid), newest first. */
    private Object rechargeRecord(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records("recharges", "id_value", p.get("type"), p.get("id_value"))) {
            if (same(r, "paid", "1")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("add_time", r.get("add_time"));
                row.put("money", r.get("amount"));
                out.add(row);
            }
        }
        return Backend.page(out, p.get("page"));
    }

    private boolean unpaid(Map<String, Object> r) {
        return same(r, "status", "1");
    }

    /** Paid (or return refused) and not yet moved into the balance. */
    private boolean collectable(Map<String, Object> r) {
        return !same(r, "tomoney", "1") && (same(r, "status", "2") || same(r, "status", "3") && same(r, "if_agreereturn", "2"));
    }

    /** Money the store keeps: paid orders that were not returned. */
    private boolean earned(Map<String, Object> r) {
        return !unpaid(r) && !(same(r, "status", "3") && same(r, "if_agreereturn", "1"));
    }

    private boolean returned(Map<String, Object> r) {
        return same(r, "status", "4") && same(r, "if_agreereturn", "1");
    }

    private boolean refundable(Map<String, Object> r) {
        return returned(r) && !same(r, "tomoney", "1");
    }

    // ---- complaints and reviews ----

    private Object showUcomplain(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : b.table("complaints")) {
            Map<String, Object> o = b.find("orders", "order_id", c.get("order_id"));
            if (o != null && same(o, "is_id", p.get("is_id"))) {
                Map<String, Object> row = sorder(o);
                row.put("content", c.get("content"));
                out.add(row);
            }
        }
        return Backend.page(out, p.get("page"), "order_sn", "sgood_name", "content", "path");
    }

    private Object showScomplain(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : b.rows("scomplaints", r -> same(r, "is_id", p.get("is_id")))) {
            Map<String, Object> o = b.find("store_orders", "order_id", c.get("order_id"));
            if (o != null) {
                Map<String, Object> row = corder(o);
                row.put("content", c.get("content"));
                out.add(row);
            }
        }
        return Backend.page(out, p.get("page"), "order_sn", "cpgood_name", "content", "path");
    }

    /** search "1": good reviews (rank "0"), "2": bad ones (rank "1"), else all; newest first. */
    private List<Map<String, Object>> comments(String isId, String search) {
        List<Map<String, Object>> out = b.userComments("is_id", isId);
        out.removeIf(c -> "1".equals(search) && !same(c, "rank", "0") || "2".equals(search) && !same(c, "rank", "1"));
        return out;
    }

    private Object commentTop(Map<String, String> p) {
        int total = comments(p.get("is_id"), "0").size();
        int good = comments(p.get("is_id"), "1").size();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_count", String.valueOf(total));
        data.put("avg", String.valueOf(total == 0 ? 0 : good * 100 / total));
        return Backend.ok(data);
    }

    // ---- sales report ----

    /** pm: the store's place among all stores by the number of sold orders. */
    private Object storeSaleTop(Map<String, String> p) {
        Map<String, Object> store = b.find("stores", "is_id", p.get("is_id"));
        if (store == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        int mine = sorders(p.get("is_id"), this::earned).size();
        int pm = 1;
        for (Map<String, Object> s : b.table("stores")) {
            if (sorders(Backend.str(s.get("is_id")), this::earned).size() > mine) {
                pm++;
            }
        }
        return top(pm, store.get("major_business"));
    }

    /** button 1: orders per day of this week (Monday to today); 2: money withdrawn; 3: visitors. */
    private Object storeSaleList(Map<String, String> p) {
        String isId = p.get("is_id");
        Map<String, Object> store = b.find("stores", "is_id", isId);
        if (store == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        return saleList(p.get("button"), day -> sorders(isId, r -> earned(r) && Backend.str(r.get("add_time")).startsWith(day)).size(),
                records("withdrawals", "my_id", "is_id", isId), store.get("click_num"));
    }

    private Object companySaleTop(Map<String, String> p) {
        Map<String, Object> company = b.find("companies", "ic_id", p.get("ic_id"));
        if (company == null) {
            return Backend.fail(4001, "厂家不存在");
        }
        int mine = b.rows("store_orders", r -> same(r, "ic_id", p.get("ic_id")) && !same(r, "status", "1")).size();
        int pm = 1;
        for (Map<String, Object> c : b.table("companies")) {
            if (b.rows("store_orders", r -> same(r, "ic_id", c.get("ic_id")) && !same(r, "status", "1")).size() > mine) {
                pm++;
            }
        }
        return top(pm, company.get("major_business"));
    }

    private Object companySaleList(Map<String, String> p) {
        String icId = p.get("ic_id");
        Map<String, Object> company = b.find("companies", "ic_id", icId);
        if (company == null) {
            return Backend.fail(4001, "厂家不存在");
        }
        return saleList(p.get("button"), day -> b.rows("store_orders", r -> same(r, "ic_id", icId) && !same(r, "status", "1")
                && Backend.str(r.get("add_time")).startsWith(day)).size(), records("withdrawals", "my_id", "ic_id", icId), company.get("click_num"));
    }

    private Object top(int pm, Object majorBusiness) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pm", String.valueOf(pm));
        data.put("major_business", majorBusiness);
        return Backend.ok(data);
    }

    private Object saleList(String button, java.util.function.ToIntFunction<String> perDay, List<Map<String, Object>> tixian,
                            Object clickNum) {
        Map<String, Object> data = new LinkedHashMap<>();
        if ("1".equals(button)) {
            Calendar c = Calendar.getInstance();
            int days = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            c.add(Calendar.DAY_OF_MONTH, 1 - days);
            List<String> saleNum = new ArrayList<>();
            for (int i = 0; i < days; i++) {
                saleNum.add(String.valueOf(perDay.applyAsInt(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            data.put("sale_num", saleNum);
        } else if ("2".equals(button)) {
            double sum = 0;
            for (Map<String, Object> t : tixian) {
                if (same(t, "hand_status", "1")) {
                    sum += Backend.num(t.get("money"));
                }
            }
            data.put("already_money", Backend.money(sum));
        } else if ("3".equals(button)) {
            data.put("click_num", Backend.str(clickNum == null ? "0" : clickNum));
        } else {
            return Backend.fail(4000, "参数错误");
        }
        return Backend.ok(data);
    }

    // ---- rows ----

    private List<Map<String, Object>> goods(String isId, String status) {
        List<Map<String, Object>> out = b.rows("goods", r -> same(r, "is_id", isId) && same(r, "status", status));
        java.util.Collections.reverse(out);
        return out;
    }

    private List<Map<String, Object>> cpgoods(Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : b.rows("cpgoods", which)) {
            Map<String, Object> row = new LinkedHashMap<>(g);
            row.put("shengyu", String.valueOf((long) (Backend.num(g.get("need")) - Backend.num(g.get("now")))));
            out.add(row);
        }
        return out;
    }

    /** The store's customer orders (newest first), each with its goods' name and pictures. */
    private List<Map<String, Object>> sorders(String isId, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : b.rows("orders", r -> same(r, "is_id", isId) && which.test(r))) {
            out.add(0, sorder(o));
        }
        return out;
    }

    private Map<String, Object> sorder(Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>(o);
        Map<String, Object> g = b.find("goods", "sgood_id", o.get("sgood_id"));
        row.putIfAbsent("sgood_name", g.get("sgood_name"));
        row.putIfAbsent("path", g.get("path"));
        row.put("buy_count", o.get("count"));
        return row;
    }

    /** The store's purchase orders from manufacturers (newest first), each with its goods' name and pictures. */
    private List<Map<String, Object>> corders(String isId, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : b.rows("store_orders", r -> same(r, "is_id", isId) && which.test(r))) {
            out.add(0, corder(o));
        }
        return out;
    }

    private Map<String, Object> corder(Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>(o);
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", o.get("cpgood_id"));
        row.put("cpgood_name", g.get("cpgood_name"));
        row.put("path", g.get("path"));
        return row;
    }

    /** Withdrawal or top-up rows of one account (type is_id / ic_id / uid, its id under idKey), newest first. */
    private List<Map<String, Object>> records(String table, String idKey, String type, String id) {
        List<Map<String, Object>> out = b.rows(table, r -> same(r, "type", type) && same(r, idKey, id));
        java.util.Collections.reverse(out);
        return out;
    }

    private List<Object> column(String table, String key) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : b.table(table)) {
            out.add(r.get(key));
        }
        return out;
    }

    private static boolean same(Map<String, Object> r, String key, Object value) {
        return value != null && String.valueOf(value).equals(Backend.str(r.get(key)));
    }
}
