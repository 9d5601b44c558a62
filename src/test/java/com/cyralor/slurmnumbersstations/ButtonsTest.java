/*
 * Robolectric tests of the main screen's buttons. setUp saves help as seen, writes two stations on
 * every day code, 30 and 90 minutes ahead, and starts the main screen. Each test presses a button
 * and checks what Android recorded: a started intent, the cache file, an alarm, a notification or
 * a toast.
 */
package com.cyralor.slurmnumbersstations;

import static com.cyralor.slurmnumbersstations.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.schedule.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** J6, J7, J8, J9: tune in, reminder, the reminder firing, share. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

    private String next;
    private MainActivity activity;

    @Before
    public void setUp() {
        helpSeen();
        // HHmm truncated to the minute, so the station lies between 29 and 30 minutes ahead.
        next = utcIn(30);
        writeSchedule("1234567", next, utcIn(90));
        activity = startMain();
    }

    @Test
    public void websdrTunesTheShownFrequencyOnEveryPress() {
        // The tune value is the shown frequency without its last three zeros: for next "0945" the
        // station is on 50945000 and the tune value is 50945.
        String address = "http://websdr.ewi.utwente.nl:8901/?tune=5" + next + "usb";
        activity.websdrButton.performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals(address, first.getDataString());

        // A second press must give the same address, so pressing consumes no state.
        activity.websdrButton.performClick();
        assertEquals(address, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notifyCachesTheTextAndSetsTheAlarmTwoMinutesBefore() throws Exception {
        long pressed = System.currentTimeMillis();
        activity.notificateButton.performClick();

        assertEquals("N" + next + " 1234567 USB", read(new File(activity.getCacheDir(), AppConfig.cacheFileName)));
        List<ScheduledAlarm> alarms = shadowOf(alarmManager()).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        // The station is 29 to 30 minutes ahead and the alarm two minutes before it, so 27 to 28
        // minutes after the press, within the 61 s tolerance.
        assertEquals(pressed + 28 * 60000L, alarms.get(0).triggerAtTime, 61000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("N" + next));
    }

    @Test
    public void notifyForANextDayStationSetsTheAlarmTomorrow() {
        // Only the hour of a time twelve hours ahead is kept, with minute 30, so the station sits
        // at hh:30 on tomorrow's day code and the alarm at hh:28 tomorrow.
        String hour = utcIn(720).substring(0, 2);
        writeSchedule(tomorrowCode(), hour + "30");
        activity = startMain();
        activity.notificateButton.performClick();

        String tomorrow = utcFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L);
        long when = shadowOf(alarmManager()).peekNextScheduledAlarm().triggerAtTime;
        assertEquals(tomorrow + " " + hour + ":28", utcFormat("yyyy-MM-dd HH:mm").format(when));
    }

    @Test
    public void theAlarmPostsTheCachedTextAndWakesAScreenThatIsOff() throws Exception {
        activity.notificateButton.performClick();
        ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();

        // Sending the alarm's PendingIntent and idling runs what the app does when the alarm
        // fires.
        alarm.operation.send();
        idle();
        Notification notification = latestNotification();
        assertEquals(activity.getString(R.string.msg_notif_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification text is the cached line with a newline added.
        assertEquals("N" + next + " 1234567 USB\n", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // Screen off, and no cached text
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        new File(activity.getCacheDir(), AppConfig.cacheFileName).delete();
        alarm.operation.send();
        idle();
        // A missing cache file gives the text "null" rather than an error.
        assertEquals("null", latestNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void shareOffersTheStationInAChooser() {
        activity.shareButton.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // For next "0945" the text starts "Broadcasting of N0945 at 09:45 UTC on 1234567 in USB
        // !"; the text itself is the failure message.
        assertTrue(text, text.startsWith("Broadcasting of N" + next + " at " + next.substring(0, 2) + ":" + next.substring(2) + " UTC on 1234567 in USB !"));
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    private Notification latestNotification() {
        List<Notification> all = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is required, so the second alarm in the firing test must
        // replace the first rather than add another.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
