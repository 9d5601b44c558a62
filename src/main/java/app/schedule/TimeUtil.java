/*
 * Provides UTC clock arithmetic on HHmm strings for the station schedule. minutesFromUtcNow gives
 * the signed minutes from the current UTC time to a time of day, and minutesUntilNext gives the
 * forward distance, wrapping past midnight. formatUntil renders that forward distance as HH:MM.
 * Each instance also writes the current day code and UTC time text into AppConfig when it is
 * constructed.
 */
package app.schedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtil {

    public int minutesFromUtcNow(String time) {

        SimpleDateFormat utcFormatFixedTime = new SimpleDateFormat("HHmm");
        try {
            Date date = new Date();
            SimpleDateFormat utcFormatCurrentTime = new SimpleDateFormat("HHmm");
            utcFormatCurrentTime.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Now is formatted in UTC, then both it and the target are parsed by the same
            // default-zone formatter, so only times of day are compared; at 14:30, "1615" gives
            // 105 and "1200" gives -150.
            Date currentTime = utcFormatFixedTime.parse(utcFormatCurrentTime.format(date));
            Date targetTime = utcFormatFixedTime.parse(time);
            long millis = targetTime.getTime() - currentTime.getTime();
            int hours = (int)(millis / (1000 * 60 * 60));
            int minutes = (int)(millis / (1000 * 60)) % 60;
            return hours*60+minutes;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A ParseException returns -1, which the greater-than-zero checks treat like a time
        // already past.
        return -1;
    }

    public String dayCode() {
        int dayOfWeek;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Converts Calendar's weekday numbering, which starts on Sunday, to the day codes 1 for
        // Monday through 7 for Sunday, taken in UTC.
        switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
            case GregorianCalendar.SUNDAY:
                dayOfWeek = 7;
                break;
            case GregorianCalendar.MONDAY:
                dayOfWeek = 1;
                break;
            case GregorianCalendar.TUESDAY:
                dayOfWeek = 2;
                break;
            case GregorianCalendar.WEDNESDAY:
                dayOfWeek = 3;
                break;
            case GregorianCalendar.THURSDAY:
                dayOfWeek = 4;
                break;
            case GregorianCalendar.FRIDAY:
                dayOfWeek = 5;
                break;
            case GregorianCalendar.SATURDAY:
                dayOfWeek = 6;
                break;
            default:
                dayOfWeek = gc.get(GregorianCalendar.MONTH);
                break;
        }
        return String.valueOf(dayOfWeek);
    }
    
    public int  minutesUntilNext(String time) {
        try {

            Date currentTime = new Date();
            SimpleDateFormat utcFormatFixedTime = new SimpleDateFormat("HHmm");
            SimpleDateFormat utcFormatCurrentTime = new SimpleDateFormat("HHmm");
            utcFormatCurrentTime.setTimeZone(TimeZone.getTimeZone("UTC"));
            currentTime = utcFormatFixedTime.parse(utcFormatCurrentTime.format(currentTime));
            Date targetTime = utcFormatFixedTime.parse(time);

            // A target earlier than now moves to the next day, so at 23:50 "0010" gives 20
            // minutes; a target equal to now gives 0.
            if (targetTime.getTime() - currentTime.getTime() < 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(targetTime);
                calendar.add(Calendar.DATE, 1);
                targetTime = calendar.getTime();
            }

            long millis = targetTime.getTime() - currentTime.getTime();
            int hours = (int) (millis / (1000 * 60 * 60));
            int minutes = (int) (millis / (1000 * 60)) % 60;
            return Math.abs(hours) * 60 + Math.abs(minutes);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;

    }

    public TimeUtil() {
        AppConfig.dayCode = dayCode();
        AppConfig.utcNowText = utcNowText();

    }

    public String utcNowText() {
        Date currentTime = new Date();
        SimpleDateFormat utcFormat = new SimpleDateFormat("HH:mm");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcFormat.format(currentTime);
    }

    public  String formatUntil(String time) {
        int hours;
        int minutes;
        int timeUntil = minutesUntilNext(time);
        hours = timeUntil/60;
        minutes = timeUntil%60;
        hours = Math.abs(hours);
        minutes = Math.abs(minutes);
        String hoursS=Integer.toString(hours);
        String minutesS=Integer.toString(minutes);
        // Both parts are zero-padded to two digits, so 125 minutes becomes "02:05".
        if(hours < 10) {
            hoursS = "0" + hoursS;
        }
        if(minutes < 10) {
            minutesS = "0" + minutesS;
        }
        return hoursS+":"+minutesS;
    }
}
