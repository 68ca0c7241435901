package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, a consumer's orders and money: the order list by state, paying from the balance (and a
 * merchant paying a purchase order), refund requests, reviews, complaints, the ledger of every money move and
 * moving a refunded order's money back into the balance.
 * Orders ("orders") point at a good ("goods") and a store ("stores"); every payment and every move into a
 * balance adds a row to "journal" (Backend.move).
 */
class OrderApi {

    private final Backend b;

    OrderApi(Backend b) {
        this.b = b;
        b.on("api/user/getOrderList", this::getOrderList);
        b.on("api/user/cancelOrder", this::cancelOrder);
        b.on("api/user/uPayMoney", this::uPayMoney);
        b.on("api/seller/storeJieSuan", this::storeJieSuan);
        b.on("api/user/uCommentS", this::uCommentS);
        b.on("api/seller/sCommentC", this::sCommentC);
        b.on("api/api/weiquanYuanyin", p -> Backend.ok(b.table("complain_reasons")));
        b.on("api/user/uComplain", this::uComplain);
        b.on("api/user/showUcomplain", this::showUcomplain);
        b.on("api/user/uJournal_account", this::uJournal);
        b.on("api/user/uCanToMymoneyOrder", this::uCanToMymoneyOrder);
        b.on("api/user/uToMyMoney", this::uToMyMoney);
    }

    /** An order row as the app reads it: the order's own keys plus its good's name and pictures, its store's name. */
    private Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> row = new LinkedHashMap<>(order);
        Map<String, Object> good = b.find("goods", "sgood_id", order.get("sgood_id"));
        Map<String, Object> store = b.find("stores", "is_id", order.get("is_id"));
        row.put("sgood_name", good == null ? order.get("sgood_name") : good.get("sgood_name"));
        row.put("path", good == null ? order.getOrDefault("path", new ArrayList<>()) : good.get("path"));
        row.put("store_name", store == null ? "" : store.get("store_name"));
        return row;
    }

    /** Newest first, one page of the rows, each cut to the keys its screen reads. */
    private static Object page(List<Map<String, Object>> rows, Map<String, String> p, String... keys) {
        java.util.Collections.reverse(rows);
        return Backend.page(rows, p.get("page"), keys);
    }

    // ---- endpoints ----

    /** search: "0" all, "1" unpaid, "2" paid, "3" paid and not reviewed, "4" refunds. */
    private Object getOrderList(Map<String, String> p) {
        String search = p.getOrDefault("search", "0");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : b.table("orders")) {
            String status = Backend.str(o.get("status"));
            boolean match;
            switch (search) {
                case "1": match = "1".equals(status); break;
                case "2": match = "2".equals(status); break;
                case "3": match = "2".equals(status) && !"1".equals(Backend.str(o.get("ifcomment"))); break;
                case "4": match = "3".equals(status); break;
                default: match = true;
            }
            if (match && Backend.str(o.get("uid")).equals(p.get("uid"))) {
                rows.add(view(o));
            }
        }
        return page(rows, p, "order_id", "order_sn", "store_name", "sgood_name", "uprice", "count", "status", "if_agreereturn", "path");
    }

    private Object cancelOrder(Map<String, String> p) {
        Map<String, Object> o = b.find("orders", "order_id", p.get("order_id"));
        if (o == null) {
            return Backend.fail(4001, "订单不存在");
        }
        if (!"2".equals(Backend.str(o.get("status")))) {
            return Backend.fail(4002, "该订单不能退款");
        }
        o.put("status", "3");
        o.put("if_agreereturn", "0");
        return Backend.ok(null);
    }

    private Object uPayMoney(Map<String, String> p) {
        Map<String, Object> o = b.find("orders", "order_id", p.get("order_id"));
        if (o == null) {
            return Backend.fail(4001, "订单不存在");
        }
        if (!"1".equals(Backend.str(o.get("status")))) {
            return Backend.fail(4003, "该订单已付款");
        }
        Map<String, Object> user = b.find("users", "uid", o.get("uid"));
        double pay = Backend.num(o.get("paynum"));
        if (user == null || Backend.num(user.get("money")) < pay) {
            return Backend.fail(4002, "余额不足,请先充值!");
        }
        b.move("uid", o.get("uid"), -pay, o.get("order_id"));
        o.put("status", "2");
        o.put("pay_time", Backend.now());
        return Backend.ok(null);
    }

    /** A merchant pays its purchase order ("store_orders") from the store's balance. */
    private Object storeJieSuan(Map<String, String> p) {
        Map<String, Object> o = b.find("store_orders", "order_id", p.get("order_id"));
        if (o == null || !"1".equals(Backend.str(o.get("status")))) {
            return Backend.fail(4003, "付款失败!");
        }
        Map<String, Object> store = b.find("stores", "is_id", o.get("is_id"));
        double pay = Backend.num(o.get("order_amount"));
        if (store == null || Backend.num(store.get("my_money")) < pay) {
            return Backend.fail(4002, "余额不足,请及时充值!");
        }
        b.move("is_id", o.get("is_id"), -pay, o.get("order_id"));
        o.put("status", "2");
        return Backend.ok(null);
    }

    private Object comment(String orders, String table, Map<String, String> p, String who, String whoId) {
        Map<String, Object> o = b.find(orders, "order_id", p.get("order_id"));
        if (o == null) {
            return Backend.fail(4001, "订单不存在");
        }
        if (!whoId.equals(Backend.str(o.get(who)))) {
            return Backend.fail(4002, "不能评价别人的订单");
        }
        if ("1".equals(Backend.str(o.get("ifcomment")))) {
            return Backend.fail(4003, "该订单已评价");
        }
        if (Backend.empty(p.get("content"))) {
            return Backend.fail(4004, "请输入评价内容!");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("order_id", o.get("order_id"));
        for (String key : new String[] {"uid", "is_id", "sgood_id", "ic_id", "cpgood_id"}) {
            if (o.containsKey(key)) {
                row.put(key, o.get(key));
            }
        }
        row.put("rank", "1".equals(p.get("rank")) ? "1" : "0");
        row.put("content", p.get("content"));
        List<String> paths = new ArrayList<>();
        for (String s : p.getOrDefault("path", "").split(",")) {
            if (!s.isEmpty()) {
                paths.add(s);
            }
        }
        row.put("path", paths);
        row.put("add_time", Backend.now());
        b.insert(table, "cid", row);
        o.put("ifcomment", "1");
        return Backend.ok(null);
    }

    private Object uCommentS(Map<String, String> p) {
        return comment("orders", "comments", p, "uid", p.getOrDefault("uid", ""));
    }

    private Object sCommentC(Map<String, String> p) {
        return comment("store_orders", "store_comments", p, "is_id", p.getOrDefault("is_id", ""));
    }

    private Object uComplain(Map<String, String> p) {
        Map<String, Object> o = b.find("orders", "order_id", p.get("order_id"));
        if (o == null || !Backend.str(o.get("uid")).equals(p.get("uid"))) {
            return Backend.fail(4001, "订单不存在");
        }
        if (Backend.empty(p.get("content"))) {
            return Backend.fail(4002, "请选择维权理由");
        }
        if (b.find("complaints", "order_id", o.get("order_id")) != null) {
            return Backend.fail(4003, "该订单已提交维权");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("order_id", o.get("order_id"));
        row.put("uid", p.get("uid"));
        row.put("is_id", o.get("is_id"));
        row.put("content", p.get("content"));
        row.put("add_time", Backend.now());
        b.insert("complaints", "wid", row);
        return Backend.ok(null);
    }

    private Object showUcomplain(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : b.table("complaints")) {
            Map<String, Object> o = b.find("orders", "order_id", c.get("order_id"));
            if (o != null && Backend.str(c.get("uid")).equals(p.get("uid"))) {
                Map<String, Object> row = view(o);
                row.put("content", c.get("content"));
                rows.add(row);
            }
        }
        return page(rows, p, "sgood_name", "order_sn", "content", "path");
    }

    /** type "1": money out (payments), "2": money in (moved into the balance). */
    private Object uJournal(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> j : b.table("journal")) {
            if ("uid".equals(j.get("owner")) && Backend.str(j.get("owner_id")).equals(p.get("uid"))
                    && Backend.str(j.get("type")).equals(p.get("type"))) {
                Map<String, Object> o = b.find("orders", "order_id", j.get("order_id"));
                Map<String, Object> row = o == null ? new LinkedHashMap<>() : view(o);
                row.put("paynum", j.get("paynum"));
                row.put("add_time", j.get("add_time"));
                rows.add(row);
            }
        }
        return page(rows, p, "order_sn", "sgood_name", "paynum", "add_time", "path");
    }

    /** A refund the store agreed to whose money has not yet gone back into the balance. */
    private boolean canMove(Map<String, Object> o, String uid) {
        return Backend.str(o.get("uid")).equals(uid) && "3".equals(Backend.str(o.get("status")))
                && "1".equals(Backend.str(o.get("if_agreereturn"))) && !"1".equals(Backend.str(o.get("tomoney")));
    }

    private Object uCanToMymoneyOrder(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : b.rows("orders", o -> canMove(o, p.get("uid")))) {
            rows.add(view(o));
        }
        return page(rows, p, "order_id", "order_sn", "sgood_name", "paynum", "path");
    }

    private Object uToMyMoney(Map<String, String> p) {
        Map<String, Object> o = b.find("orders", "order_id", p.get("order_id"));
        if (o == null || !canMove(o, p.get("uid"))) {
            return Backend.fail(4001, "该订单不能转入余额");
        }
        b.move("uid", p.get("uid"), Backend.num(o.get("paynum")), o.get("order_id"));
        o.put("tomoney", "1");
        return Backend.ok(null);
    }
}
