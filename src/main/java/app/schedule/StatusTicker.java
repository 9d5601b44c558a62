/*
 * Reposts itself on handler2 every second. The countdown view is written only while the activity
 * holds a station UTC, so with none it just keeps waiting.
 */
package app.schedule;

import android.widget.TextView;

import com.cyralor.slurmnumbersstations.MainActivity;
import com.cyralor.slurmnumbersstations.R;

/**
 * Refreshes the countdown to the shown station each second, once a station is shown.
 */
public class StatusTicker implements Runnable {

    public final MainActivity activity;

    @Override
    public void run() {
        // formatUntil of a time five minutes ahead gives "00:05".
        if (MainActivity.getStationUtc(activity) != null) {
            ((TextView) activity.findViewById(R.id.textViewStationBFTime)).setText(new TimeUtil().formatUntil(MainActivity.getStationUtc(activity)));
        }
        MainActivity.getHandler2(activity).postDelayed(this, 1000L);
    }

    public StatusTicker(MainActivity activity) {
        this.activity = activity;
    }
}
