package com.soldabex.safe.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates for the com.soldabex.safe screens. */
public final class DateFormatUtil {
    public enum Format {
        yyyy_MM("yyyy-MM"), yyyy_MM_dd__HH_mm("yyyy-MM-dd  HH:mm"), yyyyMMddHHmmss("yyyyMMddHHmmss"), yyyy_MM_dd_HH_mm_ss3("yyyy-MM-dd HH:mm:ss"), yyyy$MM$dd("yyyy.MM.dd"), MM$dd("MM.dd");

        final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String format(Format format, long time) {
        return new SimpleDateFormat(format.pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Whole calendar days from one time to a later one. */
    public static long daysBetween(long later, long earlier) {
        return (startOfDay(later) - startOfDay(earlier)) / (24L * 60 * 60 * 1000);
    }

    private static long startOfDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() + day.get(Calendar.DST_OFFSET);
    }
}
