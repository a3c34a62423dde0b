/*
 * Wraps a java.util.Date built from a millisecond count. The factories take it either from the
 * current system time or from today's local midnight, and the getters read it back as millis, day
 * of month or month.
 */
package j.util;

import java.util.Calendar;
import java.util.Date;

/**
 * A point in time: now, or today at local midnight.
 */
public class AdSettings {
    public final Date date;

    public AdSettings(long millis) {
        date = new Date(millis);
    }

    public static AdSettings now() {
        return new AdSettings(System.currentTimeMillis());
    }

    public static AdSettings create() {
        return now();
    }

    public static AdSettings today() {
        // Uses the default time zone's calendar and zeroes every field below the day, so a call at
        // 14:35 gives today at 00:00:00.000 local time.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new AdSettings(c.getTimeInMillis());
    }

    public static AdSettings getToday() {
        return today();
    }

    public static AdSettings getInstance() {
        return now();
    }

    public long getMillis() {
        return date.getTime();
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public long getTodayTime() {
        return today().getMillis();
    }

    public int getDayOfMonth() {
        return date.getDate();
    }

    /** One-based month. */
    public int getMonth() {
        return date.getMonth() + 1;
    }
}
