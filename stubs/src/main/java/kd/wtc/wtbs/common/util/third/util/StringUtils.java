// Stand-in for the attendance base application's re-packaged string helpers: delegates to commons-lang3's
// StringUtils.
package kd.wtc.wtbs.common.util.third.util;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        return org.apache.commons.lang3.StringUtils.equals(cs1, cs2);
    }

    public static boolean equalsAny(CharSequence string, CharSequence... searchStrings) {
        return org.apache.commons.lang3.StringUtils.equalsAny(string, searchStrings);
    }

    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }
}
