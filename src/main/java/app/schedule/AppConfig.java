/*
 * Static values read directly by the app and its tests: the cache file names, the first-run
 * preference key, the marker for today's stations and two time texts.
 */
package app.schedule;

/**
 * Names and values shared across the app. dayCode and utcNowText are refreshed by each new
 * TimeUtil.
 */
public class AppConfig {

    public static String stationsFileName = "stations.json";
    public static String cacheFileName = "notification.txt";
    public static String firstRunKey = "firstRun";
    // Marks the stations of the current day; the next day's get another marker
    public static String dailyMarker = "today";

    public static String dayCode;
    public static String utcNowText;
}
