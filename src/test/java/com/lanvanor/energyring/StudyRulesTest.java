/*
 * Checks the limits behind the study jobs under a tall screen qualifier. Liking and commenting
 * send a guest to login, a second like is refused, and a blank comment is refused. The first two
 * column tabs have restricted buttons, and picking a column that is already a tab switches to it
 * instead of adding it again. The menu search keeps typed words once, newest first, but not hot or
 * category words. `detailFromSearch` reaches an article through the menu search. `home`, `history`
 * and `back` read the column page, read the search history, and leave the results fragment tagged
 * "WORD".
 */
package com.lanvanor.energyring;

import static com.lanvanor.energyring.StudyTest.clickPage;
import static com.lanvanor.energyring.StudyTest.editTabs;
import static com.lanvanor.energyring.StudyTest.menuSearch;
import static com.lanvanor.energyring.StudyTest.openStudy;
import static com.lanvanor.energyring.StudyTest.tabs;
import static com.lanvanor.energyring.StudyTest.titles;
import static com.lanvanor.energyring.StudyTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.StudyDetailActivity;
import com.lanvanor.energyring.activity.StudySearchActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.adapters.StudySearchHistoryAdapter;
import com.raltania.myActivity.ChangeTable;
import com.raltania.myActivity.baseLearnHome;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules the study jobs rest on: who may like and comment, how the tabs may change, what the menu search keeps. */
@Config(qualifiers = "h2000dp")
public class StudyRulesTest extends AppTest {

    /**
     * Goes through the menu search: waits for the word in the prepared panel, taps it, then taps
     * the result row with the title. The detail is treated as loaded once its count line begins
     * with "赞".
     */
    private static StudyDetailActivity detailFromSearch(MainActivity main, String word, String title) throws Exception {
        StudySearchActivity search = menuSearch(main);
        View prepare = view(search, R.id.search_layout);
        waitRunning(() -> texts(prepare).contains(word));
        clickText(prepare, word);
        tapRow(view(search, R.id.search_result_list_view), title);
        StudyDetailActivity detail = next(search, StudyDetailActivity.class);
        waitRunning(() -> text(detail, R.id.study_detail_count).startsWith("赞"));
        return detail;
    }

    @Test
    public void likeAndCommentNeedLoginTakeNoRepeatAndNoEmptyText() throws Exception {
        register("13800000051", "小陈", "secret1");
        MainActivity main = openStudy();
        StudyDetailActivity detail = detailFromSearch(main, "作息", "和孩子一起制定作息表");

        // Before login, both the like button and sending a comment open the login screen.
        view(detail, R.id.study_article_detail_zan).performClick();
        next(detail, UserLoginActivity.class);
        ((CheckBox) view(detail, R.id.study_article_detail_comment)).setChecked(true);
        type(view(detail, R.id.study_article_detail_input_comment), "好文章", EditorInfo.IME_ACTION_SEND);
        next(detail, UserLoginActivity.class);

        login("13800000051", "secret1");
        view(detail, R.id.study_article_detail_zan).performClick();
        // The first like is accepted and the button label changes.
        waitRunning(() -> text(detail, R.id.study_article_detail_zan).equals("已赞"));
        view(detail, R.id.study_article_detail_zan).performClick();
        // The second like is refused with a toast. The count line below still shows one like.
        waitRunning(() -> "您已经赞过了".equals(toast()));
        assertEquals("赞 1 · 踩 0 · 评论 0", text(detail, R.id.study_detail_count));

        ((CheckBox) view(detail, R.id.study_article_detail_comment)).setChecked(true);
        // A comment of spaces only is refused in the app, and the server's comment list for
        // studyId 5 stays empty.
        type(view(detail, R.id.study_article_detail_input_comment), "   ", EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论内容", toast());
        assertTrue(call("/Study/GetStudyCommentList?studyId=5").contains("\"Data\":[]"));
    }

    @Test
    public void firstTabsStayAndAColumnAlreadyShownIsSwitchedTo() throws Exception {
        MainActivity main = openStudy();
        ChangeTable edit = editTabs(main);
        ViewGroup mine = view(edit, R.id.my_Lin);
        // The first tab has neither the move-up nor the delete button. The second can be deleted
        // but not moved up.
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.up_Btn).getVisibility());
        assertEquals(View.GONE, mine.getChildAt(0).findViewById(R.id.del_Btn).getVisibility());
        assertEquals(View.GONE, mine.getChildAt(1).findViewById(R.id.up_Btn).getVisibility());
        assertEquals(View.VISIBLE, mine.getChildAt(1).findViewById(R.id.del_Btn).getVisibility());

        View home = main.getfragment().fragments.get(0).getView();
        waitRunning(() -> texts(home).contains("健身"));
        // Tapping the third page of the home panel's pager opens that column as a new third tab.
        clickPage(home.findViewById(R.id.viewpager), 2);
        waitRunning(() -> tabs(main).equals(List.of("推荐", "热门", "英语学习")));
        ((TabLayout) view(main, R.id.ac_tab_layout)).getTabAt(0).select();
        // the pager keeps the page it has for 推荐 (pages are keyed by their titles)
        View shown = home(main).getView();
        waitRunning(() -> texts(shown).contains("健身"));
        // Back on the first tab, tapping the same column again adds no tab. It only moves the main
        // pager to index 2, where the column already is.
        clickPage(shown.findViewById(R.id.viewpager), 2);
        assertEquals(List.of("推荐", "热门", "英语学习"), tabs(main));
        assertEquals(2, ((ViewPager) view(main, R.id.viewpager)).getCurrentItem());
    }

    private static Fragment home(MainActivity main) {
        for (Fragment f : main.getfragment().getChildFragmentManager().getFragments()) {
            // Returns the home page child fragment that is currently added, or fails the test if
            // there is none.
            if (f instanceof baseLearnHome && f.isAdded()) return f;
        }
        throw new AssertionError("no home page");
    }

    private static List<String> history(StudySearchActivity search) {
        StudySearchHistoryAdapter a = (StudySearchHistoryAdapter) ((ListView) view(search, R.id.search_history_list_view)).getAdapter();
        List<String> out = new ArrayList<>();
        // The history adapter's search texts in display order.
        for (int i = 0; i < a.getCount(); i++) out.add(a.getItem(i).getSearchText());
        return out;
    }

    private static void back(StudySearchActivity search) {
        // Idling lets a pending fragment transaction commit before checking that the results
        // fragment is shown. This method must only be called while results are open.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag("WORD"));
        search.onBackPressed();
        // Back removes the results fragment, and the wait returns to the prepared panel so the
        // next search starts from it.
        waitRunning(() -> search.getSupportFragmentManager().findFragmentByTag("WORD") == null);
    }

    @Test
    public void menuSearchKeepsTypedWordsOnceAndListsACategoryExactly() throws Exception {
        MainActivity main = openStudy();
        StudySearchActivity search = menuSearch(main);
        View prepare = view(search, R.id.search_layout);
        // The panel is ready once both a hot word and a category word show.
        waitRunning(() -> texts(prepare).containsAll(List.of("拉伸", "框架学习法")));

        // a category word lists that type only; hot and category words are not kept
        clickText(prepare, "框架学习法");
        ListView results = view(search, R.id.search_result_list_view);
        // The category word lists exactly two results, both of that type.
        waitRunning(() -> titles(results, R.id.list_view_item_search_result_title).size() == 2);
        assertEquals(List.of("框架学习法", "框架学习法"), titles(results, R.id.list_view_item_search_result_type));
        back(search);
        clickText(prepare, "拉伸");
        back(search);

        // typed words are kept once, the newest first
        search.setSearchViewContent("火星");
        back(search);
        search.setSearchViewContent("记忆法");
        waitRunning(() -> titles(view(search, R.id.search_result_list_view), R.id.list_view_item_search_result_title).contains("图像记忆法入门"));
        back(search);
        // Searching "火星" again moves it to the top instead of adding it twice. The history reads
        // 火星, 记忆法, with neither category nor hot words in it.
        search.setSearchViewContent("火星");
        back(search);
        waitRunning(() -> history(search).equals(List.of("火星", "记忆法")));
        view(search, R.id.search_history_clear_text_view).performClick();
        // The clear button empties the history list.
        waitRunning(() -> history(search).isEmpty());
    }
}
