package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.i;
import static stubserver.Store.row;
import static stubserver.Store.s;

/**
 * Routes of the stand-in backend for points: rank, records, shop, draw, exchange, old students (endpoints.md §7.3,
 * §7.4) and the item page. Goods from the data file (merchants); tables draws {id, userid, merchantid, jifen, won,
 * AddTime, recordid}, exchanges {recordid, userid, merchantid, jifen, orderCode, orderState, ExchangeDate, express…,
 * receive…}; points through UserArea.addJifen. A user's n-th draw of an item wins when n * chance / 100 passes a
 * whole number (chance 100: every draw, 50: every second, 0: never).
 */
class IntegralArea {

    private static final int PAGE = 10;

    /** The old-student form's checked fields in the form's order, each with the app's own message. */
    private static final String[] FORM = {"oldName", "姓名不能为空", "oldSex", "性别不能为空", "oldBirth", "生日不能为空",
            "oldPhone", "请填写正确电话信息", "oldCity", "请填写正确的城市信息", "OldAddress", "地址不能为空",
            "OldGrade", "请填写正确的班级信息", "OldFatherName", "父亲姓名不能为空", "OldFatherPhone", "父亲电话信息请填写正确",
            "OldMotherName", "母亲姓名不能为空", "OldMotherPhone", "母亲电话信息请填写正确"};

    static void register(StubServer sv) {
        Store st = sv.store;
        sv.register("/user/GetJiFenList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> u : page(ranked(st), r.integer("page", 1))) {
                list.add(row("use_id", s(u.get("use_id")), "nickname", s(u.get("nickname")),
                        "photourl", s(u.get("photourl")), "jifen", String.valueOf(i(u.get("jifen")))));
            }
            return ok(list, st.table("users").size());
        });
        sv.register("/user/GetJinfenCount", r -> {
            Map<String, Object> u = UserArea.user(st, r.integer("userId", 0));
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> rank = ranked(st);
            int k = 0;
            while (rank.get(k) != u) k++;
            return ok(k + 1);
        });
        sv.register("/user/GetMerchantList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : page(st.table("merchants"), r.integer("page", 1))) {
                Map<String, Object> v = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : m.entrySet()) v.put(e.getKey(), s(e.getValue()));
                v.put("img", url(r, m.get("img")));
                list.add(v);
            }
            return ok(list, st.table("merchants").size());
        });
        sv.register("/user/GetJiFenListByUserid", r -> {
            Map<String, Object> u = UserArea.user(st, r.integer("userId", 0));
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> rows = st.find("jifen", j -> Store.eq(j.get("userid"), u.get("use_id")));
            rows.sort(Comparator.comparingInt((Map<String, Object> j) -> -i(j.get("recordid"))));
            return ok(page(rows, r.integer("page", 1)), rows.size());
        });
        sv.register("/user/GetExchangeRecordList", r -> {
            int me = r.integer("userId", 0);
            if (UserArea.user(st, me) == null) return fail("请先登录");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : st.find("exchanges", e -> i(e.get("userid")) == me)) list.add(0, record(r, st, e));
            return ok(list);
        });
        sv.register("/user/GetExchangeRecordDetail", r -> {
            Map<String, Object> e = st.byKey("exchanges", "recordid", r.integer("recordid", 0));
            if (e == null) return fail("兑换记录不存在");
            return ok(Collections.singletonList(record(r, st, e)));
        });
        sv.register("/user/doChouJiang", r -> {
            Map<String, Object> u = UserArea.user(st, r.integer("userId", 0));
            if (u == null) return fail("请先登录");
            Map<String, Object> m = merchant(st, r.integer("merchantId", 0), "抽奖");
            if (m == null) return fail("奖品不存在");
            int price = i(m.get("jifen")), chance = i(m.get("chance"));
            if (i(m.get("counts")) <= 0) return envelope(true, "奖品已被抽完", 202, null, 0);
            if (i(u.get("jifen")) < price) return envelope(true, "您的积分不足", 202, null, 0);
            int uid = i(u.get("use_id")), mid = i(m.get("merchantid"));
            int n = st.count("draws", d -> i(d.get("userid")) == uid && i(d.get("merchantid")) == mid) + 1;
            boolean won = n * chance / 100 > (n - 1) * chance / 100;
            UserArea.addJifen(st, u, -price, "积分抽奖");
            st.insert("draws", "id", row("userid", uid, "merchantid", mid, "jifen", price, "won", won,
                    "AddTime", Store.now(), "recordid", 0));
            if (!won) return envelope(true, "很遗憾，没有抽中，再接再厉", 201, null, 0);
            m.put("counts", String.valueOf(i(m.get("counts")) - 1));
            return envelope(true, "恭喜您抽中了" + s(m.get("name")), 200, null, 0);
        });
        sv.register("/user/doExchange", r -> {
            Map<String, Object> u = UserArea.user(st, r.integer("userId", 0));
            Map<String, Object> m = merchant(st, r.integer("merchantId", 0), "兑换");
            if (u == null) return fail("请先登录");
            if (m == null) return fail("商品不存在");
            if (i(m.get("counts")) <= 0) return fail("商品已兑完");
            if (!addressGiven(r)) return fail("请填写完整的收货信息");
            int price = i(m.get("jifen"));
            if (i(u.get("jifen")) < price) return fail("您的积分不足");
            UserArea.addJifen(st, u, -price, "积分兑换");
            m.put("counts", String.valueOf(i(m.get("counts")) - 1));
            return ok(record(r, st, order(r, st, u, m, price)));
        });
        sv.register("/user/doChouJiangRecord", r -> {
            Map<String, Object> u = UserArea.user(st, r.integer("userId", 0));
            if (u == null) return fail("请先登录");
            int uid = i(u.get("use_id")), mid = r.integer("merchantId", 0);
            Map<String, Object> d = st.first("draws", x -> i(x.get("userid")) == uid && i(x.get("merchantid")) == mid
                    && Boolean.TRUE.equals(x.get("won")) && i(x.get("recordid")) == 0);
            if (d == null) return fail("没有待领取的奖品");
            if (!addressGiven(r)) return fail("请填写完整的收货信息");
            Map<String, Object> e = order(r, st, u, st.byKey("merchants", "merchantid", mid), i(d.get("jifen")));
            d.put("recordid", e.get("recordid"));
            return ok(record(r, st, e));
        });
        sv.register("/user/OldPeopleVerify", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            for (int k = 0; k < FORM.length; k += 2) {
                String f = FORM[k], v = s(r.str(f)).trim();
                boolean bad = f.endsWith("Phone") ? (!v.isEmpty() || !f.equals("oldPhone")) && v.length() != 11 : v.isEmpty();
                if (bad) return fail(FORM[k + 1]);
            }
            int count = r.integer("OldCount", 0);
            if (count <= 0) return fail("请确保近期参加的期数不能为空");
            for (int k = 0; k < FORM.length; k += 2) u.put(FORM[k], s(r.str(FORM[k])).trim());
            u.put("oldEmail", s(r.str("oldEmail")).trim());
            u.put("OldCount", count);
            u.put("OldState", "1");
            u.put("OldVerifyTime", Store.now());
            u.put("VerifyCount", String.valueOf(Math.min(count, 3)));
            return ok(null);
        });
        sv.register("/html/MerchantDetail.aspx", r -> {
            Map<String, Object> m = st.byKey("merchants", "merchantid", r.integer("id", 0));
            if (m == null) return StubServer.page("商品详情", "<p>商品不存在或已下架</p>");
            boolean draw = "抽奖".equals(m.get("merchantType"));
            return StubServer.page(s(m.get("name")), "<p><img src=\"" + esc(url(r, m.get("img"))) + "\"></p><h3>"
                    + esc(s(m.get("name"))) + "</h3><p>所需积分：<b>" + esc(s(m.get("jifen"))) + "</b>" + (draw ? "（每次抽奖）" : "")
                    + "</p><p>参考价：¥" + esc(s(m.get("ReferencePrice"))) + "</p><p>" + (draw ? "剩余奖品：" : "库存：")
                    + esc(s(m.get("counts"))) + "</p>" + (draw ? "<p>中奖率：" + esc(s(m.get("chance"))) + "%</p>" : "")
                    + "<p>" + esc(s(m.get("descriptions"))) + "</p>");
        });
    }

    /** Users by points, most first, then by id. */
    private static List<Map<String, Object>> ranked(Store st) {
        List<Map<String, Object>> users = new ArrayList<>(st.table("users"));
        users.sort(Comparator.comparingInt((Map<String, Object> u) -> -i(u.get("jifen"))).thenComparingInt(u -> i(u.get("use_id"))));
        return users;
    }

    /** Page (1-based) of PAGE rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static Map<String, Object> merchant(Store st, int id, String type) {
        return st.first("merchants", m -> i(m.get("merchantid")) == id && type.equals(m.get("merchantType")));
    }

    private static boolean addressGiven(Req r) {
        return !s(r.str("name")).trim().isEmpty() && !s(r.str("phoneno")).trim().isEmpty() && !s(r.str("address")).trim().isEmpty();
    }

    /** Stores an order to be shipped to the request's receiver, phone and address. */
    private static Map<String, Object> order(Req r, Store st, Map<String, Object> u, Map<String, Object> m, int price) {
        Map<String, Object> e = st.insert("exchanges", "recordid", row("userid", i(u.get("use_id")),
                "merchantid", i(m.get("merchantid")), "jifen", price, "orderCode", "", "orderState", "待发货",
                "ExchangeDate", Store.now(), "expressName", "", "expressCode", "", "expressState", "未发货",
                "receiveName", s(r.str("name")).trim(), "receviePhone", s(r.str("phoneno")).trim(),
                "recevieAddress", s(r.str("address")).trim()));
        e.put("orderCode", s(e.get("ExchangeDate")).replaceAll("\\D", "") + String.format("%04d", i(e.get("recordid"))));
        return e;
    }

    /** An exchange record as the app reads it: strings (userid an int) joined with its item. */
    private static Map<String, Object> record(Req r, Store st, Map<String, Object> e) {
        Map<String, Object> m = st.byKey("merchants", "merchantid", e.get("merchantid"));
        Map<String, Object> v = new LinkedHashMap<>();
        for (Map.Entry<String, Object> x : e.entrySet()) v.put(x.getKey(), "userid".equals(x.getKey()) ? x.getValue() : s(x.getValue()));
        for (String k : new String[]{"name", "ReferencePrice", "RealPrice", "counts", "descriptions", "isOnline",
                "merchantType", "addTime", "chance"}) {
            v.put(k, s(m.get(k)));
        }
        v.put("img", url(r, m.get("img")));
        v.put("jifen1", s(m.get("jifen")));
        v.put("merchantid1", s(m.get("merchantid")));
        return v;
    }

    /** A data-file picture path made absolute on the host the client used. */
    private static String url(Req r, Object path) {
        String p = s(path);
        return p.startsWith("/") ? r.base() + p : p;
    }
}
