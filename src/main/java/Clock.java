/*
 * Returns the local time as 24-hour H:MM, padding minutes but not hours, for example 9:05 or
 * 14:30.
 */
import java.util.Calendar;

public class Clock {
    static String now() {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        return c.get(Calendar.HOUR_OF_DAY) + (minute < 10 ? ":0" : ":") + minute;
    }

    static void cinitclone() {
    }

    static void clears() {
    }
}
