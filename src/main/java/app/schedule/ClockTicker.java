/*
 * Each run refreshes the UTC text and shows it in the main screen's clock. It then reposts the
 * activity's stored ClockTicker, not this instance, on handler3, which also runs the station
 * updater.
 */
package app.schedule;

import android.widget.TextView;

import com.cyralor.slurmnumbersstations.MainActivity;
import com.cyralor.slurmnumbersstations.R;

/**
 * Shows the UTC clock, refreshed each second.
 */
public class ClockTicker implements Runnable {

    public final MainActivity activity;

    @Override
    public void run() {
        new TimeUtil();
        ((TextView) activity.findViewById(R.id.textViewClock)).setText(AppConfig.utcNowText);
        MainActivity.getHandler3(activity).postDelayed(MainActivity.getClockTicker(activity), 1000L);
    }

    public ClockTicker(MainActivity activity) {
        this.activity = activity;
    }
}
