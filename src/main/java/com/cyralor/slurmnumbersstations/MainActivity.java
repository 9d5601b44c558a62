/*
 * Main screen of the app. onCreate sends first-time users to the help screen, colours the action
 * bar, posts the band, status and clock tickers and the station updater onto three main-thread
 * handlers, loads a banner ad and wires one touch listener and three buttons. Those helper classes
 * get the activity itself and reach its state through the public static getters and setters;
 * selectedIndex picks the entry of stations that all three buttons act on. The buttons open a
 * WebSDR page at the current frequency, schedule an AlarmReceiver broadcast two minutes before the
 * selected station's UTC time after writing its text into a cache file, and share a text about the
 * station.
 */
package com.cyralor.slurmnumbersstations;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.storage.NotificationStorage;

import app.schedule.AppConfig;
import app.schedule.BandTicker;
import app.schedule.ClockTicker;
import app.schedule.LinearTouchListener;
import app.schedule.StationEntry;
import app.schedule.StationUpdater;
import app.schedule.StatusTicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Created with the activity on the main thread, so each posts to the main looper; handler3
     * runs both the clock ticker and the station updater.
     */
    public Handler handler1 = new Handler();
    public Handler handler2 = new Handler();
    public Handler handler3 = new Handler();

    /**
     * Index into stations for the three buttons; it starts at 1, so they need at least two entries
     * until it is changed.
     */
    public Integer selectedIndex = 1;
    public String stationUtc;
    public String frequency;
    public Integer lastIndex = 0;

    public StationUpdater stationUpdater = new StationUpdater(this);

    public List<StationEntry> stations = new ArrayList<StationEntry>();


    // ADS

    /** The view to show the ad. */
    public AdView adView;

    public Button websdrButton;
    public Button notificateButton;
    public Button shareButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // First run
        String currentPreference = getPreference(AppConfig.firstRunKey);
        // getPreference returns the string "null" for an unset key, so a user with nothing saved
        // under firstRunKey is sent to Help1Activity; the main screen is still set up behind it.
        if(currentPreference.equals("null")){
            Intent intent = new Intent(this, Help1Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            super.onPause();
        }

        // Action bar colours
        getActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorMenuBar)));
        // The title is wrapped in an HTML font tag to colour it, since the action bar itself only
        // gets a background colour here.
        getActionBar().setTitle(Html.fromHtml("<font color=\"#F2F2F2\">" + getString(R.string.app_name) + "</font>"));

        // post queues each runnable for a later pass of the main loop rather than running it
        // inline, so they start after onCreate returns.
        handler1.post(bandTicker);
        handler2.post(statusTicker);
        handler3.post(clockTicker);
        handler3.post(stationUpdater);

        // ADS
        final String appId = getString(R.string.admob_app_id);
        // The ad SDK is initialised with the app id from resources before the banner's first
        // request.
        MobileAds.initialize(this, appId);
        this.adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);

        // Touch listener on the top layout
        LinearLayout topLayout = findViewById(R.id.linearLayout);
        topLayout.setOnTouchListener(new LinearTouchListener(this, this));

        // View.OnClickListener
        this.websdrButton = findViewById(R.id.button_go_websdr);
        this.notificateButton = findViewById(R.id.buttonNotificate);
        this.shareButton = findViewById(R.id.buttonShare);

        this.websdrButton.setOnClickListener(this);
        this.notificateButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    public static Integer getSelectedIndex(MainActivity activity) {
        return activity.selectedIndex;
    }

    /**
     * Each static setter returns the value it stored, so a call can stand inside an expression;
     * together with the getters they are how the app.schedule classes read and change this
     * activity.
     */
    public static Integer setSelectedIndex(MainActivity activity, Integer selectedIndex) {
        activity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static String setStationUtc(MainActivity activity, String stationUtc) {
        activity.stationUtc = stationUtc;
        return stationUtc;
    }

    public static Integer setLastIndex(MainActivity activity, Integer lastIndex) {
        activity.lastIndex = lastIndex;
        return lastIndex;
    }

    public static Runnable getClockTicker(MainActivity activity) {
        return activity.clockTicker;
    }

    public static String setFrequency(MainActivity activity, String frequency) {
        activity.frequency = frequency;
        return frequency;
    }

    public static Handler getHandler3(MainActivity activity) {
        return activity.handler3;
    }

    public static Integer getLastIndex(MainActivity activity) {
        return activity.lastIndex;
    }

    public static Handler getHandler1(MainActivity activity) {
        return activity.handler1;
    }

    public static StationUpdater getStationUpdater(MainActivity activity) {
        return activity.stationUpdater;
    }

    public static String getStationUtc(MainActivity activity) {
        return activity.stationUtc;
    }

    public static Handler getHandler2(MainActivity activity) {
        return activity.handler2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Reads a string preference, "null" when it is not set
    public String getPreference(String key) {
        // Reads the same default shared preferences that the help screens' savePreference writes
        // to.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        return sharedPref.getString(key, "null");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        Intent intent;
        // Each item opens a screen without a transition animation; the all-stations item starts a
        // fresh MainActivity on top of this one.
        switch (item.getItemId()) {
            case R.id.action_allstationsday:
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.onPause();
                return true;
            case R.id.action_info:
                intent = new Intent(this, AboutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.onPause();
                return true;
            case R.id.action_help:
                intent = new Intent(this, Help1Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.onPause();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Called when leaving the activity. */
    @Override
    public void onPause() {
        // The ad view is paused, resumed and destroyed in step with the activity.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity. */
    @Override
    public void onResume() {
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    // ************************
    // Interactive stuff
    // ************************

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_go_websdr:

                // Start without last 3 digits
                String tuneFrequency = this.frequency.substring(0, this.frequency.length() - 3);
                // The address takes the frequency less its last three characters, e.g. "12345678"
                // gives "12345"; the field itself stays whole. It must hold at least three
                // characters, or substring throws.
                String urlTune = "http://websdr.ewi.utwente.nl:8901/?tune=" + tuneFrequency + "usb";

                // Start system browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTune));
                // ACTION_VIEW with an http address opens it in whatever app handles web links.
                startActivity(intent);

                break;

            case R.id.buttonNotificate:

                // Set user alarm
                String timeUtc = this.stations.get(this.selectedIndex).utc;
                int timeUtcLength = timeUtc.length();
                // utc holds the hours in its first two chars and the minutes in the rest: "2130"
                // gives 21 and 30, "0905" gives 9 and 5; with fewer than three chars the minutes
                // part is empty and parseInt throws.
                int timeUtcHours = Integer.parseInt(timeUtc.substring(0, 2));
                int timeUtcMinutes = Integer.parseInt(timeUtc.substring(2, timeUtcLength));

                // Alarm stuff
                String inputString = AppConfig.cacheFileName;
                String stationName = this.stations.get(this.selectedIndex).name;

                // This text, name, date and mode joined by spaces, is what AlarmReceiver later
                // shows, read back from the cache file with a newline appended.
                String contentString= stationName + " " + this.stations.get(this.selectedIndex).date + " " + this.stations.get(this.selectedIndex).mode;
                File cacheFile = new File(getCacheDir(), inputString);
                // The previous reminder's file is removed before writing, so only the newest
                // station's text remains.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                NotificationStorage.writeCacheFile(this, inputString, contentString);

                AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                long when;
                Calendar calendar;

                // Stations marked for the current day are scheduled today, the others tomorrow
                if(this.stations.get(this.selectedIndex).dayMarker.equals(AppConfig.dailyMarker)) {

                    // Post just two minuted before
                    int timeUtcMinutesBefore = timeUtcMinutes - 2;

                    // Request code 0, flags 0 and an identical intent in both branches give the
                    // same PendingIntent every time, so set replaces any reminder already pending
                    // and only the latest request fires.
                    Intent myIntent = new Intent(MainActivity.this, AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, myIntent, 0);

                    // The UTC calendar starts at the current instant, so seconds and milliseconds
                    // stay as they are now: requested at 10:15:42 for station "2130", the alarm is
                    // due at 21:28:42 UTC.
                    calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                    calendar.set(Calendar.HOUR_OF_DAY, timeUtcHours);
                    // Calendar is lenient by default, so a negative minute borrows from the hour:
                    // "2100" gives minute -2, which becomes 20:58.
                    calendar.set(Calendar.MINUTE, timeUtcMinutesBefore);

                    when = calendar.getTimeInMillis();

                    // RTC_WAKEUP wakes the device for the alarm; a time already past fires at
                    // once.
                    am.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);

                } else {

                    // Post just two minutes before
                    int timeUtcMinutesBefore = timeUtcMinutes - 2;

                    Intent myIntent = new Intent(MainActivity.this, AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, myIntent, 0);

                    calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    // The day is added before hour and minute are set, so the alarm falls on the
                    // next UTC date at that time.
                    calendar.add(Calendar.DATE, 1);

                    calendar.set(Calendar.HOUR_OF_DAY, timeUtcHours);
                    calendar.set(Calendar.MINUTE, timeUtcMinutesBefore);

                    when = calendar.getTimeInMillis();

                    am.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
                }

                // Notification message
                String notificationMessage =
                    getResources().getString(R.string.msg_toast_notif_A) + " " +
                    stationName + " " +
                    getResources().getString(R.string.msg_toast_notif_B);

                // The toast puts the station name between two string resources.
                Toast.makeText(this, notificationMessage, Toast.LENGTH_SHORT).show();

                break;

            case R.id.buttonShare:

                // Share text activity
                String shareString = "Broadcasting of " +
                    this.stations.get(this.selectedIndex).name + " at " +
                    this.stations.get(this.selectedIndex).formatUtc() +
                    " UTC on " +
                    this.stations.get(this.selectedIndex).date + " in " +
                    this.stations.get(this.selectedIndex).mode +
                    " ! https://play.google.com/store/apps/details?id=com.cyralor.slurmnumbersstations";

                // A plain-text ACTION_SEND shown through a chooser lets the user pick the
                // receiving app; the subject is used only by apps that read it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // Add a subject
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Slurm : Numbers Stations");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);

                // Share chooser dialog box
                startActivity(Intent.createChooser(sendIntent, "Share via"));

                break;

        }

    }


    // Periodic runnable
    public Runnable bandTicker = new BandTicker(this);
    /**
     * Like the handlers, these runnables are built when the activity is constructed, before
     * onCreate posts them, even though they are declared last; each receives the activity itself.
     */
    public Runnable statusTicker = new StatusTicker(this);
    public Runnable clockTicker = new ClockTicker(this);

}
