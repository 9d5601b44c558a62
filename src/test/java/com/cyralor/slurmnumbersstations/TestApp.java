/*
 * Static helpers shared by the tests. Schedules go straight into the cache file the app reads,
 * through the app's own writer; once that file exists, the bundled copy is not put over it. Times
 * are UTC "HHmm" texts truncated to the minute.
 */
package com.cyralor.slurmnumbersstations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.schedule.AppConfig;
import app.schedule.TimeUtil;
import app.storage.NotificationStorage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a schedule in the cache, help already seen, the started main screen. */
final class TestApp {

    static void helpSeen() {
        // commit() writes at once, so the next activity built reads the key.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppConfig.firstRunKey, "done").commit();
    }

    /** The UTC time, "HHmm", the given minutes from now. */
    static String utcIn(int minutes) {
        // At 09:15:40 UTC, utcIn(30) gives "0945" and utcIn(-10) gives "0905".
        return utcFormat("HHmm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The day code that follows today's. */
    static String tomorrowCode() {
        // Gives 1 to 7, wrapping "7" to 1 by 7 % 7 + 1.
        return String.valueOf(Integer.parseInt(new TimeUtil().dayCode()) % 7 + 1);
    }

    /** Puts a schedule where the app reads it: one USB station per utc, named N + utc, on 5 + utc + 000 Hz. */
    static void writeSchedule(String date, String... utcs) {
        // writeSchedule("1234567", "0945") gives one entry named N0945 on 50945000.
        StringBuilder json = new StringBuilder("{\"NS\":[");
        for (String utc : utcs) {
            // The opening text is seven characters long, so only entries after the first get a
            // comma.
            json.append(json.length() > 7 ? "," : "").append("{\"name\":\"N").append(utc).append("\",\"utc\":\"").append(utc)
                    .append("\",\"date\":\"").append(date).append("\",\"freq\":\"5").append(utc)
                    .append("000\",\"mode\":\"USB\",\"desc\":\"test\"}");
        }
        NotificationStorage.writeCacheFile(RuntimeEnvironment.getApplication(), AppConfig.stationsFileName, json + "]}");
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
