package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.Store.i;
import static stubserver.Store.s;

/**
 * Daily sign-in routes; table "signs" {Id, UserId, DateTime, Continuons}, points from the "config" row.
 */
public class SignArea {

    static void register(StubServer sv) {
        Store st = sv.store;
        sv.register("/Article/ArticleSign", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            int id = i(u.get("use_id"));
            if (lastSign(st, id, Store.today()) != null) return fail("今天已签到");
            Map<String, Object> before = lastSign(st, id, day(-1));
            st.insert("signs", "Id", Store.row("UserId", id, "DateTime", Store.now(),
                    "Continuons", before == null ? 1 : i(before.get("Continuons")) + 1));
            UserArea.addJifen(st, u, i(st.table("config").get(0).get("signJifen")), "签到");
            return ok(null);
        });
        sv.register("/Article/GetSignInfo", r -> {
            Map<String, Object> u = UserArea.auth(st, r, "userId");
            int id = i(u.get("use_id"));
            String month = Store.today().substring(0, 7);
            List<Map<String, Object>> list = st.find("signs", g -> i(g.get("UserId")) == id && s(g.get("DateTime")).startsWith(month));
            list.sort(Comparator.comparing(g -> s(g.get("DateTime"))));
            int points = 0;
            for (Map<String, Object> j : st.find("jifen", j -> i(j.get("userid")) == id && "签到".equals(j.get("jifenType")))) {
                points += i(j.get("jifen"));
            }
            return ok(Store.row("jifen", points, "list", list));
        });
    }

    /** Current run of consecutive sign-in days, still counted when the last sign-in was yesterday. */
    public static int streak(Store st, int userId) {
        Map<String, Object> g = lastSign(st, userId, Store.today());
        if (g == null) g = lastSign(st, userId, day(-1));
        return g == null ? 0 : i(g.get("Continuons"));
    }

    private static Map<String, Object> lastSign(Store st, int userId, String date) {
        return st.first("signs", g -> i(g.get("UserId")) == userId && s(g.get("DateTime")).startsWith(date));
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
