/*
 * Second help screen: it shows the activity_help2 layout with one Ok button whose HelpOkListener
 * closes the screen through the static finishAfterOk, which reaches the private superFinish.
 * savePreference writes to the default shared preferences that MainActivity.getPreference reads.
 */
package com.cyralor.slurmnumbersstations;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import app.schedule.HelpOkListener;

public class Help2Activity extends Activity {
    public static void finishAfterOk(Help2Activity activity) {
        activity.superFinish();
    }

    // Saves a string in the default shared preferences
    public void savePreference(String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help2);

        Button buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new HelpOkListener(this));

    }

    private void superFinish() {
        super.finish();
    }
}
