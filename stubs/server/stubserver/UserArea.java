package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.i;
import static stubserver.Store.s;
import static stubserver.Store.eq;

/**
 * User and account routes (register, codes, logins, profile, password, phone, counts, suggestion);
 * table "users", shared helpers for user records, tokens and points.
 */
public class UserArea {

    private static final Random RANDOM = new Random();

    static void register(StubServer sv) {
        Store st = sv.store;
        sv.register("/user/GetCode", r -> {
            String phone = s(r.str("phoneno")).trim();
            if (phone.isEmpty()) return fail("请输入手机号");
            if (byPhone(st, phone) != null) return fail("该手机号已注册");
            sv.issueCode(phone);
            return ok(null);
        });
        sv.register("/user/Register", r -> {
            String phone = s(r.str("phoneno")).trim();
            String pwd = s(r.str("pwd")).trim().toLowerCase();
            String inviter = s(r.str("poweredSource")).trim();
            if (phone.isEmpty() || pwd.isEmpty()) return fail("手机号和密码不能为空");
            if (byPhone(st, phone) != null) return fail("该手机号已注册");
            if (!inviter.isEmpty() && st.byKey("users", "powerSource", inviter) == null) return fail("邀请码不存在");
            if (!sv.useCode(phone, r.str("verifyCode"))) return fail("验证码错误");
            Map<String, Object> u = newUser(st);
            u.put("nickname", s(r.str("nickname")).trim());
            u.put("phone", phone);
            u.put("pwd", pwd);
            u.put("poweredSource", inviter);
            return ok(null);
        });
        sv.register("/user/Login", r -> {
            Map<String, Object> u = byPhone(st, s(r.str("phoneno")).trim());
            if (u == null) return fail("该手机号未注册");
            if (!s(r.str("password")).trim().equalsIgnoreCase(s(u.get("pwd")))) return fail("密码错误");
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
            return ok(Collections.singletonList(record(st, u)));
        });
        sv.register("/Other/FristLogin", r ->
                ok(byOpenId(st, r.integer("loginType", 0), s(r.str("openId"))) == null ? 1 : 0));
        sv.register("/Other/OtherLogin", r -> {
            int type = r.integer("loginType", 0);
            String openId = s(r.str("openId"));
            if (type < 1 || type > 3 || openId.isEmpty()) return fail("登录信息不完整");
            Map<String, Object> u = byOpenId(st, type, openId);
            if (u == null) {
                u = newUser(st);
                u.put("LoginType", type);
                u.put("OpenId", openId);
                u.put("nickname", s(r.str("nickName")));
                u.put("photourl", s(r.str("photoUrl")));
                u.put("sex", s(r.str("sex")));
                u.put("phone", s(r.str("phone")));
            }
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
            return ok(Collections.singletonList(record(st, u)));
        });
        sv.register("/user/AddPowerSource", r -> {
            Map<String, Object> u = auth(st, r, "userId");
            String code = s(r.str("PowerSource")).trim();
            Map<String, Object> inviter = st.byKey("users", "powerSource", code);
            if (inviter == null) return fail("能量源不存在");
            if (inviter == u) return fail("不能填写自己的能量源");
            u.put("poweredSource", code);
            return ok(null);
        });
        sv.register("/user/SendPwdCode", r -> {
            String phone = s(r.str("phoneNo")).trim();
            if (byPhone(st, phone) == null) return fail("该手机号未注册");
            sv.issueCode(phone);
            return ok(null);
        });
        sv.register("/user/FindPwd", r -> {
            String phone = s(r.str("phoneNo")).trim();
            Map<String, Object> u = byPhone(st, phone);
            String pwd = s(r.str("pwd")).trim().toLowerCase();
            if (u == null) return fail("该手机号未注册");
            if (pwd.isEmpty()) return fail("密码不能为空");
            if (!sv.useCode(phone, r.str("verifyCode"))) return fail("验证码错误");
            u.put("pwd", pwd);
            return ok(null);
        });
        sv.register("/user/GetInfoByUserid", r -> {
            Map<String, Object> u = user(st, r.integer("userid", 0));
            if (u == null) return fail("用户不存在");
            return ok(Collections.singletonList(record(st, u)), 1);
        });
        sv.register("/user/GetGuanzhuCount", r -> ok(focusCount(st, r.integer("userId", 0))));
        sv.register("/user/GetfensiCount", r -> ok(fansCount(st, r.integer("userId", 0))));
        sv.register("/user/App_User_BackgroundImg_Upd", r -> {
            auth(st, r, "UserID").put("BackgroundImg", s(r.str("BackgroundImg")));
            return ok(null);
        });
        sv.register("/user/App_User_Brief_Upd", r -> {
            auth(st, r, "UserID").put("Brief", s(r.str("Brief")));
            return ok(null);
        });
        sv.register("/user/FinishRegister", r -> {
            Map<String, Object> u = auth(st, r, "userId");
            String phone = s(r.str("phoneno")).trim();
            Map<String, Object> owner = byPhone(st, phone);
            if (!phone.isEmpty() && owner != null && owner != u) return fail("该手机号已被使用");
            for (String f : new String[]{"nickname", "username", "sex", "birth", "email", "city"}) {
                if (r.str(f) != null) u.put(f, r.str(f));
            }
            if (!phone.isEmpty()) u.put("phone", phone);
            return ok(null);
        });
        sv.register("/user/User_Pwd_Upd", r -> {
            Map<String, Object> u = auth(st, r, "UserID");
            String pwd = s(r.str("Pwd"));
            if (pwd.isEmpty()) return fail("密码不能为空");
            u.put("pwd", StubServer.md5(pwd));
            return ok(0);
        });
        sv.register("/user/ChangePhoneNoSendCode", r -> {
            String phone = s(r.str("phoneNo")).trim();
            if (phone.isEmpty()) return fail("请输入手机号");
            if (byPhone(st, phone) != null) return fail("该手机号已被使用");
            return ok(Integer.parseInt(sv.issueCode(phone)));
        });
        sv.register("/user/User_Phone_Upd", r -> {
            Map<String, Object> u = auth(st, r, "UserID");
            String phone = s(r.str("Phone")).trim();
            if (phone.isEmpty()) return fail("请输入手机号");
            Map<String, Object> owner = byPhone(st, phone);
            if (owner != null && owner != u) return fail("该手机号已被使用");
            u.put("phone", phone);
            return ok(0);
        });
        sv.register("/user/UserInfo_Get", r -> {
            int me = r.integer("UserID", 0);
            int id = r.integer("OtherUserID", me);
            Map<String, Object> u = user(st, id);
            if (u == null) return fail("用户不存在");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("FenSiCount", fansCount(st, id));
            c.put("GuanZhuCount", focusCount(st, id));
            c.put("IsGuanZhu", st.count("follows", f -> i(f.get("userId")) == me && i(f.get("followId")) == id) > 0 ? 1 : 0);
            c.put("NLQCount", st.count("articles", a -> i(a.get("userId")) == id));
            c.put("EveryDayPK", st.count("reports", a -> i(a.get("userId")) == id));
            c.put("JinJiePk", st.count("posts", a -> i(a.get("userId")) == id));
            c.put("TuiJianCount", recommended(st, u).size());
            c.put("AS_CONTINUONS", SignArea.streak(st, id));
            c.put("MsgCount", st.count("messages", m -> i(m.get("MessageedPeople")) == id && i(m.get("MessageIsRead")) == 0));
            return ok(Collections.singletonList(c));
        });
        sv.register("/user/MySuggestion", r -> {
            String text = s(r.str("contents")).trim();
            if (text.isEmpty()) return fail("请输入意见内容");
            st.insert("suggestions", "id", Store.row("userId", r.integer("userId", 0), "contents", text, "addTime", Store.now()));
            return ok(null);
        });
    }

    // ---- helpers shared with other areas ----

    public static Map<String, Object> user(Store st, int id) {
        return id <= 0 ? null : st.byKey("users", "use_id", id);
    }

    public static Map<String, Object> byPhone(Store st, String phone) {
        return phone == null || phone.isEmpty() ? null : st.byKey("users", "phone", phone);
    }

    static Map<String, Object> byOpenId(Store st, int type, String openId) {
        return st.first("users", u -> i(u.get("LoginType")) == type && eq(u.get("OpenId"), openId));
    }

    /**
     * The user named by the id parameter; refuses when there is none, or when the request carries a
     * token (token / Token) that is not the user's.
     */
    public static Map<String, Object> auth(Store st, Req r, String idParam) {
        Map<String, Object> u = user(st, r.integer(idParam, 0));
        if (u == null) throw new StubServer.Refusal("请先登录");
        String token = r.str("token");
        if (token != null && !token.equals(s(u.get("token")))) throw new StubServer.Refusal("登录已失效，请重新登录");
        return u;
    }

    /** The superset user record sent wherever a user is returned (a copy with the counts filled). */
    public static Map<String, Object> record(Store st, Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        int id = i(u.get("use_id"));
        m.put("userName", u.get("username"));
        m.put("fansCount", fansCount(st, id));
        m.put("focusCount", focusCount(st, id));
        m.put("ReportNum", st.count("reports", a -> i(a.get("userId")) == id));
        return m;
    }

    public static int fansCount(Store st, int id) {
        return st.count("follows", f -> i(f.get("followId")) == id);
    }

    public static int focusCount(Store st, int id) {
        return st.count("follows", f -> i(f.get("userId")) == id);
    }

    /** Users who gave this user's own invite code (powerSource) as their inviter code. */
    public static List<Map<String, Object>> recommended(Store st, Map<String, Object> u) {
        String code = s(u.get("powerSource"));
        return code.isEmpty() ? new ArrayList<>() : st.find("users", o -> eq(o.get("poweredSource"), code));
    }

    /** Adds (or with a negative amount, takes) points and records them in "jifen" for the points history. */
    public static void addJifen(Store st, Map<String, Object> u, int amount, String type) {
        u.put("jifen", String.valueOf(i(u.get("jifen")) + amount));
        st.insert("jifen", "recordid", Store.row("userid", u.get("use_id"), "jifen", amount,
                "AddTime", Store.now(), "jifenType", type));
    }

    /** A new user row with every field of the superset record, an own invite code and 0 points. */
    static Map<String, Object> newUser(Store st) {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 6; k++) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            code = sb.toString();
        } while (st.byKey("users", "powerSource", code) != null);
        Map<String, Object> u = Store.row("use_id", 0, "userguid", UUID.randomUUID().toString(), "token", "",
                "nickname", "", "username", "", "sex", "", "phone", "", "email", "", "city", "", "birth", "",
                "photourl", "", "xinzuo", "", "pwd", "", "powerSource", code, "poweredSource", "",
                "oldName", "", "oldSex", "", "oldBirth", "", "oldPhone", "", "oldEmail", "", "oldCity", "",
                "OldAddress", "", "OldGrade", "", "OldFatherName", "", "OldFatherPhone", "", "OldMotherName", "",
                "OldMotherPhone", "", "OldCount", 0, "jifen", "0", "studyVal", 0, "verifyCode", "",
                "user_x", 0, "user_y", 0, "user_registerDate", Store.now(), "isVerify", "", "isdel", 0,
                "isEnable", 1, "isOnline", "", "user_valide", "", "pkImg", "", "OldState", "",
                "IsRecommend", false, "LoginType", 0, "OpenId", "", "VerifyCount", "", "OldVerifyTime", "",
                "Location", "", "Brief", "", "BackgroundImg", "", "Tel", "");
        return st.insert("users", "use_id", u);
    }
}
