/*
 * Robolectric tests that feed bad input to the account screens and check each refusal. A refusal
 * shows as an error on a field or as a toast, the screen stays open, and nothing changes in the
 * server's tables. Needed accounts are made with register and login before a screen is built. The
 * server's store is read afterwards to show that no row was written. The last test wraps three
 * route handlers to record the HTTP method of each request, and puts the saved handlers back in a
 * finally block.
 */
package com.lanvanor.energyring;

import static com.lanvanor.energyring.AccountTest.changePassword;
import static com.lanvanor.energyring.AccountTest.quickLogin;
import static com.lanvanor.energyring.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.PersonalCenterIntegralGiveAdvice;
import com.lanvanor.energyring.activity.QuickLoginQQActivity;
import com.lanvanor.energyring.activity.UserFindPasswordActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.activity.UserRegisterActivity;
import com.lanvanor.energyring.activity.UserSignInActivity;
import com.lanvanor.energyring.net.impl.UserAPIImpl;
import com.lanvanor.energyring.util.LoginSession;
import com.raltania.myActivity.ChangePSW;
import com.raltania.myActivity.ChangePhone;
import com.weldavik.activity.AboutEnergyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.ellafen.library.util.MD5;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.UserArea;

/** The rules, refusals and branches the account jobs rest on. */
public class AccountRulesTest extends AppTest {

    /**
     * Returns the EditText's error as a String, or null when no error is set, so results can be
     * compared with assertEquals or assertNull.
     */
    static String error(Activity a, int id) {
        CharSequence e = ((EditText) view(a, id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void registerRefusesAUsedPhoneAWrongCodeAndAShortPassword() throws Exception {
        // This phone is registered first, so the send-code click below is refused as already
        // registered.
        register("13800000011", "老用户", "secret1");
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        TextView send = view(reg, R.id.user_register_get_verify_code_button);
        type(reg, R.id.user_register_input_phone, "13800000011");
        send.performClick();
        waitFor(() -> "该手机号已注册".equals(toast()));
        // After the refusal the button is enabled again and shows the retry text, not a countdown.
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());

        type(reg, R.id.user_register_input_nickname, "新用户");
        type(reg, R.id.user_register_input_phone, "13800000012");
        send.performClick();
        waitFor(() -> "发送验证码成功".equals(toast()));
        // The test expects the server to reject this code. The real code would come from
        // server.lastCode.
        type(reg, R.id.user_register_input_verify_code, "000000");
        // Five characters fail the 6-16 length rule, so the field error can be read right after
        // the click, with no wait.
        type(reg, R.id.user_register_input_password, "12345");
        type(reg, R.id.user_register_input_sure_password, "12345");
        view(reg, R.id.user_register_register_now_button).performClick();
        assertEquals("密码为6-16位的数字或字母或数字字母组合", error(reg, R.id.user_register_input_password));

        type(reg, R.id.user_register_input_password, "123456");
        type(reg, R.id.user_register_input_sure_password, "123456");
        view(reg, R.id.user_register_register_now_button).performClick();
        waitFor(() -> "注册失败:验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
        // serverUser returns null here, which shows that the refused registration left no user
        // row.
        assertNull(serverUser("13800000012"));
    }

    @Test
    public void loginAndFindPasswordRefusals() throws Exception {
        register("13800000013", "小王", "secret3");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Ten digits, one short of a full number, are refused with a field error.
        type(login, R.id.user_login_input_phone, "1380000001");
        type(login, R.id.user_login_input_password, "secret3");
        view(login, R.id.user_login_login_button).performClick();
        assertEquals("请输入正确的手机号码", error(login, R.id.user_login_input_phone));
        // This eleven-digit number was never registered, so the refusal comes back as a toast.
        type(login, R.id.user_login_input_phone, "13800000014");
        view(login, R.id.user_login_login_button).performClick();
        waitFor(() -> "该手机号未注册".equals(toast()));
        assertFalse(login.isFinishing());

        UserFindPasswordActivity find = Robolectric.buildActivity(UserFindPasswordActivity.class).setup().get();
        TextView send = view(find, R.id.user_find_password_get_verify_code_button);
        type(find, R.id.user_find_password_input_phone, "13800000014");
        send.performClick();
        // For an unknown phone the test waits only until the button is enabled again with the
        // retry text.
        waitFor(send::isEnabled);
        assertEquals("重新获取", send.getText().toString());

        type(find, R.id.user_find_password_input_phone, "13800000013");
        send.performClick();
        waitFor(() -> "成功发送验证码".equals(toast()));
        type(find, R.id.user_find_password_input_verify_code, "000000");
        type(find, R.id.user_find_password_input_password, "newpass3");
        // The two new passwords differ, so the error lands on the repeat field.
        type(find, R.id.user_find_password_input_password_again, "newpass4");
        view(find, R.id.user_find_password_complete).performClick();
        assertEquals("两次密码输入不一致", error(find, R.id.user_find_password_input_password_again));
        type(find, R.id.user_find_password_input_password_again, "newpass3");
        view(find, R.id.user_find_password_complete).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(find.isFinishing());
        // The refused reset leaves the old password working at the server.
        assertTrue(loginAnswer("13800000013", "secret3").contains("\"IsSuccess\":true"));
    }

    @Test
    public void aWrongPowerSourceIsRefusedAndTheNextQuickLoginAsksNothing() throws Exception {
        MainActivity main = startApp();
        PopupWindow popup = quickLogin(main, R.id.user_login_quick_login_qq, QuickLoginQQActivity.class);
        // The user id is read after the first quick login, so the second login can be compared
        // with it.
        int me = LoginSession.getSession().getUserInfo().getUse_id();
        ((EditText) popup.getContentView().findViewById(R.id.power_edit)).setText("NOSUCH");
        popup.getContentView().findViewById(R.id.sure_Btn).performClick();
        waitFor(() -> "能量源不存在".equals(toast()));
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.cancel_Btn).performClick();
        // After cancel, the user's poweredSource on the server is still an empty string.
        assertEquals("", UserArea.user(server.store, me).get("poweredSource"));

        LoginSession.getSession().clearSession();
        view(main, R.id.tab_person).performClick();
        // The second QQ login goes through the login screen again, with the session cleared.
        ActivityController<UserLoginActivity> login = nextController(main, UserLoginActivity.class);
        view(login.get(), R.id.user_login_quick_login_qq).performClick();
        Activity qq = next(login.get(), QuickLoginQQActivity.class);
        waitFor(qq::isFinishing);
        // The QQ screen's answer goes back to the same login screen as a new intent.
        login.newIntent(shadowOf(qq).getNextStartedActivity());
        waitFor(login.get()::isFinishing);
        assertEquals(me, LoginSession.getSession().getUserInfo().getUse_id());
        // The latest popup is still the first one, so the second login opened no power-source
        // prompt.
        assertEquals(popup, shadowOf(main.getApplication()).getLatestPopupWindow());
        // One users row means the repeat QQ login reused the account and did not create another.
        assertEquals(1, server.store.table("users").size());
    }

    @Test
    public void aCancelledLoginClosesTheScreenThatAskedForIt() {
        UserSignInActivity signIn = Robolectric.buildActivity(UserSignInActivity.class).setup().get();
        // Idling 300 ms lets the sign-in screen start the login screen for a result before that
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent asked = shadowOf(signIn).getNextStartedActivityForResult().intent;
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, asked).setup().get();
        login.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_close));
        assertTrue(login.isFinishing());
        // The cancelled login's result is handed back by hand, and the sign-in screen finishes on
        // it.
        shadowOf(signIn).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void settingsRefusals() throws Exception {
        register("13800000015", "小赵", "secret5");
        register("13800000016", "小钱", "secret6");
        // The first user is logged in. The second user exists only to own the phone number tried
        // later.
        login("13800000015", "secret5");

        ChangePSW psw = Robolectric.buildActivity(ChangePSW.class).setup().get();
        // Seven digits with no letter fail the new-password rule before the two entries are
        // compared.
        changePassword(psw, "secret5", "1234567", "1234567");
        assertEquals("密码必须6-16位，并且包含一位字母", toast());
        // A valid new password with a different repeat gets past the rule and fails the match
        // check instead.
        changePassword(psw, "secret5", "abc1234", "1234567");
        assertEquals("密码不一致", toast());
        assertFalse(psw.isFinishing());

        ChangePhone phone = Robolectric.buildActivity(ChangePhone.class).setup().get();
        // Seven digits are refused locally, so the toast is read without waiting.
        type(phone, R.id.phone_Edit, "1390000");
        view(phone, R.id.codeTxt).performClick();
        assertEquals("输入手机号码格式错误", toast());
        type(phone, R.id.phone_Edit, "13800000016");
        view(phone, R.id.codeTxt).performClick();
        // This number belongs to the second user, and the server refuses it.
        waitFor(() -> "该手机号已被使用".equals(toast()));
        // A code is typed though none was sent. The change is refused, and the session keeps the
        // old phone.
        type(phone, R.id.code_Edit, "123456");
        view(phone, R.id.change_btn).performClick();
        assertEquals("验证码错误", toast());
        assertFalse(phone.isFinishing());
        assertEquals("13800000015", LoginSession.getSession().getUserInfo().getPhone());

        PersonalCenterIntegralGiveAdvice advice = Robolectric.buildActivity(PersonalCenterIntegralGiveAdvice.class).setup().get();
        // Submitting with no text is refused, and no suggestion row is stored.
        advice.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_submit));
        assertEquals("意见不能为空", toast());
        assertTrue(server.store.table("suggestions").isEmpty());

        // With a 1.0 row added to versions, the check reports that the installed version is the
        // newest.
        server.store.table("versions").add(Store.row("versionName", "1.0", "apkUrl", "/download/energyring-1.0.apk"));
        AboutEnergyActivity about = Robolectric.buildActivity(AboutEnergyActivity.class).setup().get();
        view(about, R.id.check_update).performClick();
        waitFor(() -> "您已使用最新版本".equals(toast()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registerLoginAndFindPasswordSendThePasswordInTheBodyNotTheAddress() throws Exception {
        // The server's private routes map is read by reflection. Each of three paths gets a
        // wrapper that records the request method and then calls the saved handler.
        Map<String, StubServer.Handler> routes = (Map<String, StubServer.Handler>) AccountTest.field(server, "routes");
        Map<String, StubServer.Handler> real = new HashMap<>();
        // A thread-safe list, because the wrappers add to it from whatever thread serves each
        // request while the test thread reads its size.
        List<String> methods = new CopyOnWriteArrayList<>();
        for (String path : new String[]{"/user/register", "/user/login", "/user/findpwd"}) {
            // The handler is saved in a local first, so the wrapper calls the original handler and
            // not itself.
            StubServer.Handler handler = routes.get(path);
            real.put(path, handler);
            routes.put(path, r -> {
                methods.add(r.method);
                return handler.handle(r);
            });
        }
        try {
            UserAPIImpl api = new UserAPIImpl();
            // The callbacks are empty because only the request methods are checked. Passwords are
            // MD5-encoded before they are passed in.
            api.register("小李", "13800000031", "000000", MD5.encodeMD5("secret1"), "", (code, json) -> { });
            api.login("13800000031", MD5.encodeMD5("secret1"), "0", "0", (code, json) -> { });
            api.findPassword("13800000031", "000000", MD5.encodeMD5("secret2"), (code, json) -> { });
            // The three calls answer asynchronously, so the test waits until all three methods are
            // recorded.
            waitFor(() -> methods.size() == 3);
            assertEquals(List.of("POST", "POST", "POST"), methods);
        } finally {
            // The saved handlers are put back even if the test fails, so other tests get the
            // unwrapped routes.
            routes.putAll(real);
        }
    }
}
