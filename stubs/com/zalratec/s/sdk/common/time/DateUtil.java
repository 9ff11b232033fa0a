// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    /** The date dayOffset days from today, as yyyyMMdd. */
    public static String getDate(int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format("yyyyMMdd", day);
    }

    public static String getToday() {
        return getDate(0);
    }

    /** Today and the hour, as yyyyMMddHH. */
    public static String getDayHour() {
        return format("yyyyMMddHH", Calendar.getInstance());
    }

    private static String format(String pattern, Calendar time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time.getTime());
    }
}
