package stubserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.i;
import static stubserver.Store.row;
import static stubserver.Store.s;

/**
 * Energy-ring routes (endpoints.md §4) and the article pages (H1, H2). Tables: "articles" {artId, userId,
 * artTitle, artContent, artPic, videoUrl, videoTitle, videoFirstImg, createTime, atUsers}, "articleLikes"
 * {id, artId, userId, type 1 like / 2 dislike, addTime}, "articleComments" {commId, artId, pId, commContent,
 * commTime, commUserId}. Selected (精彩推荐) posts are those liked at least once, most liked first.
 */
class ArticleArea {

    static void register(StubServer sv) {
        Store st = sv.store;
        sv.register("/Article/GetArticleList", r -> {
            int type = r.integer("type", 1);
            int viewer = r.integer("userId", 0);
            List<Map<String, Object>> list = type == 2 ? hottest(st, a -> true)
                    : type == 3 ? hottest(st, a -> likes(st, a, 1) > 0)
                    : type == 4 ? newest(st, followed(st, viewer)) : newest(st, a -> true);
            return list(st, list, viewer, r.integer("pageIndex", 0), r.integer("pageSize", 5));
        });
        sv.register("/article/GetArticleListByUser", r -> {
            int owner = r.integer("userId", 0);
            String token = s(r.str("token"));
            Map<String, Object> me = token.isEmpty() ? null : st.byKey("users", "token", token);
            return list(st, newest(st, a -> i(a.get("userId")) == owner), me == null ? 0 : i(me.get("use_id")),
                    r.integer("pageIndex", 0), r.integer("pageSize", 5));
        });
        sv.register("/Article/Article_List", r -> {
            String type = s(r.str("type"));
            int viewer = r.integer("userId", 0);
            int index = r.integer("pageIndex", 0);
            List<Map<String, Object>> list;
            if ("0".equals(type)) {
                int other = r.integer("otherUserId", viewer);
                list = newest(st, a -> i(a.get("userId")) == other);
            } else if ("2".equals(type)) {
                list = hottest(st, a -> likes(st, a, 1) > 0);
                index = 0;
            } else if ("3".equals(type)) {
                list = newest(st, followed(st, viewer));
                index--;
            } else {
                list = newest(st, a -> true);
            }
            return list(st, list, viewer, index, r.integer("pageSize", 10));
        });
        sv.register("/Article/GetArticleInfoById", r -> {
            Map<String, Object> a = byId(st, r.integer("articleId", 0));
            return ok(article(st, a, r.integer("userId", 0)));
        });
        sv.register("/Article/AddArticle", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            String content = s(r.str("content")).trim();
            if (content.replace("<br/>", "").trim().isEmpty()) return fail("请输入内容");
            List<Integer> at = new ArrayList<>();
            for (String id : r.list("UserList")) if (i(id) > 0) at.add(i(id));
            Map<String, Object> a = st.insert("articles", "artId", row("userId", u.get("use_id"),
                    "artTitle", s(r.str("title")), "artContent", content, "artPic", r.list("articlePic"),
                    "videoUrl", s(r.str("videoUrl")), "videoTitle", "", "videoFirstImg", "",
                    "createTime", Store.now(), "atUsers", at));
            return ok(List.of(row("ArtID", a.get("artId"))));
        });
        sv.register("/Article/AddLikeOrNoLike", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            int me = i(u.get("use_id"));
            Map<String, Object> a = byId(st, r.integer("articleId", 0));
            int artId = i(a.get("artId"));
            int type = r.integer("type", 1) == 2 ? 2 : 1;
            if (r.integer("opeType", 0) == 0) {
                if (mark(st, artId, me, 3 - type) != null) return fail(type == 1 ? "您已经踩过了" : "您已经赞过了");
                if (mark(st, artId, me, type) == null) {
                    st.insert("articleLikes", "id", row("artId", artId, "userId", me, "type", type, "addTime", Store.now()));
                }
            } else {
                st.delete("articleLikes", l -> i(l.get("artId")) == artId && i(l.get("userId")) == me && i(l.get("type")) == type);
            }
            List<Map<String, Object>> likers = new ArrayList<>();
            for (Map<String, Object> l : likers(st, artId)) {
                likers.add(row("nickname", l.get("nickName"), "use_id", l.get("userID")));
            }
            return ok(likers);
        });
        sv.register("/Article/AddCommentOfArticle", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "commUserId");
            Map<String, Object> a = byId(st, r.integer("Id", 0));
            int artId = i(a.get("artId"));
            String content = s(r.str("content")).trim();
            if (content.isEmpty()) return fail("请输入评论内容");
            int pId = r.integer("pId", 0);
            if (pId != 0 && st.first("articleComments", c -> i(c.get("commId")) == pId && i(c.get("artId")) == artId) == null) {
                return fail("评论不存在");
            }
            st.insert("articleComments", "commId", row("artId", artId, "pId", pId, "commContent", content,
                    "commTime", Store.now(), "commUserId", u.get("use_id")));
            return ok(article(st, a, i(u.get("use_id"))));
        });
        sv.register("/Member/DeleteArticle", r -> {
            int me = i(UserArea.auth(st, r, "userId").get("use_id"));
            int id = r.integer("articleId", 0);
            if (r.integer("type", 1) == 2) {
                if (st.delete("posts", p -> i(p.get("postId")) == id && i(p.get("userId")) == me) == 0) return fail("帖子不存在");
                return ok(null);
            }
            if (st.delete("articles", a -> i(a.get("artId")) == id && i(a.get("userId")) == me) == 0) return fail("文章不存在");
            st.delete("articleLikes", l -> i(l.get("artId")) == id);
            st.delete("articleComments", c -> i(c.get("artId")) == id);
            return ok(null);
        });
        sv.register("/html/ArticleDetail.aspx", r -> page(st, r.integer("artId", 0), false));
        sv.register("/html/Article/ArticleDetail.aspx", r -> page(st, r.integer("aid", 0), true));
    }

    private static Map<String, Object> byId(Store st, int artId) {
        Map<String, Object> a = st.byKey("articles", "artId", artId);
        if (a == null) throw new StubServer.Refusal("文章不存在或已删除");
        return a;
    }

    private static List<Map<String, Object>> newest(Store st, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> list = st.find("articles", p);
        list.sort(Comparator.comparingInt((Map<String, Object> a) -> i(a.get("artId"))).reversed());
        return list;
    }

    private static List<Map<String, Object>> hottest(Store st, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> list = newest(st, p);
        list.sort(Comparator.comparingInt((Map<String, Object> a) -> likes(st, a, 1)).reversed());
        return list;
    }

    /** Posts by the users the viewer follows. */
    private static Predicate<Map<String, Object>> followed(Store st, int viewer) {
        Set<Integer> ids = st.find("follows", f -> i(f.get("userId")) == viewer).stream()
                .map(f -> i(f.get("followId"))).collect(Collectors.toSet());
        return a -> ids.contains(i(a.get("userId")));
    }

    /** One page (0-based) of the list as articles, each with rowCounts = the list's size, which is also Total. */
    private static Map<String, Object> list(Store st, List<Map<String, Object>> all, int viewer, int index, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        size = size > 0 ? size : 10;
        for (int k = Math.max(0, index) * size; index >= 0 && k < all.size() && out.size() < size; k++) {
            Map<String, Object> a = article(st, all.get(k), viewer);
            a.put("rowCounts", all.size());
            out.add(a);
        }
        return ok(out, all.size());
    }

    private static int likes(Store st, Map<String, Object> a, int type) {
        return st.count("articleLikes", l -> Store.eq(l.get("artId"), a.get("artId")) && i(l.get("type")) == type);
    }

    private static Map<String, Object> mark(Store st, int artId, int userId, int type) {
        return st.first("articleLikes", l -> i(l.get("artId")) == artId && i(l.get("userId")) == userId && i(l.get("type")) == type);
    }

    private static Map<String, Object> author(Store st, Object userId) {
        Map<String, Object> u = UserArea.user(st, i(userId));
        return u == null ? row() : u;
    }

    private static List<Map<String, Object>> likers(Store st, int artId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : st.find("articleLikes", l -> i(l.get("artId")) == artId && i(l.get("type")) == 1)) {
            out.add(row("nickName", s(author(st, l.get("userId")).get("nickname")), "userID", i(l.get("userId"))));
        }
        return out;
    }

    private static List<Map<String, Object>> comments(Store st, int artId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.find("articleComments", c -> i(c.get("artId")) == artId)) {
            Map<String, Object> u = author(st, c.get("commUserId"));
            Map<String, Object> m = row("commId", c.get("commId"), "artId", artId, "pId", c.get("pId"),
                    "commContent", c.get("commContent"), "commTime", c.get("commTime"), "commUserId", c.get("commUserId"),
                    "commNickName", s(u.get("nickname")), "commPhotoUrl", s(u.get("photourl")));
            out.add(m);
        }
        return out;
    }

    /** The article as both the app's article entity (§1.2) and the feed row (§1.3), as seen by the viewer. */
    static Map<String, Object> article(Store st, Map<String, Object> a, int viewer) {
        int artId = i(a.get("artId"));
        Map<String, Object> u = author(st, a.get("userId"));
        List<?> pics = a.get("artPic") instanceof List ? (List<?>) a.get("artPic") : List.of();
        List<Map<String, Object>> picList = new ArrayList<>();
        for (Object p : pics) picList.add(row("A_PICURL", p, "A_PICURLICON", p));
        List<Map<String, Object>> comments = comments(st, artId);
        int uid = i(a.get("userId"));
        return row("artId", artId, "artTitle", s(a.get("artTitle")), "artContent", s(a.get("artContent")),
                "artPic", pics, "artPicList", picList, "videoUrl", s(a.get("videoUrl")),
                "videoTitle", s(a.get("videoTitle")), "videoFirstImg", s(a.get("videoFirstImg")),
                "createTime", a.get("createTime"), "likeNum", likes(st, a, 1), "noLikeNum", likes(st, a, 2),
                "commentNum", comments.size(), "userId", uid, "nickName", s(u.get("nickname")),
                "photoUrl", s(u.get("photourl")), "oldOrderNumber", i(u.get("OldCount")),
                "reportNum", st.count("reports", p -> i(p.get("userId")) == uid),
                "isHasLike", mark(st, artId, viewer, 1) != null ? 1 : 0,
                "isHasNoLike", mark(st, artId, viewer, 2) != null ? 1 : 0,
                "likeUserList", likers(st, artId), "commentList", comments, "rowCounts", 1);
    }

    /** The article page: author, time, text and pictures; with the likes and comments when full. */
    private static StubServer.Raw page(Store st, int artId, boolean full) {
        Map<String, Object> a = st.byKey("articles", "artId", artId);
        if (a == null) return StubServer.page("能量圈", "<p>文章不存在或已删除</p>");
        Map<String, Object> m = article(st, a, 0);
        StringBuilder b = new StringBuilder();
        if (!s(m.get("artTitle")).isEmpty()) b.append("<h3>").append(text(m.get("artTitle"))).append("</h3>");
        String photo = s(m.get("photoUrl"));
        b.append("<p>").append(photo.isEmpty() ? "" : "<img src=\"" + esc(photo) + "\" style=\"width:36px;height:36px;border-radius:18px;vertical-align:middle\"> ")
                .append(text(m.get("nickName"))).append(" <small>").append(esc(s(m.get("createTime")))).append("</small></p>");
        b.append("<div class=\"content\">").append(text(m.get("artContent"))).append("</div>");
        for (Object p : (List<?>) m.get("artPic")) b.append("<p><img src=\"").append(esc(s(p))).append("\"></p>");
        if (full) {
            List<String> names = new ArrayList<>();
            for (Map<String, Object> l : likers(st, artId)) names.add(text(l.get("nickName")));
            b.append("<p class=\"likes\">赞 ").append(m.get("likeNum")).append(names.isEmpty() ? "" : "：" + String.join("，", names))
                    .append(" · 踩 ").append(m.get("noLikeNum")).append(" · 评论 ").append(m.get("commentNum")).append("</p><ul class=\"comments\">");
            List<?> comments = (List<?>) m.get("commentList");
            for (Object o : comments) {
                Map<?, ?> c = (Map<?, ?>) o;
                b.append("<li>").append(text(c.get("commNickName")));
                for (Object o2 : comments) {
                    Map<?, ?> p = (Map<?, ?>) o2;
                    if (i(c.get("pId")) != 0 && Store.eq(p.get("commId"), c.get("pId"))) b.append(" 回复 ").append(text(p.get("commNickName")));
                }
                b.append("：").append(text(c.get("commContent"))).append("</li>");
            }
            b.append("</ul>");
        }
        return StubServer.page(s(m.get("artTitle")).isEmpty() ? "能量圈" : decode(m.get("artTitle")), b.toString());
    }

    /** Stored text as the app shows it: URL-decoded where it can be, escaped, line breaks kept. */
    private static String text(Object v) {
        return esc(decode(v)).replace("&lt;br/&gt;", "<br/>").replace("\n", "<br/>");
    }

    private static String decode(Object v) {
        try {
            return URLDecoder.decode(s(v), "UTF-8");
        } catch (Exception e) {
            return s(v);
        }
    }
}
