/*
 * Moves the main screen's selected index by one per swipe, kept between 0 and getLastIndex. It
 * then reruns the station updater at once on handler3 so the new station shows.
 */
package app.schedule;

import android.content.Context;
import android.os.Handler;

import com.cyralor.slurmnumbersstations.MainActivity;

/**
 * Left and right swipes on the main screen show the next and the previous station.
 */
public class LinearTouchListener extends SwipeTouchListener {

    public final MainActivity activity;

    public LinearTouchListener(Context c, MainActivity activity) {
        super(c);
        this.activity = activity;
    }

    @Override
    public void swipeLeft() {
        // At either end the index stays put, but the refresh still runs.
        if (MainActivity.getSelectedIndex(activity) < MainActivity.getLastIndex(activity)) {
            MainActivity.setSelectedIndex(activity, MainActivity.getSelectedIndex(activity) + 1);
        }
        refresh();
    }

    @Override
    public void swipeRight() {
        if (MainActivity.getSelectedIndex(activity) > 0) {
            MainActivity.setSelectedIndex(activity, MainActivity.getSelectedIndex(activity) - 1);
        }
        refresh();
    }

    // Runs the station updater at once instead of at its next minute
    private void refresh() {
        Handler handler = MainActivity.getHandler3(activity);
        // Removing the queued run first leaves one updater pending rather than two.
        handler.removeCallbacks(MainActivity.getStationUpdater(activity));
        handler.post(MainActivity.getStationUpdater(activity));
    }
}
