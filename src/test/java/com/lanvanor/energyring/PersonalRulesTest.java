/*
 * Checks the rules the personal centre's screens keep without going through the main screen. Each
 * test seeds users on the test server with PersonalTest's helpers, opens the screen it needs
 * directly, drives it, and asserts the toast shown and what the server kept. The first test trips
 * each empty or out-of-range input and then checks that nothing reached the server. The second
 * sends refused requests straight to the server and through the screens. The third opens the
 * recommendations screen for a user with none and checks its empty view.
 */
package com.lanvanor.energyring;

import static com.lanvanor.energyring.PersonalTest.befriend;
import static com.lanvanor.energyring.PersonalTest.page;
import static com.lanvanor.energyring.PersonalTest.points;
import static com.lanvanor.energyring.PersonalTest.setRemark;
import static com.lanvanor.energyring.PersonalTest.user;
import static com.lanvanor.energyring.PersonalTest.userOnServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvanor.energyring.activity.PersonalCenterMyChatActivity;
import com.lanvanor.energyring.activity.PersonalCenterMyFriendActivity;
import com.lanvanor.energyring.activity.PersonalDataMyDataActivity;
import com.lanvanor.energyring.activity.PersonalMyRecommendActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.myActivity.More_Reco;
import com.weldavik.activity.MyFansActivity;
import com.weldavik.activity.PersonalCenterIntegralIntro;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The rules the personal centre's jobs rest on: input checks, server refusals, empty states. */
public class PersonalRulesTest extends AppTest {

    /**
     * Builds the activity from this intent and runs it through Robolectric's setup (create, start,
     * post-create, resume, visible), so its views exist and its start-up requests have been sent
     * before the caller reads them.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * An explicit intent made against the test application, so a screen can be built without an
     * activity to launch it.
     */
    private static Intent to(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Opens invite friends: its search box, once in the window. The box is a header of the list, which is made when
     * the recommendations come back (during the start, or later).
     */
    private static EditText inviteSearch() {
        More_Reco invite = open(More_Reco.class, to(More_Reco.class));
        // The search box is null until the header is attached, so the lookup is retried while the
        // app keeps running rather than read once.
        waitRunning(() -> invite.findViewById(R.id.activity_invite_friend_search) != null);
        return invite.findViewById(R.id.activity_invite_friend_search);
    }

    @Test
    public void emptyInputsAreRefusedBeforeAnythingIsSent() throws Exception {
        // Two users who follow each other, both with no inviter code; their ids from the login
        // records fill the chat screen's extras below.
        JSONObject me = user("13800000001", "小明", "");
        JSONObject red = user("13800000002", "小红", "");
        befriend(me, red);
        login("13800000001", "secret1");

        PersonalCenterMyChatActivity chat = open(PersonalCenterMyChatActivity.class, to(PersonalCenterMyChatActivity.class)
                .putExtra("MessagePeople", me.getIntValue("use_id")).putExtra("MessageedPeople", red.getIntValue("use_id")));
        // Reply is tapped with the reply box untouched, so the empty-content toast must appear and
        // no message may be stored (checked at the end).
        view(chat, R.id.activity_personal_center_my_chat_reply_tv).performClick();
        assertEquals("输入内容不能为空！", toast());

        PersonalCenterIntegralIntro intro = open(PersonalCenterIntegralIntro.class, to(PersonalCenterIntegralIntro.class));
        ((EditText) view(intro, R.id.ET_intro)).setText("   ");
        // The brief holds only blanks, so submit must treat it as empty, refuse it and keep the
        // screen open.
        intro.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        assertEquals("简介不能为空", toast());
        assertFalse(intro.isFinishing());

        // The fans screen is opened on the user's own id, and search is fired while the box is
        // still empty.
        MyFansActivity fans = open(MyFansActivity.class, to(MyFansActivity.class).putExtra("otherUserId", me.getIntValue("use_id")));
        ((EditText) view(fans, R.id.seek_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入姓名", toast());
        EditText search = inviteSearch();
        // Clears the toasts shown while the invite screen started, so the assertion below can only
        // see the one from this search.
        ShadowToast.reset();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入姓名", toast());

        PersonalCenterMyFriendActivity friends = open(PersonalCenterMyFriendActivity.class, to(PersonalCenterMyFriendActivity.class));
        // The send-points control sits in the friend's row on the first page of the friends
        // screen; the popup it opens is read from the application's latest popup window.
        rowWith((ListView) page(friends, 0).findViewById(R.id.my_friendship_list_view), "小红")
                .findViewById(R.id.list_view_item_personal_center_my_friendship_send_present_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.popup_window_send_score_ok).performClick();
        assertEquals("请输入赠送的积分!", toast());
        ((EditText) popup.findViewById(R.id.popup_window_send_score_value)).setText("-1");
        // A negative amount gets the not-a-number toast, not the empty-amount one.
        popup.findViewById(R.id.popup_window_send_score_ok).performClick();
        assertEquals("请输入数字!", toast());
        ((EditText) popup.findViewById(R.id.popup_window_send_score_value)).setText("99999999999");
        // An 11-digit amount is checked against the balance and gets the over-balance toast.
        popup.findViewById(R.id.popup_window_send_score_ok).performClick();
        assertEquals("赠送积分不能大于自己的积分!", toast());

        // None of the refused actions may reach the server: no message is stored and the brief is
        // still empty.
        assertEquals(0, server.store.count("messages", m -> true));
        assertEquals("", userOnServer(me.getIntValue("use_id")).getString("Brief"));
    }

    @Test
    public void serverRefusesPointsBeyondTheBalanceATakenPhoneAndUnknownNamesAndClearsAnEmptyRemark() throws Exception {
        JSONObject me = user("13800000001", "小明", "");
        JSONObject red = user("13800000002", "小红", "");
        befriend(me, red);
        call("/Article/ArticleSign?userId=" + me.getIntValue("use_id") + "&token=" + me.getString("token"));
        // The points request without its amount; each call below appends one.
        String give = "/user/SendJifen?userId=" + me.getIntValue("use_id") + "&useredId=" + red.getIntValue("use_id") + "&jifen=";
        // After the sign call above the giver holds 5 points, so 6 is one over the balance and 0
        // counts as no amount; both are refused and neither balance moves, as the next two asserts
        // check.
        assertEquals("赠送积分不能大于自己的积分", JSON.parseObject(call(give + 6)).getString("Msg"));
        assertEquals("请输入赠送的积分", JSON.parseObject(call(give + 0)).getString("Msg"));
        assertEquals(5, points(me));
        assertEquals(0, points(red));
        login("13800000001", "secret1");

        PersonalCenterMyFriendActivity friends = open(PersonalCenterMyFriendActivity.class, to(PersonalCenterMyFriendActivity.class));
        ListView list = (ListView) page(friends, 0).findViewById(R.id.my_friendship_list_view);
        // A remark replaces the friend's shown name; setting an empty remark clears it, so the row
        // falls back to the nickname.
        setRemark(list, "小红", "红红");
        rowWith(list, "红红");
        setRemark(list, "红红", "");
        rowWith(list, "小红");

        // A third user who only takes the phone number that is tried next.
        user("13800000003", "小丽", "");
        PersonalDataMyDataActivity data = open(PersonalDataMyDataActivity.class, to(PersonalDataMyDataActivity.class));
        // Row 4 of the data list is the phone row.
        editRow(data, R.id.personal_data_my_data_list_view, 4, "13800000003");
        data.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_complete));
        // The server's refusal arrives later, hence the wait. The screen must stay open, and
        // neither the server copy nor the local session may take the new number.
        waitFor(() -> "该手机号已被使用".equals(toast()));
        assertFalse(data.isFinishing());
        assertEquals("13800000001", userOnServer(me.getIntValue("use_id")).getString("phone"));
        assertEquals("13800000001", LoginSession.getSession().getUserInfo().getPhone());

        EditText search = inviteSearch();
        // No user has this name, so the server's answer gives the no-user toast.
        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "无用户".equals(toast()));
    }

    @Test
    public void noRecommendationsShowTheEmptyView() throws Exception {
        user("13800000001", "小明", "");
        login("13800000001", "secret1");
        PersonalMyRecommendActivity mine = open(PersonalMyRecommendActivity.class, to(PersonalMyRecommendActivity.class));
        // The empty view turns visible once the empty answer arrives; the list must then hold no
        // rows at all.
        waitFor(() -> view(mine, R.id.my_recommend_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) view(mine, R.id.my_recommend_list_view)).getCount());
    }
}
