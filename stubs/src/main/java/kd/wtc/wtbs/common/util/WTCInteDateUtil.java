// Stand-in for the attendance base application's user-preference date formats: date "yyyy-MM-dd", date-time
// "yyyy-MM-dd HH:mm", JVM time zone; a null date formats as "".
package kd.wtc.wtbs.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WTCInteDateUtil {

    private static final String USER_DATE_FORMAT = "yyyy-MM-dd";

    private static final String USER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private WTCInteDateUtil() {
    }

    public static SimpleDateFormat getUserSimpleDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(USER_DATE_FORMAT);
        format.setTimeZone(getSysTimeZone().getTimeZone());
        return format;
    }

    public static SimpleDateFormat getUserDateTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat(USER_DATE_TIME_FORMAT);
        format.setTimeZone(getSysTimeZone().getTimeZone());
        return format;
    }

    public static SysTimeZone getSysTimeZone() {
        return new SysTimeZone(TimeZone.getDefault());
    }

    public static String formatDateBySysTzAndUserFmt(Date date) {
        return date == null ? "" : getUserSimpleDateFormat().format(date);
    }

    public static String formatBySysTzAndUserFmt(Date date) {
        return date == null ? "" : getUserDateTimeFormat().format(date);
    }

    /**
     * The system time zone.
     */
    public static class SysTimeZone {

        private final TimeZone timeZone;

        public SysTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
        }

        public TimeZone getTimeZone() {
            return timeZone;
        }
    }
}
