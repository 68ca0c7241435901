package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, the consumer home and the shells: home banner, category navigation, recommended stores nearest
 * first, last-chance goods, upcoming goods and their votes (one per user and item), the manufacturer's me-tab header.
 * Tables: banners (type "1" the consumer home), navi (categories, titles as goods' goodq_type), lastchoice (sgood_id
 * of goods on last-chance sale), ballot_goods (ballot votes needed, nowballot votes cast), ballots (uid, sbg_id).
 */
class ShellApi {

    /** The keys of a recommended (or nearby) store that the lists read. */
    static final String[] RECOMMEND_KEYS = {"is_id", "store_name", "addr", "mobile", "abstract", "path"};
    private final Backend b;

    ShellApi(Backend b) {
        this.b = b;
        b.on("Api/Api/getbanner", this::getbanner);
        b.on("api/api/showNavi", p -> Backend.ok(b.table("navi")));
        b.on("api/user/bestRecommend", this::bestRecommend);
        b.on("api/user/lastChoiceBuy", this::lastChoiceBuy);
        b.on("api/user/ballotUp", p -> Backend.page(b.table("ballot_goods"), p.get("page")));
        b.on("api/user/ballot", this::ballot);
        b.on("api/company/showCompanyProfile", this::showCompanyProfile);
    }

    private Object getbanner(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : b.rows("banners", r -> "1".equals(Backend.str(r.get("type"))))) {
            rows.add(Backend.pick(r, "path", "title"));
        }
        return Backend.ok(rows);
    }

    /** Stores (not malls) nearest to lon/lat first, or to the user's stored place when only uid is sent. */
    private Object bestRecommend(Map<String, String> p) {
        List<Map<String, Object>> rows = b.rows("stores", s -> "1".equals(s.get("store_rank")));
        String[] place = b.place(p);
        rows.sort(Comparator.comparingDouble(s -> Backend.distance(s, place[0], place[1])));
        return Backend.page(rows, p.get("page"), RECOMMEND_KEYS);
    }

    /** Goods on last-chance sale, those of the nearest stores first. */
    private Object lastChoiceBuy(Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : b.table("lastchoice")) {
            Map<String, Object> g = b.find("goods", "sgood_id", l.get("sgood_id"));
            if (g != null && "1".equals(g.get("status"))) {
                rows.add(g);
            }
        }
        String[] place = b.place(p);
        rows.sort(Comparator.comparingDouble(g -> Backend.distance(b.find("stores", "is_id", g.get("is_id")), place[0], place[1])));
        return Backend.page(rows, p.get("page"), "sgood_id", "sgood_name", "path");
    }

    private Object ballot(Map<String, String> p) {
        Map<String, Object> g = b.find("ballot_goods", "sbg_id", p.get("sbg_id"));
        if (g == null || b.find("users", "uid", p.get("uid")) == null) {
            return Backend.fail(4001, "参数错误");
        }
        for (Map<String, Object> v : b.table("ballots")) {
            if (p.get("uid").equals(v.get("uid")) && p.get("sbg_id").equals(v.get("sbg_id"))) {
                return Backend.fail(4002, "每个用户只能投票一次");
            }
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", p.get("uid"));
        v.put("sbg_id", p.get("sbg_id"));
        b.table("ballots").add(v);
        g.put("nowballot", String.valueOf(Integer.parseInt(Backend.str(g.get("nowballot"))) + 1));
        return Backend.ok(null);
    }

    private Object showCompanyProfile(Map<String, String> p) {
        Map<String, Object> c = b.find("companies", "ic_id", p.get("ic_id"));
        if (c == null) {
            return Backend.fail(4001, "厂家不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("path", c.getOrDefault("path", ""));
        data.put("company_name", c.get("company_name"));
        data.put("my_money", c.get("my_money"));
        List<Object> list = new ArrayList<>();
        list.add(data);
        return Backend.ok(list);
    }

}
