/*
 * Starts the second help screen, then ends the first. Unlike Skip and Ok it saves nothing, so help
 * still counts as unseen until a later button saves the key.
 */
package app.schedule;

import android.content.Intent;
import android.view.View;

import com.cyralor.slurmnumbersstations.Help1Activity;
import com.cyralor.slurmnumbersstations.Help2Activity;

/**
 * Go on the first help screen: opens the second one and ends the first.
 */
public class HelpGoListener implements View.OnClickListener {

    public final Help1Activity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Help2Activity.class);
        // No transition animation between the two help screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        Help1Activity.finishAfterGo(activity);
    }

    public HelpGoListener(Help1Activity activity) {
        this.activity = activity;
    }
}
