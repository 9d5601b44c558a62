/*
 * Shows the about screen: it displays the about layout, starts the AboutRefreshTask runnable on
 * its own handler, and loads a banner ad whose pause, resume and destroy follow the activity's
 * lifecycle. Its options menu switches screens by starting the chosen activity without animation
 * and finishing this one.
 */
package com.cyralor.slurmnumbersstations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import app.schedule.AboutRefreshTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AboutActivity extends Activity {

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, which
     * is the main thread, so runnables posted to it run there and may touch views.
     */
    public Handler handler = new Handler();
    public Runnable updater = new AboutRefreshTask(this);
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The updater is posted from the main thread during onCreate, so its first run comes only
        // after onCreate, including the ad setup, has returned.
        handler.post(updater);
        String admobId = getString(R.string.admob_app_id);
        // The Mobile Ads SDK is initialized with the app ID from string resources before the
        // banner requests an ad.
        MobileAds.initialize(this, admobId);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static Handler getHandler(AboutActivity activity) {
        return activity.handler;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.action_allstationsday :
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finishing right after the start keeps a single screen on the back stack;
                // choosing the info item recreates this same activity.
                super.finish();
                return true;
            case R.id.action_info :
                intent = new Intent(this, AboutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.finish();
                return true;
            case R.id.action_help :
                intent = new Intent(this, Help1Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.finish();
                return true;
            default :
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // adView is only assigned in onCreate, so these checks skip the ad when that assignment
        // has not happened.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
