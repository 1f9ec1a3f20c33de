package com.lanvanor.energyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellafen.library.activity.ImagePickerActivity;
import cn.ellafen.library.util.MD5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.soloader.SoLoader;
import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.StudyCourseSignUpStep2EditActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.util.LoginSession;
import com.lanvanor.energyring.welcomeactivity.GuideActivity;
import com.lanvanor.energyring.welcomeactivity.StartpageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.UserArea;

/**
 * Base of the tests: Robolectric hosts the app (Application.onCreate runs unchanged, Fresco's SoLoader in
 * test mode), the stand-in backend runs in-process where saveFile.BaseUrl points, and every test starts from
 * the state of a fresh install against a fresh server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTest {

    protected static StubServer server;

    /** The main screen of the last startApp(). */
    protected static ActivityController<MainActivity> mainController;

    /** A 1×1 PNG: the photo the user picks. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Lets answers still on their way land while this test's screens are alive, not in the next test's setup. */
    @After
    public void letLateAnswersLand() throws Exception {
        for (int k = 0; k < 5; k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void freshInstall() throws Exception {
        SoLoader.setInTestMode();
        // process-wide singletons and state of the app, kept by the host between tests
        setStatic("com.lanvanor.energyring.util.LoginSession", "session", null);
        setStatic("com.lanvanor.energyring.database.helper.DatabaseManager", "helper", null);
        setStatic("com.lanvanor.energyring.database.helper.CityDatabaseManager", "helper", null);
        setStatic("cn.ellafen.library.util.verifycountdown.RemainTime", "globalStopAt", 0L);
        if (server == null) {
            server = new StubServer(URI.create(System.getProperty("energyring.base_url", "http://localhost:8888")).getPort());
            server.start();
        }
        server.reset();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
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

    /** As waitFor, with the clock running: for delayed loads and layout passes. */
    protected static void waitRunning(BooleanSupplier cond) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    /** Starts (created, started, resumed, visible) the activity that `from` started last, which must be of class cls. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        return nextController(from, cls).get();
    }

    /** As next, the started activity's controller. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** From the launcher through the splash and the guide (a first start) to the main tabs, the energy feed first. */
    protected static MainActivity startApp() {
        StartpageActivity splash = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GuideActivity guide = next(splash, GuideActivity.class);
        ((ViewPager) view(guide, R.id.guide_viewpager)).setCurrentItem(2, false);
        clickText(guide, "立即体验");
        mainController = nextController(guide, MainActivity.class);
        return mainController.get();
    }

    /** Makes a user the way the registration screen does (code sent, then register) straight on the server. */
    protected static void register(String phone, String nickname, String password) {
        register(phone, nickname, password, "");
    }

    /** As register, with the inviter's power source (the invitation code). */
    protected static void register(String phone, String nickname, String password, String inviter) {
        call("/user/GetCode?phoneno=" + phone);
        call("/user/Register?phoneno=" + phone + "&nickname=" + URLEncoder.encode(nickname, StandardCharsets.UTF_8)
                + "&verifyCode=" + server.lastCode(phone) + "&pwd=" + MD5.encodeMD5(password) + "&poweredSource=" + inviter);
    }

    /** The server's answer to a sign-in with this phone and password (no screen). */
    protected static String loginAnswer(String phone, String password) {
        return call("/user/Login?phoneno=" + phone + "&password=" + MD5.encodeMD5(password));
    }

    /** The first record of an answer's Data (a user's: use_id, token, powerSource…). */
    protected static JSONObject record(String answer) {
        return JSON.parseObject(answer).getJSONArray("Data").getJSONObject(0);
    }

    /** The server's own record of the user with this phone. */
    protected static Map<String, Object> serverUser(String phone) {
        return UserArea.byPhone(server.store, phone);
    }

    /** Signs in on the login screen, as a user does. */
    protected static void login(String phone, String password) {
        login(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), phone, password);
    }

    /** Signs in on this login screen and waits until it has closed. */
    protected static void login(UserLoginActivity screen, String phone, String password) {
        ((EditText) view(screen, R.id.user_login_input_phone)).setText(phone);
        ((EditText) view(screen, R.id.user_login_input_password)).setText(password);
        view(screen, R.id.user_login_login_button).performClick();
        waitFor(() -> LoginSession.getSession().isLogin() && screen.isFinishing());
    }

    /** The server's answer to a GET of this path. */
    protected static String call(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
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

    /** The text of the latest toast. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown view under root that shows exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                TextView t = find(((ViewGroup) root).getChildAt(k), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** As find, on the activity's window. */
    protected static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Waits (the clock running) until the activity's window shows this text. */
    protected static void shows(Activity a, String text) {
        waitRunning(() -> find(a, text) != null);
    }

    /** Once root shows this text, clicks its view (or the nearest clickable parent). */
    protected static void clickText(View root, String text) {
        waitRunning(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As clickText, on the activity's window. */
    protected static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    /** The non-empty texts of the shown TextViews under v, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), out);
        }
    }

    /** The row (child) of the list that shows this text, once the list shows it. */
    protected static View rowWith(ViewGroup list, String text) {
        waitRunning(() -> find(list, text) != null);
        View v = find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Taps, as a list item, the row of the list that shows this text. */
    protected static void tapRow(ListView list, String text) {
        View row = rowWith(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at this position of the activity's list. */
    protected static void clickItem(Activity a, int listId, int position) {
        AdapterView<?> list = view(a, listId);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Edits a form's text row on the row editor it opens and hands the result back to the form. */
    protected static void editRow(Activity form, int listId, int position, String value) {
        clickItem(form, listId, position);
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        StudyCourseSignUpStep2EditActivity edit = Robolectric.buildActivity(StudyCourseSignUpStep2EditActivity.class, intent).setup().get();
        ((EditText) view(edit, R.id.edit_input)).setText(value);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_complete));
        shadowOf(form).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Picks this text in the latest strings picker and confirms. */
    protected static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(dialog.findViewById(R.id.widget_strings_picker_list_view), text);
        dialog.findViewById(R.id.widget_strings_picker_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a wheel picker slowly, a first 50 px then dy px (down = earlier items), and lets it settle. */
    protected static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 50, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 50 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 50 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers the image picker that `from` started with a small PNG, as the system picker would. */
    protected static void pickImage(Activity from) throws IOException {
        Intent pickerIntent = startedForResult(from);
        assertEquals(ImagePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        File photo = new File(picker.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), PNG);
        shadowOf(picker).receiveResult(startedForResult(picker), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The intent of the activity `a` started last for a result, taken off both lists of started activities. */
    private static Intent startedForResult(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The resource the view's background was made from. */
    protected static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
