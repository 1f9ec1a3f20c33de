/*
 * Walks through the points jobs end to end against the `server` test backend: exchanging and
 * drawing in the shop, the points history, the exchange records and their detail, the ranking
 * list, and the old-student application. Most tests prepare the data directly on the server (user
 * records, `jifen` values, API calls through `call`) before the app signs in, then drive the
 * screens and compare what they show with the server's store. The static helpers here are shared
 * with `PointsRulesTest`. `signIn` sets the points before `login`, `shop` opens the shop and waits
 * for its six goods, and `rows`/`rowText`/`moreButton` read list rows past the `XListView` header
 * and footer.
 */
package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.PersonalCenterApply4OldStudent;
import com.lanvanor.energyring.activity.PersonalCenterIntegralChangelRecordActivity;
import com.lanvanor.energyring.activity.PersonalCenterIntegralChangelRecordDetailActivity;
import com.lanvanor.energyring.activity.PersonalCenterIntegralRanklist;
import com.lanvanor.energyring.activity.PersonalCenterIntegralRecordActivity;
import com.lanvanor.energyring.activity.PersonalCenterIntegralShop;
import com.lanvanor.energyring.activity.PersonalCenterIntegralShopDetailActivity;
import com.lanvanor.energyring.activity.PersonalSendProductActivity;
import com.lanvanor.energyring.widget.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The points jobs: shop (exchange, draw), history, exchange records, ranking, old-student application. */
public class PointsTest extends AppTest {

    /**
     * The one user shared by these tests and by `PointsRulesTest` through static imports.
     */
    static final String PHONE = "13800000011";

    /** Registers a user holding the given points (earned earlier) and signs in. */
    static void signIn(int points) throws Exception {
        register(PHONE, "小红", "secret1");
        // The balance is written straight into the server's user record before login, so the app
        // reads it as its starting points.
        serverUser(PHONE).put("jifen", String.valueOf(points));
        login(PHONE, "secret1");
    }

    static String id(String phone) {
        // The user's server id as a string, for the direct API calls below.
        return String.valueOf(serverUser(phone).get("use_id"));
    }

    /** The main screen on its personal-centre tab. */
    static ActivityController<MainActivity> personalCentre() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        view(main.get(), R.id.tab_person).performClick();
        // Idling the main looper runs the work the tab click posted, so the personal-centre views
        // are in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the personal centre's points shop and waits for its goods. */
    static ActivityController<PersonalCenterIntegralShop> shop() {
        MainActivity main = personalCentre().get();
        // Item 1 of the second personal-centre list opens the points shop.
        clickItem(main, R.id.personal_center_bottom_list_part_2, 1);
        ActivityController<PersonalCenterIntegralShop> shop = nextController(main, PersonalCenterIntegralShop.class);
        // The shop is ready once its list shows all six goods. The tests click positions 0 to 5
        // and expect towel, cup, balance bike, wristband and earphones at the positions their
        // comments name.
        waitFor(() -> ((AdapterView<?>) view(shop.get(), R.id.integral_shop_listview)).getAdapter().getCount() == 6);
        return shop;
    }

    /** Rows of a list (an XListView's without its header and footer). */
    static ListAdapter rows(Activity a, int listId) {
        ListAdapter rows = ((ListView) view(a, listId)).getAdapter();
        // An `XListView` with a header or footer wraps its data in a `HeaderViewListAdapter`.
        // Unwrapping it gives counts and positions of the data rows alone, so a list with two
        // records counts 2 rather than 4.
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    static String rowText(Activity a, int listId, int position, int textId) {
        ListView list = view(a, listId);
        // The row is built fresh from the adapter with no view to reuse, so any position can be
        // read even if it is not on screen.
        View row = rows(a, listId).getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** The XListView's "加载更多" footer, which the user taps for the next page. */
    static TextView moreButton(Activity a, int listId) {
        return moreButton((ListView) view(a, listId));
    }

    static TextView moreButton(ListView list) {
        // Reads the outer, wrapped adapter, whose last position is the footer, and takes the
        // footer's first child as the tappable text. This relies on the footer being the last
        // item.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    static void fillReceiver(PersonalSendProductActivity send) {
        ((EditText) view(send, R.id.send_product_name)).setText("李四");
        ((EditText) view(send, R.id.send_product_phone)).setText("13900000000");
        ((EditText) view(send, R.id.send_product_address)).setText("北京市海淀区中关村1号");
        // Calls the activity's menu handler directly with the submit item, rather than tapping a
        // toolbar.
        send.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
    }

    static void exchange(String phone, int merchantId) throws Exception {
        // Places an exchange through the server's API without any screen, to prepare records. The
        // receiver name and address go in URL-encoded.
        call("/user/doExchange?userId=" + id(phone) + "&merchantId=" + merchantId
                + "&name=%E6%9D%8E%E5%9B%9B&phoneno=13900000000&address=%E5%8C%97%E4%BA%AC");
    }

    @Test
    public void shopExchangeAndDraw() throws Exception {
        signIn(20);
        ActivityController<PersonalCenterIntegralShop> shopC = shop();
        PersonalCenterIntegralShop shop = shopC.get();
        // The shop header shows the balance set by `signIn`.
        assertEquals("20", text(shop, R.id.my_total_integral_detail));

        // exchange: the towel, 5 points
        clickItem(shop, R.id.integral_shop_listview, 0);
        PersonalCenterIntegralShopDetailActivity detail = next(shop, PersonalCenterIntegralShopDetailActivity.class);
        // An exchange item shows this label, a draw item (further down) shows its draw label, and
        // both use the same button.
        assertEquals("立即兑换", text(detail, R.id.btn_choujiang));
        // The detail page loads its description from the server. The test fetches the same path
        // itself to check that it describes the towel.
        String page = shadowOf((WebView) view(detail, R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/html/MerchantDetail.aspx?id=1", page);
        assertTrue(call(page.substring(server.url().length())).contains("速干运动毛巾"));
        view(detail, R.id.btn_choujiang).performClick();
        PersonalSendProductActivity send = next(detail, PersonalSendProductActivity.class);
        fillReceiver(send);
        waitFor(send::isFinishing);
        assertEquals("兑换成功", toast());
        // 20 - 5 = 15 after the towel.
        assertEquals("15", serverUser(PHONE).get("jifen"));

        // draw: the earphones, 10 points, always won; the prize is claimed with an address
        clickItem(shop, R.id.integral_shop_listview, 5);
        detail = next(shop, PersonalCenterIntegralShopDetailActivity.class);
        assertEquals("立即抽奖", text(detail, R.id.btn_choujiang));
        view(detail, R.id.btn_choujiang).performClick();
        // Only the prize dialog class ends this wait, so any other dialog is passed over.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PersonalCenterIntegralShopDetailActivity.Mydialog);
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("幸运抽奖：蓝牙运动耳机", ((TextView) prize.findViewById(R.id.TV_jiangpin_name)).getText().toString());
        // Claiming the prize opens the same receiver form as an exchange, with its own success
        // toast.
        prize.findViewById(R.id.BTN_get_jiangpin).performClick();
        send = next(detail, PersonalSendProductActivity.class);
        fillReceiver(send);
        waitFor(send::isFinishing);
        assertEquals("领奖信息已提交", toast());
        // 15 - 10 = 5. The exchange table now holds two rows: the towel and the claimed prize.
        assertEquals("5", serverUser(PHONE).get("jifen"));
        assertEquals(2, server.store.table("exchanges").size());
        shopC.pause().resume();
        assertEquals("5", text(shop, R.id.my_total_integral_detail));

        // too few points: the cup, 20 points
        clickItem(shop, R.id.integral_shop_listview, 1);
        detail = next(shop, PersonalCenterIntegralShopDetailActivity.class);
        view(detail, R.id.btn_choujiang).performClick();
        assertEquals("您的积分不足", toast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void historyInPagesWithTotal() throws Exception {
        register("13800000012", "小刚", "secret2");
        // The giver needs 10 points to send ten single points.
        serverUser("13800000012").put("jifen", "10");
        register(PHONE, "小红", "secret1");
        // PHONE gets ten gifts of 1, one sign-in worth +5 (as the rows assert), and one 5-point
        // towel exchange. That makes twelve history entries and a total of 10 + 5 - 5 = 10.
        for (int k = 0; k < 10; k++) {
            call("/user/SendJifen?userId=" + id("13800000012") + "&useredId=" + id(PHONE) + "&jifen=1");
        }
        call("/Article/ArticleSign?userId=" + id(PHONE));
        exchange(PHONE, 1);
        login(PHONE, "secret1");

        PersonalCenterIntegralShop shop = shop().get();
        view(shop, R.id.my_total_integral_detail).performClick();
        PersonalCenterIntegralRecordActivity history = next(shop, PersonalCenterIntegralRecordActivity.class);
        assertEquals("10", text(history, R.id.my_total_integral_detail));
        // The first page holds ten entries, newest first: the exchange, the sign-in, then gifts.
        waitFor(() -> rows(history, R.id.integral_record_listview).getCount() == 10);
        assertEquals("积分兑换", rowText(history, R.id.integral_record_listview, 0, R.id.list_view_item_integral_record_type));
        assertEquals("-5", rowText(history, R.id.integral_record_listview, 0, R.id.list_view_item_integral_record_value));
        assertEquals("签到", rowText(history, R.id.integral_record_listview, 1, R.id.list_view_item_integral_record_type));
        assertEquals("+5", rowText(history, R.id.integral_record_listview, 1, R.id.list_view_item_integral_record_value));
        assertEquals("好友赠送", rowText(history, R.id.integral_record_listview, 2, R.id.list_view_item_integral_record_type));
        assertEquals("+1", rowText(history, R.id.integral_record_listview, 2, R.id.list_view_item_integral_record_value));

        moreButton(history, R.id.integral_record_listview).performClick();
        // The second page adds the remaining two, making 12.
        waitFor(() -> rows(history, R.id.integral_record_listview).getCount() == 12);
        moreButton(history, R.id.integral_record_listview).performClick();
        // Once nothing is left, a further tap hides the footer, and the count stays at 12.
        waitFor(() -> moreButton(history, R.id.integral_record_listview).getVisibility() == View.GONE);
        assertEquals(12, rows(history, R.id.integral_record_listview).getCount());
    }

    @Test
    public void exchangeRecordsAndDetail() throws Exception {
        register(PHONE, "小红", "secret1");
        // 30 points pays for the two exchanges placed next, merchants 1 and 2.
        serverUser(PHONE).put("jifen", "30");
        exchange(PHONE, 1);
        exchange(PHONE, 2);
        login(PHONE, "secret1");

        PersonalCenterIntegralShop shop = shop().get();
        // The shop's right-hand menu item opens the exchange records.
        shop.onOptionsItemSelected(new RoboMenuItem(R.id.menu_integral_shop_right));
        PersonalCenterIntegralChangelRecordActivity records = next(shop, PersonalCenterIntegralChangelRecordActivity.class);
        waitFor(() -> rows(records, R.id.integral_record_listview).getCount() == 2);
        // Records are listed newest first, so the second exchange is row 0.
        assertEquals("能量运动水杯", rowText(records, R.id.integral_record_listview, 0, R.id.tv_name));
        assertEquals("速干运动毛巾", rowText(records, R.id.integral_record_listview, 1, R.id.tv_name));

        // Clicks go through the outer list, where position 0 is the header. Data row 1 (the towel)
        // is therefore position 2 here, unlike the unwrapped `rowText` positions above.
        clickItem(records, R.id.integral_record_listview, 2); // the towel (position 0 is the list's header)
        PersonalCenterIntegralChangelRecordDetailActivity detail = next(records, PersonalCenterIntegralChangelRecordDetailActivity.class);
        waitFor(() -> text(detail, R.id.TV_product_name).equals("速干运动毛巾"));
        // The order code is generated on the server, so the test reads it from the stored towel
        // row (merchantid 1) to compare.
        Map<String, Object> towel = server.store.first("exchanges", e -> Integer.valueOf(1).equals(e.get("merchantid")));
        assertEquals(towel.get("orderCode"), text(detail, R.id.tv_dingdan_num_detail));
        assertEquals("5", text(detail, R.id.tv_jifen));
        assertEquals("李四", text(detail, R.id.tv_shoujianren_detail));
        assertEquals("13900000000", text(detail, R.id.tv_contact_phone_detail));
        // The detail shows the receiver exactly as the `exchange` call sent it.
        assertEquals("北京", text(detail, R.id.tv_adress_detail));
    }

    @Test
    public void rankingInPagesWithMyPlace() throws Exception {
        // Eleven players with 100 down to 90 points.
        for (int k = 0; k < 11; k++) {
            String phone = "139000000" + (10 + k);
            register(phone, "选手" + k, "secret");
            serverUser(phone).put("jifen", String.valueOf(100 - k));
        }
        register(PHONE, "小红", "secret1");
        // PHONE's 95 ties with player 5, and player 5 is ranked first, which puts PHONE 7th.
        serverUser(PHONE).put("jifen", "95");
        // Sets a username, so the header shows "hong" while the list rows keep the registration
        // name.
        call("/user/FinishRegister?userId=" + id(PHONE) + "&username=hong");
        login(PHONE, "secret1");

        MainActivity main = personalCentre().get();
        clickItem(main, R.id.personal_center_bottom_list_part_2, 0);
        PersonalCenterIntegralRanklist rank = next(main, PersonalCenterIntegralRanklist.class);
        assertEquals("hong", text(rank, R.id.name));
        assertEquals("95", text(rank, R.id.my_integral_detail));
        // The first page shows 10 of the 12 users. PHONE is at zero-based row 6 with rank number
        // 7.
        waitFor(() -> text(rank, R.id.rank).equals("第7名") && rows(rank, R.id.integral_ranking_list_listview).getCount() == 10);
        assertEquals("选手0", rowText(rank, R.id.integral_ranking_list_listview, 0, R.id.tv_name));
        assertEquals("小红", rowText(rank, R.id.integral_ranking_list_listview, 6, R.id.tv_name));
        assertEquals("7", rowText(rank, R.id.integral_ranking_list_listview, 6, R.id.tv_list_view_item_integral_rankinglist_num));

        moreButton(rank, R.id.integral_ranking_list_listview).performClick();
        // The second page adds players 9 and 10. Player 10, with the lowest score of 90, is last
        // at row 11.
        waitFor(() -> rows(rank, R.id.integral_ranking_list_listview).getCount() == 12);
        assertEquals("选手10", rowText(rank, R.id.integral_ranking_list_listview, 11, R.id.tv_name));
        moreButton(rank, R.id.integral_ranking_list_listview).performClick();
        waitFor(() -> moreButton(rank, R.id.integral_ranking_list_listview).getVisibility() == View.GONE);
    }

    @Test
    public void oldStudentApplication() throws Exception {
        signIn(0);
        ActivityController<MainActivity> mainC = personalCentre();
        MainActivity main = mainC.get();
        // The medal is hidden before any application.
        assertEquals(View.GONE, view(main, R.id.personal_center_medal_image).getVisibility());

        main.startActivity(new Intent(main, PersonalCenterApply4OldStudent.class));
        // Main is paused and stopped, as it would be behind the form, so it can be restarted at
        // the end to show the new state.
        mainC.pause().stop();
        PersonalCenterApply4OldStudent form = next(main, PersonalCenterApply4OldStudent.class);
        int part1 = R.id.study_course_sign_up_step_2_part_1_list_view;
        int part2 = R.id.study_course_sign_up_step_2_part_2_list_view;
        editRow(form, part1, 0, "王小明");

        clickItem(form, part1, 1);
        pick("男");
        clickItem(form, part1, 2); // birthday: the year wheel a few years back
        ViewGroup date = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        // Dragging the year wheel by 200 moves the birthday off its starting value.
        drag(date.getChildAt(0), 200);
        clickItem(form, part1, 5); // city: the first province, city and district
        Dialog city = ShadowDialog.getLatestDialog();
        // The picker fills its wheels after opening. Confirming only once the district wheel shows
        // text makes sure a real city is chosen.
        waitFor(() -> ((WheelView) city.findViewById(R.id.dialog_city_picker_district)).getCurrentDisplayText().length() > 0);
        city.findViewById(R.id.widget_strings_picker_sure).performClick();
        editRow(form, part1, 6, "北京市朝阳区1号");
        editRow(form, part1, 7, "实验小学三年级二班");
        editRow(form, part2, 0, "王大明");
        editRow(form, part2, 1, "13900000001");
        editRow(form, part2, 2, "李丽");
        editRow(form, part2, 3, "13900000002");

        // incomplete: no term count; the server refuses and keeps nothing
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        // Everything but the term count is filled. The refusal toast arrives through the wait, and
        // the server keeps no name.
        waitFor(() -> "请确保近期参加的期数不能为空".equals(toast()));
        assertEquals("", serverUser(PHONE).get("oldName"));

        // Row 0 of the third list is the term count.
        editRow(form, R.id.study_course_sign_up_step_2_part_3_list_view, 0, "2");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());

        Map<String, Object> me = serverUser(PHONE);
        assertEquals("王小明", me.get("oldName"));
        assertEquals("男", me.get("oldSex"));
        // The birthday is stored as yyyy-MM-dd, and it equals what the form shows in row 2. The
        // city likewise equals row 5.
        assertTrue(me.get("oldBirth").toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(rowText(form, part1, 2, R.id.list_view_item_course_sign_up_step_2_item_input), me.get("oldBirth"));
        assertEquals(rowText(form, part1, 5, R.id.list_view_item_course_sign_up_step_2_item_input), me.get("oldCity"));
        assertEquals("13900000002", me.get("OldMotherPhone"));
        assertEquals("2", me.get("VerifyCount"));

        mainC.restart().resume();
        // After restarting, the personal centre shows the medal for an applied old student.
        waitFor(() -> view(main, R.id.personal_center_medal_image).getVisibility() == View.VISIBLE);
    }
}
