package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, merchants buying from manufacturers: a manufacturer's shop (companies), its wholesale goods
 * (cpgoods: need / now / qiding, remaining = need - now) and the stores' purchase orders (store_orders: status 1
 * unpaid, 2 paid, 3 received, 4 return; ifcomment; if_agreereturn) with the stores' comments on them (store_comments).
 * Paying a purchase order (api/seller/storeJieSuan) is OrderApi's.
 */
class PurchaseApi {

    private final Backend b;

    PurchaseApi(Backend b) {
        this.b = b;
        b.on("api/seller/companyTop", this::companyTop);
        b.on("api/seller/companyDetail", this::companyDetail);
        b.on("api/seller/companyComment", this::companyComment);
        b.on("api/seller/companyAbstract", this::companyAbstract);
        b.on("api/seller/cGoodDetailTop", this::cGoodDetailTop);
        b.on("api/seller/cGoodDetail", this::cGoodDetail);
        b.on("api/seller/cGoodCompany", this::cGoodCompany);
        b.on("api/seller/cGoodDetailComment", this::cGoodDetailComment);
        b.on("api/user/h", this::cGoodPage);
        b.on("api/seller/storeJinHuo", this::storeJinHuo);
        b.on("api/seller/storeOrder", this::storeOrder);
    }

    private Object companyTop(Map<String, String> p) {
        Map<String, Object> c = b.find("companies", "ic_id", p.get("ic_id"));
        if (c == null) {
            return Backend.fail(4000, "厂家不存在");
        }
        // the manufacturer's shop asks for its header: one visit (访客总数 of the sales report)
        c.put("click_num", String.valueOf((long) Backend.num(c.get("click_num")) + 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("path", c.get("path"));
        data.put("addr", c.get("addr"));
        data.put("lat_lon", c.get("lat_lon"));
        data.put("avg", String.valueOf(goodRate(b.storeComments("ic_id", p.get("ic_id"), "bjpath"))));
        return Backend.ok(data);
    }

    private Object companyAbstract(Map<String, String> p) {
        Map<String, Object> c = b.find("companies", "ic_id", p.get("ic_id"));
        if (c == null) {
            return Backend.fail(4000, "厂家不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("company_name", c.get("company_name"));
        data.put("abstract", c.get("abstract"));
        return Backend.ok(data);
    }

    /** The manufacturer's goods on sale, newest first, a page at a time. */
    private Object companyDetail(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> goods = b.table("cpgoods");
        for (int i = goods.size() - 1; i >= 0; i--) {
            Map<String, Object> g = goods.get(i);
            if (String.valueOf(p.get("ic_id")).equals(Backend.str(g.get("ic_id"))) && !"0".equals(Backend.str(g.get("status")))) {
                Map<String, Object> row = Backend.pick(g, "cpgood_id", "cpgood_name", "cpgood_price", "need", "now", "path");
                row.put("shengyu", String.valueOf(shengyu(g)));
                rows.add(row);
            }
        }
        return Backend.page(rows, p.get("page"));
    }

    private Object companyComment(Map<String, String> p) {
        return Backend.list(b.storeComments("ic_id", p.get("ic_id"), "bjpath"));
    }

    private Object cGoodDetailTop(Map<String, String> p) {
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", p.get("cpgood_id"));
        if (g == null) {
            return Backend.fail(4000, "商品不存在");
        }
        Map<String, Object> data = Backend.pick(g, "path", "now", "need", "qiding", "cpgood_price");
        data.put("shengyu", String.valueOf(shengyu(g)));
        return Backend.ok(data);
    }

    private Object cGoodDetail(Map<String, String> p) {
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", p.get("cpgood_id"));
        if (g == null) {
            return Backend.fail(4000, "商品不存在");
        }
        Map<String, Object> data = Backend.pick(g, "cpgood_name", "cpgood_price", "need", "now", "cpgood_describe");
        data.put("shengyu", String.valueOf(shengyu(g)));
        return Backend.ok(data);
    }

    private Object cGoodCompany(Map<String, String> p) {
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", p.get("cpgood_id"));
        Map<String, Object> c = g == null ? null : b.find("companies", "ic_id", g.get("ic_id"));
        if (c == null) {
            return Backend.fail(4000, "商品不存在");
        }
        List<Map<String, Object>> all = b.storeComments("ic_id", c.get("ic_id"), "bjpath");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("company_name", c.get("company_name"));
        data.put("addr", c.get("addr"));
        data.put("lat_lon", c.get("lat_lon"));
        data.put("total_count", String.valueOf(all.size()));
        data.put("avg", goodRate(all));
        return Backend.ok(data);
    }

    private Object cGoodDetailComment(Map<String, String> p) {
        return Backend.page(b.storeComments("cpgood_id", p.get("cpgood_id"), "spath"), p.get("page"));
    }

    /** The product's HTML page: api/user/h/cpgood_id/{id}. */
    private Object cGoodPage(Map<String, String> p) {
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", p.get("cpgood_id"));
        if (g == null) {
            return "<html><body><p>商品不存在</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(g.get("cpgood_name")).append("</h3><p>").append(g.get("cpgood_describe")).append("</p>");
        for (Object path : (List<?>) g.get("path")) {
            html.append("<img width=\"100%\" src=\"/").append(path).append("\"/>");
        }
        return html.append("</body></html>").toString();
    }

    /** A store pre-orders a quantity (at least qiding, at most what remains): an unpaid order; the joined count rises. */
    private Object storeJinHuo(Map<String, String> p) {
        Map<String, Object> store = b.find("stores", "is_id", p.get("is_id"));
        Map<String, Object> g = b.find("cpgoods", "cpgood_id", p.get("cpgood_id"));
        if (store == null) {
            return Backend.fail(4001, "请先认证店铺");
        }
        if (g == null || "0".equals(Backend.str(g.get("status")))) {
            return Backend.fail(4002, "商品已下架");
        }
        int count;
        try {
            count = Integer.parseInt(p.get("count"));
        } catch (NumberFormatException e) {
            return Backend.fail(4003, "订购数量不正确");
        }
        if (count < Integer.parseInt(Backend.str(g.get("qiding")))) {
            return Backend.fail(4004, "订购数量不能小于起订数量");
        }
        if (count > shengyu(g)) {
            return Backend.fail(4005, "订购数量不能大于剩余数量");
        }
        g.put("now", String.valueOf(Integer.parseInt(Backend.str(g.get("now"))) + count));
        Date now = new Date();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_sn", "CP" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (b.table("store_orders").size() + 1));
        order.put("is_id", Backend.str(store.get("is_id")));
        order.put("ic_id", Backend.str(g.get("ic_id")));
        order.put("cpgood_id", Backend.str(g.get("cpgood_id")));
        order.put("count", String.valueOf(count));
        order.put("cpgood_price", Backend.str(g.get("cpgood_price")));
        order.put("order_amount", String.format("%.2f", count * Double.parseDouble(Backend.str(g.get("cpgood_price")))));
        order.put("remark", p.get("remark"));
        order.put("accpter", p.get("accpter"));
        order.put("amobile", p.get("amobile"));
        order.put("addr", p.get("addr"));
        order.put("status", "1");
        order.put("ifcomment", "0");
        order.put("if_agreereturn", "0");
        order.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        b.insert("store_orders", "order_id", order);
        return Backend.ok(Integer.parseInt(Backend.str(order.get("order_id"))));
    }

    /** A store's purchase orders by tab: 1 unpaid, 2 awaiting receipt, 3 done, 4 returns, 5 done and not reviewed. */
    private Object storeOrder(Map<String, String> p) {
        String button = String.valueOf(p.get("button"));
        String want = "5".equals(button) ? "3" : button;
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> orders = b.table("store_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            if (String.valueOf(p.get("is_id")).equals(Backend.str(o.get("is_id"))) && want.equals(Backend.str(o.get("status")))
                    && !("5".equals(button) && !"0".equals(Backend.str(o.get("ifcomment"))))) {
                Map<String, Object> g = b.find("cpgoods", "cpgood_id", o.get("cpgood_id"));
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"order_id", "order_sn", "count", "cpgood_price", "add_time", "status", "ifcomment", "if_agreereturn"}) {
                    row.put(k, Backend.str(o.get(k)));
                }
                row.put("cpgood_name", g.get("cpgood_name"));
                row.put("path", g.get("path"));
                rows.add(row);
            }
        }
        return Backend.page(rows, p.get("page"));
    }

    // ---- helpers ----

    private int shengyu(Map<String, Object> g) {
        return Integer.parseInt(Backend.str(g.get("need"))) - Integer.parseInt(Backend.str(g.get("now")));
    }

    /** Percentage of good (rank "0") comments, 0 when there are none. */
    private int goodRate(List<Map<String, Object>> all) {
        int good = 0;
        for (Map<String, Object> c : all) {
            if ("0".equals(Backend.str(c.get("rank")))) {
                good++;
            }
        }
        return all.isEmpty() ? 0 : good * 100 / all.size();
    }
}
