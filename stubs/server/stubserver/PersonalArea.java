package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.i;
import static stubserver.Store.s;

/**
 * Routes of the stand-in backend for personal centre: messages, chat, friends, fans, follows, recommend, invite
 * (endpoints.md §7.1, §7.2, §7.4, H8). Tables: messages, follows, remarks {userId, ouId, noteName},
 * invites {userId, phone, addTime}; notices from data.json. Friends are users who follow each other;
 * following itself (/pk/AddOrCancelFriend) is PkArea's route on the same follows table.
 */
class PersonalArea {

    static void register(StubServer sv) {
        Store st = sv.store;
        // ---- notices and messages ----
        sv.register("/user/GetMessage", r -> {
            int me = r.integer("userId", 0);
            String type = s(r.str("type"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : st.find("notices", n -> (type.isEmpty() || type.equals(n.get("NotifyType")))
                    && (i(n.get("NotyfiyUserId")) == 0 || i(n.get("NotyfiyUserId")) == me))) {
                Map<String, Object> m = new LinkedHashMap<>(n);
                m.put("NotifyIsRead", i(n.get("NotifyIsRead")));
                out.add(m);
            }
            out.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("NotifyTime"))).reversed());
            return ok(out);
        });
        sv.register("/html/ActiveDetail.aspx", r -> {
            Map<String, Object> n = st.byKey("notices", "NotifyId", r.integer("id", 0));
            if (n == null) return StubServer.page("消息详情", "<p>该消息不存在</p>");
            return StubServer.page(s(n.get("NotifyTitle")), "<h3>" + StubServer.esc(s(n.get("NotifyTitle"))) + "</h3><p style=\"color:#999\">"
                    + StubServer.esc(s(n.get("NotifyTime"))) + "</p><div>" + s(n.get("NotifyContent")) + "</div>");
        });
        sv.register("/user/GetTopOnePeople", r -> ok(conversations(st, r.integer("userId", 0))));
        sv.register("/user/MyMessage_Get", r -> ok(conversations(st, r.integer("userId", 0))));
        sv.register("/user/GetTalkList", r -> {
            int me = r.integer("userId", 0), other = r.integer("useredId", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> rows = st.find("messages", m -> between(m, me, other));
            rows.sort(Comparator.comparingInt(m -> i(m.get("MessageId"))));
            for (Map<String, Object> m : rows) {
                Map<String, Object> c = new LinkedHashMap<>(m);
                Map<String, Object> from = UserArea.user(st, i(m.get("MessagePeople")));
                Map<String, Object> to = UserArea.user(st, i(m.get("MessageedPeople")));
                c.put("bNickname", from == null ? "" : from.get("nickname"));
                c.put("bImg", from == null ? "" : from.get("photourl"));
                c.put("cNickname", to == null ? "" : to.get("nickname"));
                c.put("cImg", to == null ? "" : to.get("photourl"));
                out.add(c);
                if (i(m.get("MessagePeople")) == other && i(m.get("MessageedPeople")) == me) m.put("MessageIsRead", 1);
            }
            return ok(out);
        });
        sv.register("/user/AddMessage", r -> {
            Map<String, Object> from = UserArea.user(st, r.integer("userId", 0));
            Map<String, Object> to = UserArea.user(st, r.integer("useredId", 0));
            String content = s(r.str("content"));
            if (from == null) return fail("请先登录");
            if (to == null) return fail("用户不存在");
            if (from == to) return fail("不能给自己发私信");
            if (content.trim().isEmpty()) return fail("请输入内容");
            st.insert("messages", "MessageId", Store.row("MessagePeople", from.get("use_id"), "MessageedPeople", to.get("use_id"),
                    "MessageContent", content, "MessageTime", Store.now(), "MessageIsRead", 0));
            return ok(null);
        });

        // ---- friends, fans, follows ----
        sv.register("/user/BothHeart", r -> {
            int me = r.integer("userId", 0);
            return ok(rows(st, me, hearts(st, me, true, true), null));
        });
        sv.register("/user/HeartMe", r -> {
            int me = r.integer("userId", 0);
            return ok(rows(st, me, hearts(st, me, false, true), s(r.str("SearchKey")).trim()));
        });
        sv.register("/user/MyHeart", r -> {
            int me = r.integer("userId", 0);
            return ok(rows(st, me, hearts(st, me, true, false), null));
        });
        sv.register("/user/DeleteHeartMe", r -> unfollow(st, r.integer("userId", 0), r.integer("useredId", 0)));
        sv.register("/user/DeleteMeHeart", r -> unfollow(st, r.integer("useredId", 0), r.integer("userId", 0)));
        sv.register("/user/SendJifen", r -> {
            Map<String, Object> from = UserArea.user(st, r.integer("userId", 0));
            Map<String, Object> to = UserArea.user(st, r.integer("useredId", 0));
            int amount = r.integer("jifen", 0);
            if (from == null) return fail("请先登录");
            if (to == null || to == from) return fail("好友不存在");
            if (amount <= 0) return fail("请输入赠送的积分");
            if (i(from.get("jifen")) < amount) return fail("赠送积分不能大于自己的积分");
            UserArea.addJifen(st, from, -amount, "赠送好友");
            UserArea.addJifen(st, to, amount, "好友赠送");
            return ok(null);
        });
        sv.register("/User/AddNoteName", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            int o = r.integer("ouId", 0);
            if (UserArea.user(st, o) == null) return fail("用户不存在");
            String name = s(r.str("noteName")).trim();
            st.delete("remarks", m -> i(m.get("userId")) == me && i(m.get("ouId")) == o);
            if (!name.isEmpty()) st.insert("remarks", null, Store.row("userId", me, "ouId", o, "noteName", name));
            return ok(null);
        });
        sv.register("/user/GetPeopleDataInfo", r -> {
            int me = r.integer("userId", 0);
            Map<String, Object> u = UserArea.user(st, r.integer("useredId", 0));
            if (u == null) return fail("用户不存在");
            int id = i(u.get("use_id"));
            return ok(UserArea.fansCount(st, id) + "," + UserArea.focusCount(st, id) + "," + (follows(st, me, id) ? 1 : 0)
                    + "," + st.count("articles", a -> i(a.get("userId")) == id)
                    + "," + st.count("reports", a -> i(a.get("userId")) == id)
                    + "," + st.count("posts", a -> i(a.get("userId")) == id)
                    + "," + UserArea.recommended(st, u).size());
        });
        sv.register("/Member/GetFriendsList", r -> {
            int owner = r.integer("uid1", 0);
            if (UserArea.user(st, owner) == null) return fail("用户不存在");
            boolean theirFollows = r.integer("type", 1) == 1;
            return ok(rows(st, r.integer("uid2", 0), hearts(st, owner, theirFollows, !theirFollows), null));
        });

        // ---- recommend, search, invite ----
        sv.register("/user/GetMyTuiJianList", r -> {
            Map<String, Object> u = UserArea.user(st, r.integer("userId", 0));
            if (u == null) return fail("用户不存在");
            return ok(rows(st, i(u.get("use_id")), UserArea.recommended(st, u), null));
        });
        sv.register("/Member/GetRecommendUser", r -> {
            int me = r.integer("userId", 0);
            List<Map<String, Object>> list = st.find("users", u -> i(u.get("use_id")) != me && i(u.get("isdel")) == 0
                    && !follows(st, me, i(u.get("use_id"))));
            list.sort(Comparator.comparing((Map<String, Object> u) -> !"true".equals(s(u.get("IsRecommend"))))
                    .thenComparing(u -> -UserArea.fansCount(st, i(u.get("use_id"))))
                    .thenComparing(u -> i(u.get("use_id"))));
            int size = r.integer("pageSize", 10);
            return ok(rows(st, me, list.subList(0, Math.min(size > 0 ? size : 10, list.size())), null));
        });
        sv.register("/Member/GetLikeUser", r -> {
            int me = r.integer("userId", 0);
            String key = s(r.str("where")).trim().toLowerCase();
            if (key.isEmpty()) return fail("请输入姓名");
            List<Map<String, Object>> list = st.find("users", u -> i(u.get("use_id")) != me && i(u.get("isdel")) == 0
                    && (s(u.get("nickname")).toLowerCase().contains(key) || s(u.get("phone")).equals(key)));
            if (list.isEmpty()) return fail("无用户");
            return ok(rows(st, me, list, null));
        });
        sv.register("/Member/JudgeCommunicationRelation", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String phone : r.list("phones")) {
                String digits = digits(phone);
                Map<String, Object> u = digits.isEmpty() ? null : st.first("users", x -> digits.equals(digits(s(x.get("phone")))));
                int id = u == null ? 0 : i(u.get("use_id"));
                out.add(Store.row("phone", phone, "commState", u == null ? 1 : follows(st, me, id) ? 2 : 3, "userId", id));
            }
            return ok(out);
        });
        sv.register("/Member/SendSmsFromInvite", r -> {
            Map<String, Object> me = UserArea.auth(st, r, "userId");
            String phone = s(r.str("phone")).trim();
            if (phone.isEmpty()) return fail("手机号不能为空");
            st.insert("invites", "id", Store.row("userId", me.get("use_id"), "phone", phone, "addTime", Store.now()));
            System.out.println("[stubserver] invite SMS to " + phone + ": 我的邀请码是" + s(me.get("powerSource")) + "，一起加入能量圈吧！");
            return ok(null);
        });
    }

    private static boolean follows(Store st, int a, int b) {
        return a > 0 && st.first("follows", f -> i(f.get("userId")) == a && i(f.get("followId")) == b) != null;
    }

    private static boolean between(Map<String, Object> m, int a, int b) {
        int p = i(m.get("MessagePeople")), q = i(m.get("MessageedPeople"));
        return a > 0 && (p == a && q == b || p == b && q == a);
    }

    private static Map<String, Object> unfollow(Store st, int a, int b) {
        if (UserArea.user(st, a) == null || UserArea.user(st, b) == null) return fail("用户不存在");
        st.delete("follows", f -> i(f.get("userId")) == a && i(f.get("followId")) == b);
        return ok(null);
    }

    /** Users the owner follows (mine), who follow the owner (theirs), or both; newest follow first. */
    private static List<Map<String, Object>> hearts(Store st, int owner, boolean mine, boolean theirs) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = st.find("follows", f -> true);
        for (int k = all.size() - 1; k >= 0; k--) {
            Map<String, Object> f = all.get(k);
            boolean out1 = i(f.get("userId")) == owner, in1 = i(f.get("followId")) == owner;
            int other = out1 ? i(f.get("followId")) : i(f.get("userId"));
            if (!out1 && !in1) continue;
            boolean hit = mine && theirs ? (out1 && follows(st, other, owner)) : mine ? out1 : in1;
            Map<String, Object> u = UserArea.user(st, other);
            if (hit && u != null && !out.contains(u)) out.add(u);
        }
        return out;
    }

    /** The viewer's remark for a user, else the nickname. */
    private static String name(Store st, int viewer, Map<String, Object> u) {
        Map<String, Object> m = st.first("remarks", x -> i(x.get("userId")) == viewer && Store.eq(x.get("ouId"), u.get("use_id")));
        return m != null ? s(m.get("noteName")) : s(u.get("nickname"));
    }

    /** One superset row per user for every list here (user record plus the spellings and flags the readers use). */
    private static List<Map<String, Object>> rows(Store st, int viewer, List<Map<String, Object>> users, String search) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : users) {
            int id = i(u.get("use_id"));
            String name = name(st, viewer, u);
            if (search != null && !search.isEmpty() && !name.toLowerCase().contains(search.toLowerCase())) continue;
            boolean heart = follows(st, viewer, id);
            Map<String, Object> m = UserArea.record(st, u);
            m.remove("token");
            m.remove("pwd");
            m.put("nickname", name);
            m.put("noteName", name.equals(s(u.get("nickname"))) ? "" : name);
            m.put("jifen", i(u.get("jifen")));
            m.put("userId", id);
            m.put("nickName", name);
            m.put("photoUrl", u.get("photourl"));
            m.put("brief", s(u.get("Brief")));
            m.put("reportNum", m.get("ReportNum"));
            m.put("isFriend", heart ? 1 : 0);
            m.put("isHeart", heart ? 1 : 0);
            m.put("heartedUseid", heart ? id : -1);
            out.add(m);
        }
        return out;
    }

    /** One row per chat partner of me, newest first: MessagePeople = the partner, MessageedPeople = me. */
    private static List<Map<String, Object>> conversations(Store st, int me) {
        Map<Integer, Map<String, Object>> last = new LinkedHashMap<>();
        Map<Integer, Boolean> unread = new LinkedHashMap<>();
        for (Map<String, Object> m : st.find("messages", m -> me > 0
                && (i(m.get("MessagePeople")) == me || i(m.get("MessageedPeople")) == me))) {
            int other = i(m.get("MessagePeople")) == me ? i(m.get("MessageedPeople")) : i(m.get("MessagePeople"));
            Map<String, Object> prev = last.get(other);
            if (prev == null || i(m.get("MessageId")) > i(prev.get("MessageId"))) last.put(other, m);
            if (i(m.get("MessageedPeople")) == me && i(m.get("MessageIsRead")) == 0) unread.put(other, true);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, Object>> e : last.entrySet()) {
            Map<String, Object> u = UserArea.user(st, e.getKey());
            if (u == null) continue;
            Map<String, Object> m = e.getValue();
            String name = name(st, me, u);
            out.add(Store.row("MessageId", m.get("MessageId"), "MessagePeople", e.getKey(), "MessageedPeople", me,
                    "nickName", name, "nickname", name, "photourl", u.get("photourl"),
                    "MessageContent", m.get("MessageContent"), "MessageTime", m.get("MessageTime"),
                    "MessageIsRead", unread.containsKey(e.getKey()) ? 0 : 1));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("MessageTime")))
                .thenComparing(m -> i(m.get("MessageId"))).reversed());
        return out;
    }

    private static String digits(String phone) {
        String d = s(phone).replaceAll("\\D", "");
        return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
    }
}
