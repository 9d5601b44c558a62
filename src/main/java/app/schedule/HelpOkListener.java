/*
 * Saves "done" under the first-run key, then ends the screen; ScreensTest checks that a main
 * screen started afterwards opens no help.
 */
package app.schedule;

import android.view.View;

import com.cyralor.slurmnumbersstations.Help2Activity;

/**
 * Ok on the second help screen: help is marked as seen and the screen ends.
 */
public class HelpOkListener implements View.OnClickListener {

    public final Help2Activity activity;

    @Override
    public void onClick(View v) {
        activity.savePreference(AppConfig.firstRunKey, "done");
        Help2Activity.finishAfterOk(activity);
    }

    public HelpOkListener(Help2Activity activity) {
        this.activity = activity;
    }
}
