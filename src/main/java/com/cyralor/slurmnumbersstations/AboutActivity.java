package com.cyralor.slurmnumbersstations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import app.schedule.AboutRefreshTask;

import c.b.b.a.a.d_2;
import c.b.b.a.e.a.QZ;

import com.google.android.gms.ads.AdView;

public class AboutActivity extends Activity {

    public Handler handler = new Handler();
    public Runnable updater = new AboutRefreshTask(this);
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Starts AboutRefreshTask on the main-thread handler.
        handler.post(updater);
        String admobId = getString(R.string.admob_app_id);
        QZ.a().a(this, admobId, null, null);
        adView = (AdView) findViewById(R.id.adView);
        d_2 adRequest = new d_2.a_2().a();
        adView.a(adRequest);
    }

    /**
     * Static accessor for this activity's handler.
     */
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
            // Every menu item opens its screen without animation and finishes this one, so screens
            // replace each other rather than stacking. action_info restarts this same activity.
            case R.id.action_allstationsday :
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.finish();
                return true;
            case R.id.action_info :
                intent = new Intent(this, AboutActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.finish();
                return true;
            case R.id.action_help :
                intent = new Intent(this, Help1Activity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                super.finish();
                return true;
            default :
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // adView stays null if the layout has no view with this id.
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.c();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
}
