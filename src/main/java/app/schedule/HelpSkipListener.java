/*
 * Saves the same "done" value as Ok on the second screen, so either button stops help from opening
 * again; only the call that ends the screen differs.
 */
package app.schedule;

import android.view.View;

import com.cyralor.slurmnumbersstations.Help1Activity;

/**
 * Skip on the first help screen: help is marked as seen and the screen ends.
 */
public class HelpSkipListener implements View.OnClickListener {

    public final Help1Activity activity;

    @Override
    public void onClick(View v) {
        activity.savePreference(AppConfig.firstRunKey, "done");
        Help1Activity.finishAfterSkip(activity);
    }

    public HelpSkipListener(Help1Activity activity) {
        this.activity = activity;
    }
}
