/*
 * Robolectric tests of the screens around the main one: help on first start and its buttons, the
 * three-item menu on the main and About screens, About's clock, and the ad view's lifecycle. Each
 * test begins with empty preferences, so help counts as unseen until helpSeen or a help button
 * saves the first-run key.
 */
package com.cyralor.slurmnumbersstations;

import static com.cyralor.slurmnumbersstations.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import app.schedule.AppConfig;
import app.schedule.TimeUtil;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** J1, J2, J10, J11, J12: first run, help, menu, About, ads. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void firstStartOpensHelpAndALaterOneDoesNot() {
        assertEquals(Help1Activity.class.getName(), nextScreen(startMain()));
        helpSeen();
        assertNull(shadowOf(startMain()).getNextStartedActivity());
    }

    @Test
    public void goOpensHelp2WhileSkipAndOkSaveThatHelpWasSeen() {
        Help1Activity help1 = Robolectric.buildActivity(Help1Activity.class).setup().get();
        help1.findViewById(R.id.buttonGo).performClick();
        assertEquals(Help2Activity.class.getName(), nextScreen(help1));
        assertTrue(help1.isFinishing());

        Help2Activity help2 = Robolectric.buildActivity(Help2Activity.class).setup().get();
        help2.findViewById(R.id.buttonOk).performClick();
        assertTrue(help2.isFinishing());
        // A main screen started after Ok opens no help, so Ok has saved the key.
        assertNull(shadowOf(startMain()).getNextStartedActivity());

        // Clearing the preferences lets Skip be checked on its own.
        PreferenceManager.getDefaultSharedPreferences(help1).edit().clear().commit();
        help1 = Robolectric.buildActivity(Help1Activity.class).setup().get();
        help1.findViewById(R.id.buttonSkip).performClick();
        assertTrue(help1.isFinishing());
        // getPreference is compared with the text "null", which it is taken to give for a missing
        // key.
        assertNotEquals("null", startMain().getPreference(AppConfig.firstRunKey));
    }

    @Test
    public void menuItemsOpenTheirScreensAndAboutEndsItself() {
        helpSeen();
        String[] screens = {MainActivity.class.getName(), AboutActivity.class.getName(), Help1Activity.class.getName()};
        int[] items = {R.id.action_allstationsday, R.id.action_info, R.id.action_help};
        // Items and expected screens are paired by index; the first item on the main screen starts
        // MainActivity again.
        for (int i = 0; i < items.length; i++) {
            MainActivity main = startMain();
            select(main, items[i]);
            assertEquals(screens[i], nextScreen(main));
            // The main screen stays open behind whatever it starts.
            assertFalse(main.isFinishing());

            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            select(about, items[i]);
            assertEquals(screens[i], nextScreen(about));
            // About, in contrast, ends itself after starting any menu screen.
            assertTrue(about.isFinishing());
        }
    }

    @Test
    public void aboutShowsTheUtcClockEverySecond() {
        helpSeen();
        MainActivity main = startMain();
        select(main, R.id.action_info);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // About is built from the intent the main screen started, as the menu would open it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView clock = about.findViewById(R.id.textViewClock);
        assertEquals(new TimeUtil().utcNowText(), clock.getText().toString());

        // Blanking the clock shows that the text after one second comes from the one-second
        // refresh.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new TimeUtil().utcNowText(), clock.getText().toString());
    }

    @Test
    public void screensWithAnAdGoThroughPauseResumeAndDestroy() {
        helpSeen();
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, AboutActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            assertTrue(controller.get().findViewById(R.id.adView) instanceof AdView);
            // The test passes if this lifecycle runs without an exception; it checks no state.
            controller.pause().resume().pause().stop().destroy();
        }
    }

    /** Builds the screen's menu as the action bar does and selects the item. */
    private static void select(Activity activity, int item) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Both screens must offer exactly three items.
        assertEquals(3, menu.size());
        // onOptionsItemSelected must report the item as handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
    }

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity takes the intent off the recorded list, so each call sees the
        // next start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
