/*
 * Runs each personal-centre job end to end. Users, follows, posts, signs and points are set up on
 * the test server through its HTTP calls. The app is then started and signed in from the personal
 * tab, and its screens are tapped; Robolectric shadows catch each next activity, dialog, popup and
 * toast and read their views. Static helpers here build server state and read it back, and
 * PersonalRulesTest uses them as well. A city set through a system property feeds the location
 * stub and is cleared after each test, and Contacts answers contact queries with three fixed
 * entries for the invite test.
 */
package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.GenericRequest;
import com.lanvanor.energyring.activity.InviteFriendActivity;
import com.lanvanor.energyring.activity.InviteFriendPeopleActivity;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.OthersFansAttentionActivity;
import com.lanvanor.energyring.activity.OthersPkDailyActivity;
import com.lanvanor.energyring.activity.PersonalCenterIntegralRanklist;
import com.lanvanor.energyring.activity.PersonalCenterMessageNotifyDetail;
import com.lanvanor.energyring.activity.PersonalCenterMyChatActivity;
import com.lanvanor.energyring.activity.PersonalCenterMyEnergyRingActivity;
import com.lanvanor.energyring.activity.PersonalCenterMyFriendActivity;
import com.lanvanor.energyring.activity.PersonalDataMyDataActivity;
import com.lanvanor.energyring.activity.PersonalMyRecommendActivity;
import com.lanvanor.energyring.activity.PersonnalStagePKActivity;
import com.lanvanor.energyring.activity.UserInfoActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.adapters.CitySelectAdapter;
import com.lanvanor.energyring.entities.CityDatabaseEntity;
import com.lanvanor.energyring.entities.MemberEntity;
import com.lanvanor.energyring.entities.PersonalCenterListItemEntity;
import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.widget.WheelView;
import com.raltania.myActivity.More_Reco;
import com.raltania.xrecycle.XRecyclerView;
import com.weldavik.activity.MyFansActivity;
import com.weldavik.activity.MyFocusActivity;
import com.weldavik.activity.MyMsgActivity;
import com.weldavik.activity.PersonalCenterIntegralIntro;
import com.weldavik.activity.PersonalDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The personal centre's jobs, each from the app's start through the real screens. */
public class PersonalTest extends AppTest {

    /**
     * Clears the city after each test, so a later test that never sets it does not inherit this
     * one's location.
     */
    @After
    public void noLocation() {
        System.clearProperty("stub.location.city");
    }

    /**
     * Taps the personal tab, signs in on the login screen it opens (the main screen stopped meanwhile), and taps
     * the tab again.
     */
    static void signIn(MainActivity main, String phone, String password) {
        view(main, R.id.tab_person).performClick();
        UserLoginActivity login = next(main, UserLoginActivity.class);
        // Main is paused and stopped while the login screen runs, as it would be on a device, and
        // is restarted afterwards so the personal tab reloads with the new session.
        mainController.pause().stop();
        login(login, phone, password);
        // the tab's fragment may have asked for a login screen as well (a second one, on the first tap)
        for (Intent more; (more = shadowOf(main).getNextStartedActivity()) != null; ) {
            // Each further started activity must also be a login screen; the loop drains them, so
            // the started-activity queue is empty before the tab is tapped again.
            assertEquals(UserLoginActivity.class.getName(), more.getComponent().getClassName());
        }
        mainController.restart().start().resume();
        // The second tap, now signed in, shows the personal centre itself.
        view(main, R.id.tab_person).performClick();
    }

    /** Starts the app and signs this user (password secret1) in from the personal tab. */
    static MainActivity startSignedIn(String phone) {
        MainActivity main = startApp();
        signIn(main, phone, "secret1");
        return main;
    }

    /** Registers a user (with an inviter code, may be empty) and signs in on the server: the login record. */
    static JSONObject user(String phone, String nickname, String inviter) {
        // Registers with password secret1 and then logs in; the login record carries the use_id,
        // token and powerSource (invite code) that the tests use for server calls.
        register(phone, nickname, "secret1", inviter);
        return record(loginAnswer(phone, "secret1"));
    }

    static JSONObject userOnServer(int id) {
        // The server's current copy of a user, used to assert what a screen saved.
        return record(call("/user/GetInfoByUserid?userid=" + id));
    }

    static void follow(JSONObject a, JSONObject b) {
        // type=1, signed with a's token, makes a follow b; this is one direction only, so b does
        // not follow a back.
        call("/pk/AddOrCancelFriend?type=1&userId=" + a.getIntValue("use_id") + "&token=" + a.getString("token")
                + "&oUserId=" + b.getIntValue("use_id"));
    }

    /** Makes two users follow each other: friends. */
    static void befriend(JSONObject a, JSONObject b) {
        follow(a, b);
        follow(b, a);
    }

    static String remark(AdapterView<?> list, int row) {
        // Reads the remark of a row's entity. In the personal centre list this holds the row's
        // value (a count, or the invite code in row 0) rather than its label.
        return ((PersonalCenterListItemEntity) list.getAdapter().getItem(row)).getRemark();
    }

    /** True once Glide has loaded this image (URL) into the view. */
    static boolean shown(ImageView v, String url) {
        // Glide keeps its request in the view's tag; with anything else there, no load is counted
        // as shown.
        if (!(v.getTag() instanceof GenericRequest)) return false;
        GenericRequest<?, ?, ?, ?> request = (GenericRequest<?, ?, ?, ?>) v.getTag();
        try {
            // The request's model is private, so it is read by reflection. The load counts only
            // when the model is this URL and the request has completed.
            Field model = GenericRequest.class.getDeclaredField("model");
            model.setAccessible(true);
            return url.equals(model.get(request)) && request.isComplete();
        } catch (ReflectiveOperationException e) {
            // Reflection failures fail the test instead of reading as not shown.
            throw new AssertionError(e);
        }
    }

    @Test
    public void personalCentreShowsMyHeaderAndCountsAndChangesMyAvatar() throws Exception {
        // The location stub reports this city, and the header address must show it.
        System.setProperty("stub.location.city", "杭州市");
        JSONObject me = user("13800000001", "小明", "");
        JSONObject fan = user("13800000002", "小红", me.getString("powerSource"));
        JSONObject idol = user("13800000003", "小刚", "");
        follow(fan, me);
        follow(me, idol);
        call("/Article/AddArticle?userId=" + me.getIntValue("use_id") + "&token=" + me.getString("token") + "&content=hello");

        MainActivity main = startSignedIn("13800000001");
        AdapterView<?> rows = view(main, R.id.personal_center_bottom_list_part_1);
        // The wait covers the header and counts loading from the server. In the rows, 4 is my fans
        // count, 0 my invite code and 3 my follows count.
        waitFor(() -> text(main, R.id.personal_center_user_nick_name).equals("小明")
                && text(main, R.id.personal_center_user_score).equals("0积分") && remark(rows, 4).equals("1"));
        assertEquals("杭州市", text(main, R.id.personal_center_user_address));
        assertEquals(me.getString("powerSource"), remark(rows, 0));
        assertEquals("1", remark(rows, 3));
        // Each count tile's text starts with its number on the first line: one post, no daily or
        // stage PK, and one recommendation from the fan who used my code.
        assertEquals("1", text(main, R.id.tv_my_energy_ring).split("\n")[0]);
        assertEquals("0", text(main, R.id.tv_my_dail_pk).split("\n")[0]);
        assertEquals("0", text(main, R.id.tv_my_stage_pk).split("\n")[0]);
        assertEquals("1", text(main, R.id.tv_my_recomonde).split("\n")[0]);

        view(main, R.id.personal_center_user_head).performClick();
        // Picking an image uploads it. The URL the server stores must lie under /upload/ and must
        // reach the local session as well.
        pickImage(main);
        int id = me.getIntValue("use_id");
        waitFor(() -> !userOnServer(id).getString("photourl").isEmpty());
        String url = userOnServer(id).getString("photourl");
        assertTrue(url, url.startsWith(server.url() + "/upload/"));
        waitFor(() -> LoginSession.getSession().getUserInfo().getPhotourl().equals(url));
        // Cycling the main screen makes the header load again; the wait passes only once Glide has
        // completed a load of the new URL into the head view.
        mainController.pause().stop().restart().start().resume();
        ImageView head = view(main, R.id.personal_center_user_head);
        waitFor(() -> shown(head, url));
    }

    /** Turns a city wheel to the named entry (its rows come from the city database). */
    static void turnTo(WheelView wheel, String name) {
        // Waits until the wheel's rows include the name, then selects that index without
        // animation. Idling the main looper runs the work the change posted before the next wheel
        // is turned.
        waitFor(() -> ((CitySelectAdapter) wheel.getViewAdapter()).getData().stream().anyMatch(c -> c.getName().equals(name)));
        List<CityDatabaseEntity> rows = ((CitySelectAdapter) wheel.getViewAdapter()).getData();
        for (int k = 0; k < rows.size(); k++) {
            if (rows.get(k).getName().equals(name)) wheel.setCurrentItem(k, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String row(ListView list, int row) {
        // The text a data row currently holds.
        return ((StudyCourseSignUpStep2TableEntity) list.getAdapter().getItem(row)).getTableInput();
    }

    @Test
    public void myDataEditsNicknameSexBirthdayCityAndEmailAndShowsThemAgain() throws Exception {
        int id = user("13800000001", "小明", "").getIntValue("use_id");
        MainActivity main = startSignedIn("13800000001");
        clickItem(main, R.id.personal_center_bottom_list_part_1, 1);
        // My data is opened for result. The screen is built from that intent, and its result is
        // fed back to main later.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        PersonalDataMyDataActivity data = Robolectric.buildActivity(PersonalDataMyDataActivity.class, intent).setup().get();
        ListView list = view(data, R.id.personal_data_my_data_list_view);
        assertEquals("小明", row(list, 0));

        // Row order, as the final assertion lists it: 0 nickname, 1 empty, 2 sex, 3 birthday, 4
        // phone, 5 email, 6 city.
        editRow(data, R.id.personal_data_my_data_list_view, 0, "明明");
        editRow(data, R.id.personal_data_my_data_list_view, 5, "ming@example.com");
        list.performItemClick(null, 2, 2);
        pick("女");
        list.performItemClick(null, 3, 3);
        ViewGroup date = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        shadowOf(Looper.getMainLooper()).idle();
        // The first column is dragged by 28 × its height / 5. The birthday expected is today's
        // month and day 28 years earlier, zero-padded as yyyy-MM-dd, so this drag must move the
        // year back by 28.
        drag(date.getChildAt(0), 28 * date.getChildAt(0).getHeight() / 5f);
        Calendar today = Calendar.getInstance();
        String birth = String.format(Locale.US, "%d-%02d-%02d", today.get(Calendar.YEAR) - 28,
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertEquals(birth, row(list, 3));
        ShadowDialog.getLatestDialog().dismiss();
        list.performItemClick(null, 6, 6);
        Dialog city = ShadowDialog.getLatestDialog();
        // Province, city and district are turned in that order, each waiting for its rows. The
        // confirmed city is stored as the three names joined with nothing between them.
        turnTo(city.findViewById(R.id.dialog_city_picker_province), "浙江省");
        turnTo(city.findViewById(R.id.dialog_city_picker_city), "杭州市");
        turnTo(city.findViewById(R.id.dialog_city_picker_district), "西湖区");
        city.findViewById(R.id.widget_strings_picker_sure).performClick();

        // Complete saves and then finishes the screen; the server copy must then hold each edited
        // field.
        data.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_complete));
        waitFor(data::isFinishing);
        assertEquals("保存成功", toast());
        JSONObject saved = userOnServer(id);
        assertEquals("明明", saved.getString("nickname"));
        assertEquals("女", saved.getString("sex"));
        assertEquals(birth, saved.getString("birth"));
        assertEquals("浙江省杭州市西湖区", saved.getString("city"));
        assertEquals("ming@example.com", saved.getString("email"));
        // Feeding the result back lets main refresh the nickname; the new address shows only after
        // main has been restarted.
        shadowOf(main).receiveResult(intent, shadowOf(data).getResultCode(), null);
        waitFor(() -> text(main, R.id.personal_center_user_nick_name).equals("明明"));
        mainController.pause().stop().restart().start().resume();
        waitFor(() -> text(main, R.id.personal_center_user_address).equals("浙江省杭州市西湖区"));

        clickItem(main, R.id.personal_center_bottom_list_part_1, 1);
        data = Robolectric.buildActivity(PersonalDataMyDataActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        list = view(data, R.id.personal_data_my_data_list_view);
        // Reopening the screen shows each row from the saved data, with row 1 still empty.
        assertEquals(List.of("明明", "", "女", birth, "13800000001", "ming@example.com", "浙江省杭州市西湖区"),
                List.of(row(list, 0), row(list, 1), row(list, 2), row(list, 3), row(list, 4), row(list, 5), row(list, 6)));
    }

    static View page(AppCompatActivity a, int index) {
        // The root view of the fragment at this index in the activity's support fragment manager,
        // taken in the order the manager lists them.
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void profileShowsHeaderAndTabsFollowsMessagesAndEditsMine() throws Exception {
        JSONObject me = user("13800000001", "小明", "");
        JSONObject fan = user("13800000002", "小红", "");
        follow(fan, me);
        call("/Article/AddArticle?userId=" + fan.getIntValue("use_id") + "&token=" + fan.getString("token") + "&content=morning-run");
        // A PK report for the fan, so the profile's record and today tabs have rows.
        PkTest.report(fan.getIntValue("use_id"), 1, 5);
        MainActivity main = startSignedIn("13800000001");

        // Row 4 of the personal list opens my fans.
        clickItem(main, R.id.personal_center_bottom_list_part_1, 4);
        MyFansActivity fans = next(main, MyFansActivity.class);
        rowWith(view(fans, R.id.fans_list), "小红").performClick();
        PersonalDetailsActivity other = next(fans, PersonalDetailsActivity.class);
        // The fan's profile: no fans, one follow (me), and no position or brief.
        waitFor(() -> text(other, R.id.name_text).equals("小红") && text(other, R.id.fans).equals("粉丝：0"));
        assertEquals("关注：1", text(other, R.id.focus));
        assertEquals("暂无", text(other, R.id.position_text));
        assertEquals("简介：暂无", text(other, R.id.intro));
        TabLayout tabs = view(other, R.id.tabs);
        assertEquals("能量帖|Pk记录|今日Pk", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        rowWith((ViewGroup) page(other, 0), "morning-run");
        rowWith((ViewGroup) page(other, 1), "跑步");
        rowWith((ViewGroup) page(other, 2), "5km");

        // The follow item's icon changes only once the menu is rebuilt. Each tap toggles my follow
        // on the server, seen as the fan's fans count going 1 and then back to 0.
        assertEquals(R.drawable.tool_add_focus, icon(other, R.id.guan_zhu));
        tapAndWaitForNewMenu(other, R.id.guan_zhu);
        assertEquals(R.drawable.tool_yi_focus, icon(other, R.id.guan_zhu));
        assertEquals(1, userOnServerFans(fan));
        tapAndWaitForNewMenu(other, R.id.guan_zhu);
        assertEquals(R.drawable.tool_add_focus, icon(other, R.id.guan_zhu));
        assertEquals(0, userOnServerFans(fan));
        // Private message starts the chat screen with the fan's id and name as extras.
        other.onOptionsItemSelected(new RoboMenuItem(R.id.si_xin));
        Intent chat = shadowOf(other).getNextStartedActivity();
        assertEquals(PersonalCenterMyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(fan.getIntValue("use_id"), chat.getIntExtra("MessageedPeople", 0));
        assertEquals("小红", chat.getStringExtra("userName"));

        // Tapping my own head opens my profile, where the follow item is hidden.
        view(main, R.id.head_bag).performClick();
        PersonalDetailsActivity mine = next(main, PersonalDetailsActivity.class);
        waitFor(() -> text(mine, R.id.name_text).equals("小明") && text(mine, R.id.fans).equals("粉丝1"));
        assertFalse(shadowOf(mine).getOptionsMenu().findItem(R.id.guan_zhu).isVisible());
        int id = me.getIntValue("use_id");
        // The backdrop and the head image each upload a picked image; each wait passes once the
        // server has stored a URL.
        view(mine, R.id.backdrop).performClick();
        pickImage(mine);
        waitFor(() -> !userOnServer(id).getString("BackgroundImg").isEmpty());
        view(mine, R.id.head_img).performClick();
        pickImage(mine);
        waitFor(() -> !userOnServer(id).getString("photourl").isEmpty());
        view(mine, R.id.intro).performClick();
        Intent introIntent = shadowOf(mine).getNextStartedActivityForResult().intent;
        PersonalCenterIntegralIntro intro = Robolectric.buildActivity(PersonalCenterIntegralIntro.class, introIntent).setup().get();
        ((EditText) view(intro, R.id.ET_intro)).setText("爱跑步");
        intro.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        waitFor(intro::isFinishing);
        // The intro screen's result is passed back by hand. The profile shows it at once, and the
        // server keeps it as Brief.
        shadowOf(mine).receiveResult(introIntent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertEquals("简介：爱跑步", text(mine, R.id.intro));
        assertEquals("爱跑步", userOnServer(id).getString("Brief"));

        JSONObject saved = userOnServer(id);
        // A fresh profile built from the same intent must load both images and the brief from the
        // server.
        PersonalDetailsActivity again = Robolectric.buildActivity(PersonalDetailsActivity.class, mine.getIntent()).setup().get();
        waitFor(() -> shown(view(again, R.id.backdrop), saved.getString("BackgroundImg"))
                && shown(view(again, R.id.head_img), saved.getString("photourl")) && text(again, R.id.intro).equals("简介：爱跑步"));
    }

    /** Taps an options menu item and waits until the answer has the menu rebuilt. */
    static void tapAndWaitForNewMenu(Activity a, int item) {
        MenuItem tapped = shadowOf(a).getOptionsMenu().findItem(item);
        a.onOptionsItemSelected(tapped);
        // The wait compares item identity, so it ends only when the options menu has been
        // recreated and the icon read next is the new state.
        waitRunning(() -> shadowOf(a).getOptionsMenu().findItem(item) != tapped);
    }

    /** The resource the options menu item's icon was made from. */
    static int icon(Activity a, int item) {
        // The drawable resource the item's icon was created from, read through the drawable's
        // shadow.
        return shadowOf(shadowOf(a).getOptionsMenu().findItem(item).getIcon()).getCreatedFromResId();
    }

    static int userOnServerFans(JSONObject u) {
        return userOnServer(u.getIntValue("use_id")).getIntValue("fansCount");
    }

    @Test
    public void userCardFromRankListShowsCountsFollowsAndOpensTheirLists() throws Exception {
        JSONObject me = user("13800000001", "小明", "");
        JSONObject other = user("13800000002", "小红", "");
        JSONObject idol = user("13800000003", "小刚", "");
        // This fan registers with the other user's code, giving that user one recommendation.
        // Together with the follows, the post, the PK report and the stage post below, each of
        // that user's four counts is 1.
        JSONObject fan = user("13800000004", "小丽", other.getString("powerSource"));
        follow(other, idol);
        follow(fan, other);
        String auth = "userId=" + other.getIntValue("use_id") + "&token=" + other.getString("token");
        call("/Article/AddArticle?" + auth + "&content=evening-swim");
        PkTest.report(other.getIntValue("use_id"), 2, 30);
        call("/pk/AddPost?" + auth + "&postTypeId=1&title=first-marathon&content=done");
        // VerifyCount is set directly on my server record; the other user's post must still show
        // no verify badge.
        serverUser("13800000001").put("VerifyCount", "3");
        MainActivity main = startSignedIn("13800000001");

        clickItem(main, R.id.personal_center_bottom_list_part_2, 0);
        PersonalCenterIntegralRanklist rank = next(main, PersonalCenterIntegralRanklist.class);
        // The row's head image opens that user's card.
        rowWith(view(rank, R.id.integral_ranking_list_listview), "小红").findViewById(R.id.list_view_item_integral_rankinglist_head).performClick();
        UserInfoActivity card = next(rank, UserInfoActivity.class);
        waitFor(() -> text(card, R.id.tv_fansnum).equals("粉丝 1"));
        assertEquals("小红", text(card, R.id.tv_name));
        assertEquals("关注 1", text(card, R.id.guanzhu_num));
        assertEquals("1|1|1|1", text(card, R.id.tv_energy_num) + "|" + text(card, R.id.tv_daypk_num) + "|"
                + text(card, R.id.tv_advance_num) + "|" + text(card, R.id.tv_recomend_num));
        assertEquals("+ 关注", text(card, R.id.tv_left_guanzhu));

        view(card, R.id.tv_left_guanzhu).performClick();
        // Following from the card raises its fans count from 1 to 2 and my follows count to 1.
        waitFor(() -> text(card, R.id.tv_left_guanzhu).equals("已关注") && text(card, R.id.tv_fansnum).equals("粉丝 2"));
        assertEquals(1, userOnServer(me.getIntValue("use_id")).getIntValue("focusCount"));

        // Private message starts the chat screen with the card user's id as the receiver.
        view(card, R.id.tv_send_private_message).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(PersonalCenterMyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getIntValue("use_id"), chat.getIntExtra("MessageedPeople", 0));
        // Each count tile opens the matching list for the card user, and each list must show the
        // entry made for it above.
        view(card, R.id.userinfo_tv_my_energy_ring).performClick();
        ListView theirPosts = view(next(card, PersonalCenterMyEnergyRingActivity.class), R.id.personal_center_my_energy_ring_newest_frag_list_view);
        assertEquals(View.GONE, rowWith(theirPosts, "evening-swim").findViewById(R.id.energy_ring_item_user_verify).getVisibility());
        view(card, R.id.userinfo_tv_my_dail_pk).performClick();
        shows(next(card, OthersPkDailyActivity.class), "俯卧撑");
        view(card, R.id.tv_userinfo_my_stage_pk).performClick();
        shows(next(card, PersonnalStagePKActivity.class), "first-marathon");
        view(card, R.id.tv_userinfo_daily_recommed).performClick();
        shows(next(card, PersonalMyRecommendActivity.class), "小丽");
        view(card, R.id.guanzhu_num).performClick();
        OthersFansAttentionActivity follows = next(card, OthersFansAttentionActivity.class);
        shows(follows, "小刚");
        view(card, R.id.tv_fansnum).performClick();
        OthersFansAttentionActivity fans = next(card, OthersFansAttentionActivity.class);
        shows(fans, "小丽");
        // The card user's fans are the fan who used their code and, after the follow above, me.
        shows(fans, "小明");
    }

    static int imageOf(View row, int id) {
        // The resource the image view's drawable was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The follow icon of the row showing this name, once the list has bound its rows again. */
    static int focusAfterRebind(ViewGroup list, String name) {
        ((RecyclerView) list).getAdapter().notifyDataSetChanged();
        // Forcing a rebind and idling the looper makes the row read its follow state again before
        // its icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        return background(rowWith(list, name).findViewById(R.id.focus_img));
    }

    static boolean follows(JSONObject a, JSONObject b) {
        // Lists whom a follows (type=1) and checks whether b's id is among them; the tests use it
        // to check server state after taps.
        String list = call("/Member/GetFriendsList?type=1&uid2=0&uid1=" + a.getIntValue("use_id"));
        return JSON.parseObject(list).getJSONArray("Data").stream()
                .anyMatch(u -> ((JSONObject) u).getIntValue("userId") == b.getIntValue("use_id"));
    }

    @Test
    public void fansSearchFollowBackAndFollowsUnfollowOpenProfiles() throws Exception {
        JSONObject me = user("13800000001", "小明", "");
        JSONObject red = user("13800000002", "陶然", "");
        JSONObject li = user("13800000003", "小丽", "");
        JSONObject gang = user("13800000004", "小刚", "");
        follow(red, me);
        follow(li, me);
        follow(me, gang);
        MainActivity main = startSignedIn("13800000001");

        AdapterView<?> rows = view(main, R.id.personal_center_bottom_list_part_1);
        // Row 4 opens my fans; neither fan is followed back yet, so each row shows the add icon.
        rows.performItemClick(null, 4, 4);
        MyFansActivity fans = next(main, MyFansActivity.class);
        ViewGroup fansList = view(fans, R.id.fans_list);
        rowWith(fansList, "小丽");
        assertEquals(R.drawable.add_focus, imageOf(rowWith(fansList, "陶然"), R.id.fans_focus_img));
        EditText search = view(fans, R.id.seek_edit);
        search.setText("陶");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching one character of one fan's name hides the other fan.
        waitFor(() -> find(fansList, "小丽") == null);
        View redRow = rowWith(fansList, "陶然");
        // Tapping the icon follows back: the icon turns to the followed one and the server records
        // the follow.
        redRow.findViewById(R.id.fans_focus_img).performClick();
        waitFor(() -> imageOf(rowWith(fansList, "陶然"), R.id.fans_focus_img) == R.drawable.focus);
        assertTrue(follows(me, red));
        rowWith(fansList, "陶然").performClick();
        // Tapping the row asks for that fan's profile, passing their id as otherUserId.
        assertEquals(red.getIntValue("use_id"), shadowOf(fans).getNextStartedActivity().getIntExtra("otherUserId", 0));
        // A name that matches nobody empties the list.
        search.setText("不存在");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(fansList, "陶然") == null);

        rows.performItemClick(null, 3, 3);
        MyFocusActivity focus = next(main, MyFocusActivity.class);
        ViewGroup focusList = view(focus, R.id.focus_list);
        rowWith(focusList, "陶然");
        rowWith(focusList, "小刚").findViewById(R.id.fans_focus_img).performClick();
        waitFor(() -> imageOf(rowWith(focusList, "小刚"), R.id.fans_focus_img) == R.drawable.add_focus);
        assertFalse(follows(me, gang));
        rowWith(focusList, "小刚").performClick();
        PersonalDetailsActivity profile = next(focus, PersonalDetailsActivity.class);
        waitFor(() -> text(profile, R.id.name_text).equals("小刚"));
        // Another user's fans list, opened from their profile, hides the search box.
        view(profile, R.id.fans).performClick();
        assertEquals(View.GONE, view(next(profile, MyFansActivity.class), R.id.seek_edit).getVisibility());
    }

    static void longPress(ListView list, String text) {
        View row = rowWith(list, text);
        int position = list.getPositionForView(row);
        // Calls the list's long-click listener directly with the row's position, as the list
        // itself would on a long press.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
    }

    /** Gives the friend shown in this row a remark (empty: none) by the row's long-press menu. */
    static void setRemark(ListView list, String shown, String remark) {
        longPress(list, shown);
        // The long-press dialog's title view opens the remark dialog. That dialog reuses the
        // send-points popup's value field and OK ids.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_my_friend_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.popup_window_send_score_value)).setText(remark);
        dialog.findViewById(R.id.popup_window_send_score_ok).performClick();
    }

    static int points(JSONObject u) {
        // jifen is the server's points field.
        return userOnServer(u.getIntValue("use_id")).getIntValue("jifen");
    }

    @Test
    public void friendsRemarkDeleteAndGivePointsButNotMoreThanMine() throws Exception {
        JSONObject me = user("13800000001", "小明", "");
        JSONObject red = user("13800000002", "小红", "");
        JSONObject li = user("13800000003", "小丽", "");
        JSONObject gang = user("13800000004", "小刚", "");
        befriend(me, red);
        befriend(me, li);
        follow(me, gang);
        // The sign call gives me 5 points, shown later as my balance in the popup.
        call("/Article/ArticleSign?userId=" + me.getIntValue("use_id") + "&token=" + me.getString("token"));
        MainActivity main = startSignedIn("13800000001");

        clickItem(main, R.id.personal_center_bottom_list_part_1, 2);
        PersonalCenterMyFriendActivity friends = Robolectric.buildActivity(PersonalCenterMyFriendActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) page(friends, 0).findViewById(R.id.my_friendship_list_view);
        // The title counts only friends, meaning mutual follows, so the one-way follow is left out
        // of the list.
        waitFor(() -> text(friends, R.id.my_message_title_text_notification).equals("好友(2)"));
        rowWith(list, "小丽");
        assertNull(find(list, "小刚"));

        setRemark(list, "小红", "红红");
        rowWith(list, "红红");

        longPress(list, "小丽");
        // Delete is tapped on the long-press dialog and then on the latest dialog, which by then
        // is a second one with the same button id.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_my_friend_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_my_friend_delete).performClick();
        waitFor(() -> "删除成功!".equals(toast()) && find(list, "小丽") == null);
        // Deleting the friend also drops my follow of her on the server.
        assertFalse(follows(me, li));

        rowWith(list, "红红").findViewById(R.id.list_view_item_personal_center_my_friendship_send_present_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("我的积分：5", ((TextView) popup.findViewById(R.id.popup_window_send_my_score)).getText().toString());
        EditText amount = popup.findViewById(R.id.popup_window_send_score_value);
        amount.setText("6");
        popup.findViewById(R.id.popup_window_send_score_ok).performClick();
        // 6 is over my 5 points and is refused before sending. Then 3 succeeds: 5 − 3 = 2 remain
        // for me, she gets 3, and the session's points follow.
        assertEquals("赠送积分不能大于自己的积分!", toast());
        amount.setText("3");
        popup.findViewById(R.id.popup_window_send_score_ok).performClick();
        waitFor(() -> "积分赠送成功!".equals(toast()));
        assertEquals(2, points(me));
        assertEquals(3, points(red));
        assertEquals("2", LoginSession.getSession().getUserInfo().getJifen());
    }

    /** Logs out through the personal centre's button and its confirm popup. */
    static void logOut(MainActivity main) {
        view(main, R.id.personal_center_logout_button).performClick();
        // The confirm is the exit view in the latest popup window; after it the session must be
        // logged out.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exit).performClick();
        assertFalse(LoginSession.getSession().isLogin());
    }

    @Test
    public void messagesShowNoticesAndAChatReachesTheOtherUser() throws Exception {
        JSONObject me = user("13800000001", "小明", "");
        JSONObject red = user("13800000002", "小红", "");
        follow(red, me);
        MainActivity main = startSignedIn("13800000001");

        AdapterView<?> rows = view(main, R.id.personal_center_bottom_list_part_1);
        // Row 5 opens messages; its first page holds notices.
        rows.performItemClick(null, 5, 5);
        MyMsgActivity messages = next(main, MyMsgActivity.class);
        assertEquals("私信", text(messages, R.id.my_message_title_text_activity));
        tapRow((ListView) page(messages, 0).findViewById(R.id.my_message_list_listview), "积分商城上新");
        PersonalCenterMessageNotifyDetail notice = next(messages, PersonalCenterMessageNotifyDetail.class);
        // The notice's webview URL is fetched from the test server by its path, and the page must
        // contain the notice text.
        String page = call(shadowOf((WebView) view(notice, R.id.personal_message_notify_detail_webview)).getLastLoadedUrl().substring(server.url().length()));
        assertTrue(page, page.contains("积分商城新增多款商品"));
        rowWith((ViewGroup) page(messages, 1), "五月跑步挑战赛");

        rows.performItemClick(null, 4, 4);
        MyFansActivity fans = next(main, MyFansActivity.class);
        rowWith(view(fans, R.id.fans_list), "小红").performClick();
        PersonalDetailsActivity profile = next(fans, PersonalDetailsActivity.class);
        waitFor(() -> text(profile, R.id.name_text).equals("小红"));
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.si_xin));
        PersonalCenterMyChatActivity chat = next(profile, PersonalCenterMyChatActivity.class);
        ((EditText) view(chat, R.id.activity_personal_center_my_chat_reply_ed)).setText("明天一起跑步吗？");
        view(chat, R.id.activity_personal_center_my_chat_reply_tv).performClick();
        waitFor(() -> "回复成功!".equals(toast()));
        shows(chat, "明天一起跑步吗？");

        // Logs out and signs in as the other user on the same main screen; row 5, her message
        // count, must reach 1.
        logOut(main);
        signIn(main, "13800000002", "secret1");
        waitFor(() -> remark(rows, 5).equals("1"));
        rows.performItemClick(null, 5, 5);
        MyMsgActivity theirs = next(main, MyMsgActivity.class);
        ViewGroup privateList = page(theirs, 2).findViewById(R.id.msg_recycle);
        rowWith(privateList, "明天一起跑步吗？");
        // The new-message marker is visible while she has an unread message; opening the thread
        // must bring her server unread count to 0.
        assertEquals(View.VISIBLE, view(theirs, R.id.my_message_title_new_activity).getVisibility());
        rowWith(privateList, "小明").performClick();
        PersonalCenterMyChatActivity thread = next(theirs, PersonalCenterMyChatActivity.class);
        shows(thread, "明天一起跑步吗？");
        assertEquals(me.getIntValue("use_id"), thread.getIntent().getIntExtra("MessageedPeople", 0));
        assertEquals(0, record(call("/user/UserInfo_Get?UserID=" + red.getIntValue("use_id"))).getIntValue("MsgCount"));
        // A message is added after the list has loaded. Load-more, called through the list's
        // private listener, must show the new text while the item count stays as before.
        int shown = ((RecyclerView) privateList).getAdapter().getItemCount();
        call("/user/AddMessage?userId=" + me.getIntValue("use_id") + "&useredId=" + red.getIntValue("use_id") + "&content=seven");
        ((XRecyclerView.LoadingListener) AccountTest.field(privateList, "loadingListener")).onLoadMore();
        rowWith(privateList, "seven");
        assertEquals(shown, ((RecyclerView) privateList).getAdapter().getItemCount());
    }

    /** The device's contacts, as the contacts provider answers them. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row fills the NUMBER column with the phone and every other requested column
            // with the name, so any projection gets a full row.
            MatrixCursor c = new MatrixCursor(projection);
            // Three fixed contacts: two numbers with spaces and one without.
            for (String[] contact : new String[][]{{"张三", "139 0000 0001"}, {"李丽", "138 0000 0003"}, {"Alice", "13900000002"}}) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    row[k] = projection[k].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1] : contact[0];
                }
                c.addRow(row);
            }
            return c;
        }

        /**
         * The provider is read-only; the other operations change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void inviteFriendsSearchFollowShareContactsAndTheMenuScreen() throws Exception {
        // Registers Contacts under the contacts authority, so the contacts screen reads these
        // three rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        JSONObject me = user("13800000001", "小明", "");
        JSONObject red = user("13800000002", "小红", "");
        JSONObject li = user("13800000003", "小丽", "");
        JSONObject gang = user("13800000004", "小刚", "");
        MainActivity main = startSignedIn("13800000001");
        view(main, R.id.tab_energy).performClick();

        // The energy tab's more link opens More_Reco.
        clickText(main, "查看更多");
        More_Reco invite = next(main, More_Reco.class);
        ViewGroup list = view(invite, R.id.other_recycle);
        rowWith(list, "小红").findViewById(R.id.focus_img).performClick();
        waitFor(() -> follows(me, red));
        // After the follow, the icon is read only after a rebind.
        assertEquals(R.drawable.focus_select, focusAfterRebind(list, "小红"));
        EditText search = invite.findViewById(R.id.activity_invite_friend_search);
        search.setText("刚");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search for one character of a name hides the non-matching user.
        waitFor(() -> find(list, "小丽") == null);
        rowWith(list, "小刚").findViewById(R.id.focus_img).performClick();
        waitFor(() -> follows(me, gang));
        assertEquals(R.drawable.focus_select, focusAfterRebind(list, "小刚"));
        invite.findViewById(R.id.share_qq_rel).performClick();
        invite.findViewById(R.id.share_wechat_rel).performClick();
        invite.findViewById(R.id.share_sina_rel).performClick();
        // The activity started from the share taps is More_Reco itself.
        assertEquals(More_Reco.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        invite.findViewById(R.id.phone_rel).performClick();
        InviteFriendPeopleActivity contacts = next(invite, InviteFriendPeopleActivity.class);
        ListView people = view(contacts, R.id.activity_invity_firend_contact_list_view);
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
        // The contacts are listed in this order, not in the provider's.
        assertEquals(List.of("Alice", "李丽", "张三"), List.of(((MemberEntity) people.getAdapter().getItem(0)).getUser_name(),
                ((MemberEntity) people.getAdapter().getItem(1)).getUser_name(), ((MemberEntity) people.getAdapter().getItem(2)).getUser_name()));
        View sideBar = view(contacts, R.id.activity_invity_firend_contact_sidebar);
        long t = SystemClock.uptimeMillis();
        // The touch is at 25.5/27 of the bar's height, the middle of the 26th of 27 equal bands,
        // and the letter shown for it must be Z.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", text(contacts, R.id.dialog));
        // A contact whose number, spaces removed, belongs to a registered user gets a follow
        // button. A contact with no account gets an invite, stored under the number without
        // spaces.
        rowWith(people, "李丽").findViewById(R.id.contact_name_type).performClick();
        waitFor(() -> "关注成功！".equals(toast()));
        assertTrue(follows(me, li));
        assertEquals("√ 已关注", ((TextView) rowWith(people, "李丽").findViewById(R.id.contact_name_type)).getText().toString());
        rowWith(people, "张三").findViewById(R.id.contact_name_type).performClick();
        waitFor(() -> "邀请成功".equals(toast()));
        assertEquals(1, server.store.count("invites", r -> "13900000001".equals(r.get("phone"))));

        // A user registered after sign-in must appear among the menu invite screen's
        // recommendations.
        JSONObject qiang = user("13800000005", "小强", "");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_invite));
        InviteFriendActivity menuInvite = next(main, InviteFriendActivity.class);
        ListView recommended = view(menuInvite, R.id.activity_invite_firend_recommend_lv);
        rowWith(recommended, "小强").findViewById(R.id.list_item_activity_invite_firend_recommend_with).performClick();
        waitFor(() -> ((TextView) rowWith(recommended, "小强").findViewById(R.id.list_item_activity_invite_firend_recommend_with)).getText().toString().equals("√ 已关注"));
        assertTrue(follows(me, qiang));
        // Row 1 of the chat list shares, and its success toast ends the test.
        clickItem(menuInvite, R.id.activity_invite_firend_chat_lv, 1);
        waitFor(() -> "分享到QQ成功".equals(toast()));
    }

    @Test
    public void myRecommendationsAndAnotherUsers() throws Exception {
        JSONObject me = user("13800000001", "小明", "");
        // A chain: the second user registers with my code and the third with the second's, so each
        // of the first two has one recommendation.
        JSONObject red = user("13800000002", "小红", me.getString("powerSource"));
        user("13800000003", "小丽", red.getString("powerSource"));
        MainActivity main = startSignedIn("13800000001");

        view(main, R.id.tv_my_recomonde).performClick();
        PersonalMyRecommendActivity mine = next(main, PersonalMyRecommendActivity.class);
        assertEquals("我的推荐", text(mine, R.id.toolbar_title));
        ListView list = view(mine, R.id.my_recommend_list_view);
        tapRow(list, "小红");
        // Only direct recommendations are listed: the third user is not in mine.
        assertEquals(1, list.getCount());
        UserInfoActivity card = next(mine, UserInfoActivity.class);
        waitFor(() -> text(card, R.id.tv_recomend_num).equals("1"));
        view(card, R.id.tv_userinfo_daily_recommed).performClick();
        PersonalMyRecommendActivity theirs = next(card, PersonalMyRecommendActivity.class);
        // The same screen, opened for another user, titles itself with that user's name and lists
        // their recommendation.
        assertEquals("小红的推荐", text(theirs, R.id.toolbar_title));
        rowWith(view(theirs, R.id.my_recommend_list_view), "小丽");
    }
}
