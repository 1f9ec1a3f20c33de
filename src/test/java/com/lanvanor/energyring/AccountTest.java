/*
 * Robolectric tests that walk each account flow through real screens and a test server. Each test
 * registers the users it needs, starts the app or a screen, types into fields and clicks. It then
 * waits for a toast, a view's text or a finishing screen, and checks both LoginSession and the
 * rows the server keeps. Screens are not linked to each other. A started screen is fetched with
 * next or nextController, and its result is passed back by hand with receiveResult,
 * callOnActivityResult or newIntent. The static helpers type, quickLogin, changePassword and field
 * are also used by AccountRulesTest.
 */
package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.PersonalCenterIntegralGiveAdvice;
import com.lanvanor.energyring.activity.QuickLoginQQActivity;
import com.lanvanor.energyring.activity.QuickLoginWeiboActivity;
import com.lanvanor.energyring.activity.UserFindPasswordActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.activity.UserRegisterActivity;
import com.lanvanor.energyring.activity.UserSignInActivity;
import com.lanvanor.energyring.activity.UserSignInRuleActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.wxapi.WXEntryActivity;
import com.raltania.myActivity.ChangePSW;
import com.raltania.myActivity.ChangePhone;
import com.weldavik.activity.AboutEnergyActivity;
import com.weldavik.activity.AccountManagerActivity;
import com.weldavik.activity.MySettingsActivity;
import com.weldavik.activity.ReferrerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import stubserver.Store;
import stubserver.UserArea;

/** The account jobs: register, log in and out, find password, third-party login, check-in, settings. */
public class AccountTest extends AppTest {

    /**
     * Sets the field's text in one step. The id must belong to an EditText, or the cast throws.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) view(a, id)).setText(s);
    }

    /**
     * Clicks the personal tab, which opens the login screen while nobody is logged in, and returns
     * that screen.
     */
    static UserLoginActivity loginScreen(MainActivity main) {
        view(main, R.id.tab_person).performClick();
        return next(main, UserLoginActivity.class);
    }

    /**
     * Waits until the personal page shows the nickname, which shows that the user's profile has
     * loaded.
     */
    static void personalTab(MainActivity main, String nickname) {
        view(main, R.id.tab_person).performClick();
        waitFor(() -> nickname.equals(text(main, R.id.personal_center_user_nick_name)));
    }

    @Test
    public void registerFromThePersonalTab() throws Exception {
        register("13800000009", "邀请人", "secret9");
        // The inviter's own powerSource code is read from the server, for the new user to enter as
        // their source.
        String inviterCode = (String) serverUser("13800000009").get("powerSource");

        MainActivity main = startApp();
        UserLoginActivity login = loginScreen(main);
        view(login, R.id.user_login_register_now).performClick();
        UserRegisterActivity reg = next(login, UserRegisterActivity.class);

        type(reg, R.id.user_register_input_nickname, "小红");
        type(reg, R.id.user_register_input_phone, "13800000002");
        view(reg, R.id.user_register_get_verify_code_button).performClick();
        waitFor(() -> "发送验证码成功".equals(toast()));
        TextView send = view(reg, R.id.user_register_get_verify_code_button);
        // Right after a code is sent, the button is disabled and counts down from 60.
        assertFalse(send.isEnabled());
        assertEquals("60秒后重发", send.getText().toString());

        // The code the server really sent for this phone is typed in.
        type(reg, R.id.user_register_input_verify_code, server.lastCode("13800000002"));
        type(reg, R.id.user_register_input_password, "secret2");
        // The confirmation differs on purpose, so the first attempt fails on the repeat field.
        type(reg, R.id.user_register_input_sure_password, "secret3");
        type(reg, R.id.user_register_input_source, inviterCode);
        view(reg, R.id.user_register_register_now_button).performClick();
        assertEquals("两次密码输入不一致", ((EditText) view(reg, R.id.user_register_input_sure_password)).getError().toString());
        // A nickname of a single space counts as no nickname.
        type(reg, R.id.user_register_input_nickname, " ");
        type(reg, R.id.user_register_input_sure_password, "secret2");
        view(reg, R.id.user_register_register_now_button).performClick();
        assertEquals("请输入昵称", ((EditText) view(reg, R.id.user_register_input_nickname)).getError().toString());
        // After two refusals, no user row exists yet.
        assertNull(serverUser("13800000002"));

        type(reg, R.id.user_register_input_nickname, "小红");
        view(reg, R.id.user_register_register_now_button).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(loginAnswer("13800000002", "secret2").contains("\"nickname\":\"小红\""));
        // The new user's poweredSource is the inviter's powerSource code.
        assertEquals(inviterCode, serverUser("13800000002").get("poweredSource"));
    }

    @Test
    public void loginWithPhoneAndPasswordAndGoOnWhereLoginWasAsked() throws Exception {
        register("13800000003", "小刚", "secret3");
        MainActivity main = startApp();
        view(main, R.id.tab_person).performClick();
        // the tab opens the login screen, and its personal page asks for a login result too (one screen, singleTask)
        ShadowActivity.IntentForResult first = shadowOf(main).getNextStartedActivityForResult();
        ShadowActivity.IntentForResult second = shadowOf(main).getNextStartedActivityForResult();
        // A plain startActivity is recorded with requestCode -1. So the record with any other code
        // is the one whose result the personal page waits for.
        ShadowActivity.IntentForResult asked = first.requestCode != -1 ? first : second;
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, asked.intent).setup().get();
        type(login, R.id.user_login_input_phone, "13800000003");
        type(login, R.id.user_login_input_password, "wrong33");
        view(login, R.id.user_login_login_button).performClick();
        // A wrong password leaves the session logged out.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(LoginSession.getSession().isLogin());

        login(login, "13800000003", "secret3");
        assertEquals("小刚", LoginSession.getSession().getUserInfo().getNickname());
        assertFalse(LoginSession.getSession().getUserInfo().getToken().isEmpty());
        // the personal tab asked for this login and now shows the user
        shadowOf(main).callOnActivityResult(asked.requestCode, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> "小刚".equals(text(main, R.id.personal_center_user_nick_name)));
        assertTrue(main.fragments.get(3).isVisible());

        // a screen that asks for login goes on once the login succeeds (the personal page's answers land first)
        letLateAnswersLand();
        // The session is cleared so that the check-in screen has to ask for a login itself.
        LoginSession.getSession().clearSession();
        view(main, R.id.tab_energy).performClick();
        view(main, R.id.searn_icon).performClick();
        UserSignInActivity signIn = next(main, UserSignInActivity.class);
        // Idling 300 ms lets the check-in screen start its login request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent signInAsks = shadowOf(signIn).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), signInAsks.getComponent().getClassName());
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class, signInAsks).setup().get();
        login(again, "13800000003", "secret3");
        // The login result is delivered by hand. The check-in screen then stays open and loads the
        // user's points, 0 for a new account.
        shadowOf(signIn).receiveResult(signInAsks, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertFalse(signIn.isFinishing());
        waitFor(() -> "签到积分：0".equals(text(signIn, R.id.activity_user_sign_total_tv)));
    }

    @Test
    public void logoutFromThePersonalCentre() throws Exception {
        register("13800000004", "小丽", "secret4");
        MainActivity main = startApp();
        login("13800000004", "secret4");
        personalTab(main, "小丽");

        view(main, R.id.personal_center_logout_button).performClick();
        // The logout button opens a popup, and its exit button does the logout.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.exit).performClick();
        assertFalse(popup.isShowing());
        assertEquals("退出登录", toast());
        assertFalse(LoginSession.getSession().isLogin());
        // After logout the session's user id goes back to 0.
        assertEquals(0, LoginSession.getSession().getUserInfo().getUse_id());
        // The app returns to the first tab.
        assertTrue(main.fragments.get(0).isVisible());

        // The personal tab opens the login screen again once the user is logged out.
        loginScreen(main);
    }

    @Test
    public void findPasswordByPhoneThenLogInWithTheNewOne() throws Exception {
        register("13800000005", "小强", "secret5");
        MainActivity main = startApp();
        UserLoginActivity login = loginScreen(main);
        view(login, R.id.user_login_forget_password).performClick();
        UserFindPasswordActivity find = next(login, UserFindPasswordActivity.class);

        type(find, R.id.user_find_password_input_phone, "13800000005");
        view(find, R.id.user_find_password_get_verify_code_button).performClick();
        waitFor(() -> "成功发送验证码".equals(toast()));
        type(find, R.id.user_find_password_input_verify_code, server.lastCode("13800000005"));
        type(find, R.id.user_find_password_input_password, "newpass5");
        type(find, R.id.user_find_password_input_password_again, "newpass5");
        view(find, R.id.user_find_password_complete).performClick();
        waitFor(find::isFinishing);
        assertEquals("找回密码成功，可以使用新密码登录了", toast());
        // The old password is now refused by the server.
        assertTrue(loginAnswer("13800000005", "secret5").contains("密码错误"));

        // The login screen that opened find-password is still there and is used for the new
        // password.
        login(login, "13800000005", "newpass5");
        assertEquals("小强", LoginSession.getSession().getUserInfo().getNickname());
    }

    /** Runs a third-party login from the login screen: the SDK screen answers, the login screen gets it back. */
    static PopupWindow quickLogin(MainActivity main, int button, Class<? extends Activity> sdkScreen) {
        view(main, R.id.tab_person).performClick();
        ActivityController<UserLoginActivity> c = nextController(main, UserLoginActivity.class);
        // The popup shown before the click is kept, so a newly opened one can be told apart.
        PopupWindow before = shadowOf(main.getApplication()).getLatestPopupWindow();
        view(c.get(), button).performClick();
        Activity sdk = next(c.get(), sdkScreen);
        waitFor(sdk::isFinishing);
        c.newIntent(shadowOf(sdk).getNextStartedActivity()); // singleTask: back to the same login screen
        // The login call answers asynchronously, so the test waits for the session rather than for
        // the screen.
        waitFor(() -> LoginSession.getSession().isLogin());
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The helper requires a new popup that is showing, which callers treat as the power-source
        // prompt.
        assertTrue(popup != before && popup.isShowing());
        return popup;
    }

    @Test
    public void qqWeChatAndWeiboLoginAskForThePowerSourceTheFirstTime() throws Exception {
        register("13800000006", "邀请人", "secret6");
        String inviterCode = (String) serverUser("13800000006").get("powerSource");
        MainActivity main = startApp();

        PopupWindow qq = quickLogin(main, R.id.user_login_quick_login_qq, QuickLoginQQActivity.class);
        assertEquals("QQ用户", LoginSession.getSession().getUserInfo().getNickname());
        ((EditText) qq.getContentView().findViewById(R.id.power_edit)).setText(inviterCode);
        qq.getContentView().findViewById(R.id.sure_Btn).performClick();
        // A valid code closes the prompt once the server accepts it.
        waitFor(() -> !qq.isShowing());
        int qqUser = LoginSession.getSession().getUserInfo().getUse_id();
        assertEquals(inviterCode, UserArea.user(server.store, qqUser).get("poweredSource"));
        // LoginType records the provider: 1 for QQ here, 2 for WeChat and 3 for Weibo below.
        assertEquals(1, UserArea.user(server.store, qqUser).get("LoginType"));

        LoginSession.getSession().clearSession();
        PopupWindow popup = quickLogin(main, R.id.user_login_quick_login_mm, WXEntryActivity.class);
        assertEquals("微信用户", LoginSession.getSession().getUserInfo().getNickname());
        popup.getContentView().findViewById(R.id.cancel_Btn).performClick();
        assertEquals(2, UserArea.user(server.store, LoginSession.getSession().getUserInfo().getUse_id()).get("LoginType"));

        LoginSession.getSession().clearSession();
        popup = quickLogin(main, R.id.user_login_quick_login_weibo, QuickLoginWeiboActivity.class);
        assertEquals("微博用户", LoginSession.getSession().getUserInfo().getNickname());
        popup.getContentView().findViewById(R.id.cancel_Btn).performClick();
        assertEquals(3, UserArea.user(server.store, LoginSession.getSession().getUserInfo().getUse_id()).get("LoginType"));
        // Four users are counted: the inviter plus one account for each of the three providers.
        assertEquals(4, server.store.table("users").size());
    }

    @Test
    public void dailyCheckInShowsTheStreakAndThePoints() throws Exception {
        register("13800000007", "小芳", "secret7");
        MainActivity main = startApp();
        login("13800000007", "secret7");
        int me = LoginSession.getSession().getUserInfo().getUse_id();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A check-in dated yesterday with a streak of 1 is inserted, so today's check-in should
        // make the streak 2.
        server.store.insert("signs", "Id", Store.row("UserId", me, "DateTime",
                new SimpleDateFormat("yyyy-MM-dd 08:00:00").format(yesterday.getTime()), "Continuons", 1));

        view(main, R.id.searn_icon).performClick();
        UserSignInActivity signIn = next(main, UserSignInActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> "点击签到".equals(text(signIn, R.id.activity_user_sign_title)));
        assertEquals("签到积分：0", text(signIn, R.id.activity_user_sign_total_tv));

        // Each day's circle is found by its id name, "activity_user_sign_in_circle_" plus the day
        // of the month. On the 7th it is "activity_user_sign_in_circle_7".
        int today = Calendar.getInstance().get(Calendar.DATE);
        View todayCircle = signIn.findViewById(signIn.getResources().getIdentifier(
                "activity_user_sign_in_circle_" + today, "id", signIn.getPackageName()));
        todayCircle.performClick();
        waitFor(() -> "今日已签到".equals(text(signIn, R.id.activity_user_sign_title)));
        assertEquals("签到成功", toast());
        assertEquals("2", text(signIn, R.id.activity_user_sign_day_tv));
        // One check-in gives 5 points, shown on screen and stored as "5" in the user's jifen.
        assertEquals("签到积分：5", text(signIn, R.id.activity_user_sign_total_tv));
        assertEquals("5", UserArea.user(server.store, me).get("jifen"));

        // A second tap on the same day is refused and adds no points.
        todayCircle.performClick();
        waitFor(() -> "已签到！".equals(toast()));
        // The toast record is cleared, so the second "已签到！" must come from the animated circle's
        // click.
        ShadowToast.reset();
        view(signIn, R.id.activity_user_sign_circle_anim).performClick();
        waitFor(() -> "已签到！".equals(toast()));
        assertEquals("5", UserArea.user(server.store, me).get("jifen"));

        signIn.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sign_in_rule));
        UserSignInRuleActivity rules = next(signIn, UserSignInRuleActivity.class);
        assertEquals("积分规则", text(rules, R.id.toolbar_title));
    }

    @Test
    public void settingsAccountPasswordPhoneAboutReferrerAndFeedback() throws Exception {
        register("13800000008", "小军", "secret8");
        MainActivity main = startApp();
        login("13800000008", "secret8");
        personalTab(main, "小军");
        // The first item of the third bottom list on the personal page opens settings.
        clickItem(main, R.id.personal_center_bottom_list_part_3, 0);
        MySettingsActivity settings = next(main, MySettingsActivity.class);

        view(settings, R.id.settings_account).performClick();
        AccountManagerActivity account = next(settings, AccountManagerActivity.class);
        // The account page hides the middle four digits: 13800000008 shows as 138****0008.
        waitFor(() -> "138****0008".equals(text(account, R.id.phone_Txt)));

        view(account, R.id.change_psw).performClick();
        ChangePSW psw = next(account, ChangePSW.class);
        // A wrong old password is refused by the server.
        changePassword(psw, "wrong88", "abc1234", "abc1234");
        assertEquals("密码错误", toast());
        changePassword(psw, "secret8", "abc1234", "abc1234");
        waitFor(psw::isFinishing);

        view(account, R.id.change_phone).performClick();
        ChangePhone phone = next(account, ChangePhone.class);
        type(phone, R.id.phone_Edit, "13900000008");
        view(phone, R.id.codeTxt).performClick();
        // The test waits for the private field model to be set, as its sign that the code request
        // was answered. It then idles one second, so the countdown shows a number in the 50s.
        waitFor(() -> field(phone, "model") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(phone, R.id.codeTxt).matches("等待5\\d秒"));
        type(phone, R.id.code_Edit, server.lastCode("13900000008"));
        // The code was sent to 13900000008, so it is refused for a different number.
        type(phone, R.id.phone_Edit, "13900000009");
        view(phone, R.id.change_btn).performClick();
        assertEquals("验证码错误", toast());
        type(phone, R.id.phone_Edit, "13900000008");
        view(phone, R.id.change_btn).performClick();
        waitFor(phone::isFinishing);

        LoginSession.getSession().clearSession();
        // The new phone and the new password together now log in the same user.
        login("13900000008", "abc1234");
        assertEquals("小军", LoginSession.getSession().getUserInfo().getNickname());
        // The old number is no longer registered.
        assertTrue(loginAnswer("13800000008", "abc1234").contains("该手机号未注册"));

        view(settings, R.id.settings_about).performClick();
        AboutEnergyActivity about = next(settings, AboutEnergyActivity.class);
        view(about, R.id.check_update).performClick();
        // The installed version is 1.0 and the server offers 1.1, so the dialog asks whether to
        // upgrade.
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .equals("您安装的版本是:1.0\n最新版本是:1.1\n是否进行升级？"));

        view(settings, R.id.settings_referrer).performClick();
        // The referrer item only has to open its screen.
        next(settings, ReferrerActivity.class);

        view(settings, R.id.settings_feedback).performClick();
        PersonalCenterIntegralGiveAdvice advice = next(settings, PersonalCenterIntegralGiveAdvice.class);
        type(advice, R.id.ET_give_advice, "希望增加夜间模式");
        advice.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals("希望增加夜间模式", server.store.table("suggestions").get(0).get("contents"));
        // The suggestion row stores both the text and the id of the logged-in user.
        assertEquals(LoginSession.getSession().getUserInfo().getUse_id(), server.store.table("suggestions").get(0).get("userId"));
    }

    /** Fills in the change-password screen and taps change. */
    static void changePassword(ChangePSW psw, String old, String password, String again) {
        type(psw, R.id.old_psw, old);
        type(psw, R.id.new_psw, password);
        type(psw, R.id.newagin_psw, again);
        view(psw, R.id.change_btn).performClick();
    }

    /**
     * Reads a private field declared on the object's own class; a field inherited from a
     * superclass is not found. Any reflection failure is thrown as an AssertionError, so the test
     * fails.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
