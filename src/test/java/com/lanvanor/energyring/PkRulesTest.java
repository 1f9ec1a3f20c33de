/*
 * Robolectric tests that drive the PK screens against the test server's store, checking refusals,
 * daily rank totals, how a like stays in step between the rank and a user's items, paging of the
 * advance list, vote toggling and empty comments. Each test first creates users, reports or posts
 * through the PkTest helpers, then opens activities and waits on asynchronous loads with waitFor
 * and settle before asserting on views or store counts.
 */
package com.lanvanor.energyring;

import static com.lanvanor.energyring.PkTest.post;
import static com.lanvanor.energyring.PkTest.rank;
import static com.lanvanor.energyring.PkTest.report;
import static com.lanvanor.energyring.PkTest.settle;
import static com.lanvanor.energyring.PkTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.PKAdvanceActivity;
import com.lanvanor.energyring.activity.PKDailyActivity;
import com.lanvanor.energyring.activity.PKDailyRankDetailActivity;
import com.lanvanor.energyring.activity.PkAdvanceDetailActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.net.URLEncoder;

/** The rules, branches and error paths the PK jobs rest on. */
public class PkRulesTest extends AppTest {

    /** The Msg of a refused call (IsSuccess false). */
    private static String refusal(String path) throws Exception {
        // Asserts IsSuccess is false, so the helper fails the test when the call was accepted, and
        // only then hands back the message.
        JSONObject answer = JSON.parseObject(call(path));
        assertFalse(answer.getBooleanValue("IsSuccess"));
        return answer.getString("Msg");
    }

    /**
     * Builds the first reportItem entry as a query parameter, where %5B0%5D is the encoded [0];
     * for example item(1, 5) sends the encoded text {reportNum:'5', projectId:1}, so the value
     * always arrives quoted, including 0 and the empty string.
     */
    private static String item(Object projectId, Object value) throws Exception {
        return "&reportItem%5B0%5D=" + URLEncoder.encode("{reportNum:'" + value + "', projectId:" + projectId + "}", "UTF-8");
    }

    @Test
    public void reportsWithoutAValueAreRefusedAndTheRankSumsTheDay() throws Exception {
        int a = user("13800000001", "小明");
        int b = user("13800000002", "小红");
        int c = user("13800000003", "小刚");
        // Both zero and an empty value count as no value.
        assertEquals("请填写跑步的数值", refusal("/pk/AddReport?userId=" + a + item(1, 0)));
        assertEquals("请填写跑步的数值", refusal("/pk/AddReport?userId=" + a + item(1, "")));
        // A project id the server does not know is refused.
        assertEquals("汇报项目不存在", refusal("/pk/AddReport?userId=" + a + item(99, 5)));
        // With no reportItem at all the refusal asks for a project instead.
        assertEquals("请选择汇报项目", refusal("/pk/AddReport?userId=" + a));
        // A token that does not match the user is refused as an expired login.
        assertEquals("登录已失效，请重新登录", refusal("/pk/AddReport?userId=" + a + "&token=x" + item(1, 5)));
        // None of the refused calls stored a report.
        assertEquals(0, server.store.count("reports", x -> true));

        // User a reports twice, 3 and 4, so the day's total of 7 must rank above b's single 6.
        report(a, 1, 3);
        report(b, 1, 6);
        report(a, 1, 4);
        // row 0 is the viewer's own (none reported: place 0), then the day's totals, highest first
        JSONObject list = JSON.parseObject(call("/pk/GetReportList?userId=" + c + "&projectId=1"));
        // Three rows: the viewer's own row plus the two users who reported.
        assertEquals(3, list.getJSONArray("Data").size());
        assertEquals(0, list.getJSONArray("Data").getJSONObject(0).getIntValue("orderNum"));
        assertEquals(a, list.getJSONArray("Data").getJSONObject(1).getIntValue("userId"));
        assertEquals(7, list.getJSONArray("Data").getJSONObject(1).getIntValue("repItemNum"));
        assertEquals(6, list.getJSONArray("Data").getJSONObject(2).getIntValue("repItemNum"));
    }

    @Test
    public void dailyPkAsksForLoginThenShowsTheRank() throws Exception {
        int red = user("13800000002", "小红");
        report(red, 1, 8);
        user("13800000001", "小明");
        MainActivity main = PkTest.pkTab();
        view(main, R.id.pk_daily_see_detail).performClick();
        // Nobody is logged in yet, so the daily screen starts the login screen, which the next
        // line waits for.
        PKDailyActivity daily = next(main, PKDailyActivity.class);
        waitFor(() -> shadowOf(daily).peekNextStartedActivity() != null);
        Intent loginIntent = shadowOf(daily).peekNextStartedActivity();
        UserLoginActivity login = next(daily, UserLoginActivity.class);
        login(login, "13800000001", "secret1");
        // Feeds the login result back to the daily screen so it reloads as the logged-in user.
        shadowOf(daily).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        rank(daily, 1);
        assertEquals("小明", text(daily, R.id.pk_daily_my_name));
    }

    @Test
    public void unlikingInAUsersItemsClearsTheLikeOnTheRank() throws Exception {
        user("13800000001", "小明");
        int red = user("13800000002", "小红");
        report(red, 1, 8);
        // Logging in first means the daily screen opens without a login prompt.
        login("13800000001", "secret1");
        PKDailyActivity daily = PkTest.dailyPk();
        ListView rank = rank(daily, 1);
        rowWith(rank, "小红").findViewById(R.id.list_view_item_pk_daily_zan).performClick();
        // The like is applied asynchronously, so the test waits until the row shows it selected.
        waitFor(() -> rowWith(rank, "小红").findViewById(R.id.list_view_item_pk_daily_zan).isSelected());

        // Opens the user's items; the intent is kept so the detail's result can be returned later.
        rank.performItemClick(rowWith(rank, "小红"), 0, 0);
        Intent detailIntent = shadowOf(daily).peekNextStartedActivity();
        PKDailyRankDetailActivity detail = next(daily, PKDailyRankDetailActivity.class);
        ListView items = view(detail, R.id.pk_daily_rank_detail_project_list_view);
        waitFor(() -> find(items, "跑步") != null);
        // Lets pending loads finish before reading the row's like state.
        settle();
        View zan = rowWith(items, "跑步").findViewById(R.id.list_view_item_pk_daily_zan);
        // The like set on the rank must show on that user's item.
        assertTrue(zan.isSelected());
        zan.performClick();
        waitFor(() -> !rowWith(items, "跑步").findViewById(R.id.list_view_item_pk_daily_zan).isSelected());
        // Unliking deletes the stored like instead of only changing the view.
        assertEquals(0, server.store.count("reportLikes", x -> true));
        detail.finish();
        // Returning the detail's result is what lets the rank refresh its like state.
        shadowOf(daily).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
        assertFalse(rowWith(rank, "小红").findViewById(R.id.list_view_item_pk_daily_zan).isSelected());
    }

    @Test
    public void advanceListPagesToTheEndAndTheFollowedListNeedsLogin() throws Exception {
        int red = user("13800000002", "小红");
        // Six posts are one more than the first page, which holds five according to the counts
        // below.
        for (int k = 1; k <= 6; k++) post(red, 1, "第" + k + "帖", "内容");
        PKAdvanceActivity advance = PkTest.advancePk(PkTest.pkTab());
        // With nobody logged in, opening the advance screen first starts login.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(advance).getNextStartedActivity().getComponent().getClassName());

        ListView newest = PkTest.list(advance, 6);
        // The adapter holds two rows beyond the posts, so five posts give a count of 7.
        waitFor(() -> newest.getAdapter().getCount() == 5 + 2);
        View more = PointsTest.moreButton(newest);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The first press loads the sixth post.
        more.performClick();
        waitFor(() -> newest.getAdapter().getCount() == 6 + 2);
        // A second press finds no more posts, hides the button and leaves the count at 8.
        more.performClick();
        waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(6 + 2, newest.getAdapter().getCount());
    }

    @Test
    public void aVoteTogglesAndAnEmptyCommentIsNotSent() throws Exception {
        int red = user("13800000002", "小红");
        int postId = post(red, 1, "晨跑打卡", "五公里");
        user("13800000001", "小明");
        login("13800000001", "secret1");
        PkAdvanceDetailActivity detail = Robolectric.buildActivity(PkAdvanceDetailActivity.class,
                new Intent().putExtra("postId", postId)).setup().get();
        // Waits for the total of 0 tickets, so the post has loaded before any vote.
        waitFor(() -> text(detail, R.id.pk_advance_detail_bottom_total_ticket)
                .equals(detail.getString(R.string.pk_advance_detail_total_ticket, 0)));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_zan));
        waitFor(() -> server.store.count("postLikes", x -> true) == 1);
        // The same menu item removes the vote it added, bringing the store back to zero likes.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_zan));
        waitFor(() -> server.store.count("postLikes", x -> true) == 0);

        view(detail, R.id.pk_advance_detail_bottom_comment).performClick();
        EditText input = view(detail, R.id.pk_advance_detail_input_comment);
        // Whitespace only counts as an empty comment.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论内容", toast());
        // Lets any pending work finish before checking that no comment was stored.
        settle();
        assertEquals(0, server.store.count("postComments", x -> true));
    }
}
