/*
 * Drives the study parts of the app under Robolectric, one scenario per test: each starts from
 * openStudy, which runs startApp and clicks the study tab, then clicks through the screens and
 * checks what they show against the test server's data. The static helpers either read view trees
 * (titles/collect, tabs, rows, results) or act on views as a user would (clickPage, clickRow,
 * search, type, studyMenu, menuSearch, edit). Most of the acting helpers idle the main looper
 * afterwards, so work the click posted has run before the next assertion. The server and its store
 * come from AppTest, and several tests call its endpoints directly to set up data or check what
 * the app sent. The 2000dp-high screen qualifier applies to every test.
 */
package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvanor.energyring.activity.DataDetail;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.StudyCourseActivity;
import com.lanvanor.energyring.activity.StudyCourseDetailActivity;
import com.lanvanor.energyring.activity.StudyCourseSignUpStep1Activity;
import com.lanvanor.energyring.activity.StudyCourseSignUpStep2Activity;
import com.lanvanor.energyring.activity.StudyCourseSignUpStep2EditActivity;
import com.lanvanor.energyring.activity.StudyDetailActivity;
import com.lanvanor.energyring.activity.StudySearchActivity;
import com.lanvanor.energyring.database.engine.DatabaseExecutor;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.widget.widget.WheelView;
import com.lanvanor.energyring.wxapi.ShareActivity;
import com.lanvanor.energyring.wxapi.ShareContent;
import com.lanvanor.energyring.welcomeactivity.StartpageActivity;
import com.raltania.buck.StudySearchActivity2;
import com.raltania.myActivity.ChangeTable;
import com.raltania.myActivity.Fragment3_leran;
import com.raltania.myActivity.bannerList_WebDetail;
import com.raltania.myActivity.baseLearnHome;
import com.raltania.myActivity.learn_MoreList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The study jobs: the study tab, its other tabs, tab editing, reading and sharing, search, the menu's study screens, courses. */
@Config(qualifiers = "h2000dp")
public class StudyTest extends AppTest {

    /** Starts the app as on a first install (splash, guide) and opens the study tab. */
    static MainActivity openStudy() {
        MainActivity main = startApp();
        view(main, R.id.tab_learen).performClick();
        // Idling runs the work the tab click posted, so main.getfragment() already holds the study
        // fragment when callers use it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the tab editor by the study tab's add icon. */
    static ChangeTable editTabs(MainActivity main) {
        // The add icon is in the study fragment's own view, so it is looked up there rather than
        // through the activity.
        main.getfragment().getView().findViewById(R.id.add_icon).performClick();
        return next(main, ChangeTable.class);
    }

    /** Clicks page i of a pager (laid out at once, page i sits at i widths). */
    static void clickPage(ViewPager pager, int i) {
        // Switching without a smooth scroll makes i current at once, so the measure and layout
        // below place the pages at their final positions.
        pager.setCurrentItem(i, false);
        // Re-measuring at the pager's own size and laying it out at its own bounds positions the
        // pages it holds side by side; for example, page 2 of a 1080px-wide pager has its left
        // edge at 2160.
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        // The pager's children need not be in page order, so the page is found by its left edge,
        // not by child index.
        for (int k = 0; k < pager.getChildCount(); k++) {
            if (pager.getChildAt(k).getLeft() == i * pager.getWidth()) {
                pager.getChildAt(k).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no laid-out child starts at i widths, for example when i is beyond the
        // pages the pager holds.
        throw new AssertionError("no page " + i);
    }

    @Test
    public void studyTabShowsCarouselBannersRadioAndGroups() throws Exception {
        // Robolectric's media player plays any source given its length: the server's tones last 1 s
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = openStudy();
        Fragment3_leran study = main.getfragment();
        View home = study.fragments.get(0).getView();
        // The groups load asynchronously; once one type title shows, the home page has the server
        // data that the carousel, banner and audio checks below depend on.
        waitRunning(() -> texts(home).contains("健身"));
        ViewGroup banners = home.findViewById(R.id.bannerlin);

        // the carousel: three pictures, the first opens its article
        ViewPager carousel = home.findViewById(R.id.viewpager);
        assertEquals(3, carousel.getAdapter().getCount());
        clickPage(carousel, 0);
        DataDetail detail = next(main, DataDetail.class);
        // The WebView's URL is absolute on the test server; stripping the server prefix gives the
        // path that call fetches, so the article text is checked on the page the app asked for.
        String page = call(shadowOf((WebView) view(detail, R.id.study_webView)).getLastLoadedUrl().replace(server.url(), ""));
        assertTrue(page.contains("框架学习法：先搭骨架再填血肉"));

        // the banner list: the shown banners, each opens its page
        assertEquals(List.of("全脑开发训练营", "英语口语提升班", "框架学习法"), texts(banners));
        // Banner rows keep their clickable area under the redio_sim id, the same id the audio rows
        // below use.
        banners.getChildAt(1).findViewById(R.id.redio_sim).performClick();
        bannerList_WebDetail web = next(main, bannerList_WebDetail.class);
        String url = shadowOf((WebView) view(web, R.id.detail_web)).getLastLoadedUrl();
        assertTrue(call(url.replace(server.url(), "")).contains("英语口语提升班"));

        // the audio row plays and pauses
        ViewGroup radios = home.findViewById(R.id.myflow);
        assertEquals(3, radios.getChildCount());
        View first = radios.getChildAt(0);
        first.findViewById(R.id.redio_sim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The play button's background is mp_pause only after idling; the second click's switch
        // back to mp_play is checked with no idle.
        assertEquals(R.drawable.mp_pause, background(first.findViewById(R.id.edit_btn)));
        // The player is the static baseLearnHome.media, so its state is read from the class rather
        // than from the row.
        assertTrue(baseLearnHome.media.isPlaying());
        first.findViewById(R.id.redio_sim).performClick();
        assertEquals(R.drawable.mp_play, background(first.findViewById(R.id.edit_btn)));
        assertFalse(baseLearnHome.media.isPlaying());

        // the groups by type; a group's 更多 lists all of that type
        List<String> all = texts(home);
        // Passing t as the message makes a failure name the type that is missing.
        for (String t : new String[]{"健身", "英语学习", "家庭教育", "框架学习法", "全脑开发"}) assertTrue(t, all.contains(t));
        assertTrue(all.contains("如何回应孩子的坏情绪"));
        View group = find(home, "家庭教育");
        // The 更多 link is not inside the title view; the search for it starts two levels above the
        // title, in the group's own container.
        clickText((View) group.getParent().getParent(), "更多");
        learn_MoreList more = next(main, learn_MoreList.class);
        waitRunning(() -> titles(view(more, R.id.other_recycle)).size() == 2);
        assertEquals(List.of("如何回应孩子的坏情绪", "和孩子一起制定作息表"), titles(view(more, R.id.other_recycle)));
        ViewGroup moreList = view(more, R.id.other_recycle);
        // A row with the list's full width; a row laid out narrower than the list fails this.
        assertEquals(moreList.getWidth(), rowWith(moreList, "如何回应孩子的坏情绪").getWidth());
    }

    /** Titles of the rows (txt_name) shown in a list. */
    static List<String> titles(View list) {
        // txt_name is the row title id used by the study lists; the two-argument form takes any
        // TextView id.
        return titles(list, R.id.txt_name);
    }

    static List<String> titles(View list, int id) {
        List<String> out = new ArrayList<>();
        collect(list, id, out);
        return out;
    }

    /**
     * Walks the tree depth first in child order, so titles come out in layout order; a view with
     * the id that is not a TextView throws ClassCastException.
     */
    private static void collect(View v, int id, List<String> out) {
        // A view that is not VISIBLE is skipped with everything under it, so hidden rows and
        // hidden fragments add nothing.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /**
     * Reads the TabLayout's titles in tab order; a tab with no text would throw
     * NullPointerException at toString.
     */
    static List<String> tabs(MainActivity main) {
        TabLayout tabs = view(main, R.id.ac_tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    @Test
    public void otherTabsListHotAndTypeArticles() throws Exception {
        // Reads article 9 on the server once before the app starts, so the read counts that 热门
        // sorts by are not all equal.
        call("/html/Study/html/StudyDetail.aspx?id=9");
        MainActivity main = openStudy();
        Fragment3_leran study = main.getfragment();
        assertEquals(List.of("推荐", "热门"), tabs(main));

        // 热门: every article, the most read first
        ((TabLayout) view(main, R.id.ac_tab_layout)).getTabAt(1).select();
        View hot = study.fragments.get(1).getView();
        // Ten titles is every article the server has; 热门 lists them all.
        waitRunning(() -> titles(hot).size() == 10);
        assertEquals("全脑开发：左右脑协调小游戏", titles(hot).get(0));

        // the carousel's column picture adds the 英语学习 tab, which lists that type only
        ((TabLayout) view(main, R.id.ac_tab_layout)).getTabAt(0).select();
        View home = study.fragments.get(0).getView();
        waitRunning(() -> texts(home).contains("健身"));
        ViewPager carousel = home.findViewById(R.id.viewpager);
        // Page 2 of the carousel is the column picture; clicking it adds a tab rather than opening
        // an article.
        clickPage(carousel, 2);
        waitRunning(() -> tabs(main).equals(List.of("推荐", "热门", "英语学习")));
        // The activity's own pager moves to the new tab's index, 2, and the fragment at that index
        // is the one for the new tab.
        assertEquals(2, ((ViewPager) view(main, R.id.viewpager)).getCurrentItem());
        View english = study.fragments.get(2).getView();
        waitRunning(() -> titles(english).size() == 2);
        assertEquals(List.of("英语口语：每天模仿五分钟", "高效背单词的三个习惯"), titles(english));
    }

    @Test
    public void editTabsAddRemoveReorderAndKeepThem() throws Exception {
        MainActivity main = openStudy();
        ChangeTable edit = editTabs(main);
        ViewGroup mine = view(edit, R.id.my_Lin);
        ViewGroup more = view(edit, R.id.more_Flow);
        assertEquals(List.of("推荐", "热门"), titles(mine, R.id.item_Txt));
        // The other-tabs list fills from the server, so the test waits for its five entries before
        // clicking.
        waitRunning(() -> texts(more).size() == 5);

        clickText(more, "家庭教育");
        clickText(more, "全脑开发");
        // Added tabs go to the end in click order and leave the other list.
        assertEquals(List.of("推荐", "热门", "家庭教育", "全脑开发"), titles(mine, R.id.item_Txt));
        assertFalse(texts(more).contains("家庭教育"));
        // Worked order: [推荐, 热门, 家庭教育, 全脑开发]; up on row 3 gives [推荐, 热门, 全脑开发, 家庭教育]; deleting row
        // 1 gives [推荐, 全脑开发, 家庭教育], and 热门 goes back to the other list.
        mine.getChildAt(3).findViewById(R.id.up_Btn).performClick();
        mine.getChildAt(1).findViewById(R.id.del_Btn).performClick();
        assertEquals(List.of("推荐", "全脑开发", "家庭教育"), titles(mine, R.id.item_Txt));
        assertTrue(texts(more).contains("热门"));

        view(edit, R.id.return_Btn).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller, so the test
        // delivers it: the request that started the editor, the editor's result code, no data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("推荐", "全脑开发", "家庭教育"), tabs(main));
        ((TabLayout) view(main, R.id.ac_tab_layout)).getTabAt(2).select();
        // Fragment index 2 follows the new tab order, so it is the 家庭教育 tab.
        View family = main.getfragment().fragments.get(2).getView();
        waitRunning(() -> titles(family).size() == 2);
        assertEquals(List.of("如何回应孩子的坏情绪", "和孩子一起制定作息表"), titles(family));

        // a restart keeps them
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity again = next(start, MainActivity.class);
        view(again, R.id.tab_learen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("推荐", "全脑开发", "家庭教育"), tabs(again));
    }

    @Test
    public void readArticleAndShareIt() throws Exception {
        register("13800000021", "小红", "secret1");
        login("13800000021", "secret1");
        MainActivity main = openStudy();
        ((TabLayout) view(main, R.id.ac_tab_layout)).getTabAt(1).select();
        View hot = main.getfragment().fragments.get(1).getView();
        waitRunning(() -> titles(hot).size() == 10);
        clickText(hot, "图像记忆法入门");

        DataDetail detail = next(main, DataDetail.class);
        String url = shadowOf((WebView) view(detail, R.id.study_webView)).getLastLoadedUrl();
        // The article URL carries the article id and the logged-in user's id as userId.
        assertEquals(server.url() + "/html/Study/html/StudyDetail.aspx?id=10&userId=" + LoginSession.getSession().getUserInfo().getUse_id(), url);
        String page = call(url.replace(server.url(), ""));
        assertTrue(page.contains("<h2>图像记忆法入门</h2>"));
        // Robolectric's WebView only records the URL, so the test's own fetch on the line above is
        // the one read counted.
        assertTrue(page.contains("阅读 1"));

        view(detail, R.id.iv_share).performClick();
        ShareActivity share = next(detail, ShareActivity.class);
        // The share screen gets its link and title as the shareContent parcelable extra of its
        // intent.
        ShareContent content = share.getIntent().getParcelableExtra("shareContent");
        assertEquals(url, content.url);
        assertEquals("图像记忆法入门", content.title);
        view(share, R.id.share_2_QQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享到QQ成功", toast());
        // WeChat's stand-in takes the share silently; Weibo's answers by bringing the share screen back
        view(share, R.id.share_2_we_chat).performClick();
        view(share, R.id.share_2_wei_bo).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Results are in a fragment tagged WORD; with no such fragment, or one without a view yet, the
     * list is empty rather than an error.
     */
    private static List<String> results(StudySearchActivity2 search) {
        Fragment f = search.getSupportFragmentManager().findFragmentByTag("WORD");
        return f == null || f.getView() == null ? List.of() : titles(f.getView(), R.id.list_view_item_search_result_title);
    }

    /**
     * Reads the adapter's items as strings, so rows that are not laid out still count, unlike
     * titles, which sees only the views present.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getItem(i).toString());
        return out;
    }

    private static void clickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(text)) {
                // A freshly made view for the row, with position and id both i, runs the list's
                // item click listener as a tap would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Fires the keyboard's search action without idling; callers wait for the results themselves.
     */
    private static void search(StudySearchActivity2 search, String word) {
        EditText box = view(search, R.id.edit);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchHotWordsHistoryAndResults() throws Exception {
        MainActivity main = openStudy();
        main.getfragment().getView().findViewById(R.id.searn_icon).performClick();
        StudySearchActivity2 search = next(main, StudySearchActivity2.class);
        GridView hot = view(search, R.id.hot_grid);
        ListView history = view(search, R.id.history_list);
        // The hot words come from the server; the adapter is null until they arrive.
        waitRunning(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 5);
        assertEquals("拉伸", hot.getAdapter().getItem(0));
        assertEquals(List.of(), rows(history));

        // an empty query finds nothing and is not kept
        search(search, "");
        waitRunning(() -> "没有数据...".equals(toast()));
        assertEquals(List.of(), results(search));
        assertEquals(List.of(), rows(history));

        // a typed word; its result opens the article
        search(search, "单词");
        waitRunning(() -> results(search).equals(List.of("高效背单词的三个习惯")));
        clickText(search.getSupportFragmentManager().findFragmentByTag("WORD").getView(), "高效背单词的三个习惯");
        DataDetail detail = next(search, DataDetail.class);
        // userId=0 because nobody is logged in in this test.
        assertTrue(shadowOf((WebView) view(detail, R.id.study_webView)).getLastLoadedUrl().endsWith("/html/Study/html/StudyDetail.aspx?id=3&userId=0"));

        // a hot word, then another typed word; the history shows the two newest and 查看更多
        view(search, R.id.cancle_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling removes the results fragment, so the hot words and the history show again.
        assertEquals(null, search.getSupportFragmentManager().findFragmentByTag("WORD"));
        clickRow(hot, "拉伸");
        waitRunning(() -> results(search).contains("每天十分钟的居家拉伸"));
        search(search, "作息");
        waitRunning(() -> results(search).equals(List.of("和孩子一起制定作息表")));
        search.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, search.getSupportFragmentManager().findFragmentByTag("WORD"));
        // Three words were searched; the collapsed history shows the two newest and a 查看更多历史记录
        // row, and expanding it shows all three with 清空历史记录 in place of that row.
        assertEquals(List.of("作息", "拉伸", "查看更多历史记录"), rows(history));
        clickRow(history, "查看更多历史记录");
        assertEquals(List.of("作息", "拉伸", "单词", "清空历史记录"), rows(history));
        // Searching again from a history row does not move 单词 to the top: collapsed, the history
        // still shows 作息 and 拉伸.
        clickRow(history, "单词");
        waitRunning(() -> results(search).equals(List.of("高效背单词的三个习惯")));
        search.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("作息", "拉伸", "查看更多历史记录"), rows(history));
        clickRow(history, "查看更多历史记录");
        clickRow(history, "清空历史记录");
        assertEquals(List.of(), rows(history));
        // A new search screen also shows an empty history, so clearing reaches what the app keeps,
        // not just this adapter.
        StudySearchActivity2 again = Robolectric.buildActivity(StudySearchActivity2.class).setup().get();
        assertEquals(List.of(), rows(view(again, R.id.history_list)));
    }

    /**
     * Sets the text, fires the given editor action, then idles so the action's posted work has
     * run.
     */
    static void type(EditText box, String text, int action) {
        box.setText(text);
        box.onEditorAction(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the study tab's menu, on the toolbar that the tab shows. */
    static void studyMenu(MainActivity main, int item) {
        Toolbar toolbar = view(main, R.id.toolbar);
        // The menu is tapped on the toolbar the study tab shows; if the toolbar is hidden, the
        // test fails here rather than tapping an unseen menu.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The menu items may be added after the tab shows, so the helper waits for the item before
        // running it.
        waitRunning(() -> toolbar.getMenu().findItem(item) != null);
        toolbar.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Opens the search of MainActivity's study menu. The app's cache answers once the server has (a disk slower
     * than the network): the prepare screen keeps the server's words.
     */
    static StudySearchActivity menuSearch(MainActivity main) throws Exception {
        // A DatabaseExecutor task waits, for at most 10 s, on a latch that is released only once
        // both lists show the server's items; an interruption is rethrown unchecked.
        CountDownLatch serverShown = new CountDownLatch(1);
        DatabaseExecutor.getExecutor().submitAsync(() -> {
            try {
                serverShown.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        studyMenu(main, R.id.menu_action_search);
        StudySearchActivity search = next(main, StudySearchActivity.class);
        RecyclerView hot = view(search, R.id.search_recycler_view_hot_search), type = view(search, R.id.search_recycler_view_type_search);
        // Both recycler views must have items before the latch is released.
        waitFor(() -> hot.getAdapter().getItemCount() > 0 && type.getAdapter().getItemCount() > 0);
        serverShown.countDown();
        CountDownLatch cached = new CountDownLatch(1);
        // This task counts down only when the executor reaches it; if the executor runs its tasks
        // in order, the cache work queued earlier has run by then, and a false await after 10 s
        // fails the test.
        DatabaseExecutor.getExecutor().submitAsync(cached::countDown);
        assertTrue(cached.await(10, TimeUnit.SECONDS));
        // Idling delivers on the main thread whatever the cache work posted.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void menuSearchThenDetailLikeCommentReplyRecommend() throws Exception {
        register("13800000031", "小李", "secret1");
        register("13800000032", "小王", "secret1");
        JSONObject wang = record(loginAnswer("13800000032", "secret1"));
        // The other user's comment is posted straight to the server, so the detail opens with one
        // comment that is not the test user's.
        call("/Study/AddCommnet?userId=" + wang.getString("use_id") + "&token=" + wang.getString("token") + "&studyId=3&pid=0&commnet="
                + URLEncoder.encode(URLEncoder.encode("讲得很清楚", "UTF-8"), "UTF-8"));
        login("13800000031", "secret1");
        int me = LoginSession.getSession().getUserInfo().getUse_id();

        MainActivity main = openStudy();
        StudySearchActivity search = menuSearch(main);
        View prepare = view(search, R.id.search_layout);
        waitRunning(() -> texts(prepare).containsAll(List.of("单词", "思维导图", "英语学习", "框架学习法")));
        clickText(prepare, "单词");
        ListView results = view(search, R.id.search_result_list_view);
        // the results cover the prepare words
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) results.getParent()).getBackground()).getColor());
        tapRow(results, "高效背单词的三个习惯");

        StudyDetailActivity detail = next(search, StudyDetailActivity.class);
        assertEquals(server.url() + "/html/StudyDetail.aspx?id=3&userId=" + me,
                shadowOf((WebView) view(detail, R.id.study_detail_web)).getLastLoadedUrl());
        // The count line reads 赞, 踩, 评论; here there are no votes and the one comment posted above.
        waitRunning(() -> text(detail, R.id.study_detail_count).equals("赞 0 · 踩 0 · 评论 1"));
        View comments = view(detail, R.id.study_detail_comment_list_view);
        waitRunning(() -> texts(comments).containsAll(List.of("小王", "讲得很清楚")));
        View recommended = view(detail, R.id.study_detail_recommend_list);
        waitRunning(() -> texts(recommended).contains("英语口语：每天模仿五分钟"));

        // like, then dislike is refused
        view(detail, R.id.study_article_detail_zan).performClick();
        waitRunning(() -> text(detail, R.id.study_article_detail_zan).equals("已赞"));
        assertEquals("赞 1 · 踩 0 · 评论 1", text(detail, R.id.study_detail_count));
        view(detail, R.id.study_article_detail_cai).performClick();
        // After a like, a dislike only shows this toast; the server call below checks the stored
        // state.
        assertEquals("您已经赞过了哟", toast());
        assertTrue(call("/Study/GetStudyInfoById?userId=" + me + "&studyId=3").contains("\"Data\":\"1,0,1,1,0\""));

        // a reply to 小王's comment, then a comment of one's own
        ((ViewGroup) comments).getChildAt(0).findViewById(R.id.activity_energy_ring_detail_layout).performClick();
        EditText input = view(detail, R.id.study_article_detail_input_comment);
        assertEquals(View.VISIBLE, input.getVisibility());
        type(input, "谢谢分享", EditorInfo.IME_ACTION_SEND);
        waitRunning(() -> texts(comments).contains("谢谢分享"));
        // Sending hides the input and clears it.
        assertEquals(View.GONE, input.getVisibility());
        assertEquals("", input.getText().toString());
        ((CheckBox) view(detail, R.id.study_article_detail_comment)).setChecked(true);
        type(input, "收藏了", EditorInfo.IME_ACTION_SEND);
        waitRunning(() -> texts(comments).contains("收藏了"));
        // 评论 3 counts the first comment, the reply and the new comment, yet the list shows two
        // floors, the reply counted under floor 1 (reply counts 1 and 0).
        assertEquals("赞 1 · 踩 0 · 评论 3", text(detail, R.id.study_detail_count));
        assertEquals(List.of("1楼", "2楼"), titles(comments, R.id.list_view_energy_detail_item_floor));
        assertEquals(List.of("1", "0"), titles(comments, R.id.list_view_energy_detail_item_reply_count));

        // a recommended article opens in its own detail, where a dislike counts
        tapRow((ListView) recommended, "英语口语：每天模仿五分钟");
        StudyDetailActivity other = next(detail, StudyDetailActivity.class);
        // The recommended article opens a second detail with counts of its own, so the like on
        // article 3 does not block a dislike here.
        waitRunning(() -> text(other, R.id.study_detail_count).equals("赞 0 · 踩 0 · 评论 0"));
        view(other, R.id.study_article_detail_cai).performClick();
        waitRunning(() -> text(other, R.id.study_article_detail_cai).equals("已踩"));
        assertTrue(call("/Study/GetStudyInfoById?userId=" + me + "&studyId=4").contains("\"Data\":\"0,1,0,0,1\""));
    }

    /** Fills a step-2 row through the edit screen. */
    private static void edit(StudyCourseSignUpStep2Activity step2, int list, String title, String value) {
        // Taps the row, types the value padded with a space on each side and completes; the later
        // checks expect the value without the spaces, so step 2 trims it.
        tapRow(view(step2, list), title);
        StudyCourseSignUpStep2EditActivity edit = next(step2, StudyCourseSignUpStep2EditActivity.class);
        // The edit screen's title is the row's title, so a tap on the wrong row fails here.
        assertEquals(title, text(edit, R.id.edit_title));
        ((EditText) view(edit, R.id.edit_input)).setText(" " + value + " ");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_complete));
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver the result, so the test hands the edit screen's code and
        // data to step 2.
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coursesListDetailAndSignUp() throws Exception {
        register("13800000041", "小周", "secret1");
        login("13800000041", "secret1");
        MainActivity main = openStudy();
        studyMenu(main, R.id.menu_action_course);
        StudyCourseActivity courses = next(main, StudyCourseActivity.class);
        ListView list = view(courses, R.id.course_list_view);
        waitRunning(() -> titles(list, R.id.list_view_item_study_course_title).size() == 3);
        assertEquals(List.of("框架学习法入门课", "英语口语提升班", "少儿全脑开发训练营"), titles(list, R.id.list_view_item_study_course_title));

        // the detail: the course page, recommended courses, a call
        tapRow(list, "少儿全脑开发训练营");
        StudyCourseDetailActivity detail = next(courses, StudyCourseDetailActivity.class);
        String url = shadowOf((WebView) view(detail, R.id.course_detail_web)).getLastLoadedUrl();
        assertTrue(call(url.replace(server.url(), "")).contains("<h2>少儿全脑开发训练营</h2>"));
        View recommended = view(detail, R.id.course_detail_recommend_list);
        waitRunning(() -> texts(recommended).containsAll(List.of("英语口语提升班", "框架学习法入门课")));
        view(detail, R.id.course_detail_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone button only starts a dial intent with the number; no call is placed.
        assertEquals("tel:4000000000", dial.getDataString());

        // step 1: who fills in, a time, services, how one heard; each missing choice is refused
        view(detail, R.id.course_detail_sign_up).performClick();
        StudyCourseSignUpStep1Activity step1 = next(detail, StudyCourseSignUpStep1Activity.class);
        // With nothing chosen, Next names the first missing choice, the filler; once that is
        // picked, the course time is named.
        step1.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_next));
        assertEquals("请选择填表人", toast());
        view(step1, R.id.course_sign_up_fill_table_picker).performClick();
        pick("家人");
        assertEquals("家人", text(step1, R.id.course_sign_up_fill_table_picker));
        step1.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_next));
        assertEquals("请选择课程时间", toast());
        ListView times = view(step1, R.id.course_sign_up_course_time_list_view);
        ListView services = view(step1, R.id.course_sign_up_increment_service_list_view);
        waitRunning(() -> texts(times).contains("每周日 14:00-16:00") && texts(services).contains("课后一对一答疑三十分钟"));
        tapRow(times, "每周日 14:00-16:00");
        // Two services are picked; the store below keeps them joined as "上下课专车接送~ 课后一对一答疑三十分钟".
        tapRow(services, "上下课专车接送");
        tapRow(services, "课后一对一答疑三十分钟");
        view(step1, R.id.course_sign_up_understand_way_picker).performClick();
        pick("微信");
        ((EditText) view(step1, R.id.course_sign_up_comment_edit_text)).setText("希望安排周日班");
        step1.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_next));
        StudyCourseSignUpStep2Activity step2 = next(step1, StudyCourseSignUpStep2Activity.class);

        // step 2: a missing required row is refused; rows by the edit screen and the pickers
        step2.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_complete));
        // Complete with empty rows names the first required row, the student's name.
        assertEquals("学员姓名不能为空!", toast());
        int part1 = R.id.study_course_sign_up_step_2_part_1_list_view, part2 = R.id.study_course_sign_up_step_2_part_2_list_view;
        edit(step2, part1, "学员姓名", "陈小明");
        tapRow(view(step2, part1), "性别");
        pick("女");
        tapRow(view(step2, part1), "生日");
        Dialog birthday = ShadowDialog.getLatestDialog();
        ViewGroup wheels = birthday.findViewById(R.id.date_picker);
        // Drags the first wheel of the date picker 400 px, then closes the dialog; the date it
        // leaves is checked further down.
        drag(wheels.getChildAt(0), 400);
        birthday.dismiss();
        tapRow(view(step2, part1), "城市");
        Dialog city = ShadowDialog.getLatestDialog();
        WheelView province = city.findViewById(R.id.dialog_city_picker_province);
        WheelView district = city.findViewById(R.id.dialog_city_picker_district);
        waitRunning(() -> province.getViewAdapter().getItemsCount() > 1);
        // Province index 1 with animation; the district wheel refills asynchronously, so the test
        // waits for its display text.
        province.setCurrentItem(1, true);
        waitRunning(() -> district.getCurrentDisplayText().equals("黄浦区"));
        city.findViewById(R.id.widget_strings_picker_sure).performClick();
        edit(step2, part1, "地址", "人民路1号");
        edit(step2, part1, "学校/年级/班级", "实验小学三年级二班");
        edit(step2, part2, "父亲姓名", "陈大明");
        edit(step2, part2, "父亲电话", "13900000001");
        edit(step2, part2, "母亲姓名", "李小红");
        step2.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_complete));
        // With every row but the mother's phone filled, only that row is refused.
        assertEquals("母亲手机不能为空!", toast());
        edit(step2, part2, "母亲电话", "13900000002");
        List<String> rows = texts(view(step2, part1));
        String birth = rows.get(rows.indexOf("生日") + 1);
        // The birthday must be yyyy-MM-dd and compare as text below the bare current-year string;
        // a date in the current year starts with that string and is longer, so it compares greater
        // and fails.
        assertTrue(birth, birth.matches("\\d{4}-\\d{2}-\\d{2}") && birth.compareTo(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))) < 0);
        // The city row joins province, city and district names with no separator.
        assertTrue(rows.containsAll(List.of("陈小明", "女", "上海市上海市黄浦区", "人民路1号")));

        // submitted: the server keeps it, 确定 closes both steps
        step2.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_complete));
        shows(step2, "报名成功");
        Map<String, Object> kept = server.store.first("studySignUps", r -> true);
        assertEquals(101, kept.get("courseId"));
        // The fifteen stored fields are joined with | in a fixed key order, so one assertion
        // checks them all; a missing key shows as null in the failure message.
        assertEquals("家人|每周日 14:00-16:00|上下课专车接送~ 课后一对一答疑三十分钟|微信|希望安排周日班|陈小明|女|" + birth
                        + "|上海市上海市黄浦区|人民路1号|实验小学三年级二班|陈大明|13900000001|李小红|13900000002",
                String.join("|", List.of("people", "courseTime", "courseServer", "coursePath", "back", "stuName", "stuSex", "stuBirth",
                        "stuCity", "stuAddress", "stuGrade", "stuFatherName", "stuFatherPhone", "stuMotherName", "stuMotherPhone")
                        .stream().map(k -> String.valueOf(kept.get(k))).toArray(String[]::new)));
        clickText(step2, "确定");
        assertTrue(step2.isFinishing());
        // After 确定 finishes step 2, its result is handed to step 1 by hand, and step 1 then
        // finishes too, closing both steps.
        shadowOf(step1).receiveResult(shadowOf(step1).getNextStartedActivityForResult().intent, shadowOf(step2).getResultCode(), null);
        assertTrue(step1.isFinishing());
    }
}
