/*
 * First help screen: it shows the activity_help1 layout and hands itself to the Go and Skip
 * listeners from app.schedule, which close it through the static finishAfterGo and finishAfterSkip
 * methods, since superFinish is private. MainActivity opens it on first run and from the help
 * menu.
 */
package com.cyralor.slurmnumbersstations;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import app.schedule.HelpGoListener;
import app.schedule.HelpSkipListener;

public class Help1Activity extends Activity {
    public static void finishAfterGo(Help1Activity activity) {
        activity.superFinish();
    }

    public static void finishAfterSkip(Help1Activity activity) {
        activity.superFinish();
    }

    // Saves a string in the default shared preferences
    public void savePreference(String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // MainActivity's getPreference sees the value immediately.
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help1);

        Button buttonGo = findViewById(R.id.buttonGo);
        buttonGo.setOnClickListener(new HelpGoListener(this));

        Button buttonSkip = findViewById(R.id.buttonSkip);
        buttonSkip.setOnClickListener(new HelpSkipListener(this));

    }

    private void superFinish() {
        super.finish();
    }
}
