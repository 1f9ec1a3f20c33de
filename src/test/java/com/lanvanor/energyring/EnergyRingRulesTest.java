/*
 * Checks the rules at the edges of the energy-ring features. These are where feed paging stops,
 * how a like is taken back, what the server refuses, what a comment needs, which drafts are kept
 * and how my energy ring pages. Every test first seeds users, posts, follows and deletions
 * straight on the server with call(). It then drives the real screens through the helpers it
 * reuses from EnergyRingTest and AppTest. It checks both what the screen shows and what the server
 * now stores. Rows are counted as the adapter counts them, header and footer included.
 */
package com.lanvanor.energyring;

import static com.lanvanor.energyring.EnergyRingTest.account;
import static com.lanvanor.energyring.EnergyRingTest.feed;
import static com.lanvanor.energyring.EnergyRingTest.feedMode;
import static com.lanvanor.energyring.EnergyRingTest.more;
import static com.lanvanor.energyring.EnergyRingTest.myEnergyRing;
import static com.lanvanor.energyring.EnergyRingTest.post;
import static com.lanvanor.energyring.EnergyRingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.lanvanor.energyring.activity.EnergyRingDetailActivity;
import com.lanvanor.energyring.activity.EnergyRingPublishActivity;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.PersonalCenterMyEnergyRingActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.entities.EnergyRingArticleListBaseEntity.EnergyRingArticleListEntity;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.myActivity.PersonDeaft;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** The rules, ends and refusals the energy-ring jobs rest on. */
public class EnergyRingRulesTest extends AppTest {

    /** The footer of the feed is empty again once a page has come back. */
    private static void waitForPage(RecyclerView list) {
        // The footer is the adapter's last position; while a page is pending it shows loading
        // text, so an empty text list means the answer has landed. row() scrolls the footer back
        // into view on every poll.
        waitFor(() -> texts(row(list, list.getAdapter().getItemCount() - 1)).isEmpty());
    }

    /** Loads the last page, which brings the list to `count` rows ending with the first post; no page comes after it. */
    private static void lastPage(RecyclerView list, int count) {
        // The first scroll to the end loads the last page; the second must load nothing, which is
        // why the count is asserted once more after it.
        more(list);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        waitForPage(list);
        more(list);
        waitForPage(list);
        assertEquals(count, list.getAdapter().getItemCount());
        // count - 1 is the footer, so count - 2 is the last post; index 0 of its texts is the
        // author, index 1 the content. With 11 posts the feed goes from 13 to 14 rows, and
        // position 12 holds the oldest post.
        assertEquals("第1帖", texts(row(list, count - 2)).get(1));
    }

    @Test
    public void feedPagesEndAndTheFollowedModeHasPagesOfItsOwn() throws Exception {
        String[] ming = account("13800000081", "阿明");
        String[] hong = account("13800000082", "小红");
        for (int k = 1; k <= 11; k++) post(ming, "第" + k + "帖");
        // type=1 makes the second user follow the first; the feed's followed mode then has eleven
        // posts to page through.
        call("/pk/AddOrCancelFriend?type=1&userId=" + hong[0] + "&token=" + hong[1] + "&oUserId=" + ming[0]);
        login("13800000082", "secret1");
        MainActivity main = startApp();
        RecyclerView list = feed(main, 13);
        lastPage(list, 14);

        feedMode(main, R.id.follow_Lin);
        // Followed mode shows a first page of ten posts plus header, label row and footer: 12
        // rows. lastPage then brings it to 13.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(List.of("关注的人", "阿明", "第11帖", "分享", "评论", "赞"), texts(row(list, 1)));
        lastPage(list, 13);

        feedMode(main, R.id.energy_Lin);
        // Switching back reloads page one: 13 rows, not the 14 the all-posts feed reached before.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("能量贴", text(main, R.id.title_Txt));
    }

    @Test
    public void aLikeIsTakenBackAndTheServerRefusesADislikeOnALikedPost() throws Exception {
        String[] ming = account("13800000091", "阿明");
        String[] hong = account("13800000092", "小红");
        post(ming, "阿明的帖子");
        login("13800000092", "secret1");
        MainActivity main = startApp();
        RecyclerView list = feed(main, 4);
        View post = row(list, 2);
        // First tap likes and the flow fills with the liker's nickname; the second tap takes the
        // like back.
        post.findViewById(R.id.zan_Lin).performClick();
        waitFor(() -> texts(post.findViewById(R.id.zan_Flow)).equals(List.of("小红")));
        post.findViewById(R.id.zan_Lin).performClick();
        // Checked before any wait: the icon goes back to unliked as soon as the tap is made, not
        // when the answer arrives.
        assertEquals(R.drawable.zan_icon, background(post.findViewById(R.id.zan_img)));
        waitFor(() -> texts(post.findViewById(R.id.zan_Flow)).isEmpty());
        assertEquals(0, JSON.parseObject(call("/Article/GetArticleInfoById?articleId=1")).getJSONObject("Data").getIntValue("likeNum"));

        String token = LoginSession.getSession().getUserInfo().getToken();
        call("/Article/AddLikeOrNoLike?articleId=1&type=1&opeType=0&userId=" + hong[0] + "&token=" + token);
        // type=2 asks for a dislike while the like stands; the server answers with a refusal
        // message and noLikeNum stays 0.
        String refused = call("/Article/AddLikeOrNoLike?articleId=1&type=2&opeType=0&userId=" + hong[0] + "&token=" + token);
        assertEquals("您已经赞过了", JSON.parseObject(refused).getString("Msg"));
        assertEquals(0, JSON.parseObject(call("/Article/GetArticleInfoById?articleId=1")).getJSONObject("Data").getIntValue("noLikeNum"));

        // On the server the like is cancelled (opeType=1) and a dislike added. The screen still
        // shows the post unliked, so the next tap sends a like that fails. The failure toast shows
        // and the icon does not change.
        call("/Article/AddLikeOrNoLike?articleId=1&type=1&opeType=1&userId=" + hong[0] + "&token=" + token);
        call("/Article/AddLikeOrNoLike?articleId=1&type=2&opeType=0&userId=" + hong[0] + "&token=" + token);
        post.findViewById(R.id.zan_Lin).performClick();
        waitFor(() -> "数据获取失败".equals(toast()));
        assertEquals(R.drawable.zan_icon, background(post.findViewById(R.id.zan_img)));
    }

    @Test
    public void aCommentNeedsALoginTextAndAPostThatStillExists() throws Exception {
        String[] hong = account("13800000101", "小红");
        post(hong, "第一帖");
        post(hong, "第二帖");
        MainActivity main = startApp();
        RecyclerView list = feed(main, 5);
        // With no session, tapping comment opens the login screen instead of the popup.
        row(list, 2).findViewById(R.id.reco_Lin).performClick();
        next(main, UserLoginActivity.class);

        login("13800000101", "secret1");
        String token = LoginSession.getSession().getUserInfo().getToken();
        // Post 2 is deleted on the server only; the feed is not refreshed, so row 2 still offers
        // it.
        call("/Member/DeleteArticle?type=1&articleId=2&userId=" + hong[0] + "&token=" + token);
        row(list, 2).findViewById(R.id.reco_Lin).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.mess_Edit);
        input.setText("还在吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "数据获取失败".equals(toast()));
        // The failed send leaves the popup open, so the typed text is not lost.
        assertTrue(popup.isShowing());

        PersonalCenterMyEnergyRingActivity ring = myEnergyRing(main);
        ListView posts = view(ring, R.id.personal_center_my_energy_ring_newest_frag_list_view);
        // My energy ring counts two rows beyond its posts: one post left gives 3.
        waitFor(() -> posts.getAdapter().getCount() == 3);
        tapRow(posts, "第一帖");
        EnergyRingDetailActivity detail = next(ring, EnergyRingDetailActivity.class);
        waitFor(() -> text(detail, R.id.energy_ring_detail_count).equals("赞 0 · 踩 0 · 评论 0"));
        view(detail, R.id.energy_ring_detail_comment).performClick();
        EditText comment = view(detail, R.id.energy_ring_detail_input_comment);
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An empty comment is refused on the device with its own toast, without a wait or a server
        // call.
        assertEquals("请输入评论内容", toast());

        call("/Member/DeleteArticle?type=1&articleId=1&userId=" + hong[0] + "&token=" + token);
        view(detail, R.id.energy_ring_detail_comment).performClick();
        comment.setText("还在吗");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Post 1 is deleted while its page is open; this time the toast carries the server's own
        // message.
        waitFor(() -> "文章不存在或已删除".equals(toast()));
    }

    @Test
    public void aSentDraftLeavesTheBoxAndAnEmptyScreenLeavesNone() throws Exception {
        account("13800000111", "小红");
        login("13800000111", "secret1");
        MainActivity main = startApp();
        view(main, R.id.tab_release).performClick();
        ActivityController<EnergyRingPublishActivity> empty = nextController(main, EnergyRingPublishActivity.class);
        // Left empty, the first publish screen is closed with back and taken through pause, stop
        // and destroy. The second screen is closed the same way with content typed.
        empty.get().onBackPressed();
        empty.pause().stop().destroy();
        view(main, R.id.tab_release).performClick();
        ActivityController<EnergyRingPublishActivity> writing = nextController(main, EnergyRingPublishActivity.class);
        ((EditText) view(writing.get(), R.id.energy_ring_publish_content)).setText("去爬山");
        writing.get().onBackPressed();
        writing.pause().stop().destroy();

        view(main, R.id.tab_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(view(main, R.id.personal_center_bottom_list_part_1), "草稿箱");
        ActivityController<PersonDeaft> box = nextController(main, PersonDeaft.class);
        ListView drafts = view(box.get(), R.id.deaft_list);
        // Only the screen that had content left a draft.
        assertEquals(1, drafts.getAdapter().getCount());
        // A draft without a title is listed under this placeholder text.
        tapRow(drafts, "(无标题)");
        ActivityController<EnergyRingPublishActivity> again = nextController(box.get(), EnergyRingPublishActivity.class);
        again.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        waitFor(again.get()::isFinishing);
        again.pause().stop().destroy();

        // The box shows the change only after a pause and resume. The sent draft is then gone and
        // the empty view is visible.
        box.pause().resume();
        assertEquals(0, drafts.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(box.get(), R.id.deaft_empty).getVisibility());
    }

    /** The list's "加载更多" footer, scrolled into view. */
    private static View loadMore(ListView list) {
        // Selecting the item before last scrolls the footer into the laid-out rows;
        // findViewsWithText matches only views that are laid out.
        list.setSelection(list.getAdapter().getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "加载更多", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void myEnergyRingLoadsFivePostsAtATimeToTheEnd() throws Exception {
        String[] hong = account("13800000121", "小红");
        // Six posts: one page of five, then one more.
        for (int k = 1; k <= 6; k++) post(hong, "第" + k + "帖");
        login("13800000121", "secret1");
        MainActivity main = startApp();
        PersonalCenterMyEnergyRingActivity ring = myEnergyRing(main);
        ListView posts = view(ring, R.id.personal_center_my_energy_ring_newest_frag_list_view);
        // Five posts plus the two extra rows give 7. After "加载更多" all six give 8.
        waitFor(() -> posts.getAdapter().getCount() == 7);
        loadMore(posts).performClick();
        waitFor(() -> posts.getAdapter().getCount() == 8);
        // The list runs newest first, so the oldest post sits at position 6, just before the last
        // row.
        assertEquals("第1帖", ((EnergyRingArticleListEntity) posts.getAdapter().getItem(6)).getArtContent());
        View footer = loadMore(posts);
        footer.performClick();
        // A further click finds no page; the footer is hidden and the count stays at 8.
        waitFor(() -> footer.getVisibility() == View.GONE);
        assertEquals(8, posts.getAdapter().getCount());
    }
}
