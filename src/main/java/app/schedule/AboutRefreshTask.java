/*
 * A one-second loop on the About screen's handler: each run refreshes the UTC text, shows it in
 * the clock view and reposts itself.
 */
package app.schedule;

import android.widget.TextView;

import com.cyralor.slurmnumbersstations.AboutActivity;
import com.cyralor.slurmnumbersstations.R;

/**
 * Shows the UTC clock on the About screen, refreshed each second.
 */
public class AboutRefreshTask implements Runnable {

    public final AboutActivity activity;

    @Override
    public void run() {
        // Called for its side effect on AppConfig.utcNowText.
        new TimeUtil();
        ((TextView) activity.findViewById(R.id.textViewClock)).setText(AppConfig.utcNowText);
        AboutActivity.getHandler(activity).postDelayed(this, 1000L);
    }

    public AboutRefreshTask(AboutActivity activity) {
        this.activity = activity;
    }
}
