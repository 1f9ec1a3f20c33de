package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ellafen.library.util.MD5;

import com.facebook.soloader.SoLoader;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.util.LoginSession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests: Robolectric hosts the app (Application.onCreate runs unchanged, Fresco's SoLoader in
 * test mode), the stand-in backend runs in-process where saveFile.BaseUrl points, and every test starts from
 * the state of a fresh install against a fresh server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTest {

    protected static StubServer server;

    @Before
    public void freshInstall() throws Exception {
        SoLoader.setInTestMode();
        // process-wide singletons of the app, kept by the host between tests
        clearStatic("com.lanvanor.energyring.util.LoginSession", "session");
        clearStatic("com.lanvanor.energyring.database.helper.DatabaseManager", "helper");
        clearStatic("com.lanvanor.energyring.database.helper.CityDatabaseManager", "helper");
        if (server == null) {
            server = new StubServer(URI.create(System.getProperty("energyring.base_url", "http://localhost:8888")).getPort());
            server.start();
        }
        server.reset();
    }

    private static void clearStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until cond holds (answers arrive from the HTTP threads), at most 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts (created, started, resumed, visible) the activity that `from` started last, which must be of class cls. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Makes a user the way the registration screen does (code sent, then register) straight on the server. */
    protected static void register(String phone, String nickname, String password) throws Exception {
        call("/user/GetCode?phoneno=" + phone);
        call("/user/Register?phoneno=" + phone + "&nickname=" + URLEncoder.encode(nickname, "UTF-8")
                + "&verifyCode=" + server.lastCode(phone) + "&pwd=" + MD5.encodeMD5(password) + "&poweredSource=");
    }

    /** Signs in on the login screen, as a user does. */
    protected static void login(String phone, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) view(login, R.id.user_login_input_phone)).setText(phone);
        ((EditText) view(login, R.id.user_login_input_password)).setText(password);
        view(login, R.id.user_login_login_button).performClick();
        waitFor(() -> LoginSession.getSession().isLogin());
    }

    protected static String call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static <T extends View> T view(Activity a, int id) {
        T v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }
}
