package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.i;
import static stubserver.Store.row;
import static stubserver.Store.s;

/**
 * Routes of the stand-in backend for PK: daily, rank, report, advance, stage (endpoints.md §5), the follow
 * route under /pk and the post and award pages. Projects, ads, post types and awards come from the data file
 * (pkProjects, pkAdvs, pkPostTypes, pkAwards); tables reports {repId, userId, repDate, reportPic},
 * reportItems {repItemId, repId, userId, projectId, num, repDate}, reportLikes, posts {postId, userId, …},
 * postLikes, postComments, shares, follows.
 */
class PkArea {

    static void register(StubServer sv) {
        Store st = sv.store;
        sv.register("/pk/GetADV", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : st.table("pkAdvs")) list.add(row("picUrl", url(r, a.get("picUrl")), "title", a.get("title")));
            return ok(list);
        });
        sv.register("/pk/GetPkData", r -> ok(Collections.singletonList(pkData(st, r.integer("userId", 0)))));
        sv.register("/pk/GetProject", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : projects(st)) {
                list.add(row("id", p.get("id"), "orderId", p.get("orderId"), "name", p.get("name"), "unit", p.get("unit"),
                        "picUrl", url(r, p.get("picUrl")), "reportNum", String.valueOf(dayRank(st, i(p.get("id")), Store.today()).size())));
            }
            return ok(list);
        });
        sv.register("/pk/GetReportList", r -> {
            Map<String, Object> me = UserArea.auth(st, r, "userId");
            int myId = i(me.get("use_id"));
            Map<String, Object> p = project(st, r.integer("projectId", 0));
            if (p == null) return fail("项目不存在");
            List<Map<String, Object>> rank = dayRank(st, i(p.get("id")), Store.today());
            Map<String, Object> mine = row("userId", myId, "num", 0.0, "repItemId", 0, "repId", 0, "repDate", "");
            int myOrder = 0;
            for (int k = 0; k < rank.size(); k++) {
                if (i(rank.get(k).get("userId")) == myId) {
                    mine = rank.get(k);
                    myOrder = k + 1;
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(rankRow(st, mine, myOrder, p, myId));
            int from = r.integer("pageIndex", 0) * r.integer("pageSize", 20);
            for (int k = Math.max(0, from); k < Math.min(rank.size(), from + r.integer("pageSize", 20)); k++) {
                list.add(rankRow(st, rank.get(k), k + 1, p, myId));
            }
            return ok(list, rank.size());
        });
        sv.register("/pk/ZanReportItem", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            int id = r.integer("repItemId", 0);
            Map<String, Object> item = st.byKey("reportItems", "repItemId", id);
            if (item == null) return fail("汇报不存在");
            boolean liked = st.count("reportLikes", l -> i(l.get("repItemId")) == id && i(l.get("userId")) == me) > 0;
            if (r.integer("type", 1) == 1) {
                if (!liked) st.insert("reportLikes", null, row("repItemId", id, "userId", me, "ownerId", item.get("userId"), "addTime", Store.now()));
            } else {
                st.delete("reportLikes", l -> i(l.get("repItemId")) == id && i(l.get("userId")) == me);
            }
            return ok(null);
        });
        sv.register("/pk/GetReportByUser", r -> {
            String token = s(r.str("token"));
            Map<String, Object> viewer = token.isEmpty() ? null : st.byKey("users", "token", token);
            int viewerId = viewer == null ? 0 : i(viewer.get("use_id"));
            int o = r.integer("oUserId", 0);
            Map<String, Object> target = UserArea.user(st, o > 0 && o != viewerId ? o : r.integer("userId", 0));
            if (target == null) return fail("用户不存在");
            int tid = i(target.get("use_id"));
            List<String> pics = new ArrayList<>();
            for (Map<String, Object> rep : st.find("reports", x -> i(x.get("userId")) == tid && s(x.get("repDate")).startsWith(Store.today()))) {
                for (Object u : (List<?>) rep.get("reportPic")) pics.add(s(u));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> p : projects(st)) {
                List<Map<String, Object>> rank = dayRank(st, i(p.get("id")), Store.today());
                for (int k = 0; k < rank.size(); k++) {
                    Map<String, Object> e = rank.get(k);
                    if (i(e.get("userId")) != tid) continue;
                    items.add(row("repItemId", e.get("repItemId"), "RI_Name", p.get("name"), "RI_Pic", url(r, p.get("picUrl")),
                            "RI_Unit", p.get("unit"), "RI_Num", num(e.get("num")), "orderNum", String.valueOf(k + 1),
                            "hasLike", liked(st, e.get("repItemId"), viewerId) ? 1 : 0));
                }
            }
            return ok(row("userId", tid, "isHeart", follows(st, viewerId, tid) ? 1 : 0, "pkImg", s(target.get("pkImg")),
                    "reportPicList", pics, "reportItemInfo", items));
        });
        sv.register("/pk/AddReport", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            List<Object[]> values = new ArrayList<>();
            for (String text : r.list("reportItem")) {
                JSONObject o;
                try {
                    o = JSON.parseObject(text);
                } catch (RuntimeException e) {
                    o = null;
                }
                Map<String, Object> p = o == null ? null : project(st, o.getIntValue("projectId"));
                if (p == null) return fail("汇报项目不存在");
                double v;
                try {
                    v = Double.parseDouble(s(o.getString("reportNum")).trim());
                } catch (NumberFormatException e) {
                    v = 0;
                }
                if (!(v > 0)) return fail("请填写" + p.get("name") + "的数值");
                values.add(new Object[]{p.get("id"), v});
            }
            if (values.isEmpty()) return fail("请选择汇报项目");
            String now = Store.now();
            Map<String, Object> rep = st.insert("reports", "repId", row("userId", me, "repDate", now,
                    "reportPic", new ArrayList<>(r.list("reportPic"))));
            for (Object[] v : values) {
                st.insert("reportItems", "repItemId", row("repId", rep.get("repId"), "userId", me, "projectId", v[0],
                        "num", v[1], "repDate", now));
            }
            return ok(rep.get("repId"));
        });
        sv.register("/Member/GetMyPkHistoryProject", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : projects(st)) {
                List<Map<String, Object>> items = st.find("reportItems", x -> i(x.get("userId")) == me && i(x.get("projectId")) == i(p.get("id")));
                if (!items.isEmpty()) {
                    list.add(row("pId", p.get("id"), "name", p.get("name"), "picUrl", url(r, p.get("picUrl")),
                            "TCount", items.size(), "RI_DATE", items.get(items.size() - 1).get("repDate")));
                }
            }
            return ok(list);
        });
        sv.register("/Member/GetMyPkProjectInfo", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            Map<String, Object> p = project(st, r.integer("projectId", 0));
            if (p == null) return fail("项目不存在");
            int pid = i(p.get("id")), type = r.integer("type", 3);
            String since = type == 1 ? day(-6) : type == 2 ? Store.today().substring(0, 7) + "-01" : "";
            TreeMap<String, String> days = new TreeMap<>(Comparator.reverseOrder());
            for (Map<String, Object> x : st.find("reportItems", x -> i(x.get("userId")) == me && i(x.get("projectId")) == pid)) {
                String d = s(x.get("repDate")).substring(0, 10);
                if (d.compareTo(since) >= 0) days.putIfAbsent(d, s(x.get("repDate")));
            }
            List<Map<String, Object>> all = new ArrayList<>();
            double count = 0;
            for (Map.Entry<String, String> d : days.entrySet()) {
                List<Map<String, Object>> rank = dayRank(st, pid, d.getKey());
                for (int k = 0; k < rank.size(); k++) {
                    if (i(rank.get(k).get("userId")) != me) continue;
                    double v = (Double) rank.get(k).get("num");
                    count += v;
                    all.add(row("addtime", d.getValue(), "num", (int) Math.round(v), "ordernum", k + 1));
                }
            }
            int size = r.integer("pageSize", Math.max(1, all.size())), from = r.integer("pageIndex", 0) * size;
            List<Map<String, Object>> page = from < 0 || from >= all.size() ? new ArrayList<>()
                    : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
            return ok(row("count", (int) Math.round(count), "unit", p.get("unit"), "childrenPkHistoryInfo", page), all.size());
        });
        sv.register("/Member/ChangeMyPkImg", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            String img = s(r.str("pkImg")).trim();
            if (img.isEmpty()) return fail("请选择图片");
            u.put("pkImg", img);
            return ok(null);
        });
        sv.register("/pk/GetPostList", r -> {
            int type = r.integer("type", 6);
            int me = type == 7 ? i(UserArea.auth(st, r, "userId").get("use_id")) : r.integer("userId", 0);
            List<Map<String, Object>> list = st.find("posts", p -> type != 7 || follows(st, me, i(p.get("userId"))));
            list.sort(Comparator.comparing((Map<String, Object> p) -> i(p.get("postId"))).reversed());
            if (type == 5) list.sort(Comparator.comparing((Map<String, Object> p) -> hits(st, p, false)).reversed());
            return postList(st, r, list, 5);
        });
        sv.register("/pk/GetPostListByUser", r -> {
            int owner = r.integer("userId", 0);
            List<Map<String, Object>> list = st.find("posts", p -> i(p.get("userId")) == owner);
            list.sort(Comparator.comparing((Map<String, Object> p) -> i(p.get("postId"))).reversed());
            return postList(st, r, list, 10);
        });
        sv.register("/pk/GetPostType", r -> {
            List<Map<String, Object>> list = new ArrayList<>(st.table("pkPostTypes"));
            list.sort(Comparator.comparing(t -> i(t.get("orderNum"))));
            return ok(list);
        });
        sv.register("/pk/AddPost", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            Map<String, Object> type = st.byKey("pkPostTypes", "id", r.integer("postTypeId", 0));
            if (type == null) return fail("请选择帖子类型");
            String title = s(r.str("title")).trim(), content = s(r.str("content")).trim();
            if (decode(title).trim().isEmpty()) return fail("请输入标题");
            if (decode(content).trim().isEmpty()) return fail("请输入内容");
            Map<String, Object> p = st.insert("posts", "postId", row("userId", me, "postTypeId", type.get("id"), "title", title,
                    "content", content, "videoUrl", s(r.str("videoUrl")), "postPic", new ArrayList<>(r.list("postPic")),
                    "createTime", Store.now()));
            return ok(Collections.singletonList(row("ArtID", p.get("postId"))));
        });
        sv.register("/pk/GetPostInfoById", r -> {
            Map<String, Object> p = st.byKey("posts", "postId", r.integer("postId", 0));
            if (p == null) return fail("帖子不存在");
            return ok(detail(st, p, r.integer("userId", 0)));
        });
        sv.register("/pk/AddCommentOfPost", r -> {
            int me = i(UserArea.auth(st, r, "commUserId").get("use_id"));
            Map<String, Object> p = st.byKey("posts", "postId", r.integer("Id", 0));
            if (p == null) return fail("帖子不存在");
            String content = s(r.str("content")).trim();
            if (decode(content).trim().isEmpty()) return fail("请输入评论内容");
            int pId = r.integer("pId", 0);
            if (pId != 0 && st.first("postComments", c -> i(c.get("commId")) == pId && Store.eq(c.get("postId"), p.get("postId"))) == null) {
                return fail("评论不存在");
            }
            st.insert("postComments", "commId", row("postId", p.get("postId"), "pId", pId, "commContent", content,
                    "commTime", Store.now(), "commUserId", me));
            return ok(detail(st, p, me));
        });
        sv.register("/pk/AddLikeOrNoLike", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            int id = r.integer("articleId", 0);
            if (st.byKey("posts", "postId", id) == null) return fail("帖子不存在");
            if (st.delete("postLikes", l -> i(l.get("postId")) == id && i(l.get("userId")) == me) > 0) return ok(0);
            st.insert("postLikes", null, row("postId", id, "userId", me, "addTime", Store.now()));
            return ok(1);
        });
        sv.register("/Member/Share", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            st.insert("shares", "shareId", row("userId", u.get("use_id"), "type", r.integer("type", 0), "addTime", Store.now()));
            return ok(null);
        });
        sv.register("/pk/AddOrCancelFriend", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            int other = r.integer("oUserId", 0);
            if (UserArea.user(st, other) == null) return fail("用户不存在");
            if (r.integer("type", 1) != 1) {
                st.delete("follows", f -> i(f.get("userId")) == me && i(f.get("followId")) == other);
                return envelope(true, "已取消关注", 200, null, 0);
            }
            if (other == me) return fail("不能关注自己");
            if (!follows(st, me, other)) st.insert("follows", null, row("userId", me, "followId", other, "addTime", Store.now()));
            return envelope(true, "关注成功", 200, null, 0);
        });
        sv.register("/html/PostDetail.aspx", r -> {
            Map<String, Object> p = st.byKey("posts", "postId", r.integer("postId", 0));
            if (p == null) return StubServer.page("进阶PK", "<p>帖子不存在或已删除</p>");
            Map<String, Object> u = UserArea.user(st, i(p.get("userId")));
            StringBuilder b = new StringBuilder("<h3>").append(esc(decode(s(p.get("title"))))).append("</h3><p style=\"color:#888\">")
                    .append(esc(u == null ? "" : s(u.get("nickname")))).append(" · ").append(esc(s(p.get("createTime"))))
                    .append(" · ").append(esc(postType(st, p))).append("</p><div>")
                    .append(esc(decode(s(p.get("content")))).replace("&lt;br/&gt;", "<br/>").replace("&lt;br&gt;", "<br/>")).append("</div>");
            for (Object pic : (List<?>) p.get("postPic")) b.append("<p><img src=\"").append(esc(s(pic))).append("\"></p>");
            if (hasVideo(p)) b.append("<p><a href=\"").append(esc(s(p.get("videoUrl")))).append("\">观看视频</a></p>");
            return StubServer.page(decode(s(p.get("title"))), b.toString());
        });
        sv.register("/html/AwardDetail.aspx", r -> {
            Map<String, Object> a = st.byKey("pkAwards", "awardId", r.integer("awardId", 0));
            if (a == null) return StubServer.page("本期奖品", "<p>奖品不存在</p>");
            return StubServer.page(s(a.get("awardName")), "<h3>" + esc(s(a.get("awardName"))) + "</h3><p style=\"color:#888\">"
                    + esc(s(a.get("startTime")).substring(0, 10)) + " 起</p><p><img src=\"" + esc(url(r, a.get("picUrl")))
                    + "\"></p>" + s(a.get("content")));
        });
    }

    /** My daily-PK totals: reports, days reported, likes received and my place among reporters by likes. */
    private static Map<String, Object> pkData(Store st, int userId) {
        Map<Integer, int[]> all = new LinkedHashMap<>();
        for (Map<String, Object> rep : st.table("reports")) all.computeIfAbsent(i(rep.get("userId")), k -> new int[2])[1]++;
        for (Map<String, Object> l : st.table("reportLikes")) {
            int[] c = all.get(i(l.get("ownerId")));
            if (c != null) c[0]++;
        }
        int[] mine = all.getOrDefault(userId, new int[2]);
        int place = 0;
        if (all.containsKey(userId)) {
            place = 1;
            for (int[] c : all.values()) {
                if (c[0] > mine[0] || c[0] == mine[0] && c[1] > mine[1]) place++;
            }
        }
        int days = (int) st.find("reports", x -> i(x.get("userId")) == userId).stream()
                .map(x -> s(x.get("repDate")).substring(0, 10)).distinct().count();
        return row("ReportNum", mine[1], "AllDayNum", days, "Goods", mine[0], "GoodsRanking", place);
    }

    /**
     * The day's standing in a project: per user the sum of the day's values, with the user's first item of the
     * day (likes go to that item); highest first, an earlier report first on a tie.
     */
    private static List<Map<String, Object>> dayRank(Store st, int projectId, String date) {
        Map<Integer, Map<String, Object>> byUser = new LinkedHashMap<>();
        for (Map<String, Object> x : st.find("reportItems", x -> i(x.get("projectId")) == projectId && s(x.get("repDate")).startsWith(date))) {
            Map<String, Object> e = byUser.computeIfAbsent(i(x.get("userId")), k -> row("userId", k, "num", 0.0,
                    "repItemId", x.get("repItemId"), "repId", x.get("repId"), "repDate", x.get("repDate")));
            e.put("num", (Double) e.get("num") + ((Number) x.get("num")).doubleValue());
        }
        List<Map<String, Object>> list = new ArrayList<>(byUser.values());
        list.sort(Comparator.comparing((Map<String, Object> e) -> (Double) e.get("num")).reversed());
        return list;
    }

    private static Map<String, Object> rankRow(Store st, Map<String, Object> e, int order, Map<String, Object> p, int viewer) {
        Map<String, Object> u = UserArea.user(st, i(e.get("userId")));
        return row("repId", e.get("repId"), "repItemId", e.get("repItemId"), "repItemNum", (int) Math.round((Double) e.get("num")),
                "orderNum", order, "repDate", e.get("repDate"), "userId", e.get("userId"),
                "nickname", u == null ? "" : s(u.get("nickname")), "photourl", u == null ? "" : s(u.get("photourl")),
                "haslike", liked(st, e.get("repItemId"), viewer) ? 1 : 0, "pkImg", u == null ? "" : s(u.get("pkImg")),
                "unit", p.get("unit"), "projectId", p.get("id"));
    }

    private static Object postList(Store st, Req r, List<Map<String, Object>> list, int pageSize) {
        int size = r.integer("pageSize", pageSize), from = r.integer("pageIndex", 0) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int k = Math.max(0, from); k < Math.min(list.size(), from + size); k++) page.add(post(st, list.get(k)));
        Map<String, Object> award = null;
        for (Map<String, Object> a : st.table("pkAwards")) {
            if (s(a.get("startTime")).compareTo(Store.now()) <= 0) award = a;
        }
        return ok(row("awardId", award == null ? 0 : award.get("awardId"), "awardName", award == null ? "" : award.get("awardName"),
                "postList", page), list.size());
    }

    private static Map<String, Object> post(Store st, Map<String, Object> p) {
        Map<String, Object> u = UserArea.user(st, i(p.get("userId")));
        return row("postId", p.get("postId"), "userId", p.get("userId"), "nickName", u == null ? "" : s(u.get("nickname")),
                "photoUrl", u == null ? "" : s(u.get("photourl")), "postType", postType(st, p), "title", p.get("title"),
                "content", p.get("content"), "createTime", p.get("createTime"), "videoUrl", p.get("videoUrl"),
                "videoTitle", "", "videoFirstImg", "", "hits", hits(st, p, false), "daysHits", hits(st, p, true),
                "commNum", st.count("postComments", c -> Store.eq(c.get("postId"), p.get("postId"))), "postPic", p.get("postPic"));
    }

    private static Map<String, Object> detail(Store st, Map<String, Object> p, int viewer) {
        Map<String, Object> d = post(st, p);
        d.put("isHasLike", st.count("postLikes", l -> Store.eq(l.get("postId"), p.get("postId")) && i(l.get("userId")) == viewer) > 0 ? 1 : 0);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : st.find("postComments", c -> Store.eq(c.get("postId"), p.get("postId")))) {
            Map<String, Object> u = UserArea.user(st, i(c.get("commUserId")));
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("commNickName", u == null ? "" : s(u.get("nickname")));
            m.put("commPhotoUrl", u == null ? "" : s(u.get("photourl")));
            comments.add(m);
        }
        d.put("commentOfPost", comments);
        return d;
    }

    /** Votes (likes) of a post, in all or today only. */
    private static int hits(Store st, Map<String, Object> p, boolean today) {
        return st.count("postLikes", l -> Store.eq(l.get("postId"), p.get("postId")) && (!today || s(l.get("addTime")).startsWith(Store.today())));
    }

    private static String postType(Store st, Map<String, Object> p) {
        Map<String, Object> t = st.byKey("pkPostTypes", "id", p.get("postTypeId"));
        return t == null ? "" : s(t.get("name"));
    }

    private static boolean hasVideo(Map<String, Object> p) {
        String v = s(p.get("videoUrl"));
        return !v.isEmpty() && !v.contains("null");
    }

    private static List<Map<String, Object>> projects(Store st) {
        List<Map<String, Object>> list = new ArrayList<>(st.table("pkProjects"));
        list.sort(Comparator.comparing(p -> i(p.get("orderId"))));
        return list;
    }

    private static Map<String, Object> project(Store st, int id) {
        return st.byKey("pkProjects", "id", id);
    }

    private static boolean liked(Store st, Object repItemId, int userId) {
        return st.count("reportLikes", l -> Store.eq(l.get("repItemId"), repItemId) && i(l.get("userId")) == userId) > 0;
    }

    private static boolean follows(Store st, int userId, int followId) {
        return st.count("follows", f -> i(f.get("userId")) == userId && i(f.get("followId")) == followId) > 0;
    }

    /** A value as text: 5 for 5.0, 3.5 as is. */
    private static String num(Object v) {
        double d = (Double) v;
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A data-file picture path made absolute on the host the client used. */
    private static String url(Req r, Object path) {
        String p = s(path);
        return p.startsWith("/") ? r.base() + p : p;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
