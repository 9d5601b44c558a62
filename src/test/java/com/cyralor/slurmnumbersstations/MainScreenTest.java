/*
 * Robolectric tests of the main screen: which station is shown, browsing by swipe and its limits,
 * behaviour with no usable schedule, and the one-second clock and countdown. Each test writes a
 * schedule into the cache before starting the screen, or none to get the bundled one. It then
 * advances the main looper with idleFor so the tickers and the station updater run.
 */
package com.cyralor.slurmnumbersstations;

import static com.cyralor.slurmnumbersstations.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.schedule.AppConfig;
import app.schedule.TimeUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3, J4, J5: the next station, browsing by swipe, the clock and countdown, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        helpSeen();
    }

    @Test
    public void showsTheNextStation() {
        String next = utcIn(30);
        writeSchedule("1234567", next, utcIn(90));
        MainActivity activity = startMain();

        assertEquals(next.substring(0, 2) + ":" + next.substring(2), text(activity, R.id.textViewStationTime));
        assertEquals("N" + next, text(activity, R.id.textViewStationName));
        // The station time is truncated to the minute, so it lies 29 to 30 minutes ahead and
        // either count is possible.
        assertTrue(text(activity, R.id.textViewStationBFTime).matches("00:(29|30)"));
        assertEquals("5" + next + "000", text(activity, R.id.textViewStationFreq));
        assertEquals("USB", text(activity, R.id.textViewStationMode));
        assertTrue(activity.websdrButton.isEnabled() && activity.notificateButton.isEnabled());
    }

    @Test
    public void firstStartCachesAndShowsTheBundledSchedule() throws Exception {
        // No schedule is written, so the cache has none and the bundled one must be copied there.
        MainActivity activity = startMain();

        String bundled = new Scanner(activity.getResources().openRawResource(R.raw.stations), "UTF-8").useDelimiter("\\A").next();
        assertEquals(bundled, new String(Files.readAllBytes(new File(activity.getCacheDir(), AppConfig.stationsFileName).toPath()), "UTF-8"));
        assertTrue(bundled.contains("\"name\":\"" + text(activity, R.id.textViewStationName) + "\""));
        assertTrue(activity.notificateButton.isEnabled());
    }

    @Test
    public void flingsBrowseTheListAndStopAtItsEnds() {
        String[] utcs = nextDayTimes();
        MainActivity activity = startMain();
        View top = activity.findViewById(R.id.linearLayout);
        // The screen starts at index 1: one left fling below gives index 2.
        assertEquals("N" + utcs[0], text(activity, R.id.textViewStationName));

        fling(top, -300, 0);
        assertEquals("N" + utcs[1], text(activity, R.id.textViewStationName));
        fling(top, -300, 0);
        // The second of these flings starts at index 3, the last, so the index stays 3.
        fling(top, -300, 0);
        assertEquals("N" + utcs[2], text(activity, R.id.textViewStationName));
        assertEquals(3, (int) MainActivity.getSelectedIndex(activity));

        // The list shrinks under the shown entry, as when a station has passed
        writeSchedule(tomorrowCode(), utcs[0], utcs[1]);
        // A minute of looper time lets the station updater reread the shorter schedule; the screen
        // then shows utcs[1], its new last station.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("N" + utcs[1], text(activity, R.id.textViewStationName));

        // Four right flings reach index 0 from index 3 or lower, and any extra ones stay at 0.
        for (int i = 0; i < 4; i++) {
            fling(top, 300, 0);
        }
        assertEquals("N" + utcs[0], text(activity, R.id.textViewStationName));
        assertEquals(0, (int) MainActivity.getSelectedIndex(activity));
    }

    @Test
    public void swipeDirectionFollowsTheLongerAxisPastThreshold() {
        nextDayTimes();
        MainActivity activity = startMain();
        View top = activity.findViewById(R.id.linearLayout);

        // dx 150 beside dy 40 is a left swipe
        assertTrue(fling(top, -150, 40));
        assertEquals(2, (int) MainActivity.getSelectedIndex(activity));
        // Shorter than the threshold
        assertFalse(fling(top, -80, 0));
        // Vertical: up and down are not handled on this screen
        assertFalse(fling(top, 10, -300));
        assertEquals(2, (int) MainActivity.getSelectedIndex(activity));
    }

    @Test
    public void withNoScheduleTheButtonsAreDisabledAndTheUpdaterRetries() throws Exception {
        MainActivity activity = startMain();
        File schedule = new File(activity.getCacheDir(), AppConfig.stationsFileName);
        // Replacing the file with a directory of the same name makes reading fail while exists()
        // still holds, so BandTicker does not restore the bundled copy.
        schedule.delete();
        schedule.mkdir();
        // A full minute lets the station updater run at least once against the unreadable
        // schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(activity.websdrButton.isEnabled() || activity.notificateButton.isEnabled() || activity.shareButton.isEnabled());

        // A schedule with stations only two days ahead: none today or tomorrow
        schedule.delete();
        // The day after tomorrow by the same wrap: if tomorrow is "6", this gives 6 % 7 + 1 = 7.
        writeSchedule(String.valueOf(Integer.parseInt(tomorrowCode()) % 7 + 1), utcIn(30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.websdrButton.isEnabled() || activity.notificateButton.isEnabled() || activity.shareButton.isEnabled());

        writeSchedule("1234567", utcIn(30));
        // The buttons are enabled after only two seconds, which shows that with no station the
        // updater retries far sooner than once a minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.websdrButton.isEnabled() && activity.notificateButton.isEnabled() && activity.shareButton.isEnabled());
    }

    @Test
    public void withNothingLeftTodayTheNextDaysStationsAreTakenAndMarked() {
        String utc = utcIn(360);
        writeSchedule(tomorrowCode(), utc);
        MainActivity activity = startMain();

        assertEquals("N" + utc, text(activity, R.id.textViewStationName));
        String marker = activity.stations.get(MainActivity.getSelectedIndex(activity)).dayMarker;
        assertNotNull(marker);
        assertNotEquals(AppConfig.dailyMarker, marker);
    }

    @Test
    public void clockAndCountdownTickEverySecond() {
        writeSchedule("1234567", utcIn(30), utcIn(90));
        MainActivity activity = startMain();
        TextView clock = activity.findViewById(R.id.textViewClock);
        TextView countdown = activity.findViewById(R.id.textViewStationBFTime);
        assertEquals(new TimeUtil().utcNowText(), clock.getText().toString());

        // Blanking both views shows that the values after idleFor come from the tickers, not from
        // the first layout.
        clock.setText("");
        countdown.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new TimeUtil().utcNowText(), clock.getText().toString());
        assertTrue(countdown.getText().toString().matches("00:(29|30)"));
    }

    @Test
    public void untilNextWrapsPastMidnightAndIsPadded() {
        TimeUtil timeUtil = new TimeUtil();
        // The time ten minutes back wraps to tomorrow: 1440 − 10 = 1430 minutes.
        assertEquals(1430, timeUtil.minutesUntilNext(utcIn(-10)));
        assertEquals("00:05", timeUtil.formatUntil(utcIn(5)));
    }

    /** Next-day stations only, in time order: the list is always [first, first, second, third]. */
    private static String[] nextDayTimes() {
        // Sorting the HHmm strings puts them in clock order even when a later offset wraps past
        // midnight: at 10:00 UTC the times are 1600, 2200 and 0400, sorted to 0400, 1600, 2200.
        String[] utcs = {utcIn(360), utcIn(720), utcIn(1080)};
        Arrays.sort(utcs);
        writeSchedule(tomorrowCode(), utcs);
        return utcs;
    }

    /** Down, move and up within 100 ms; gives whether the up was handled, then runs what it posted. */
    private static boolean fling(View view, float dx, float dy) {
        long start = SystemClock.uptimeMillis();
        // Touches start at (400, 400); the move goes half way and the up, 100 ms in, lands dx and
        // dy away.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 400, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
        boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
        // Idling runs the station updater that the swipe posted, so the new station is on screen
        // before the caller checks it.
        idle();
        return handled;
    }
}
