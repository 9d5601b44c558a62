/*
 * Copies the bundled raw schedule into the cache when no cached copy exists, and rechecks each
 * minute on handler1. A copy that already exists, even a newer one, is never overwritten.
 */
package app.schedule;

import app.storage.NotificationStorage;

import com.cyralor.slurmnumbersstations.MainActivity;
import com.cyralor.slurmnumbersstations.R;

import java.io.File;
import java.util.Scanner;

/**
 * Puts the bundled schedule in the cache dir when it is missing there, then reposts itself each
 * minute.
 */
public class BandTicker implements Runnable {

    public final MainActivity activity;

    @Override
    public void run() {
        if (!new File(activity.getCacheDir(), AppConfig.stationsFileName).exists()) {
            // The \A delimiter makes next() give the whole resource as a single token.
            Scanner scanner = new Scanner(activity.getResources().openRawResource(R.raw.stations), "UTF-8").useDelimiter("\\A");
            NotificationStorage.writeCacheFile(activity, AppConfig.stationsFileName, scanner.next());
            scanner.close();
        }
        MainActivity.getHandler1(activity).postDelayed(this, 60000L);
    }

    public BandTicker(MainActivity activity) {
        this.activity = activity;
    }
}
