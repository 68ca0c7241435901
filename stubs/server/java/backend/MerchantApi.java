package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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

    private static final int PAGE = 10;
    private final Backend b;

    MerchantApi(Backend b) {
        this.b = b;
        b.on("api/seller/major_business", p -> Backend.ok(column("major_business", "title")));
        b.on("api/seller/identySeller", this::identySeller);
        b.on("api/api/sellerLogin", this::sellerLogin);
        b.on("api/api/getbanner2", p -> Backend.ok(rows("banners", r -> "2".equals(Backend.str(r.get("type"))))));
        b.on("api/api/getbanner3", p -> Backend.ok(b.table("notices")));
        b.on("api/seller/index", this::index);
        b.on("api/seller/nearHuoyuan", this::nearHuoyuan);
        b.on("Api/goods/get_goods_type", this::goodsType);
        b.on("api/goods/add_good", this::addGood);
        b.on("api/seller/sGoodsControl", p -> page(p, goods(p.get("is_id"), "1")));
        b.on("api/seller/sGoodDown", this::goodDown);
        b.on("api/seller/showDownGoods", p -> list(goods(p.get("is_id"), "0")));
        b.on("api/company/cShowDownGoods", p -> list(cpgoods(r -> same(r, "ic_id", p.get("ic_id")) && same(r, "status", "0"))));
        b.on("api/seller/sOrderController", this::orders);
        b.on("api/seller/tuiHuoChuli", this::tuiHuoChuli);
        b.on("api/seller/addMoneyMust", p -> page(p, sorders(p.get("is_id"), this::unpaid)));
        b.on("api/seller/canToMymoneyOrder", p -> page(p, sorders(p.get("is_id"), this::collectable)));
        b.on("api/seller/toMyMoney", this::toMyMoney);
        b.on("api/seller/canToMymoneyOrderT", p -> page(p, corders(p.get("is_id"), this::refundable)));
        b.on("api/seller/toMyMoneyT", this::toMyMoneyT);
        b.on("api/seller/showUcomplain", this::showUcomplain);
        b.on("api/seller/showScomplain", this::showScomplain);
        b.on("api/seller/showCommentS", p -> page(p, comments(p.get("is_id"), p.get("search"))));
        b.on("api/seller/showCommentSTop", this::commentTop);
        b.on("api/seller/storeSaleTop", this::storeSaleTop);
        b.on("api/seller/storeSaleList", this::storeSaleList);
        b.on("api/company/companySaleTop", this::companySaleTop);
        b.on("api/company/companySaleList", this::companySaleList);
        b.on("api/seller/journal_account", p -> page(p, sorders(p.get("is_id"), this::earned)));
        b.on("api/seller/chuZhang", p -> page(p, corders(p.get("is_id"), r -> !same(r, "status", "1") && !returned(r))));
        b.on("api/seller/tuihuoLiuShui", p -> page(p, corders(p.get("is_id"), this::returned)));
        b.on("api/seller/tixianjilu", p -> page(p, records("withdrawals", "my_id", "is_id", p.get("is_id"))));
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
        String month = today().substring(0, 7);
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
        for (Map<String, Object> g : cpgoods(r -> same(r, "status", "1") && num(r.get("now")) < num(r.get("need")))) {
            Map<String, Object> company = b.find("companies", "ic_id", g.get("ic_id"));
            g.put("company_name", company == null ? "" : company.get("company_name"));
            g.put("shengYu", (long) (num(g.get("need")) - num(g.get("now"))));
            out.add(g);
        }
        return page(p, out);
    }

    // ---- goods ----

    /** Without id: the top categories; with id: its children (sub-category, spec names, spec values). */
    private Object goodsType(Map<String, String> p) {
        String pid = Backend.empty(p.get("id")) ? "0" : p.get("id");
        return list(rows("goods_type", r -> pid.equals(Backend.str(r.get("pid")))));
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
        g.put("issuance_time", now());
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
        return page(p, sorders(p.get("is_id"), r -> Backend.empty(button) || same(r, "status", "1".equals(button) ? "2" : "3")));
    }

    /** type 1 agrees to a return (the buyer can then move the money back into the balance), type 2 refuses it. */
    private Object tuiHuoChuli(Map<String, String> p) {
        Map<String, Object> o = b.find("orders", "order_id", p.get("order_id"));
        if (o == null || !same(o, "status", "3") || !same(o, "if_agreereturn", "0")) {
            return Backend.fail(4001, "该订单没有待处理的退货");
        }
        if ("1".equals(p.get("type"))) {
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
        Map<String, Object> store = b.find("stores", "is_id", o.get("is_id"));
        store.put("my_money", money(num(store.get("my_money")) + num(o.get("paynum"))));
        o.put("tomoney", "1");
        journal(o, o.get("paynum"));
        return Backend.ok(null);
    }

    private Object toMyMoneyT(Map<String, String> p) {
        Map<String, Object> o = b.find("store_orders", "order_id", p.get("order_id"));
        if (o == null || !refundable(o)) {
            return Backend.fail(4001, "该订单不能转入余额");
        }
        Map<String, Object> store = b.find("stores", "is_id", o.get("is_id"));
        store.put("my_money", money(num(store.get("my_money")) + num(o.get("order_amount"))));
        o.put("tomoney", "1");
        journal(o, o.get("order_amount"));
        return Backend.ok(null);
    }

    /** Money into the store balance, as a row of the journal. */
    private void journal(Map<String, Object> order, Object amount) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("owner", "is_id");
        row.put("owner_id", Backend.str(order.get("is_id")));
        row.put("type", "2");
        row.put("order_id", order.get("order_id"));
        row.put("paynum", money(num(amount)));
        row.put("add_time", now());
        b.insert("journal", "jid", row);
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
        return page(p, out);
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
        return page(p, out);
    }

    private Object showScomplain(Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("scomplaints", r -> same(r, "is_id", p.get("is_id")))) {
            Map<String, Object> o = b.find("store_orders", "order_id", c.get("order_id"));
            if (o != null) {
                Map<String, Object> row = corder(o);
                row.put("content", c.get("content"));
                out.add(row);
            }
        }
        return page(p, out);
    }

    /** search "1": good reviews (rank "0"), "2": bad ones (rank "1"), else all; newest first. */
    private List<Map<String, Object>> comments(String isId, String search) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("comments", r -> same(r, "is_id", isId))) {
            if ("1".equals(search) && !same(c, "rank", "0") || "2".equals(search) && !same(c, "rank", "1")) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(c);
            Map<String, Object> user = b.find("users", "uid", c.get("uid"));
            row.put("nickname", user == null ? "" : user.get("nickname"));
            row.put("head_pic", user == null ? "" : user.get("head_pic"));
            out.add(0, row);
        }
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
        int mine = rows("store_orders", r -> same(r, "ic_id", p.get("ic_id")) && !same(r, "status", "1")).size();
        int pm = 1;
        for (Map<String, Object> c : b.table("companies")) {
            if (rows("store_orders", r -> same(r, "ic_id", c.get("ic_id")) && !same(r, "status", "1")).size() > mine) {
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
        return saleList(p.get("button"), day -> rows("store_orders", r -> same(r, "ic_id", icId) && !same(r, "status", "1")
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
                    sum += num(t.get("money"));
                }
            }
            data.put("already_money", money(sum));
        } else if ("3".equals(button)) {
            data.put("click_num", Backend.str(clickNum == null ? "0" : clickNum));
        } else {
            return Backend.fail(4000, "参数错误");
        }
        return Backend.ok(data);
    }

    // ---- rows ----

    private List<Map<String, Object>> goods(String isId, String status) {
        List<Map<String, Object>> out = rows("goods", r -> same(r, "is_id", isId) && same(r, "status", status));
        java.util.Collections.reverse(out);
        return out;
    }

    private List<Map<String, Object>> cpgoods(Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : rows("cpgoods", which)) {
            Map<String, Object> row = new LinkedHashMap<>(g);
            row.put("shengyu", String.valueOf((long) (num(g.get("need")) - num(g.get("now")))));
            out.add(row);
        }
        return out;
    }

    /** The store's customer orders (newest first), each with its goods' name and pictures. */
    private List<Map<String, Object>> sorders(String isId, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : rows("orders", r -> same(r, "is_id", isId) && which.test(r))) {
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
        for (Map<String, Object> o : rows("store_orders", r -> same(r, "is_id", isId) && which.test(r))) {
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
        List<Map<String, Object>> out = rows(table, r -> same(r, "type", type) && same(r, idKey, id));
        java.util.Collections.reverse(out);
        return out;
    }

    private List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : b.table(table)) {
            if (which.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    private List<Object> column(String table, String key) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : b.table(table)) {
            out.add(r.get(key));
        }
        return out;
    }

    /** The page asked for (10 rows from page 1); an empty page answers 4000. */
    private static Object page(Map<String, String> p, List<Map<String, Object>> all) {
        int page = Backend.empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        int from = Math.max(0, (page - 1) * PAGE);
        if (from >= all.size()) {
            return Backend.fail(4000, "暂无数据");
        }
        return Backend.ok(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static Object list(List<Map<String, Object>> all) {
        return all.isEmpty() ? Backend.fail(4000, "暂无数据") : Backend.ok(all);
    }

    private static boolean same(Map<String, Object> r, String key, Object value) {
        return value != null && String.valueOf(value).equals(Backend.str(r.get(key)));
    }

    private static double num(Object o) {
        String s = Backend.str(o);
        return Backend.empty(s) ? 0 : Double.parseDouble(s);
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
