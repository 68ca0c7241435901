package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Backend stand-in, accounts and money: profiles of a consumer, a store and a manufacturer, the personal
 * centre's counters, the about-us pages, top-up orders and the charge object that the payment stand-in
 * receives, bank cards (bank name looked up from the number), and withdrawals from a store's or a
 * manufacturer's balance.
 */
class MoneyApi {

    private final Backend b;

    MoneyApi(Backend b) {
        this.b = b;
        b.on("api/user/showProfile", this::showProfile);
        b.on("api/user/personalProfile", this::personalProfile);
        b.on("api/user/goodsStoreMoneyNum", this::goodsStoreMoneyNum);
        b.on("api/seller/showStoreProfile", this::showStoreProfile);
        b.on("api/seller/storeProfile", this::storeProfile);
        b.on("api/company/showCompanyInfo", this::showCompanyInfo);
        b.on("api/company/companyProfile", this::companyProfile);
        b.on("api/aboutUs/aboutus", p -> page("aboutus"));
        b.on("api/aboutUs/rechargeTixian", p -> page("rechargeTixian"));
        b.on("api/ping/generateChargeOrder", this::generateChargeOrder);
        b.on("api/ping/charge", this::charge);
        b.on("api/api/getBindBankname", this::getBindBankname);
        b.on("api/api/bindCard", this::bindCard);
        b.on("api/api/showBindCard", this::showBindCard);
        b.on("api/api/delBindCard", this::delBindCard);
        b.on("api/seller/extractMoney", p -> extract("is_id", p.get("is_id"), p));
        b.on("api/company/cExtractMoney", p -> extract("ic_id", p.get("ic_id"), p));
    }

    private Object showProfile(Map<String, String> p) {
        Map<String, Object> user = b.find("users", "uid", p.get("uid"));
        if (user == null) {
            return Backend.fail(4001, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("head_pic", user.get("head_pic"));
        data.put("nickname", user.get("nickname"));
        data.put("birthday", user.get("birthday"));
        return Backend.ok(data);
    }

    private Object personalProfile(Map<String, String> p) {
        Map<String, Object> user = b.find("users", "uid", p.get("uid"));
        if (user == null) {
            return Backend.fail(4001, "用户不存在");
        }
        if (Backend.empty(p.get("nickname"))) {
            return Backend.fail(4002, "用户昵称不能为空!");
        }
        user.put("nickname", p.get("nickname"));
        if (p.get("head_pic") != null) {
            user.put("head_pic", p.get("head_pic"));
        }
        if (p.get("birthday") != null) {
            user.put("birthday", p.get("birthday"));
        }
        return Backend.ok(null);
    }

    /** The wallet, the followed goods ("follows") and the favourite stores ("favourites") of a user. */
    private Object goodsStoreMoneyNum(Map<String, String> p) {
        Map<String, Object> user = b.find("users", "uid", p.get("uid"));
        if (user == null) {
            return Backend.fail(4001, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("my_money", Backend.money(Backend.num(user.get("money"))));
        data.put("goodNum", String.valueOf(b.rows("follows", inForce(p.get("uid"))).size()));
        data.put("storeNum", String.valueOf(b.rows("favourites", inForce(p.get("uid"))).size()));
        return Backend.ok(data);
    }

    /** A row of the user in force (status "1"). */
    private static java.util.function.Predicate<Map<String, Object>> inForce(String uid) {
        return r -> String.valueOf(uid).equals(Backend.str(r.get("uid"))) && "1".equals(Backend.str(r.get("status")));
    }

    private Object showStoreProfile(Map<String, String> p) {
        Map<String, Object> store = b.find("stores", "is_id", p.get("is_id"));
        if (store == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("store_name", store.get("store_name"));
        data.put("path", store.getOrDefault("path", ""));
        data.put("my_money", store.get("my_money"));
        List<Object> list = new ArrayList<>();
        list.add(data);
        return Backend.ok(list);
    }

    private Object storeProfile(Map<String, String> p) {
        Map<String, Object> store = b.find("stores", "is_id", p.get("is_id"));
        if (store == null) {
            return Backend.fail(4001, "店铺不存在");
        }
        if (Backend.empty(p.get("store_name"))) {
            return Backend.fail(4002, "商家昵称不能为空!");
        }
        store.put("store_name", p.get("store_name"));
        store.put("path", p.getOrDefault("path", ""));
        return Backend.ok(null);
    }

    private Object showCompanyInfo(Map<String, String> p) {
        Map<String, Object> company = b.find("companies", "ic_id", p.get("ic_id"));
        if (company == null) {
            return Backend.fail(4001, "厂家不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("company_name", company.get("company_name"));
        data.put("path", company.getOrDefault("path", ""));
        return Backend.ok(data);
    }

    private Object companyProfile(Map<String, String> p) {
        Map<String, Object> company = b.find("companies", "ic_id", p.get("ic_id"));
        if (company == null) {
            return Backend.fail(4001, "厂家不存在");
        }
        if (Backend.empty(p.get("company_name"))) {
            return Backend.fail(4002, "厂家昵称不能为空!");
        }
        company.put("company_name", p.get("company_name"));
        company.put("path", p.getOrDefault("path", ""));
        return Backend.ok(null);
    }

    private Object page(String name) {
        Map<String, Object> page = b.find("pages", "name", name);
        if (page == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h3>"
                + page.get("title") + "</h3><p>" + page.get("content") + "</p></body></html>";
    }

    /** A top-up order of the account named by type/id_value; data is its order number. */
    private Object generateChargeOrder(Map<String, String> p) {
        if (b.account(p.get("type"), p.get("id_value")) == null) {
            return Backend.fail(4001, "账户不存在");
        }
        double amount = Backend.num(p.get("amount"));
        if (!(amount > 0)) {
            return Backend.fail(4002, "充值金额不正确");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("order_no", "CZ" + System.currentTimeMillis() + (b.table("recharges").size() + 1));
        row.put("type", p.get("type"));
        row.put("id_value", p.get("id_value"));
        row.put("amount", Backend.money(amount));
        row.put("paid", "0");
        row.put("add_time", Backend.now());
        b.insert("recharges", "rid", row);
        return Backend.ok(row.get("order_no"));
    }

    /**
     * The payment service's charge object for a top-up order (JSON body order_no/amount/channel); not yet paid.
     * The order keeps the amount the app asked to charge (fen) as charge_amount.
     */
    private Object charge(Map<String, String> p) {
        Map<String, Object> order = b.find("recharges", "order_no", p.get("order_no"));
        if (order == null) {
            return Backend.fail(4001, "订单不存在");
        }
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        charge.put("paid", false);
        charge.put("channel", p.get("channel"));
        charge.put("order_no", order.get("order_no"));
        charge.put("amount", Math.round(Backend.num(order.get("amount")) * 100));
        order.put("charge_id", charge.get("id"));
        order.put("channel", p.get("channel"));
        order.put("charge_amount", p.get("amount"));
        return charge;
    }

    private Object getBindBankname(Map<String, String> p) {
        String num = p.getOrDefault("card_num", "");
        for (Map<String, Object> bank : b.table("bank_names")) {
            if (num.startsWith(Backend.str(bank.get("bin")))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bank_name", bank.get("bank_name"));
                return Backend.ok(data);
            }
        }
        return Backend.fail(4001, "未识别的银行卡");
    }

    private Object bindCard(Map<String, String> p) {
        if (b.account(p.get("type"), p.get("my_id")) == null) {
            return Backend.fail(4001, "账户不存在");
        }
        String num = p.getOrDefault("card_num", "");
        if (!num.matches("\\d{16,19}")) {
            return Backend.fail(4002, "卡号格式不正确");
        }
        for (Map<String, Object> card : cards(p.get("type"), p.get("my_id"))) {
            if (num.equals(card.get("card_num"))) {
                return Backend.fail(4003, "该银行卡已绑定");
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[] {"type", "my_id", "bod", "user_name", "card_num", "kaihudizhi", "id_card"}) {
            row.put(key, p.getOrDefault(key, ""));
        }
        b.insert("bank_cards", "card_id", row);
        return Backend.ok(null);
    }

    private List<Map<String, Object>> cards(String type, String id) {
        return b.rows("bank_cards", card -> String.valueOf(type).equals(card.get("type")) && String.valueOf(id).equals(Backend.str(card.get("my_id"))));
    }

    private Object showBindCard(Map<String, String> p) {
        return Backend.list(cards(p.get("type"), p.get("my_id")), "card_id", "bod", "card_num");
    }

    private Object delBindCard(Map<String, String> p) {
        Map<String, Object> card = b.find("bank_cards", "card_id", p.get("card_id"));
        if (card == null) {
            return Backend.fail(4001, "银行卡不存在");
        }
        b.table("bank_cards").remove(card);
        return Backend.ok(null);
    }

    /**
     * A withdrawal from a store's ("is_id") or a manufacturer's ("ic_id") balance to one of its cards: the amount
     * leaves the balance at once and waits (hand_status "0") to be handled. 4002 past the balance, 4003 while an
     * earlier one waits, 4004 a wrong amount, 4005 not its card.
     */
    private Object extract(String type, String id, Map<String, String> p) {
        Map<String, Object> owner = b.account(type, id);
        double amount = Backend.num(p.get("money"));
        if (owner == null || !(amount > 0)) {
            return Backend.fail(4004, "提现提交失败!");
        }
        Map<String, Object> card = b.find("bank_cards", "card_id", p.get("card_id"));
        if (card == null || !type.equals(card.get("type")) || !id.equals(Backend.str(card.get("my_id")))) {
            return Backend.fail(4005, "提现提交失败!");
        }
        double balance = Backend.num(owner.get("my_money"));
        if (amount > balance) {
            return Backend.fail(4002, "提现金额超过可取金额!");
        }
        for (Map<String, Object> w : b.table("withdrawals")) {
            if (type.equals(w.get("type")) && id.equals(Backend.str(w.get("my_id"))) && "0".equals(w.get("hand_status"))) {
                return Backend.fail(4003, "之前还有提现金额未处理完!");
            }
        }
        b.move(type, id, -amount, null);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("my_id", id);
        row.put("card_id", card.get("card_id"));
        row.put("money", Backend.money(amount));
        row.put("hand_status", "0");
        row.put("add_time", Backend.now());
        b.insert("withdrawals", "tid", row);
        return Backend.ok(null);
    }
}
