package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, the manufacturer's side: certification, the home page, wholesale goods ("cpgoods", taken
 * down with status "0"), the merchants' purchase orders of those goods ("store_orders": status "1" unpaid, "2" paid,
 * "3" done, "4" returned; send_status "1" once shipped), the reviews and complaints merchants left on them, the
 * ledger ("journal", owner "ic_id"), withdrawals ("withdrawals"), and moving a done order's money into the balance.
 */
class CompanyApi {

    private final Backend b;

    CompanyApi(Backend b) {
        this.b = b;
        b.on("api/company/identyCompany", this::identyCompany);
        b.on("api/api/companyLogin", this::companyLogin);
        b.on("api/api/getbanner4", p -> Backend.ok(b.table("company_notices")));
        b.on("api/api/getbanner5", p -> Backend.ok(b.table("company_banners")));
        b.on("api/company/companyIndex", this::companyIndex);
        b.on("api/goods/add_company_good", this::addCompanyGood);
        b.on("api/company/cGoodsControl", this::cGoodsControl);
        b.on("api/company/cGoodDown", this::cGoodDown);
        b.on("api/company/cPartakeDetailsTop", this::cPartakeDetailsTop);
        b.on("api/company/cPartakeDetails", this::cPartakeDetails);
        b.on("api/company/cOrderController", this::cOrderController);
        b.on("api/company/sendGoods", this::sendGoods);
        b.on("api/company/upTrackingNum", this::upTrackingNum);
        b.on("api/company/showScomplain", this::showScomplain);
        b.on("api/company/showCommentC", this::showCommentC);
        b.on("api/company/showCommentCTop", this::showCommentCTop);
        b.on("api/company/cJournal_account", this::cJournal);
        b.on("api/company/ctixianjilu", this::ctixianjilu);
        b.on("api/company/cCanToMymoneyOrder", this::cCanToMymoneyOrder);
        b.on("api/company/ctoMyMoney", this::ctoMyMoney);
    }

    private static int integer(Object o) {
        try {
            return Integer.parseInt(Backend.str(o).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean is(Object value, String s) {
        return s.equals(Backend.str(value));
    }

    /** Newest first, then one page of the rows, each cut to the keys its screen reads (all when none). */
    private static Object page(List<Map<String, Object>> rows, String page, String... keys) {
        rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("add_time"))).reversed());
        return Backend.page(rows, page, keys);
    }


    private Object good(Map<String, Object> o, String key) {
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", o.get("cpgood_id"));
        return g == null ? ("path".equals(key) ? new ArrayList<>() : "") : g.get(key);
    }

    /** A purchase order as the manufacturer's lists show it. */
    private Map<String, Object> order(Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("order_id", Backend.str(o.get("order_id")));
        row.put("order_sn", o.get("order_sn"));
        row.put("cpgood_id", Backend.str(o.get("cpgood_id")));
        row.put("cpgood_name", good(o, "cpgood_name"));
        row.put("add_time", o.get("add_time"));
        row.put("path", good(o, "path"));
        return row;
    }

    private Object identyCompany(Map<String, String> p) {
        if (b.find("users", "uid", p.get("uid")) == null) {
            return Backend.fail(4003, "请先登录");
        }
        for (String key : Arrays.asList("company_name", "brand_name", "addr", "major_business", "mobile", "abstract")) {
            if (Backend.empty(p.get(key))) {
                return Backend.fail(4000, "请填写完整的认证信息");
            }
        }
        if (Backend.empty(p.get("licence"))) {
            return Backend.fail(4002, "请上传营业执照");
        }
        if (b.find("companies", "uid", p.get("uid")) != null) {
            return Backend.fail(4001, "您已提交过厂家认证");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", p.get("uid"));
        for (String key : Arrays.asList("company_name", "brand_name", "addr", "major_business", "mobile", "abstract", "licence")) {
            row.put(key, p.get(key));
        }
        row.put("path", "");
        row.put("my_money", "0.00");
        b.insert("companies", "ic_id", row);
        Map<String, Object> reply = Backend.ok(null);
        reply.put("msg", "认证提交成功");
        return reply;
    }

    private Object companyLogin(Map<String, String> p) {
        Map<String, Object> company = b.find("companies", "uid", p.get("uid"));
        if (company == null) {
            return Backend.fail(4002, "厂家未认证");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ic_id", Backend.str(company.get("ic_id")));
        return Backend.ok(data);
    }

    /** The header: name, picture, address and this month's sales (pieces of paid orders). */
    private Object companyIndex(Map<String, String> p) {
        Map<String, Object> company = b.find("companies", "ic_id", p.get("ic_id"));
        if (company == null) {
            return Backend.fail(4001, "厂家不存在");
        }
        String month = Backend.now().substring(0, 7);
        int sold = 0;
        for (Map<String, Object> o : b.table("store_orders")) {
            if (is(o.get("ic_id"), p.get("ic_id")) && !is(o.get("status"), "1")
                    && Backend.str(o.get("add_time")).startsWith(month)) {
                sold += Math.max(0, integer(o.get("count")));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("path", company.getOrDefault("path", ""));
        data.put("company_name", company.get("company_name"));
        data.put("cyuexiaoliang", String.valueOf(sold));
        data.put("addr", company.get("addr"));
        return Backend.ok(data);
    }

    private Object addCompanyGood(Map<String, String> p) {
        if (b.find("companies", "ic_id", p.get("ic_id")) == null) {
            return Backend.fail(4001, "请先认证厂家");
        }
        if (Backend.empty(p.get("cpgood_name")) || Backend.empty(p.get("cat1")) || Backend.empty(p.get("cat2"))) {
            return Backend.fail(4000, "请填写完整的商品信息");
        }
        int need = integer(p.get("need"));
        int qiding = integer(p.get("qiding"));
        if (need <= 0 || qiding <= 0 || qiding > need || !(Backend.num(p.get("cpgood_price")) > 0)) {
            return Backend.fail(4002, "价格或数量填写有误");
        }
        List<String> paths = new ArrayList<>();
        for (String s : p.getOrDefault("picture", "").split(",")) {
            if (!s.isEmpty()) {
                paths.add(s);
            }
        }
        if (paths.isEmpty()) {
            paths.add("Public/cpgood/default.png");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ic_id", p.get("ic_id"));
        for (String key : Arrays.asList("cpgood_name", "cpgood_price", "cat1", "cat2", "cpgood_quality", "cpgood_describe")) {
            row.put(key, p.getOrDefault(key, ""));
        }
        row.put("need", String.valueOf(need));
        row.put("now", "0");
        row.put("qiding", String.valueOf(qiding));
        row.put("path", paths);
        row.put("status", "1");
        row.put("add_time", Backend.now());
        b.insert("cpgoods", "cpgood_id", row);
        return Backend.ok(null);
    }

    /** Goods on sale, with what remains of the total needed. */
    private Object cGoodsControl(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : b.rows("cpgoods", g -> is(g.get("ic_id"), p.get("ic_id")) && is(g.get("status"), "1"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cpgood_id", Backend.str(g.get("cpgood_id")));
            row.put("cpgood_name", g.get("cpgood_name"));
            row.put("path", g.get("path"));
            row.put("need", Backend.str(g.get("need")));
            row.put("now", Backend.str(g.get("now")));
            row.put("shengyu", String.valueOf(integer(g.get("need")) - integer(g.get("now"))));
            row.put("add_time", g.get("add_time"));
            rows.add(row);
        }
        return page(rows, p.get("page"), "cpgood_id", "cpgood_name", "path", "need", "now", "shengyu");
    }

    private Object cGoodDown(Map<String, String> p) {
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", p.get("cpgood_id"));
        if (g == null || !is(g.get("status"), "1")) {
            return Backend.fail(4001, "商品不存在或已下架");
        }
        g.put("status", "0");
        return Backend.ok(null);
    }

    private Object cPartakeDetailsTop(Map<String, String> p) {
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", p.get("cpgood_id"));
        if (g == null) {
            return Backend.fail(4001, "商品不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("path", g.get("path"));
        return Backend.ok(data);
    }

    /** The stores that pre-ordered this good. */
    private Object cPartakeDetails(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : b.rows("store_orders", o -> is(o.get("cpgood_id"), p.get("cpgood_id")))) {
            Map<String, Object> store = b.find("stores", "is_id", o.get("is_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("head_pic", store == null ? "" : store.get("path"));
            row.put("store_name", store == null ? "" : store.get("store_name"));
            row.put("addr", store == null ? "" : store.getOrDefault("addr", ""));
            row.put("add_time", o.get("add_time"));
            row.put("order_sn", o.get("order_sn"));
            row.put("count", Backend.str(o.get("count")));
            rows.add(row);
        }
        return page(rows, p.get("page"));
    }

    /** button 1 unpaid, 2 to ship, 3 shipped, 4 done, 5 returned. */
    private Object cOrderController(Map<String, String> p) {
        String button = p.getOrDefault("button", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : b.table("store_orders")) {
            String status = Backend.str(o.get("status"));
            boolean sent = is(o.get("send_status"), "1");
            boolean match;
            switch (button) {
                case "1": match = "1".equals(status); break;
                case "2": match = "2".equals(status) && !sent; break;
                case "3": match = "2".equals(status) && sent; break;
                case "4": match = "3".equals(status); break;
                case "5": match = "4".equals(status); break;
                default: match = false;
            }
            if (match && is(o.get("ic_id"), p.get("ic_id"))) {
                rows.add(order(o));
            }
        }
        return page(rows, p.get("page"));
    }

    private Object sendGoods(Map<String, String> p) {
        Map<String, Object> o = b.find("store_orders", "order_id", p.get("order_id"));
        if (o == null || !is(o.get("status"), "2") || is(o.get("send_status"), "1")) {
            return Backend.fail(4001, "该订单不能发货");
        }
        o.put("send_status", "1");
        o.put("send_time", Backend.now());
        return Backend.ok(null);
    }

    private Object upTrackingNum(Map<String, String> p) {
        Map<String, Object> o = b.find("store_orders", "order_id", p.get("order_id"));
        if (o == null || !is(o.get("send_status"), "1")) {
            return Backend.fail(4001, "该订单还未发货");
        }
        if (Backend.empty(p.get("tracking_num"))) {
            return Backend.fail(4000, "请输入快递单号");
        }
        o.put("tracking_num", p.get("tracking_num"));
        return Backend.ok(null);
    }

    /** Merchants' complaints against my orders. */
    private Object showScomplain(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : b.table("scomplaints")) {
            Map<String, Object> o = b.find("store_orders", "order_id", c.get("order_id"));
            if (o != null && is(o.get("ic_id"), p.get("ic_id"))) {
                Map<String, Object> row = order(o);
                row.put("content", c.get("content"));
                row.put("add_time", c.get("add_time"));
                rows.add(row);
            }
        }
        return page(rows, p.get("page"), "cpgood_name", "order_sn", "content", "path");
    }

    /** Merchants' reviews of my orders (rank "0" good, "1" bad); search "0" all, "1" bad, "2" good. */
    private List<Map<String, Object>> comments(String icId, String search) {
        List<Map<String, Object>> rows = b.storeComments("ic_id", icId, "head_pic");
        rows.removeIf(c -> "1".equals(search) && !is(c.get("rank"), "1") || "2".equals(search) && !is(c.get("rank"), "0"));
        return rows;
    }

    private Object showCommentC(Map<String, String> p) {
        return page(comments(p.get("ic_id"), p.getOrDefault("search", "0")), p.get("page"));
    }

    /** The review count and the share of good reviews in whole percent. */
    private Object showCommentCTop(Map<String, String> p) {
        int all = comments(p.get("ic_id"), "0").size();
        int good = comments(p.get("ic_id"), "2").size();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_count", String.valueOf(all));
        data.put("avg", String.valueOf(all == 0 ? 0 : Math.round(good * 100.0 / all)));
        return Backend.ok(data);
    }

    /** The money that came into my balance, order by order. */
    private Object cJournal(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> j : b.rows("journal", j -> is(j.get("owner"), "ic_id") && is(j.get("owner_id"), p.get("ic_id")))) {
            Map<String, Object> o = b.find("store_orders", "order_id", j.get("order_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_sn", o == null ? "" : o.get("order_sn"));
            row.put("order_amount", j.get("paynum"));
            row.put("cpgood_name", o == null ? "" : good(o, "cpgood_name"));
            row.put("over_time", j.get("add_time"));
            row.put("path", o == null ? new ArrayList<>() : good(o, "path"));
            row.put("add_time", j.get("add_time"));
            rows.add(row);
        }
        return page(rows, p.get("page"), "order_sn", "order_amount", "cpgood_name", "over_time", "path");
    }

    private Object ctixianjilu(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : b.rows("withdrawals", w -> is(w.get("type"), "ic_id") && is(w.get("my_id"), p.get("ic_id")))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("add_time", w.get("add_time"));
            row.put("money", w.get("money"));
            row.put("hand_status", Backend.str(w.get("hand_status")));
            rows.add(row);
        }
        return page(rows, p.get("page"));
    }

    private static boolean movable(Map<String, Object> o) {
        return is(o.get("status"), "3") && !is(o.get("tomoney"), "1");
    }

    /** Done orders whose money has not yet gone into the balance. */
    private Object cCanToMymoneyOrder(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : b.rows("store_orders", o -> is(o.get("ic_id"), p.get("ic_id")) && movable(o))) {
            rows.add(order(o));
        }
        return page(rows, p.get("page"), "order_id", "order_sn", "cpgood_name", "add_time", "path");
    }

    private Object ctoMyMoney(Map<String, String> p) {
        Map<String, Object> o = b.find("store_orders", "order_id", p.get("order_id"));
        Map<String, Object> company = o == null ? null : b.find("companies", "ic_id", o.get("ic_id"));
        if (company == null || !movable(o)) {
            return Backend.fail(4001, "该订单不能转入余额");
        }
        b.move("ic_id", o.get("ic_id"), Backend.num(o.get("order_amount")), o.get("order_id"));
        o.put("tomoney", "1");
        return Backend.ok(null);
    }
}
