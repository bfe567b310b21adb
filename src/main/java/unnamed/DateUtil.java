/*
 * Static date helpers built on the default-time-zone Calendar and on SimpleDateFormat: setting a
 * time of day, month arithmetic that carries across years, midnight today, adding whole days, and
 * parsing or formatting fixed text patterns. Each call creates its own formatter.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    /**
     * 设置某个时间的时分部分，秒和毫秒保持不变。如设置任务为每天下午五点执行，则可以调用
     * DateUtil.setTimeOfDay(System.currentTimeMillis(), 17, 0) 获取当天下午五点的时间。
     *
     * @param datetime  毫秒表示的时间
     * @param hourOfDay 24小时制的时
     * @param minute    分钟
     * @return 新设置的时间
     */
    public static long setTimeOfDay(long datetime, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetime);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取该日期之后第n个月的天数
     *
     * @param time 日期
     * @param n    之后几个月
     * @return 该月的天数
     */
    public static int getDaysInMonthAfter(Date time, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Month arithmetic carries whole years into year. November (10) plus 3 is 13, which gives
        // year +1 and month 1, February of the next year. January (0) minus 1 is -1: integer
        // division gives year 0 and remainder -1, which the step below corrects to year -1 and
        // month 11, December.
        int month = calendar.get(Calendar.MONTH) + n;
        int year = month / 12;
        month = month % 12;
        if (month < 0) {
            year -= 1;  //月份为负数时，要加上12变为正数，年份要减一
            month += 12;
        }
        year += calendar.get(Calendar.YEAR);
        // Day 1 is set first, so a day such as 31 cannot push a shorter month into the next one
        // before getActualMaximum reads it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当天零点时间
     */
    public static Date getTodayMidnight() {
        long timeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取time加上days天后的日期
     */
    public static Date addDays(Date time, int days) {
        long secs = time.getTime();
        // The long literals keep the product in long. Each day counts as exactly 86,400,000 ms, so
        // across a daylight-saving change the clock time shifts by an hour.
        secs += days * 1000L * 24L * 60L * 60L;
        return new Date(secs);
    }

    /**
     * 返回当前日期加上monthAmount月份后那个月第dateOfMonth天的date，当monthAmount是负数时，返回当前日期之前的date。
     * 返回的date的时分秒都是零点。
     */
    public static Date getDateOfMonthOffset(int dateOfMonth, int monthAmount) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + monthAmount;
        int year = month / 12;
        month = month % 12;
        if (month < 0) {
            year -= 1;  //月份为负数时，要加上12变为正数，年份要减一
            month += 12;
        }
        year += calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Calendar is lenient by default, so a day past the month's end rolls over; day 31 in
        // April gives May 1.
        calendar.set(Calendar.DATE, dateOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 解析形如 "yyyy-MM-dd HH:mm:ss" 的时间，解析失败时返回0
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseDateTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 0 doubles as the failure value.
        long time = 0;
        try {
            Date parse = simpleDateFormat.parse(date);
            time = parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long datetime) {
        // Drops the seconds, so its output does not parse back through parseDateTime.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(datetime);
    }

    public static String formatDate(long datetime) {
        // Formats in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }
}
