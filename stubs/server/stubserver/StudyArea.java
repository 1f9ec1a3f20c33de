package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.eq;
import static stubserver.Store.i;
import static stubserver.Store.s;

/**
 * Routes of the stand-in backend for study: lists, courses, comments, likes, search, learn home (endpoints.md §6)
 * and the article pages. Data keys studyTypes, studyArticles, studyCourses (ids apart from the articles'),
 * studyCourseTimes, studyCourseServers, studyHotWords, studyCarousel, studyBanners, studyRadios; tables studyReads
 * {studyId, userId}, studyLikes {studyId, userId, type}, studyComments {id, studyId, pid, comment, userid},
 * studySignUps, studyGoods {userId, useredId}.
 */
class StudyArea {

    private static final String[] SIGN_UP = {"people", "courseTime", "coursePath", "courseServer", "back", "stuName",
            "stuSex", "stuBirth", "stuPhone", "stuEmail", "stuCity", "stuAddress", "stuGrade", "stuFatherName",
            "stuFatherPhone", "stuMotherName", "stuMotherPhone"};
    private static final String[][] REQUIRED = {{"stuName", "学员姓名"}, {"stuSex", "性别"}, {"stuBirth", "生日"},
            {"stuCity", "城市"}, {"stuAddress", "地址"}, {"stuGrade", "班级"}, {"stuFatherName", "父亲名字"},
            {"stuFatherPhone", "父亲电话"}, {"stuMotherName", "母亲名字"}, {"stuMotherPhone", "母亲手机"}};

    static void register(StubServer sv) {
        Store st = sv.store;
        sv.register("/Study/GetStudyTabList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.table("studyTypes")) {
                out.add(Store.row("T_ID", t.get("id"), "T_NAME", t.get("name"), "T_ORDERID", t.get("orderId"), "T_TYPEID", 1));
            }
            return ok(out);
        });
        sv.register("/Study/getStudyType", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.table("studyTypes")) {
                out.add(Store.row("courseTypeId", t.get("id"), "courseTypeName", t.get("name")));
            }
            return ok(out);
        });
        sv.register("/Study/GetHotSearch", r -> ok(new ArrayList<>(st.table("studyHotWords"))));
        sv.register("/Study/GetStudyListByTab", r -> {
            String tab = s(r.str("tabName"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : newest(all(st))) {
                if (eq(a.get("studyType"), tab)) out.add(view(st, r, a, r.integer("userId", 0)));
            }
            return ok(out);
        });
        sv.register("/Study/GetAboutCourseList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : hot(st, newest(all(st)))) {
                if (eq(a.get("studyType"), r.str("studyType")) && out.size() < 5) out.add(view(st, r, a, 0));
            }
            return ok(out);
        });
        sv.register("/Study/Search", r -> {
            int types = r.integer("types", 2);
            String content = s(r.str("content")).trim();
            List<Map<String, Object>> arts = newest(st.table("studyArticles"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (types == 3 && content.matches("\\d+")) {
                // learn home: the carousel rows, then the newest few of each study type
                for (Map<String, Object> c : st.table("studyCarousel")) out.add(carousel(st, r, c));
                for (Map<String, Object> t : st.table("studyTypes")) {
                    arts.stream().filter(a -> eq(a.get("studyType"), t.get("name"))).limit(Integer.parseInt(content))
                            .forEach(a -> out.add(view(st, r, a, 0)));
                }
                return ok(out);
            }
            if (types == 4) arts = hot(st, arts);
            for (Map<String, Object> a : arts) {
                String text = s(a.get("title")) + "\n" + s(a.get("summary")) + "\n" + s(a.get("studyType")) + "\n"
                        + s(a.get("contents")).replaceAll("<[^>]*>", "");
                boolean hit = types == 4 || (types == 1 ? eq(a.get("studyType"), content) : !content.isEmpty() && text.contains(content));
                if (hit) out.add(view(st, r, a, r.integer("userId", 0)));
            }
            return ok(out);
        });
        sv.register("/Study/GetStudyInfoById", r -> {
            Map<String, Object> a = item(st, r.integer("studyId", 0));
            if (a == null) return fail("文章不存在");
            Map<String, Object> v = view(st, r, a, r.integer("userId", 0));
            return ok(v.get("GoodCount") + "," + v.get("BadCount") + "," + v.get("CommentCount") + "," + v.get("isGood") + "," + v.get("isBad"));
        });
        sv.register("/Study/AddLikeOrNoLike", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            Map<String, Object> a = item(st, r.integer("articleId", 0));
            int type = r.integer("type", 0);
            if (a == null) return fail("文章不存在");
            if (type != 1 && type != 2) return fail("操作类型错误");
            Map<String, Object> old = st.first("studyLikes", l -> eq(l.get("studyId"), a.get("id")) && eq(l.get("userId"), u.get("use_id")));
            if (old != null) return fail(i(old.get("type")) == 1 ? "您已经赞过了" : "您已经踩过了");
            st.insert("studyLikes", "id", Store.row("studyId", a.get("id"), "userId", u.get("use_id"), "type", type, "addTime", Store.now()));
            return ok(null);
        });
        sv.register("/Study/AddCommnet", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            Map<String, Object> a = item(st, r.integer("studyId", 0));
            int pid = r.integer("pid", 0);
            String text = s(r.str("commnet"));
            if (a == null) return fail("文章不存在");
            if (text.trim().isEmpty()) return fail("评论内容不能为空");
            if (pid > 0 && st.first("studyComments", c -> i(c.get("id")) == pid && eq(c.get("studyId"), a.get("id"))) == null) {
                return fail("评论不存在");
            }
            st.insert("studyComments", "id", Store.row("studyId", a.get("id"), "pid", pid, "comment", text, "back1", "",
                    "addtime", Store.now(), "userid", u.get("use_id")));
            return ok(null);
        });
        sv.register("/Study/GetStudyCommentList", r -> {
            int id = r.integer("studyId", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.find("studyComments", c -> i(c.get("studyId")) == id)) out.add(comment(st, c));
            return ok(out);
        });
        sv.register("/Study/GetStudyGoodList", r -> {
            int me = r.integer("userId", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : rank(st)) {
                Map<String, Object> m = UserArea.record(st, u);
                m.put("flag", st.first("studyGoods", g -> i(g.get("userId")) == me && eq(g.get("useredId"), u.get("use_id"))) != null ? 1 : 0);
                out.add(m);
            }
            return ok(out);
        });
        sv.register("/Study/SendGood", r -> {
            Map<String, Object> me = UserArea.auth(st, r, "userId");
            Map<String, Object> u = UserArea.user(st, r.integer("useredId", 0));
            if (u == null) return fail("用户不存在");
            if (u == me) return fail("不能给自己点赞");
            if (st.first("studyGoods", g -> eq(g.get("userId"), me.get("use_id")) && eq(g.get("useredId"), u.get("use_id"))) != null) {
                return fail("您已经赞过了");
            }
            st.insert("studyGoods", "id", Store.row("userId", me.get("use_id"), "useredId", u.get("use_id"), "addTime", Store.now()));
            u.put("studyVal", i(u.get("studyVal")) + 1);
            return ok(null);
        });
        sv.register("/user/GetMyStudyValCount", r -> {
            Map<String, Object> u = UserArea.user(st, r.integer("userId", 0));
            if (u == null) return fail("用户不存在");
            return ok(rank(st).indexOf(u) + 1);
        });
        sv.register("/Study/GetCourseTimeById", r -> {
            int id = r.integer("courseId", 0);
            if (st.byKey("studyCourses", "id", id) == null) return fail("课程不存在");
            return ok(st.find("studyCourseTimes", t -> i(t.get("courseId")) == id));
        });
        sv.register("/Study/GetCourseServerById", r -> {
            int id = r.integer("courseId", 0);
            if (st.byKey("studyCourses", "id", id) == null) return fail("课程不存在");
            return ok(st.find("studyCourseServers", t -> i(t.get("courseId")) == id));
        });
        sv.register("/Study/AddStudyInfo", r -> {
            int id = r.integer("courseId", 0);
            if (st.byKey("studyCourses", "id", id) == null) return fail("课程不存在");
            if (s(r.str("people")).trim().isEmpty()) return fail("请选择报名人数");
            String time = s(r.str("courseTime"));
            if (st.first("studyCourseTimes", t -> i(t.get("courseId")) == id && eq(t.get("timeContent"), time)) == null) {
                return fail("请选择课程时间");
            }
            for (String[] f : REQUIRED) {
                if (s(r.str(f[0])).trim().isEmpty()) return fail("请填写" + f[1]);
            }
            Map<String, Object> row = Store.row("courseId", id);
            for (String f : SIGN_UP) row.put(f, s(r.str(f)));
            row.put("addTime", Store.now());
            st.insert("studySignUps", "id", row);
            return ok(null);
        });
        sv.register("/Study/GetBannerList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : st.table("studyBanners")) {
                out.add(Store.row("ShowArea", b.get("ShowArea"), "ImageUrl", abs(r, b.get("ImageUrl")), "Title", b.get("Title"),
                        "Content", abs(r, b.get("Content"))));
            }
            return ok(out);
        });
        sv.register("/Study/GetRadioList", r -> {
            int size = r.integer("Pagesize", 9);
            List<Map<String, Object>> rows = st.table("studyRadios");
            List<Map<String, Object>> out = new ArrayList<>();
            for (int k = r.integer("pageIndex", 0) * size; k >= 0 && k < rows.size() && out.size() < size; k++) {
                out.add(Store.row("ImgUrl", abs(r, rows.get(k).get("ImgUrl")), "RadioUrl", abs(r, rows.get(k).get("RadioUrl"))));
            }
            return ok(out, rows.size());
        });
        sv.register("/html/StudyDetail.aspx", r -> page(st, r, false));
        sv.register("/html/Study/html/StudyDetail.aspx", r -> page(st, r, true));
        sv.registerPrefix("/Study/Img/", r -> image(r.rest));
        sv.registerPrefix("/Study/Audio/", r -> tone(r.rest));
    }

    /** Articles, then courses. */
    private static List<Map<String, Object>> all(Store st) {
        List<Map<String, Object>> out = new ArrayList<>(st.table("studyArticles"));
        out.addAll(st.table("studyCourses"));
        return out;
    }

    private static Map<String, Object> item(Store st, int id) {
        for (Map<String, Object> a : all(st)) {
            if (i(a.get("id")) == id) return a;
        }
        return null;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, Object> a) -> s(a.get("addTime"))).reversed());
        return out;
    }

    /** Most read first, then most liked; otherwise in the given order. */
    private static List<Map<String, Object>> hot(Store st, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, Object> a) -> -reads(st, i(a.get("id")))).thenComparing(a -> -votes(st, i(a.get("id")), 1)));
        return out;
    }

    private static int reads(Store st, int id) {
        return st.count("studyReads", x -> i(x.get("studyId")) == id);
    }

    private static int votes(Store st, int id, int type) {
        return st.count("studyLikes", x -> i(x.get("studyId")) == id && i(x.get("type")) == type);
    }

    private static int voted(Store st, int id, int userId, int type) {
        return st.count("studyLikes", x -> i(x.get("studyId")) == id && i(x.get("userId")) == userId && i(x.get("type")) == type) > 0 ? 1 : 0;
    }

    private static int comments(Store st, int id) {
        return st.count("studyComments", x -> i(x.get("studyId")) == id);
    }

    /** A study item as the app reads it: the org.json keys of §1.5 plus contents, isGood and isBad. */
    private static Map<String, Object> view(Store st, Req r, Map<String, Object> a, int userId) {
        int id = i(a.get("id"));
        return Store.row("id", id, "title", s(a.get("title")), "summary", s(a.get("summary")), "contents", s(a.get("contents")),
                "img", abs(r, a.get("img")), "readCount", reads(st, id), "GoodCount", votes(st, id, 1),
                "BadCount", votes(st, id, 2), "CommentCount", comments(st, id), "studyType", s(a.get("studyType")),
                "Video", s(a.get("Video")), "VideoTime", s(a.get("VideoTime")), "IS_Recommend", 1, "addTime", s(a.get("addTime")),
                "isGood", voted(st, id, userId, 1), "isBad", voted(st, id, userId, 2));
    }

    /** A learn-home carousel row (IS_Recommend 0): studyType "1" opens the article page given in summary, "2" the tab named by summary. */
    private static Map<String, Object> carousel(Store st, Req r, Map<String, Object> c) {
        Map<String, Object> a = item(st, i(c.get("id")));
        Map<String, Object> m = "1".equals(s(c.get("studyType"))) && a != null ? view(st, r, a, 0)
                : Store.row("id", 0, "title", "", "summary", s(c.get("summary")));
        if (!s(c.get("title")).isEmpty()) m.put("title", c.get("title"));
        if (a != null && "1".equals(s(c.get("studyType")))) m.put("summary", r.base() + "/html/Study/html/StudyDetail.aspx?id=" + a.get("id"));
        m.put("img", abs(r, c.get("img")));
        m.put("studyType", s(c.get("studyType")));
        m.put("IS_Recommend", 0);
        return m;
    }

    private static Map<String, Object> comment(Store st, Map<String, Object> c) {
        Map<String, Object> u = UserArea.user(st, i(c.get("userid")));
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("nickname", u == null ? "" : s(u.get("nickname")));
        m.put("photourl", u == null ? "" : s(u.get("photourl")));
        return m;
    }

    /** Users by study value (likes received), highest first. */
    private static List<Map<String, Object>> rank(Store st) {
        List<Map<String, Object>> out = new ArrayList<>(st.table("users"));
        out.sort(Comparator.comparing((Map<String, Object> u) -> -i(u.get("studyVal"))).thenComparing(u -> i(u.get("use_id"))));
        return out;
    }

    private static String abs(Req r, Object url) {
        String u = s(url);
        return u.startsWith("/") ? r.base() + u : u;
    }

    /** The article (or course) page; each view counts a read. The in-app reader's page also lists the comments. */
    private static Object page(Store st, Req r, boolean withComments) {
        Map<String, Object> a = item(st, r.integer("id", 0));
        if (a == null) return StubServer.page("学习", "<p>文章不存在</p>");
        int id = i(a.get("id"));
        st.insert("studyReads", "id", Store.row("studyId", id, "userId", r.integer("userId", 0), "addTime", Store.now()));
        StringBuilder b = new StringBuilder("<h2>").append(esc(s(a.get("title")))).append("</h2><p style=\"color:#888\">")
                .append(esc(s(a.get("studyType")))).append(" · ").append(esc(s(a.get("addTime")))).append(" · 阅读 ")
                .append(reads(st, id)).append("</p><img src=\"").append(esc(abs(r, a.get("img")))).append("\">")
                .append(s(a.get("contents"))).append("<p style=\"color:#888\">赞 ").append(votes(st, id, 1)).append(" · 踩 ")
                .append(votes(st, id, 2)).append(" · 评论 ").append(comments(st, id)).append("</p>");
        if (withComments) {
            List<Map<String, Object>> all = st.find("studyComments", c -> i(c.get("studyId")) == id);
            for (Map<String, Object> c : all) {
                if (i(c.get("pid")) != 0) continue;
                b.append(commentHtml(st, c, ""));
                for (Map<String, Object> k : all) {
                    if (eq(k.get("pid"), c.get("id"))) b.append(commentHtml(st, k, "margin-left:24px;"));
                }
            }
        }
        return StubServer.page(s(a.get("title")), b.toString());
    }

    private static String commentHtml(Store st, Map<String, Object> c, String style) {
        Map<String, Object> m = comment(st, c);
        String text = s(m.get("comment"));
        try {
            text = URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException ignored) {
        }
        return "<div style=\"" + style + "border-top:1px solid #eee;padding:6px 0\"><b>" + esc(s(m.get("nickname")))
                + "</b> <span style=\"color:#888\">" + esc(s(m.get("addtime"))) + "</span><br>" + esc(text) + "</div>";
    }

    /** /Study/Img/RRGGBB.png: a plain 160x90 picture of that colour. */
    private static Object image(String name) {
        if (!name.matches("(?i)[0-9a-f]{6}\\.png")) return null;
        int rgb = Integer.parseInt(name.substring(0, 6), 16), w = 160, h = 90;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int k = 0; k < raw.length; k++) {
            int x = k % (1 + 3 * w);
            raw[k] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        ByteBuffer b = ByteBuffer.allocate(8 + 25 + 12 + zn + 12);
        b.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(b, "IDAT", Arrays.copyOf(z, zn));
        chunk(b, "IEND", new byte[0]);
        return new StubServer.Raw(200, "image/png", b.array());
    }

    private static void chunk(ByteBuffer b, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        b.putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).putInt((int) crc.getValue());
    }

    /** /Study/Audio/HZ.wav: one second of that tone, 8 kHz 8-bit mono. */
    private static Object tone(String name) {
        if (!name.matches("\\d{2,4}\\.wav")) return null;
        int hz = Integer.parseInt(name.substring(0, name.indexOf('.'))), n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int k = 0; k < n; k++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * k / 8000.0)));
        return new StubServer.Raw(200, "audio/wav", b.array());
    }
}
