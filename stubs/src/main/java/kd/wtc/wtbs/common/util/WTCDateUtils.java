// Stand-in for the attendance base application's date helpers, in the JVM time zone; null or unparseable
// input gives null, far dates are 2999-12-31 and 1900-01-01.
package kd.wtc.wtbs.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WTCDateUtils {

    private WTCDateUtils() {
    }

    public static String date2Str(Date date, String pattern) {
        if (date == null || pattern == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date str2Date(String str, String pattern) {
        if (str == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 00:00:00.000 of the date's day.
     */
    public static Date getDayBegin(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Same as getDayBegin.
     */
    public static Date getDayStart(Date date) {
        return getDayBegin(date);
    }

    /**
     * The start of every day from the start's day to the end's day, both included; empty when a
     * date is null or the start's day is after the end's.
     */
    public static List<Date> getDateRange(Date start, Date end) {
        List<Date> dates = new ArrayList<>();
        if (start == null || end == null) {
            return dates;
        }
        Date endDay = getDayBegin(end);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDayBegin(start));
        while (!calendar.getTime().after(endDay)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static Date getMaxEndDate() {
        return toDate(LocalDate.of(2999, 12, 31));
    }

    public static Date getMinEndDate() {
        return toDate(LocalDate.of(1900, 1, 1));
    }

    public static Date toDate(LocalDate localDate) {
        if (localDate == null) {
            return null;
        }
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static LocalDate toLocalDate(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
