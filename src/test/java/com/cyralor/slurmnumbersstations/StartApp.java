/*
 * Starts the app the way a launcher would. It finds the package's launcher activity through the
 * package manager, builds it with Robolectric, and prints its action bar title and every shown
 * text view. It then builds and prints the screen that one started, if any; it asserts nothing,
 * and its output is for reading.
 */
package com.cyralor.slurmnumbersstations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the launcher activity that the manifest names, as a user starts the app, and
 * prints what its screen shows, then the screen it opens next, if any. Its name keeps it out of
 * the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        // The resolved class is set on the intent so the built activity receives an explicit
        // launch intent naming itself.
        launch.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().visible().get();
        print(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // The next screen gets the very intent the first one started, extras included.
            print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get());
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " | action bar: " + activity.getActionBar().getTitle());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Buttons are text views too, so their labels print; hidden views are left out.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // Views without an id print with an empty name.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("   " + id + ": " + text.getText() + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
