/*
 * Rebuilds the station list the main screen shows, then reschedules itself on the activity's
 * handler. Each run reads the cached JSON schedule and keeps the stations of the current UTC day
 * that still start later today; when none remain it keeps those of the next day instead. From
 * these it keeps up to ten and appends the nearest one. The result replaces activity.stations, and
 * the selected entry fills the station views and enables the action buttons; an empty list
 * disables them. The next run follows after one minute when stations exist and after two seconds
 * otherwise.
 */
package app.schedule;

import android.os.Handler;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cyralor.slurmnumbersstations.MainActivity;
import com.cyralor.slurmnumbersstations.R;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StationUpdater implements Runnable {

    public final MainActivity activity;

    @Override
    public void run() {

        // Constructing TimeUtil refreshes AppConfig.dayCode and AppConfig.utcNowText, so the day
        // filter below uses the current UTC weekday on every run.
        TimeUtil timeUtil = new TimeUtil();

        // candidateStations collects every entry that passes a day filter; activeStations is what
        // the screen receives.
        List<StationEntry> candidateStations = new ArrayList<StationEntry>();
        List<StationEntry> activeStations = new ArrayList<StationEntry>();

        Gson gson = new Gson();

        try {
            // The file sits in the app cache directory and must hold a JSON object whose "NS"
            // member is an array of objects with string fields utc (HHmm), date, name, freq, mode
            // and desc.
            File stationFile = new File(activity.getCacheDir(), AppConfig.stationsFileName);
            FileReader stationReader = new FileReader(stationFile);
            JsonArray jsonArray = gson.fromJson(stationReader, JsonObject.class).get("NS").getAsJsonArray();
            stationReader.close();

            boolean anyValidStation = false;
            for (JsonElement jsonElement : jsonArray) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String utc = jsonObject.get("utc").getAsString();
                String date = jsonObject.get("date").getAsString();
                // Today's entries must list the current day code in date and start strictly later
                // today; a utc of "1300" read at 13:00 gives 0 and is dropped, as is an unparsable
                // utc that yields -1.
                if (date.contains(AppConfig.dayCode) && timeUtil.minutesFromUtcNow(utc) > 0) {
                    anyValidStation = true;
                    String name = jsonObject.get("name").getAsString();
                    String freq = jsonObject.get("freq").getAsString();
                    String mode = jsonObject.get("mode").getAsString();
                    String desc = jsonObject.get("desc").getAsString();
                    StationEntry station = new StationEntry(name,utc,date,freq,mode,desc);
                    station.dayMarker = AppConfig.dailyMarker;
                    candidateStations.add(station);
                }
            }

            // Nothing left today: take the stations of the next day
            if (!anyValidStation) {
                for (JsonElement jsonElement : jsonArray) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String utc = jsonObject.get("utc").getAsString();
                    String date = jsonObject.get("date").getAsString();

                    String dateContains = "null";
                    // Maps the day code to the following day, with 7 (Sunday) wrapping to 1
                    // (Monday); any other code leaves the literal text "null" to be matched.
                    switch (AppConfig.dayCode) {
                        case "1" :
                            dateContains = "2";
                            break;
                        case "2" :
                            dateContains = "3";
                            break;
                        case "3" :
                            dateContains = "4";
                            break;
                        case "4" :
                            dateContains = "5";
                            break;
                        case "5" :
                            dateContains = "6";
                            break;
                        case "6" :
                            dateContains = "7";
                            break;
                        case "7" :
                            dateContains = "1";
                            break;
                    }

                    // minutesUntilNext counts forward across midnight, so every next-day time
                    // passes except one equal to the current minute, which gives 0.
                    if (date.contains(dateContains) && timeUtil.minutesUntilNext(utc) > 0) {
                        String name = jsonObject.get("name").getAsString();
                        String freq = jsonObject.get("freq").getAsString();
                        String mode = jsonObject.get("mode").getAsString();
                        String desc = jsonObject.get("desc").getAsString();
                        StationEntry station = new StationEntry(name, utc, date, freq, mode, desc);
                        station.dayMarker = "nextDay";
                        candidateStations.add(station);
                    }
                }

            }

            // The sentinel exceeds any minute difference within a day, so the first candidate
            // always becomes the initial minimum.
            int min = 999999999;
            int minDiffIndex = 0;
            // Example at 13:00 with candidates 1500, 1400 and 1600: the differences are 120, 60
            // and 180, so minDiffIndex ends at 1 with min 60.
            for(int a=0;a<candidateStations.size();a++) {
                // Once min is zero or negative, no later candidate is considered; today's
                // candidates are all positive, so their whole list is scanned, while next-day
                // times earlier in the day than now give negative differences.
                if(min > 0) {
                    int diff = timeUtil.minutesFromUtcNow(candidateStations.get(a).utc);
                    if(min > diff) {
                        minDiffIndex = a;
                        min = diff;
                    }
                }
            }
            // With no candidates the list stays empty, which shows the no-stations state.
            if (!candidateStations.isEmpty()) {
                // min is recomputed for the chosen entry because the clock may have moved on
                // during the scan.
                min = timeUtil.minutesFromUtcNow(candidateStations.get(minDiffIndex).utc);

                int sIndex = 0;
                for(int a=0;a<candidateStations.size();a++) {
                    // Keeps candidates that start no earlier than the nearest one, in file order,
                    // capped at ten; in the example all three pass (120, 60 and 180 are each at
                    // least 60).
                    if(timeUtil.minutesFromUtcNow(candidateStations.get(a).utc) >= min && sIndex < 10) {
                        activeStations.add(candidateStations.get(a));
                        sIndex++;
                    }
                }
                // The nearest candidate is appended after the capped loop, so the list holds at
                // most eleven entries.
                activeStations.add(candidateStations.get(minDiffIndex));
            }

        } catch (IOException e) {
            // An IOException can only come from opening or closing the file, before any entry is
            // added, so activeStations is still empty here.
            e.printStackTrace();
        }

        // The list is replaced, not merged, on every run, including an empty one after a failed
        // read.
        activity.stations = activeStations;

        // The last index is size minus one, so -1 means there are no stations.
        MainActivity.setLastIndex(activity, activity.stations.size()-1);

        Handler handler;
        long nextSchedule;
        if (MainActivity.getLastIndex(activity) >= 0) {
            // Sorts by utc ascending. The selected index must be below the list size, so it
            // moves to the last entry when the list has shrunk under it.
            Collections.sort(activity.stations);
            if (MainActivity.getSelectedIndex(activity) > MainActivity.getLastIndex(activity)) {
                MainActivity.setSelectedIndex(activity, MainActivity.getLastIndex(activity));
            }
            // These reads come after the sort, so the selected index refers to the utc-ascending
            // order.
            MainActivity.setFrequency(activity, activity.stations.get(MainActivity.getSelectedIndex(activity)).frequency);
            MainActivity.setStationUtc(activity, activity.stations.get(MainActivity.getSelectedIndex(activity)).utc);
            ((TextView) activity.findViewById(R.id.textViewStationTime)).setText(activity.stations.get(MainActivity.getSelectedIndex(activity)).formatUtc());
            ((TextView) activity.findViewById(R.id.textViewStationName)).setText(activity.stations.get(MainActivity.getSelectedIndex(activity)).name);
            ((TextView) activity.findViewById(R.id.textViewStationBFTime)).setText(timeUtil.formatUntil(activity.stations.get(MainActivity.getSelectedIndex(activity)).utc));
            ((TextView) activity.findViewById(R.id.textViewStationFreq)).setText(activity.stations.get(MainActivity.getSelectedIndex(activity)).frequency);
            ((TextView) activity.findViewById(R.id.textViewStationMode)).setText(activity.stations.get(MainActivity.getSelectedIndex(activity)).mode);
            activity.websdrButton.setEnabled(true);
            activity.notificateButton.setEnabled(true);
            activity.shareButton.setEnabled(true);
            // Both branches use the same handler; only the delay differs, polling every two
            // seconds until stations appear and every minute after that.
            handler = MainActivity.getHandler3(activity);
            nextSchedule = 60000L;
        } else {
            activity.websdrButton.setEnabled(false);
            activity.notificateButton.setEnabled(false);
            activity.shareButton.setEnabled(false);
            handler = MainActivity.getHandler3(activity);
            nextSchedule = 2000L;
        }
        // Each run schedules the next one on the same handler, so a single post starts a loop that
        // lasts until this callback is removed.
        handler.postDelayed(this, nextSchedule);
    }

    /**
     * Every run reads and writes this activity's fields, views and handler; because run updates
     * views, it has to execute on the UI thread.
     */
    public StationUpdater(MainActivity activity) {
        this.activity = activity;
    }
}
