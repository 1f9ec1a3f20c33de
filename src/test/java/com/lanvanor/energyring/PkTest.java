/*
 * Tests the PK screens end to end under Robolectric against a local server whose store the test
 * can read and change directly. Each test first seeds users, reports, posts, likes and follows
 * through the server's HTTP routes, using the static helpers here and the ones inherited from
 * AppTest. It then logs in and builds MainActivity or opens the screen, clicks through it, and
 * waits for asynchronous loads. Assertions cover what the screens show, the toasts, the intents
 * started, and the rows the server stored. Seeding comes before login, and screens are built after
 * login, so each screen loads the seeded data on its first fetch.
 */
package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanvanor.energyring.activity.EnergyRingPublishActivity;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.MyDailyPkHistoryRecordDetailActivity;
import com.lanvanor.energyring.activity.OthersPkDailyActivity;
import com.lanvanor.energyring.activity.PKAdvanceActivity;
import com.lanvanor.energyring.activity.PKAdvanceAwardDetailActivity;
import com.lanvanor.energyring.activity.PKDailyActivity;
import com.lanvanor.energyring.activity.PKDailyRankDetailActivity;
import com.lanvanor.energyring.activity.PKDailyReportActivity;
import com.lanvanor.energyring.activity.PKDailyReportSelectProjectActivity;
import com.lanvanor.energyring.activity.PersonalDailyPKActivity;
import com.lanvanor.energyring.activity.PersonnalStagePKActivity;
import com.lanvanor.energyring.activity.PkAdvanceDetailActivity;
import com.lanvanor.energyring.activity.UserInfoActivity;
import com.lanvanor.energyring.frag.HistoryRecordThisWeekFragment;
import com.lanvanor.energyring.frag.MyDailyPKHistoryRecordFragment;
import com.lanvanor.energyring.frag.MyTodayPKFragment;
import com.lanvanor.energyring.frag.RunRecordThisMonthFragment;
import com.lanvanor.energyring.frag.RunRecordTotalFragment;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.RecordStatisticalView;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.raltania.myActivity.Pk_Gui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The PK jobs: PK tab, daily PK, report, my and others' daily PK, advance PK, stage PK, the rules page. */
public class PkTest extends AppTest {

    /** Registers a user and returns the id the server gave it. */
    static int user(String phone, String nickname) {
        // Every user gets the same password, "secret1", which the tests pass to login later. The
        // id is read from the "use_id" field of the login answer, so registration has to succeed
        // before this login can return it.
        register(phone, nickname, "secret1");
        return record(loginAnswer(phone, "secret1")).getIntValue("use_id");
    }

    /** A daily-PK report made straight on the server: project id, value pairs. */
    static int report(int userId, Object... projectAndValue) throws Exception {
        // Each pair becomes a reportItem[i] query parameter. %5B and %5D are the encoded brackets,
        // and the value is a URL-encoded object literal. For example, report(7, 1, 5, 2, 30) adds
        // reportItem[0] for project 1 with value '5' and reportItem[1] for project 2 with value
        // '30'.
        StringBuilder q = new StringBuilder("/pk/AddReport?userId=" + userId);
        // k steps by two, so k / 2 numbers the items 0, 1, 2 and so on. The arguments must come in
        // pairs, because an odd count makes projectAndValue[k + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < projectAndValue.length; k += 2) {
            q.append("&reportItem%5B").append(k / 2).append("%5D=").append(URLEncoder.encode(
                    "{reportNum:'" + projectAndValue[k + 1] + "', projectId:" + projectAndValue[k] + "}", "UTF-8"));
        }
        // The "Data" field of the answer is the new report's id, which backdate takes as its
        // repId.
        return JSON.parseObject(call(q.toString())).getIntValue("Data");
    }

    /** Moves a report made today the given number of days back (the server has no route for past days). */
    static void backdate(int repId, int days) {
        // Keeps the current time of day and moves only the date. With days = 40, a report made at
        // 09:15 today ends up 40 days earlier at 09:15.
        String date = LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The report row and its item rows are both rewritten, so they carry the same date.
        // Matching uses equals on the boxed repId, so a row only matches if its repId is stored as
        // an Integer.
        for (Map<String, Object> x : server.store.find("reports", x -> x.get("repId").equals(repId))) x.put("repDate", date);
        for (Map<String, Object> x : server.store.find("reportItems", x -> x.get("repId").equals(repId))) x.put("repDate", date);
    }

    /** The fragment of this class the activity shows. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first fragment of the class in the manager's list order. If none matches, it
        // throws an AssertionError naming the class, so the test fails here instead of with a null
        // later on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** An advance-PK post made straight on the server, title and content encoded as the app sends them; returns its id. */
    static int post(int userId, int typeId, String title, String content) throws Exception {
        // Title and content are URL-encoded twice. After the query string's own decoding, the
        // server holds the once-encoded text, which is the form that later assertions undo with a
        // single URLDecoder.decode. The id is the ArtID of the first object in the Data array.
        return JSON.parseObject(call("/pk/AddPost?userId=" + userId + "&postTypeId=" + typeId
                + "&title=" + URLEncoder.encode(URLEncoder.encode(title, "UTF-8"), "UTF-8")
                + "&content=" + URLEncoder.encode(URLEncoder.encode(content, "UTF-8"), "UTF-8")))
                .getJSONArray("Data").getJSONObject(0).getIntValue("ArtID");
    }

    /** Pulls a pull-to-refresh list down from its top, as a finger does. */
    static void pull(View list) {
        // All four events share t as their down time, and each event time is 50 ms after the one
        // before.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y = 0, the top edge, which is where a pull-to-refresh gesture
        // has to start.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        // The drag goes through y = 300 to y = 600 before lifting, so the list sees a long
        // continuous downward pull and not a tap. The events go straight to the view's
        // dispatchTouchEvent.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** The repItemId of the given place in a project's ranking today, as the viewer gets it. */
    static int item(int viewer, int projectId, int place) throws Exception {
        // place is an index into the Data array in the order the server returns it, so place 1 is
        // the second entry of that array. The viewer id is sent along, because the list is fetched
        // as that user sees it.
        return JSON.parseObject(call("/pk/GetReportList?userId=" + viewer + "&projectId=" + projectId))
                .getJSONArray("Data").getJSONObject(place).getIntValue("repItemId");
    }

    /**
     * Reads the follower count from the server's GetfensiCount route. The follow test uses it to
     * check each follow and unfollow on the server side.
     */
    static int fans(int userId) throws Exception {
        return JSON.parseObject(call("/user/GetfensiCount?userId=" + userId)).getIntValue("Data");
    }

    /** Lets posted layout work (e.g. postDelayed list sizing) run. */
    static void settle() {
        // Advances the paused main looper's clock by 100 ms, which runs every task posted with a
        // delay of up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static MainActivity pkTab() {
        // setup() takes the activity through create, start and resume before the PK tab is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view(main, R.id.tab_pk).performClick();
        return main;
    }

    /** The list of the advance-PK page of this type. */
    static ListView list(PKAdvanceActivity advance, int type) {
        for (Fragment f : advance.getSupportFragmentManager().getFragments()) {
            // Each advance-PK page fragment is told apart by its PK_ADVANCE_TYPE argument. The
            // tests ask for types 5, 6 and 7, which they treat as the ranking, newest and followed
            // lists.
            if (f.getArguments().getInt("PK_ADVANCE_TYPE") == type) return f.getView().findViewById(R.id.energy_ring_newest_frag_list_view);
        }
        throw new AssertionError("no list " + type);
    }

    /** The title shown on a post row (index among the posts). */
    static String titleAt(ListView list, int index) {
        // ListView children are only the rows on screen, headers included. For example, with one
        // header and the first visible position 0, post index 0 is child 1. A post that is not
        // laid out gives a null child, and then the method returns null.
        View row = list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return row == null ? null : ((TextView) row.findViewById(R.id.energy_ring_item_user_title)).getText().toString();
    }

    static PKDailyActivity dailyPk() {
        return dailyPk(pkTab());
    }

    static PKDailyActivity dailyPk(MainActivity main) {
        // The daily PK activity is expected to start next from the PK tab. settle() then lets its
        // posted sizing work run before the caller looks at its views.
        view(main, R.id.pk_daily_see_detail).performClick();
        PKDailyActivity daily = next(main, PKDailyActivity.class);
        settle();
        return daily;
    }

    /** The daily PK's rank list, once it has this many rows. */
    static ListView rank(PKDailyActivity daily, int rows) {
        ListView rank = view(daily, R.id.pk_daily_rank_list_view);
        // Waits until the adapter count is exactly rows, then settles so the rows are laid out and
        // rowWith and findViewById can reach them.
        waitFor(() -> rank.getAdapter().getCount() == rows);
        settle();
        return rank;
    }

    /** Opens advance PK from the PK tab. */
    static PKAdvanceActivity advancePk(MainActivity main) {
        // Same pattern as dailyPk: click the entry, take the started activity, then let posted
        // layout run.
        view(main, R.id.pk_advance_see_detail).performClick();
        PKAdvanceActivity advance = next(main, PKAdvanceActivity.class);
        settle();
        return advance;
    }

    /**
     * Seeds two reports for 小明 today (project 1 value 5 and project 2 value 30) and one report for
     * 小红 (project 1 value 3). The like is sent as 小红 on the item at place 1 of project 1. The tab
     * then shows 2 reports, 1 day, 1 like, and first place, since 5 beats 3.
     */
    @Test
    public void pkTabShowsMyNumbersAdsAndEntries() throws Exception {
        int me = user("13800000001", "小明");
        int other = user("13800000002", "小红");
        report(me, 1, 5);
        report(me, 2, 30);
        report(other, 1, 3);
        call("/pk/ZanReportItem?type=1&userId=" + other + "&repItemId=" + item(other, 1, 1));
        login("13800000001", "secret1");

        MainActivity main = pkTab();
        waitFor(() -> text(main, R.id.count_Txt).equals("2次"));
        assertEquals("1天", text(main, R.id.allday_Txt));
        assertEquals("1个", text(main, R.id.zan_Txt));
        assertEquals("1名", text(main, R.id.sort_Txt));
        // Waits for three dot views in the pager indicator.
        waitFor(() -> ((LinearLayout) view(main, R.id.pk_adv_view_pager_dot_layout)).getChildCount() == 3);

        // Each of the three entries on the tab opens its own screen: daily PK, advance PK, and my
        // daily PK.
        view(main, R.id.pk_daily_see_detail).performClick();
        next(main, PKDailyActivity.class);
        advancePk(main);
        view(main, R.id.pkdata_Rel).performClick();
        PersonalDailyPKActivity mine = next(main, PersonalDailyPKActivity.class);
        // Opened from the tab's data area, my daily PK starts on pager page 1. The next test
        // switches to page 0 to reach today's tab.
        assertEquals(1, ((ViewPager) view(mine, R.id.energy_ring_view_pager)).getCurrentItem());
    }

    /**
     * 小红 reports 8 in project 1. 小刚 reports 5 in project 1 and 20 in project 2. 小明 reports
     * nothing, so he has no place.
     */
    @Test
    public void dailyPkProjectsRankLikeAndFollow() throws Exception {
        user("13800000001", "小明");
        int red = user("13800000002", "小红");
        int gang = user("13800000003", "小刚");
        report(red, 1, 8);
        report(gang, 1, 5, 2, 20);
        login("13800000001", "secret1");

        PKDailyActivity daily = dailyPk();
        ListView rank = rank(daily, 2);
        assertEquals(daily.getString(R.string.daily_pk_home_page, "小红"), text(daily, R.id.pk_daily_first_place_name));
        // The count cell joins the value and the unit, so 小红's 8 shows as "8 km".
        assertEquals("8 km", ((TextView) rowWith(rank, "小红").findViewById(R.id.list_view_item_pk_daily_count_and_unit)).getText().toString());
        // Place "0" is what a viewer with no report today gets.
        assertEquals("0", text(daily, R.id.pk_daily_my_place));
        assertEquals("小明", text(daily, R.id.pk_daily_my_name));

        // the strip: 俯卧撑
        RecyclerView strip = view(daily, R.id.daily_pk_project_recycler_view);
        // Strip position 1 selects the second project. Only 小刚 reported there, so the list drops
        // to one row and he becomes first.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> rank.getAdapter().getCount() == 1);
        assertEquals(daily.getString(R.string.daily_pk_home_page, "小刚"), text(daily, R.id.pk_daily_first_place_name));
        // the 'more' grid: back to 跑步
        view(daily, R.id.daily_pk_project_more_button).performClick();
        PopupWindow more = shadowOf(daily.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        GridView grid = (GridView) more.getContentView();
        // The popup grid holds ten projects. Its position 0 brings back the first project and both
        // rows.
        assertEquals(10, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        waitFor(() -> rank.getAdapter().getCount() == 2);
        settle();

        // like 小红's entry
        View zan = rowWith(rank, "小红").findViewById(R.id.list_view_item_pk_daily_zan);
        zan.performClick();
        // The row is looked up again inside the wait, because the list may rebuild its rows after
        // the like. The selected state marks the like as done.
        waitFor(() -> rowWith(rank, "小红").findViewById(R.id.list_view_item_pk_daily_zan).isSelected());
        // The like is also checked on the server, through the Goods count of 小红's first PK data
        // entry.
        assertEquals(1, JSON.parseObject(call("/pk/GetPkData?userId=" + red)).getJSONArray("Data").getJSONObject(0).getIntValue("Goods"));

        // 小红's items, follow and unfollow
        rank.performItemClick(rowWith(rank, "小红"), 0, 0);
        PKDailyRankDetailActivity detail = next(daily, PKDailyRankDetailActivity.class);
        assertEquals("小红", text(detail, R.id.toolbar_title));
        shows(detail, "+ 关注");
        assertTrue(find(detail, "8") != null && find(detail, "跑步") != null);
        find(detail, "+ 关注").performClick();
        shows(detail, "已关注");
        assertEquals("添加关注成功", toast());
        // Following and then unfollowing moves 小红's follower count from 1 back to 0, and each
        // change shows its own toast.
        assertEquals(1, fans(red));
        find(detail, "已关注").performClick();
        shows(detail, "+ 关注");
        assertEquals("取消关注成功", toast());
        assertEquals(0, fans(red));
    }

    /**
     * The controller is kept so that pause() and resume() can be called at the end, which makes
     * the tab load its numbers again after the report.
     */
    @Test
    public void reportTodaysPk() throws Exception {
        user("13800000001", "小明");
        int red = user("13800000002", "小红");
        report(red, 1, 8);
        login("13800000001", "secret1");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        view(main, R.id.tab_pk).performClick();
        // Before reporting, the tab shows 0 reports for 小明.
        waitFor(() -> text(main, R.id.count_Txt).equals("0次"));
        PKDailyActivity daily = dailyPk(main);
        ListView rank = rank(daily, 1);

        daily.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_report));
        PKDailyReportActivity report = next(daily, PKDailyReportActivity.class);
        // the 添加 cell opens the project picker
        RecyclerView chosen = view(report, R.id.pk_daily_report_project_recycler_view);
        settle();
        // the 添加 cell's picture is the number drawable://2130837892 (res/values/public.xml keeps it)
        assertEquals("pk_daily_project_add", report.getResources().getResourceEntryName(2130837892));
        assertEquals("添加", ((TextView) chosen.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.recycler_view_item_pk_daily_report_project_name)).getText().toString());
        chosen.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Peeking leaves the intent in place. It is kept so that receiveResult can later deliver
        // the picker's result to the report screen.
        Intent selectIntent = shadowOf(report).peekNextStartedActivity();
        PKDailyReportSelectProjectActivity select = next(report, PKDailyReportSelectProjectActivity.class);
        RecyclerView all = view(select, R.id.activity_pk_daily_report_project_recycler_view);
        // All ten projects have to be loaded before positions 0 and 1 are picked, which the record
        // rows below label 跑步 and 俯卧撑.
        waitRunning(() -> all.getAdapter().getItemCount() == 10);
        settle();
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_sure));
        // Robolectric does not hand an activity result back by itself. This call feeds the
        // picker's result code and intent into the report screen.
        shadowOf(report).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();

        ListView records = view(report, R.id.pk_daily_report_record_list_view);
        // The record list has one row for each picked project.
        assertEquals(2, records.getAdapter().getCount());
        ((EditText) rowWith(records, "今日跑步:").findViewById(R.id.list_view_item_pk_daily_report_record_content)).setText("5");
        // a project without a value is refused
        report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        // The refusal toast names the project with the empty value, and no activity is started.
        assertEquals("请填写俯卧撑的成绩", toast());
        assertNull(shadowOf(report).peekNextStartedActivity());
        ((EditText) rowWith(records, "俯卧撑:").findViewById(R.id.list_view_item_pk_daily_report_record_content)).setText("30");
        view(report, R.id.pk_daily_report_add_photo).performClick();
        pickImage(report);
        // After one picked image the photo layout has two children, while the saved report at the
        // end lists a single picture.
        assertEquals(2, ((LinearLayout) view(report, R.id.pk_daily_report_photo_layout)).getChildCount());

        report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        // Submitting is asynchronous. The share screen only starts after the server has answered.
        waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent shareIntent = shadowOf(report).peekNextStartedActivity();
        ShareActivity share = next(report, ShareActivity.class);
        assertEquals(ShareActivity.REPORT_PK_SHARE, shareIntent.getIntExtra(ShareActivity.WHICH_SHARE, 0));
        view(share, R.id.share_2_QQ).performClick();
        // Shares are logged with a type. A report share counts as type 1 here, and the advance-PK
        // post share in a later test counts as type 2.
        waitFor(() -> server.store.count("shares", x -> Integer.valueOf(1).equals(x.get("type"))) == 1);
        assertEquals("分享到QQ成功", toast());
        find(share, "取消").performClick();
        assertTrue(share.isFinishing());
        // The report screen finishes and shows its success toast only after the share screen's
        // result reaches it.
        shadowOf(report).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        assertEquals("汇报成功!", toast());
        assertTrue(report.isFinishing());
        // Index 1 is the second stored report. Index 0 is 小红's seeded report.
        Map<String, Object> saved = server.store.table("reports").get(1);
        assertEquals(1, ((List<?>) saved.get("reportPic")).size());

        // back on daily PK, 跑步 again: I am second with 5 km
        ((RecyclerView) view(daily, R.id.daily_pk_project_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> rank.getAdapter().getCount() == 2);
        assertEquals("2", text(daily, R.id.pk_daily_my_place));
        assertEquals("5 km", text(daily, R.id.pk_daily_my_count_and_unit));
        // and back on the PK tab my numbers count the report
        mainController.pause().resume();
        waitFor(() -> text(main, R.id.count_Txt).equals("1次"));
        assertEquals("1天", text(main, R.id.allday_Txt));
    }

    /**
     * One report today with two items (5 km run and 30 push-ups) and a second 3 km run report
     * moved 40 days back. Forty days is more than any month, so the old run shows only in the
     * total view.
     */
    @Test
    public void myDailyPkTodayHistoryAndCover() throws Exception {
        int me = user("13800000001", "小明");
        report(me, 1, 5, 2, 30);
        backdate(report(me, 1, 3), 40);
        login("13800000001", "secret1");
        MainActivity main = pkTab();
        view(main, R.id.pkdata_Rel).performClick();
        PersonalDailyPKActivity mine = next(main, PersonalDailyPKActivity.class);
        assertEquals("我的每日PK", text(mine, R.id.toolbar_title));

        // history: the projects I reported, 跑步 opens its records
        RecyclerView grid = fragment(mine, MyDailyPKHistoryRecordFragment.class).getView()
                .findViewById(R.id.frgment_pk_daily_hisotry_recycler_view);
        // The history grid has one cell per project ever reported: 跑步 and 俯卧撑.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        settle();
        assertNotNull(find(grid, "俯卧撑"));
        ((View) find(grid, "跑步").getParent()).performClick();
        MyDailyPkHistoryRecordDetailActivity records = next(mine, MyDailyPkHistoryRecordDetailActivity.class);
        assertEquals("跑步记录", text(records, R.id.toolbar_title));
        RecordStatisticalView week = fragment(records, HistoryRecordThisWeekFragment.class).getView()
                .findViewById(R.id.history_this_week_statistical);
        waitFor(() -> "5 km".equals(week.getTitleDescribe()));
        // The week chart has seven values. Today's 5 is the last one, and the backdated run falls
        // outside the week.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 5), week.getData());
        RecordStatisticalView month = fragment(records, RunRecordThisMonthFragment.class).getView()
                .findViewById(R.id.history_this_month_statistical);
        waitFor(() -> "5 km".equals(month.getTitleDescribe()));
        // The month chart has one value per day so far, so its size equals today's day of the
        // month, and today's 5 is the last value.
        assertEquals(LocalDateTime.now().getDayOfMonth(), month.getData().size());
        assertEquals(5, (int) month.getData().get(month.getData().size() - 1));
        view(records, R.id.total).performClick();
        settle();
        View total = fragment(records, RunRecordTotalFragment.class).getView();
        // The total is the sum of both runs: 5 + 3 = 8 km.
        waitFor(() -> ((TextView) total.findViewById(R.id.pk_daily_record_total_count)).getText().toString().equals("8km"));
        ListView totalList = total.findViewById(R.id.common_list_frag_list_view);
        // The total list has to hold both runs, the 3 km one and the 5 km one.
        waitFor(() -> totalList.getAdapter().getCount() >= 2);
        settle();
        assertNotNull(find(totalList, "3 km"));
        assertNotNull(find(totalList, "5 km"));

        // today's tab: today's items
        ((ViewPager) view(mine, R.id.energy_ring_view_pager)).setCurrentItem(0);
        ListView today = fragment(mine, MyTodayPKFragment.class).getView().findViewById(R.id.common_list_frag_list_view);
        // Page 0 is today's tab, which lists today's items with the value and unit joined without
        // a space.
        waitFor(() -> find(today, "30个") != null);
        assertNotNull(find(today, "5km"));

        // a tap above the tabs changes the cover image
        View cover = view(mine, R.id.my_every_day_pk_image_layout);
        // A down and an up at the same point, y = 10 near the top of the cover layout, make a tap
        // with no drag.
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        pickImage(mine);
        // The new cover is uploaded first. The session's pkImg is set once the upload returns, and
        // it must match the users row on the server.
        waitFor(() -> !LoginSession.getSession().getUserInfo().getPkImg().isEmpty());
        String img = LoginSession.getSession().getUserInfo().getPkImg();
        assertTrue(img.contains("/upload/"));
        assertEquals(img, server.store.byKey("users", "use_id", me).get("pkImg"));
    }

    /**
     * 小红 reports project 1 value 8 and project 8 value 20. Tapping her avatar in the rank list
     * opens her profile, and from there her daily PK.
     */
    @Test
    public void anotherUsersDailyPk() throws Exception {
        user("13800000001", "小明");
        int red = user("13800000002", "小红");
        report(red, 1, 8, 8, 20);
        login("13800000001", "secret1");
        PKDailyActivity daily = dailyPk();
        rowWith(rank(daily, 1), "小红").findViewById(R.id.list_view_item_pk_daily_head).performClick();
        UserInfoActivity info = next(daily, UserInfoActivity.class);
        // Her profile counts one daily PK, her single report of today.
        waitFor(() -> text(info, R.id.tv_daypk_num).equals("1"));
        view(info, R.id.userinfo_tv_my_dail_pk).performClick();
        OthersPkDailyActivity others = next(info, OthersPkDailyActivity.class);
        assertEquals("小红的今日PK", text(others, R.id.toolbar_title));
        ListView list = view(others, R.id.common_list_frag_list_view);
        // Both of her items appear, each with its unit, together with the project named 阅读.
        waitFor(() -> find(list, "20页") != null);
        assertNotNull(find(list, "8km"));
        assertNotNull(find(list, "阅读"));
    }

    /**
     * 小红 posts types 1 and 2, and 小刚 posts type 3. 小刚 likes 小红's notes post, and 小明 follows 小红
     * before logging in.
     */
    @Test
    public void advancePkListsPublishVoteCommentShareAward() throws Exception {
        int me = user("13800000001", "小明");
        int red = user("13800000002", "小红");
        int gang = user("13800000003", "小刚");
        post(red, 1, "晨跑打卡", "五公里");
        int notes = post(red, 2, "读书笔记", "第一章");
        post(gang, 3, "吉他弹唱", "新曲");
        call("/pk/AddLikeOrNoLike?type=1&userId=" + gang + "&articleId=" + notes);
        call("/pk/AddOrCancelFriend?type=1&userId=" + me + "&oUserId=" + red);
        login("13800000001", "secret1");
        PKAdvanceActivity advance = advancePk(pkTab());
        ListView rankList = list(advance, 5), newest = list(advance, 6), followed = list(advance, 7);
        // Each expected count is the number of posts plus 2, because the wrapped list adapter also
        // counts the list's two non-post views. The followed list holds only 小红's two posts.
        waitFor(() -> rankList.getAdapter().getCount() == 3 + 2 && newest.getAdapter().getCount() == 3 + 2
                && followed.getAdapter().getCount() == 2 + 2);
        settle();
        // The notes post ranks first because it is the only post with a like. The guitar post
        // heads the newest list because it was posted last.
        assertEquals("读书笔记", titleAt(rankList, 0));
        assertEquals("吉他弹唱", titleAt(newest, 0));
        assertNull(find(followed, "吉他弹唱"));
        assertNotNull(find(followed, "晨跑打卡"));

        // the award of the month
        assertEquals(advance.getString(R.string.pk_advance_current_award, "智能运动手环"), text(advance, R.id.pk_advance_current_award));
        view(advance, R.id.pk_advance_current_award).performClick();
        PKAdvanceAwardDetailActivity award = next(advance, PKAdvanceAwardDetailActivity.class);
        String awardUrl = shadowOf((WebView) view(award, R.id.webview)).getLastLoadedUrl();
        // The award page URL is fetched again through call, with the server's base URL removed, to
        // check that the page names the award.
        assertTrue(call(awardUrl.substring(server.url().length())).contains("智能运动手环"));

        // publish: a category must be picked
        view(advance, R.id.pk_advance_publish_image).performClick();
        Intent publishIntent = shadowOf(advance).peekNextStartedActivity();
        // The publish screen is opened with publish_type 2 from advance PK.
        assertEquals(2, publishIntent.getIntExtra("publish_type", 0));
        EnergyRingPublishActivity publish = next(advance, EnergyRingPublishActivity.class);
        ((EditText) view(publish, R.id.energy_ring_publish_title)).setText("我的画");
        ((EditText) view(publish, R.id.energy_ring_publish_content)).setText("第一幅\n第二幅");
        publish.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        // Submitting without a category is refused with a toast. The picker dialog then offers
        // four categories.
        waitFor(() -> "请选择进阶PK分类".equals(toast()));
        view(publish, R.id.pk_advance_publish_type_picker).performClick();
        assertEquals(4, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_strings_picker_list_view)).getAdapter().getCount());
        pick("才艺展示");
        assertEquals("才艺展示", text(publish, R.id.pk_advance_publish_type_picker));
        publish.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        Intent shareIntent = shadowOf(publish).peekNextStartedActivity();
        ShareActivity share = next(publish, ShareActivity.class);
        // A post share is started with share type 4.
        assertEquals(4, shareIntent.getIntExtra(ShareActivity.WHICH_SHARE, 0));
        Map<String, Object> mine = server.store.first("posts", x -> Integer.valueOf(me).equals(x.get("userId")));
        assertTrue(((ShareContent) shareIntent.getParcelableExtra("shareContent")).url.endsWith("postId=" + mine.get("postId")));
        // 才艺展示 is stored as postTypeId 3. Newlines in the content are sent as <br/>, and the
        // content is stored URL-encoded.
        assertEquals(3, mine.get("postTypeId"));
        assertEquals("第一幅<br/>第二幅", URLDecoder.decode((String) mine.get("content"), "UTF-8"));
        find(share, "取消").performClick();
        shadowOf(publish).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        assertEquals("恭喜，帖子发布成功!", toast());
        assertTrue(publish.isFinishing());
        // The new post only shows in the newest list after a pull-to-refresh.
        pull(newest);
        waitFor(() -> "我的画".equals(titleAt(newest, 0)));

        // a post: vote, comment, reply, share
        tapRow(rankList, "读书笔记");
        PkAdvanceDetailActivity detail = next(advance, PkAdvanceDetailActivity.class);
        assertTrue(shadowOf((WebView) view(detail, R.id.pk_advance_detail_web_view)).getLastLoadedUrl().endsWith("postId=" + notes));
        // The ticket total starts at 1, which is 小刚's seeded like.
        waitFor(() -> text(detail, R.id.pk_advance_detail_bottom_total_ticket)
                .equals(detail.getString(R.string.pk_advance_detail_total_ticket, 1)));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_zan));
        // The zan menu item stores a like row for 小明 on the server.
        waitFor(() -> server.store.count("postLikes", x -> Integer.valueOf(me).equals(x.get("userId"))) == 1);
        view(detail, R.id.pk_advance_detail_bottom_comment).performClick();
        EditText input = view(detail, R.id.pk_advance_detail_input_comment);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("写得好");
        // The send action on the keyboard submits the comment.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shows(detail, "写得好");
        // After 小明's vote the total is 2.
        assertEquals(detail.getString(R.string.pk_advance_detail_total_ticket, 2), text(detail, R.id.pk_advance_detail_bottom_total_ticket));
        View commentRow = find(detail, "写得好");
        while (commentRow.getId() != R.id.activity_energy_ring_detail_layout) commentRow = (View) commentRow.getParent();
        commentRow.performClick();
        input.setText("谢谢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shows(detail, "谢谢");
        // Comment text is stored percent-encoded, so the reply is found by its encoded form.
        Map<String, Object> reply = server.store.first("postComments", x -> x.get("commContent").equals("%E8%B0%A2%E8%B0%A2"));
        // A top-level comment has pId 0, and the reply's pId is that comment's commId.
        assertEquals(server.store.first("postComments", x -> x.get("pId").equals(0)).get("commId"), reply.get("pId"));
        assertEquals("2", text(detail, R.id.pk_advance_detail_bottom_comment));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_share));
        Intent detailShare = shadowOf(detail).peekNextStartedActivity();
        assertEquals(ShareActivity.ADVANCE_PK_SHARE, detailShare.getIntExtra(ShareActivity.WHICH_SHARE, 0));
        ShareContent shared = detailShare.getParcelableExtra("shareContent");
        // The share content carries the post's own title and content.
        assertEquals(List.of("读书笔记", "第一章"), List.of(shared.title, shared.content));
        view(next(detail, ShareActivity.class), R.id.share_2_QQ).performClick();
        waitFor(() -> server.store.count("shares", x -> Integer.valueOf(2).equals(x.get("type"))) == 1);
    }

    /**
     * 小明 has two posts and 小红 has one.
     */
    @Test
    public void stagePkMineWithDeleteAndAnotherUsers() throws Exception {
        int me = user("13800000001", "小明");
        int red = user("13800000002", "小红");
        post(me, 1, "晨练", "五点起床");
        post(me, 2, "练字", "一页");
        post(red, 3, "唱歌", "一首");
        login("13800000001", "secret1");

        // mine, from the personal centre: my posts, each with delete
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view(main, R.id.tab_person).performClick();
        view(main, R.id.tv_my_stage_pk).performClick();
        PersonnalStagePKActivity stage = next(main, PersonnalStagePKActivity.class);
        assertEquals("我的进阶PK", text(stage, R.id.toolbar_title));
        ListView mine = view(stage, R.id.energy_ring_newest_frag_list_view);
        // The personal list shows only 小明's two posts, plus the two non-post views.
        waitFor(() -> mine.getAdapter().getCount() == 2 + 2);
        settle();
        assertNull(find(mine, "唱歌"));
        View delete = rowWith(mine, "练字").findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Deleting a post removes it from the list and from the server, which leaves 小明 with one
        // post.
        delete.performClick();
        waitFor(() -> mine.getAdapter().getCount() == 1 + 2);
        assertEquals(1, server.store.count("posts", x -> Integer.valueOf(me).equals(x.get("userId"))));

        // 小红's, from her profile (opened from her post in advance PK): no delete
        view(main, R.id.tab_pk).performClick();
        PKAdvanceActivity advance = advancePk(main);
        ListView newest = list(advance, 6);
        waitFor(() -> newest.getAdapter().getCount() == 2 + 2);
        settle();
        rowWith(newest, "唱歌").findViewById(R.id.energy_ring_item_user_head).performClick();
        UserInfoActivity redInfo = next(advance, UserInfoActivity.class);
        // 小红's profile counts one advance-PK post.
        waitFor(() -> text(redInfo, R.id.tv_advance_num).equals("1"));
        view(redInfo, R.id.tv_userinfo_my_stage_pk).performClick();
        PersonnalStagePKActivity hers = next(redInfo, PersonnalStagePKActivity.class);
        assertEquals("小红的进阶PK", text(hers, R.id.toolbar_title));
        ListView list = view(hers, R.id.energy_ring_newest_frag_list_view);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        settle();
        // On another user's stage PK page, the delete button is hidden.
        assertEquals(View.GONE, rowWith(list, "唱歌").findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void pkRulesFromThePkTab() {
        // This test seeds nothing and logs no one in, and the rules page opens all the same.
        MainActivity main = pkTab();
        view(main, R.id.pk_rightTxt).performClick();
        Pk_Gui rules = next(main, Pk_Gui.class);
        assertEquals("PK规则", ((TextView) view(rules, R.id.title_Include).findViewById(R.id.cententtxt)).getText().toString());
        // The body text is reached by layout position: the first child of the second child of the
        // title include's parent.
        String body = ((TextView) ((ViewGroup) ((ViewGroup) view(rules, R.id.title_Include).getParent()).getChildAt(1)).getChildAt(0))
                .getText().toString();
        // The rules text starts with the daily-PK section and contains an advance-PK section after
        // a blank line.
        assertTrue(body.startsWith("每日PK\n1. 每天上报当天的运动项目成绩") && body.contains("\n\n进阶PK\n"));
        // The return button in the title bar finishes the rules activity.
        view(rules, R.id.title_Include).findViewById(R.id.return_Btn).performClick();
        assertTrue(rules.isFinishing());
    }
}
