/*
 * Checks the start-up path: the splash screen shows, advances after a delay to the guide on the
 * first launch and to the main screen on the second, and the main tabs switch their fragments. The
 * personal and release tabs open the login screen until a user is signed in. `launch` drives the
 * splash and returns the main activity when one opens. `assertShown` checks that only the chosen
 * tab's fragment is visible.
 */
package com.lanvanor.energyring;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lanvanor.energyring.activity.MainActivity;
import com.lanvanor.energyring.activity.UserLoginActivity;
import com.lanvanor.energyring.welcomeactivity.GuideActivity;
import com.lanvanor.energyring.welcomeactivity.StartpageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start: splash, guide on the first start, then the main tabs. */
public class StartTest extends AppTest {

    private static MainActivity launch(Class<?> expectedNext) {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        // Nothing starts before the looper runs. Advancing the main looper's clock by two seconds
        // lets the delayed step open the next screen and finish the splash.
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());
        if (expectedNext == GuideActivity.class) {
            next(start, GuideActivity.class);
            // On the guide path there is no main activity to return.
            return null;
        }
        return next(start, MainActivity.class);
    }

    private static void assertShown(MainActivity main, int index) {
        for (int i = 0; i < main.fragments.size(); i++) {
            Fragment f = main.fragments.get(i);
            // The fragment at `index` must be added and not hidden. Every other fragment must be
            // either not added or hidden.
            assertTrue(i != index || (f.isAdded() && !f.isHidden()));
            assertFalse(i != index && f.isAdded() && !f.isHidden());
        }
    }

    @Test
    public void guideOnFirstStartThenMainWithItsTabs() throws Exception {
        launch(GuideActivity.class);
        MainActivity main = launch(MainActivity.class);
        assertShown(main, 0);

        view(main, R.id.tab_pk).performClick();
        assertShown(main, 1);
        view(main, R.id.tab_learen).performClick();
        assertShown(main, 2);

        view(main, R.id.tab_person).performClick();
        // Without a login, both the personal and the release tabs open the login screen instead of
        // switching.
        next(main, UserLoginActivity.class);
        view(main, R.id.tab_release).performClick();
        next(main, UserLoginActivity.class);

        register("13800000001", "小明", "secret1");
        login("13800000001", "secret1");
        view(main, R.id.tab_person).performClick();
        // After logging in, the same tab shows the personal fragment at index 3.
        assertShown(main, 3);
    }
}
