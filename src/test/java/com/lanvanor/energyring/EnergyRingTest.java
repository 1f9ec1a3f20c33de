/*
 * Runs each energy-ring job end to end: the feed in its two modes, likes, comments, detail pages,
 * images, sharing, publishing with photos, drafts and my energy ring. Each test seeds accounts and
 * posts straight on the server, signs in on the real login screen and walks in through startApp().
 * It then checks the result on screen and again in the server's stored record. The static helpers
 * are package-private so that EnergyRingRulesTest can reuse them. Posts are numbered by the server
 * in the order they are added, which is why tests address the first post as articleId 1.
 */
package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvanor.energyring.activity.EnergyRingDetailActivity;
import com.lanvanor.energyring.activity.EnergyRingPublishActivity;
import com.lanvanor.energyring.activity.ImagePreviewActivity;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.PersonalCenterMyEnergyRingActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.raltania.myActivity.Energy_WebDetail;
import com.raltania.myActivity.ImagePagerActivity;
import com.raltania.myActivity.More_Reco;
import com.raltania.myActivity.PersonDeaft;
import com.raltania.myActivity.myShareActivity;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.weldavik.activity.PersonalDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The energy-ring jobs, each from the app's start through the real screens. */
public class EnergyRingTest extends AppTest {

    /** Registers a user and signs in on the server; returns {use_id, token}. */
    static String[] account(String phone, String nickname) {
        // Every test account uses this one password, and the tests later sign in with it on the
        // login screen.
        register(phone, nickname, "secret1");
        JSONObject u = record(loginAnswer(phone, "secret1"));
        // The token from this sign-in is what the direct server calls pass alongside the user id.
        return new String[]{u.getString("use_id"), u.getString("token")};
    }

    static String post(String[] user, String content) throws Exception {
        // The content is URL-encoded because it is Chinese text; the server's raw answer is
        // returned and the caller ignores it.
        return call("/Article/AddArticle?userId=" + user[0] + "&token=" + user[1] + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    /** The feed of the main screen, once it has this many rows (header and footer included). */
    static RecyclerView feed(MainActivity main, int count) {
        RecyclerView list = view(main, R.id.my_recycle);
        // The adapter is null until the feed has been set up, so the null check must come first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Switches the feed by the title's popup (R.id.follow_Lin: the followed users, R.id.energy_Lin: all). */
    static void feedMode(MainActivity main, int mode) {
        view(main, R.id.title_Txt).performClick();
        // The mode rows live in the popup that the title tap opened, which is the application's
        // latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(mode).performClick();
    }

    /** Opens my energy ring from the personal tab. */
    static PersonalCenterMyEnergyRingActivity myEnergyRing(MainActivity main) {
        view(main, R.id.tab_person).performClick();
        // Idling lets the personal tab build its views before tv_my_energy_ring is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        view(main, R.id.tv_my_energy_ring).performClick();
        return next(main, PersonalCenterMyEnergyRingActivity.class);
    }

    /** The feed row at adapter position p (scrolled into view). */
    static View row(RecyclerView list, int p) {
        // A one-slot array so the lambda can hand the holder out.
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        list.scrollToPosition(p);
        waitFor(() -> {
            h[0] = list.findViewHolderForAdapterPosition(p);
            // The holder stays null until a layout pass has placed the row, so the scroll is asked
            // for again on each poll.
            if (h[0] == null) list.scrollToPosition(p);
            return h[0] != null;
        });
        return h[0].itemView;
    }

    /** The texts of the list's rows from position `from` (the refresh header is 0) up to before the footer. */
    static List<List<String>> rows(RecyclerView list, int from) {
        List<List<String>> out = new ArrayList<>();
        // Stops one short of the count, skipping the footer.
        for (int p = from; p < list.getAdapter().getItemCount() - 1; p++) out.add(texts(row(list, p)));
        return out;
    }

    /** Pulls the list down from the top and lets go (refresh). */
    static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Events go straight to onTouchEvent: down at y 10, then moves to 110 and 400, then up.
        // That is a 390 px pull over 30 ms. The method does not wait for the reload; callers wait
        // on the row count.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 110, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Scrolls to the end of the list and lets it come to rest (load more). */
    static void more(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // scrollToPosition jumps without a scroll state change, so the idle state is passed by
        // hand to the list's own hook, which is what starts the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void feedShowsRecommendedUsersAndNewestInPagesOrTheFollowedUsersPosts() throws Exception {
        String[] ming = account("13800000011", "阿明");
        String[] hong = account("13800000012", "小红");
        String[] qiang = account("13800000013", "阿强");
        for (int k = 1; k <= 10; k++) post(ming, "阿明的第" + k + "帖");
        post(qiang, "阿强的帖子");
        // The third user likes article 3, Ming's third post, which then becomes the recommended
        // post with that user among its likers.
        call("/Article/AddLikeOrNoLike?articleId=3&type=1&opeType=0&userId=" + qiang[0] + "&token=" + qiang[1]);
        // Hong follows Qiang, so only Ming is left to recommend.
        call("/pk/AddOrCancelFriend?type=1&userId=" + hong[0] + "&token=" + hong[1] + "&oUserId=" + qiang[0]);
        login("13800000012", "secret1");

        MainActivity main = startApp();
        RecyclerView list = view(main, R.id.my_recycle);
        // Any count above header, footer and one row will do here; the exact rows are checked
        // below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        List<List<String>> rows = rows(list, 1);
        assertEquals(List.of("精彩推荐", "阿明", "阿明的第3帖", "分享", "评论", "赞", "阿强"), rows.get(0));
        assertEquals(List.of("推荐关注", "阿明", "查看更多"), rows.get(1));
        assertEquals(List.of("最新动态", "阿强", "阿强的帖子", "分享", "评论", "赞"), rows.get(2));
        // 12 rows: recommended post, recommended users, then the first page of ten newest posts.
        // Those are Qiang's post and Ming's posts 10 down to 2.
        assertEquals(12, rows.size());
        assertEquals("阿明的第2帖", rows.get(11).get(1));

        more(list);
        // The second page adds Ming's first post: 15 counts the header at 0 and the footer at 14,
        // with the new post at 13.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(List.of("阿明", "阿明的第1帖", "分享", "评论", "赞"), texts(row(list, 13)));

        RecyclerView users = row(list, 2).findViewById(R.id.other_recy);
        // In the recommended-users strip, child 0 is Ming and opens his details with his id; child
        // 1 is "查看更多" and opens the full list.
        users.getChildAt(0).performClick();
        assertEquals(Integer.parseInt(ming[0]), next(main, PersonalDetailsActivity.class).getIntent().getIntExtra("otherUserId", 0));
        users.getChildAt(1).performClick();
        next(main, More_Reco.class);

        feedMode(main, R.id.follow_Lin);
        // Followed mode holds only Qiang's post: header, that row and footer.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("关注的人", text(main, R.id.title_Txt));
        assertEquals(List.of(List.of("关注的人", "阿强", "阿强的帖子", "分享", "评论", "赞")), rows(list, 1));
        row(list, 1).findViewById(R.id.zan_Lin).performClick();
        waitFor(() -> texts(row(list, 1).findViewById(R.id.zan_Flow)).equals(List.of("小红")));
        // Rebinding every row shows the like is kept in the row's data, not only drawn on the old
        // view.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.zan_select, background(row(list, 1).findViewById(R.id.zan_img)));
    }

    @Test
    public void likeAndCommentAreStoredAndShownAgainAfterReload() throws Exception {
        String[] ming = account("13800000021", "阿明");
        account("13800000022", "小红");
        post(ming, "阿明的帖子");
        MainActivity main = startApp();
        RecyclerView list = feed(main, 4);
        row(list, 2).findViewById(R.id.zan_Lin).performClick();
        // Signed out, a like tap only opens the login screen.
        next(main, UserLoginActivity.class);

        login("13800000022", "secret1");
        View post = row(list, 2);
        post.findViewById(R.id.zan_Lin).performClick();
        // The icon is checked before the wait: it switches as soon as the tap is made, before the
        // answer.
        assertEquals(R.drawable.zan_select, background(post.findViewById(R.id.zan_img)));
        waitFor(() -> texts(post.findViewById(R.id.zan_Flow)).equals(List.of("小红")));

        post.findViewById(R.id.reco_Lin).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.mess_Edit);
        // Sending an empty comment keeps the popup open; with text it closes once the answer
        // arrives.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(popup.isShowing());
        input.setText("写得好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !popup.isShowing());
        // A comment is shown as nickname, colon, text.
        assertEquals(List.of("小红: 写得好"), texts(post.findViewById(R.id.comm_Lin)));
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.zan_select, background(row(list, 2).findViewById(R.id.zan_img)));
        assertEquals(List.of("小红: 写得好"), texts(row(list, 2).findViewById(R.id.comm_Lin)));

        // userId=0 reads the record with no viewer; one like and one comment are stored.
        JSONObject stored = JSON.parseObject(call("/Article/GetArticleInfoById?articleId=1&userId=0")).getJSONObject("Data");
        assertEquals(1, stored.getIntValue("likeNum"));
        assertEquals(1, stored.getJSONArray("commentList").size());

        pull(list);
        // After the refresh there is one row more, 5. Row 1 is now the recommended row and carries
        // the post with its liker and comment, all loaded from the server.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        View again = row(list, 1);
        assertEquals(List.of("精彩推荐", "阿明", "阿明的帖子", "分享", "评论", "赞", "小红", "小红: 写得好"), texts(again));
        assertEquals(R.drawable.zan_select, background(again.findViewById(R.id.zan_img)));
    }

    @Test
    public void aPostOpensItsPageItsImagesAndItsAuthor() throws Exception {
        String[] ming = account("13800000031", "阿明");
        String pic = server.url() + "/upload/";
        // Two pictures are attached through indexed articlePic parameters, both pointing under the
        // server's upload path.
        call("/Article/AddArticle?userId=" + ming[0] + "&token=" + ming[1] + "&content=" + URLEncoder.encode("看我的照片", "UTF-8")
                + "&articlePic[0]=" + pic + "a.jpg&articlePic[1]=" + pic + "b.jpg");
        MainActivity main = startApp();
        RecyclerView list = feed(main, 4);

        row(list, 2).performClick();
        Energy_WebDetail detail = next(main, Energy_WebDetail.class);
        String url = shadowOf((WebView) view(detail, R.id.detail_web)).getLastLoadedUrl();
        // Nobody is signed in, so the page is asked for with userid=0.
        assertEquals(server.url() + "/html/Article/ArticleDetail.aspx?aid=1&userid=0", url);
        // The loaded URL is turned back into a server path so the page itself can be checked for
        // the author, the text and the second picture.
        String page = call(url.substring(server.url().length()));
        assertTrue(page.contains("阿明") && page.contains("看我的照片") && page.contains(pic + "b.jpg"));

        ((ViewGroup) row(list, 2).findViewById(R.id.img_Flow)).getChildAt(1).performClick();
        ImagePagerActivity pager = next(main, ImagePagerActivity.class);
        assertEquals("2/2", text(pager, R.id.index_Txt));
        // Tapping the second image opens the pager at index 1; the label counts from 1, so it
        // reads "2/2".
        assertEquals(1, ((ViewPager) view(pager, R.id.image_pager)).getCurrentItem());

        row(list, 2).findViewById(R.id.head_img).performClick();
        PersonalDetailsActivity author = next(main, PersonalDetailsActivity.class);
        // The author's name arrives from the server after the screen opens, hence the wait.
        waitFor(() -> text(author, R.id.name_text).equals("阿明"));
    }

    /** Puts a recorder in front of the screen's SDK handle (field `name`): each call's last argument, then the call goes on. */
    static List<Object> spy(Object screen, String name) throws Exception {
        // The field must be typed as an interface, since Proxy can only implement interfaces.
        Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object real = f.get(screen);
        List<Object> calls = new ArrayList<>();
        f.set(screen, Proxy.newProxyInstance(f.getType().getClassLoader(), new Class<?>[]{f.getType()}, (p, m, args) -> {
            // Each call's last argument is recorded, across all methods, in call order; the call
            // is then forwarded to the real handle, so the SDK still runs.
            calls.add(args[args.length - 1]);
            return m.invoke(real, args);
        }));
        return calls;
    }

    @Test
    public void aPostIsSharedToWeChatFriendsMomentsWeiboAndQzone() throws Exception {
        String[] ming = account("13800000041", "阿明");
        account("13800000042", "小红");
        post(ming, "阿明的帖子");
        login("13800000042", "secret1");
        MainActivity main = startApp();
        RecyclerView list = feed(main, 4);

        row(list, 2).findViewById(R.id.share_Lin).performClick();
        // The controller is kept because the share sheet is later handed a new intent.
        ActivityController<myShareActivity> sheet = nextController(main, myShareActivity.class);
        myShareActivity share = sheet.get();
        List<Object> wechat = spy(share, "api");
        List<Object> weibo = spy(share, "mWeiboShareAPI");
        String link = server.url() + "/html/Article/ArticleDetail.aspx?aid=1&is_Share=1";
        // The shared link is the article page with is_Share=1, and the server renders it with the
        // post's text.
        assertTrue(call(link.substring(server.url().length())).contains("阿明的帖子"));

        view(share, R.id.share_wechat).performClick();
        view(share, R.id.share_moment).performClick();
        assertEquals(2, wechat.size());
        for (int k = 0; k < 2; k++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) wechat.get(k);
            // The first request goes to a chat session, the second to the timeline; both carry the
            // same link and use the post text as title.
            assertEquals(k == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("阿明的帖子", req.message.title);
        }

        view(share, R.id.share_sina).performClick();
        assertEquals(link, ((SendMessageToWeiboRequest) weibo.get(0)).message.mediaObject.actionUrl);
        // The Weibo share started an activity; its intent is delivered back to the sheet. The next
        // recorded call on the Weibo handle has the sheet itself as its last argument.
        sheet.newIntent(shadowOf(share).getNextStartedActivity());
        assertEquals(share, weibo.get(1));

        view(share, R.id.share_qzone).performClick();
        waitFor(() -> "分享到QQ成功".equals(toast()));
    }

    /** Adds a photo on the publish screen: its picker, answered as the system's picker would. */
    static void addPhoto(Activity publish) throws Exception {
        view(publish, R.id.energy_ring_publish_add_photo).performClick();
        // The add-photo tap starts the picker for a result; pickImage answers it with the 1×1 PNG.
        pickImage(publish);
    }

    @Test
    public void aPostWithPhotosIsPublishedAndShowsInTheFeedAndMyEnergyRing() throws Exception {
        account("13800000051", "小红");
        login("13800000051", "secret1");
        MainActivity main = startApp();
        view(main, R.id.tab_release).performClick();
        EnergyRingPublishActivity publish = next(main, EnergyRingPublishActivity.class);

        publish.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        waitFor(() -> "请输入内容".equals(toast()));
        // An empty post is refused on the device: the server's list is still empty.
        assertTrue(JSON.parseObject(call("/Article/Article_List?type=1&userId=0")).getJSONArray("Data").isEmpty());

        EditText content = view(publish, R.id.energy_ring_publish_content);
        content.setText("好".repeat(501));
        // 501 characters are cut to the 500 limit, and the counter shows none left.
        assertEquals(500, content.length());
        assertEquals("还可以输入 0 字", text(publish, R.id.energy_ring_publish_content_limit));
        ((EditText) view(publish, R.id.energy_ring_publish_title)).setText("晨跑");
        ((EditText) view(publish, R.id.energy_ring_publish_video_url)).setText("http://v.example/run.mp4");
        content.setText("今天跑了五公里\n很开心");

        ViewGroup photos = view(publish, R.id.energy_ring_publish_photo_layout);
        View add = view(publish, R.id.energy_ring_publish_add_photo);
        for (int k = 0; k < 9; k++) addPhoto(publish);
        // Nine photos plus the add tile give 10 children; at nine the add tile is hidden.
        assertEquals(10, photos.getChildCount());
        assertEquals(View.GONE, add.getVisibility());
        photos.getChildAt(0).performLongClick();
        // A long click removes a photo, and the add tile shows again.
        assertEquals(9, photos.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        photos.getChildAt(0).performClick();
        Intent preview = shadowOf(publish).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra(ImagePreviewActivity.IMAGE_PATH).startsWith(publish.getCacheDir().getPath()));
        ImageView shown = view(Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get(), R.id.image_preview_image);
        // The preview reads the picked file from the cache dir; a width of 1 shows that the 1×1
        // PNG was loaded.
        waitRunning(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() == 1);

        publish.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        waitFor(() -> publish.isFinishing());
        assertEquals("恭喜，帖子发布成功!", toast());
        JSONObject stored = JSON.parseObject(call("/Article/GetArticleInfoById?articleId=1&userId=0")).getJSONObject("Data");
        // The line break in the content is stored as <br/>.
        assertEquals("今天跑了五公里<br/>很开心", stored.getString("artContent"));
        assertEquals("晨跑", stored.getString("artTitle"));
        assertEquals("http://v.example/run.mp4", stored.getString("videoUrl"));
        // Nine photos were picked and one removed, leaving 8 stored pictures. The last one's URL
        // is fetched to check that the file was uploaded.
        assertEquals(8, stored.getJSONArray("artPic").size());
        assertTrue(call(stored.getJSONArray("artPic").getString(7).substring(server.url().length())).length() > 0);

        RecyclerView list = view(main, R.id.my_recycle);
        pull(list);
        // 4 rows: header, the newest label row, the new post and footer. The feed shows the line
        // break again, not the stored tag.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View row = row(list, 2);
        assertEquals(List.of("最新动态", "小红", "今天跑了五公里\n很开心", "分享", "评论", "赞"), texts(row));
        assertEquals(8, ((ViewGroup) row.findViewById(R.id.img_Flow)).getChildCount());

        PersonalCenterMyEnergyRingActivity ring = myEnergyRing(main);
        ListView posts = view(ring, R.id.personal_center_my_energy_ring_newest_frag_list_view);
        // One post plus the two extra rows gives 3.
        waitFor(() -> posts.getAdapter().getCount() == 3);
        assertTrue(texts(posts).contains("今天跑了五公里\n很开心"));
    }

    @Test
    public void aPostLeftUnsentIsKeptAsADraftAndOpensAgainFromTheDraftsBox() throws Exception {
        account("13800000061", "小红");
        login("13800000061", "secret1");
        MainActivity main = startApp();
        view(main, R.id.tab_release).performClick();
        ActivityController<EnergyRingPublishActivity> writing = nextController(main, EnergyRingPublishActivity.class);
        EnergyRingPublishActivity publish = writing.get();
        ((EditText) view(publish, R.id.energy_ring_publish_title)).setText("周末计划");
        ((EditText) view(publish, R.id.energy_ring_publish_content)).setText("去爬山");
        addPhoto(publish);
        publish.onBackPressed();
        // Leaving with a title, content and photo saves a draft.
        writing.pause().stop().destroy();

        view(main, R.id.tab_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(view(main, R.id.personal_center_bottom_list_part_1), "草稿箱");
        PersonDeaft drafts = next(main, PersonDeaft.class);
        ListView box = view(drafts, R.id.deaft_list);
        assertEquals(1, box.getAdapter().getCount());
        List<String> shown = texts(box.getChildAt(0));
        assertEquals("周末计划", shown.get(0));
        // The second text ends with the content after two spaces; what comes before it is not
        // checked.
        assertTrue(shown.get(1).endsWith("  去爬山"));

        tapRow(box, "周末计划");
        ActivityController<EnergyRingPublishActivity> reopened = nextController(drafts, EnergyRingPublishActivity.class);
        EnergyRingPublishActivity again = reopened.get();
        assertEquals("周末计划", text(again, R.id.energy_ring_publish_title));
        assertEquals("去爬山", text(again, R.id.energy_ring_publish_content));
        // One photo plus the add tile gives 2 children.
        assertEquals(2, ((ViewGroup) view(again, R.id.energy_ring_publish_photo_layout)).getChildCount());

        // turning the screen keeps the title, the content and the photo once
        EnergyRingPublishActivity turned = reopened.recreate().get();
        // recreate() returns a new instance built from saved state, so the checks run on it and
        // not on `again`.
        assertEquals("周末计划", text(turned, R.id.energy_ring_publish_title));
        assertEquals("去爬山", text(turned, R.id.energy_ring_publish_content));
        assertEquals(2, ((ViewGroup) view(turned, R.id.energy_ring_publish_photo_layout)).getChildCount());
    }

    @Test
    public void myEnergyRingListsDeletesAndOpensMyPostsWithLikesAndCommentReplies() throws Exception {
        String[] hong = account("13800000071", "小红");
        String[] ming = account("13800000072", "阿明");
        post(hong, "第一帖");
        post(hong, "第二帖");
        // pId=0 makes this a top-level comment on post 1 by the second user.
        call("/Article/AddCommentOfArticle?Id=1&pId=0&content=" + URLEncoder.encode("加油", "UTF-8") + "&commUserId=" + ming[0] + "&token=" + ming[1]);
        login("13800000071", "secret1");
        MainActivity main = startApp();
        PersonalCenterMyEnergyRingActivity ring = myEnergyRing(main);
        ListView posts = view(ring, R.id.personal_center_my_energy_ring_newest_frag_list_view);
        waitFor(() -> posts.getAdapter().getCount() == 4);
        List<String> shown = texts(posts);
        // Two posts plus the two extra rows; the newer post is listed first.
        assertTrue(shown.indexOf("第二帖") < shown.indexOf("第一帖"));

        rowWith(posts, "第二帖").findViewById(R.id.energy_ring_item_user_delete).performClick();
        waitFor(() -> posts.getAdapter().getCount() == 3);
        // The delete on the row reaches the server: the user's list there keeps one post.
        assertTrue(JSON.parseObject(call("/article/GetArticleListByUser?userId=" + hong[0])).getJSONArray("Data").size() == 1);

        tapRow(posts, "第一帖");
        EnergyRingDetailActivity detail = next(ring, EnergyRingDetailActivity.class);
        String url = shadowOf((WebView) view(detail, R.id.energy_ring_detail_web_view)).getLastLoadedUrl();
        assertTrue(call(url.substring(server.url().length())).contains("第一帖"));
        waitFor(() -> text(detail, R.id.energy_ring_detail_count).equals("赞 0 · 踩 0 · 评论 1"));
        ListView comments = view(detail, R.id.energy_ring_list_view);
        // The comment row shows the commenter, the text and its floor number.
        waitFor(() -> texts(comments).containsAll(List.of("阿明", "加油", "1楼")));

        view(detail, R.id.energy_ring_detail_zan).performClick();
        waitFor(() -> text(detail, R.id.energy_ring_detail_zan).equals("已赞"));
        assertEquals("赞 1 · 踩 0 · 评论 1", text(detail, R.id.energy_ring_detail_count));
        view(detail, R.id.energy_ring_detail_zan).performClick();
        // A second tap on like takes it back; only then is the dislike sent, and the count shows 0
        // likes and 1 dislike.
        waitFor(() -> text(detail, R.id.energy_ring_detail_zan).equals("赞"));
        view(detail, R.id.energy_ring_detail_cai).performClick();
        waitFor(() -> text(detail, R.id.energy_ring_detail_cai).equals("已踩"));
        assertEquals("赞 0 · 踩 1 · 评论 1", text(detail, R.id.energy_ring_detail_count));

        // Tapping a comment opens the reply input, and the reply is sent against that comment.
        comments.getChildAt(0).findViewById(R.id.activity_energy_ring_detail_layout).performClick();
        EditText reply = view(detail, R.id.energy_ring_detail_input_comment);
        assertEquals(View.VISIBLE, reply.getVisibility());
        reply.setText("谢谢");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> text(detail, R.id.energy_ring_detail_count).equals("赞 0 · 踩 1 · 评论 2"));
        waitFor(() -> texts(comments.getChildAt(0)).containsAll(List.of("加油", "小红", "谢谢")));
        // The reply is drawn inside the first comment's row rather than as a row of its own, so
        // the list still has one child.
        assertEquals(1, comments.getChildCount());
        JSONObject stored = JSON.parseObject(call("/Article/GetArticleInfoById?articleId=1&userId=0")).getJSONObject("Data");
        // Stored second, the reply has pId 1, the id of the comment it answers.
        assertEquals(1, stored.getJSONArray("commentList").getJSONObject(1).getIntValue("pId"));
    }
}
