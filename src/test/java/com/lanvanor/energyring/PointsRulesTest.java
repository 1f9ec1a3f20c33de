/*
 * Checks the limits behind the points jobs, using the `server` test backend: a lost draw still
 * charges its points, and a draw on an item whose stock has run out is refused and charges
 * nothing. A sold-out item's button is disabled, and an exchange without a full receiver is
 * refused. The old-student form rejects a missing or malformed field before anything reaches the
 * server. Each test signs in with `PointsTest.signIn`, or reaches a screen through
 * `PointsTest.shop` or by building the activity directly. Each one checks both the toast the user
 * sees and the points or fields stored on the server.
 */
package com.lanvanor.energyring;

import static com.lanvanor.energyring.PointsTest.PHONE;
import static com.lanvanor.energyring.PointsTest.shop;
import static com.lanvanor.energyring.PointsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvanor.energyring.activity.PersonalCenterApply4OldStudent;
import com.lanvanor.energyring.activity.PersonalCenterIntegralShop;
import com.lanvanor.energyring.activity.PersonalCenterIntegralShopDetailActivity;
import com.lanvanor.energyring.activity.PersonalSendProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the points jobs rest on: how draws end, what the shop and the old-student form refuse. */
public class PointsRulesTest extends AppTest {

    /** Draws once on the open item page and waits for the server's answer. */
    private static void draw(PersonalCenterIntegralShopDetailActivity detail) {
        // Clearing the last toast and dialog first means the wait below can only be met by this
        // draw's own result; otherwise a toast or dialog left by the previous draw would end the
        // wait at once.
        ShadowToast.reset();
        ShadowDialog.reset();
        view(detail, R.id.btn_choujiang).performClick();
        // A draw ends in one of two ways: a toast for a loss or a refusal, or a dialog for a win.
        // The wait therefore accepts either one.
        waitFor(() -> toast() != null || ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void drawsLoseWinAndRunOutAsTheServerDecides() throws Exception {
        // Starts with 35 points, enough for the 5-point draw and two 10-point draws.
        signIn(35);
        ActivityController<PersonalCenterIntegralShop> shopC = shop();
        PersonalCenterIntegralShop shop = shopC.get();

        // the wristband, 5 points, every second draw wins: the first loses but takes the points
        clickItem(shop, R.id.integral_shop_listview, 4);
        // Position 4 in the shop list is the wristband described in the comment above.
        PersonalCenterIntegralShopDetailActivity detail = next(shop, PersonalCenterIntegralShopDetailActivity.class);
        draw(detail);
        assertEquals("很遗憾，没有抽中，再接再厉", toast());
        assertNull(ShadowDialog.getLatestDialog());
        // 35 - 5 = 30: the losing draw still took its 5 points.
        assertEquals("30", serverUser(PHONE).get("jifen"));

        // the earphones, 10 points, always won, two in stock: the third draw is refused and takes nothing
        clickItem(shop, R.id.integral_shop_listview, 5);
        detail = next(shop, PersonalCenterIntegralShopDetailActivity.class);
        draw(detail);
        // Each winning draw shows the prize dialog rather than a toast.
        assertEquals(PersonalCenterIntegralShopDetailActivity.Mydialog.class, ShadowDialog.getLatestDialog().getClass());
        draw(detail);
        assertEquals(PersonalCenterIntegralShopDetailActivity.Mydialog.class, ShadowDialog.getLatestDialog().getClass());
        // With both units won, this third draw is refused.
        draw(detail);
        assertEquals("奖品已被抽完", toast());
        // 30 - 10 - 10 = 10: only the two won draws were charged, and the refused one took
        // nothing.
        assertEquals("10", serverUser(PHONE).get("jifen"));
        // Pausing and resuming the shop makes it show the server's new balance in its header.
        shopC.pause().resume();
        assertEquals("10", text(shop, R.id.my_total_integral_detail));
    }

    @Test
    public void soldOutAndMissingReceiverAreRefused() throws Exception {
        // 20 points covers the towel, so the refusal below comes from the missing address and not
        // from the balance.
        signIn(20);
        PersonalCenterIntegralShop shop = shop().get();

        clickItem(shop, R.id.integral_shop_listview, 3); // the balance bike, none left
        PersonalCenterIntegralShopDetailActivity detail = next(shop, PersonalCenterIntegralShopDetailActivity.class);
        // A sold-out item shows this label instead of an action, and the button cannot be pressed.
        assertEquals("抢光了", text(detail, R.id.btn_choujiang));
        assertFalse(view(detail, R.id.btn_choujiang).isEnabled());

        clickItem(shop, R.id.integral_shop_listview, 0); // the towel, without an address
        detail = next(shop, PersonalCenterIntegralShopDetailActivity.class);
        // On an affordable exchange item, the button opens the receiver form.
        view(detail, R.id.btn_choujiang).performClick();
        PersonalSendProductActivity send = next(detail, PersonalSendProductActivity.class);
        ((EditText) view(send, R.id.send_product_name)).setText("李四");
        ((EditText) view(send, R.id.send_product_phone)).setText("13900000000");
        // Submits through the menu item with name and phone filled but the address left empty.
        send.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        assertEquals("请填写完整的收货信息", toast());
        // The form stays open, no exchange row is stored and the balance stays at 20.
        assertFalse(send.isFinishing());
        assertEquals(0, server.store.table("exchanges").size());
        assertEquals("20", serverUser(PHONE).get("jifen"));
    }

    @Test
    public void oldStudentFormChecksBeforeSending() throws Exception {
        // The form does not depend on points, so the user starts with none.
        signIn(0);
        PersonalCenterApply4OldStudent form = Robolectric.buildActivity(PersonalCenterApply4OldStudent.class).setup().get();
        int part1 = R.id.study_course_sign_up_step_2_part_1_list_view;

        // With every field empty, the name is the first field the form reports.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        assertEquals("姓名不能为空", toast());

        // the student's own phone may stay empty, but a filled one must have 11 digits
        editRow(form, part1, 0, "王小明");
        // Row 1 takes the sex from a picker, and row 2 takes the birthday by dragging the date
        // dialog's first wheel.
        clickItem(form, part1, 1);
        pick("女");
        clickItem(form, part1, 2);
        drag(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).getChildAt(0), 200);
        // Seven digits in the student's phone row fail the 11-digit rule.
        editRow(form, part1, 3, "1390000");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        assertEquals("请填写正确电话信息", toast());
        // Once the phone is cleared, the check moves past it to the city, row 5, which was never
        // filled.
        editRow(form, part1, 3, "");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        assertEquals("请填写正确的城市信息", toast());
        // Every refusal so far happened in the app, so the server's `oldName` is still empty.
        assertEquals("", serverUser(PHONE).get("oldName"));
    }
}
