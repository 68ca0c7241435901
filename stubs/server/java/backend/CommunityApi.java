package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, community: the feed (posts, likes, comments), shopping experts, guess-you-like goods, and the
 * official-activities and logistics pages.
 */
class CommunityApi {

    private final Backend b;

    CommunityApi(Backend b) {
        this.b = b;
        b.on("api/user/showDynamic", this::showDynamic);
        b.on("api/user/addDynamicPraise", this::addDynamicPraise);
        b.on("api/user/addDynamic", this::addDynamic);
        b.on("api/user/commentDynamic", this::commentDynamic);
        b.on("api/user/showDynamicComment", this::showDynamicComment);
        b.on("api/user/shoppingUp", this::shoppingUp);
        b.on("api/user/recommentGoods", this::recommentGoods);
        b.on("api/user/officialactivities", this::officialactivities);
        b.on("api/aboutUs/showlogisticsinfo", this::showlogisticsinfo);
    }

    /** Posts newest first, with the poster, like and comment counts, and whether uid liked it (status 1). */
    private Object showDynamic(Map<String, String> p) {
        List<Map<String, Object>> posts = new ArrayList<>(b.table("dynamics"));
        posts.sort(Comparator.comparing((Map<String, Object> r) -> Long.parseLong(Backend.str(r.get("did")))).reversed());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            String did = Backend.str(post.get("did"));
            Map<String, Object> user = b.find("users", "uid", post.get("uid"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("did", did);
            row.put("status", liked(p.get("uid"), did) ? 1 : 0);
            row.put("path", post.get("path"));
            row.put("nickname", user.get("nickname"));
            row.put("add_time", post.get("add_time"));
            row.put("content", post.get("content"));
            row.put("dz_num", String.valueOf(count("dynamic_praises", did)));
            row.put("head_pic", user.get("head_pic"));
            row.put("cm_num", String.valueOf(count("dynamic_comments", did)));
            row.put("mobile", user.get("mobile"));
            data.add(row);
        }
        return Backend.page(data, p.get("page"));
    }

    /** A like counts once per user and post. */
    private Object addDynamicPraise(Map<String, String> p) {
        Object check = check(p);
        if (check != null) {
            return check;
        }
        if (liked(p.get("uid"), p.get("did"))) {
            return Backend.fail(4003, "您已经点过赞了");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", p.get("uid"));
        row.put("did", p.get("did"));
        b.table("dynamic_praises").add(row);
        return Backend.ok(null);
    }

    /** path: the uploaded file names joined with ","; absent when the post has no picture. */
    private Object addDynamic(Map<String, String> p) {
        if (b.find("users", "uid", p.get("uid")) == null) {
            return Backend.fail(4001, "请先登录");
        }
        if (Backend.empty(p.get("content"))) {
            return Backend.fail(4000, "内容不能为空");
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("uid", p.get("uid"));
        post.put("content", p.get("content"));
        post.put("path", Backend.empty(p.get("path")) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(p.get("path").split(","))));
        post.put("add_time", Backend.now().substring(0, 16));
        b.insert("dynamics", "did", post);
        return Backend.ok(null);
    }

    private Object commentDynamic(Map<String, String> p) {
        Object check = check(p);
        if (check != null) {
            return check;
        }
        if (Backend.empty(p.get("content"))) {
            return Backend.fail(4000, "评论内容不能为空");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("did", p.get("did"));
        row.put("uid", p.get("uid"));
        row.put("content", p.get("content"));
        row.put("add_time", Backend.now().substring(0, 16));
        b.insert("dynamic_comments", "dcid", row);
        return Backend.ok(null);
    }

    /** A post's comments, oldest first. */
    private Object showDynamicComment(Map<String, String> p) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> c : b.rows("dynamic_comments", c -> Backend.str(c.get("did")).equals(p.get("did")))) {
            Map<String, Object> user = b.find("users", "uid", c.get("uid"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nickname", user.get("nickname"));
            row.put("head_pic", user.get("head_pic"));
            row.put("content", c.get("content"));
            row.put("add_time", c.get("add_time"));
            data.add(row);
        }
        return Backend.list(data);
    }

    /** Users ranked by how many orders they paid (orders table: uid, status "1" unpaid); pm is the rank from 1. */
    private Object shoppingUp(Map<String, String> p) {
        List<Map<String, Object>> users = new ArrayList<>(b.table("users"));
        users.sort(Comparator.comparing((Map<String, Object> u) -> -orders(u.get("uid")))
                .thenComparing(u -> Long.parseLong(Backend.str(u.get("uid")))));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> u : users) {
            Map<String, Object> row = Backend.pick(u, "nickname", "head_pic");
            row.put("pm", String.valueOf(data.size() + 1));
            data.add(row);
        }
        return Backend.page(data, p.get("page"));
    }

    /** Goods on sale that the user has not ordered yet, by id. */
    private Object recommentGoods(Map<String, String> p) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> g : b.rows("goods", g -> "1".equals(Backend.str(g.get("status"))))) {
            boolean ordered = false;
            for (Map<String, Object> o : b.table("orders")) {
                ordered |= Backend.str(o.get("uid")).equals(p.get("uid")) && Backend.str(o.get("sgood_id")).equals(Backend.str(g.get("sgood_id")));
            }
            if (!ordered) {
                goods.add(g);
            }
        }
        return Backend.page(goods, p.get("page"), ShopApi.GOOD_KEYS);
    }

    private Object officialactivities(Map<String, String> p) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>官方活动</title></head><body>");
        for (Map<String, Object> a : b.table("activities")) {
            html.append("<h3>").append(a.get("title")).append("</h3><p>").append(a.get("content"))
                    .append("</p><p>").append(a.get("add_time")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The logistics of a merchant's purchase order (store_orders): the tracking number once shipped and given. */
    private Object showlogisticsinfo(Map<String, String> p) {
        Map<String, Object> order = b.find("store_orders", "order_id", p.get("order_id"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流详情</title></head><body>");
        if (order == null) {
            html.append("<p>订单不存在</p>");
        } else {
            String num = Backend.str(order.get("tracking_num"));
            html.append("<p>订单号: ").append(order.get("order_sn")).append("</p><p>快递单号: ")
                    .append(!"1".equals(Backend.str(order.get("send_status"))) ? "暂未发货" : Backend.empty(num) ? "暂无" : num).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private Object check(Map<String, String> p) {
        if (b.find("users", "uid", p.get("uid")) == null) {
            return Backend.fail(4001, "请先登录");
        }
        if (b.find("dynamics", "did", p.get("did")) == null) {
            return Backend.fail(4002, "动态不存在");
        }
        return null;
    }

    private boolean liked(String uid, String did) {
        for (Map<String, Object> r : b.table("dynamic_praises")) {
            if (Backend.str(r.get("uid")).equals(uid) && Backend.str(r.get("did")).equals(did)) {
                return true;
            }
        }
        return false;
    }

    private int count(String table, String did) {
        int n = 0;
        for (Map<String, Object> r : b.table(table)) {
            n += Backend.str(r.get("did")).equals(did) ? 1 : 0;
        }
        return n;
    }

    private int orders(Object uid) {
        int n = 0;
        for (Map<String, Object> o : b.table("orders")) {
            n += Backend.str(o.get("uid")).equals(Backend.str(uid)) && !"1".equals(Backend.str(o.get("status"))) ? 1 : 0;
        }
        return n;
    }
}
